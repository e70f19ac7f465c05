package com.wellarel.api.webapi;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.simpleframework.xml.core.Persister;

/**
 * Reads a response body into an object of the given type with simple-xml;
 * a String is returned as it is and a Boolean is parsed from the body.
 *
 * @param <T> the response type
 */
public class PersisterResponseHandler<T> implements ResponseHandler<T> {

    private Class<T> responseType;

    public PersisterResponseHandler(Class<T> responseType) {
        this.responseType = responseType;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), AbstractHttpConnector.CHARSET);
        if (status.getStatusCode() >= 300) {
            throw new HttpResponseException(status.getStatusCode(), body.isEmpty() ? status.getReasonPhrase() : body);
        }
        if (responseType == String.class) {
            return responseType.cast(body);
        }
        if (responseType == Boolean.class) {
            return responseType.cast(Boolean.valueOf(body.trim()));
        }
        try {
            return new Persister().read(responseType, body);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new APIException("Unreadable response: " + body, e);
        }
    }
}
