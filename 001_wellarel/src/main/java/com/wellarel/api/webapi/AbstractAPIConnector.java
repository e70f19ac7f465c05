package com.wellarel.api.webapi;

import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Turns request objects into GET query strings or POST bodies sent to the server URL; httpClient
 * and log come from the superclass.
 */
public abstract class AbstractAPIConnector extends AbstractHttpConnector {

    protected ServerConnector server;

    /**
     * Creates an APIConnector with the given server connector.
     *
     * @param server server connector to use
     */
    public AbstractAPIConnector(ServerConnector server) {
        super();

        this.server = server;
    }

    /**
     * Returns the server connector for this API connector.
     *
     * @return server connector
     */
    public ServerConnector getServer() {
        return server;
    }

    /**
     * Sets the server connector to be used by this API connector.
     *
     * @param server server connector
     */
    public void setServer(ServerConnector server) {
        this.server = server;
    }

    /**
     * Takes a request object and invokes the corresponding remote procedure via GET.
     * The GET response is returned as a string.
     *
     * @param ro request object to serve
     * @return GET response as a string
     * @throws java.io.IOException
     * @throws APIException
     */
    public String get(RequestObject ro) throws IOException {
        return get(ro, new BasicResponseHandler());
    }

    /**
     * Takes a request object and invokes the corresponding remote procedure via POST.
     *
     * @param ro the request object to send
     * @throws java.io.IOException
     * @throws APIException
     */
    public void send(RequestObject ro) throws IOException {
        this.post(ro);
    }

    /**
     * Takes a request object and invokes the corresponding remote procedure via GET.
     * The GET response is serialized back into a response object using the given response class.
     * This method makes use of the {@link PersisterResponseHandler}.
     *
     * @param <T>          The type of the response object
     * @param ro           request object to serve
     * @param responseType the class of the response object
     * @return GET response as response object
     * @throws java.io.IOException
     */
    public <T> T get(RequestObject ro, Class<T> responseType) throws IOException {
        return get(ro, new PersisterResponseHandler<T>(responseType));
    }

    /**
     * Takes a request object and invokes the corresponding remote procedure via GET.
     * The GET response is processed using the given response handler and returned as an generic object.
     *
     * @param <T>     return type
     * @param ro      request object to serve
     * @param handler response handler to process the response
     * @return response object
     * @throws java.io.IOException
     */
    public <T> T get(RequestObject ro, ResponseHandler<T> handler) throws IOException {
        // Request data is appended to the URL as a query string, so GET carries no body and drops
        // any file or byte array fields.
        String url = composeURL(ro);
        HttpGet get = new HttpGet(url);

        log.finer(String.format("Executing GET: %s", url));

        return httpClient.execute(get, handler);
    }

    /**
     * Takes a request object and invokes the corresponding remote procedure via POST.
     * The data of the request object is serialized using url encoding and send as form data.
     * The POST response is processed using the given response handler and returned as an generic object.
     *
     * @param <T>     return type
     * @param ro      request object to serve
     * @param handler response handler to process the response
     * @return response object
     * @throws java.io.IOException
     */
    public <T> T post(RequestObject ro, ResponseHandler<T> handler) throws IOException {
        return post(getHttpEntity(ro), handler);
    }

    /**
     * Constructs a smart entity (multipart or url encoded) and posts it.
     *
     * @param <T>          response type
     * @param ro           request object to serve
     * @param responseType response type
     * @return response object
     * @throws IOException
     */
    public <T> T postSmartEntity(RequestObject ro, Class<T> responseType) throws IOException {
        return post(getHttpEntity(ro), responseType);
    }

    /**
     * Constructs a smart entity (multipart or url encoded) and posts it to the URL of the request object.
     *
     * @param <T>          response type
     * @param ro           request object to serve
     * @param responseType response type
     * @return response object
     * @throws IOException
     */
    public <T> T postMultipartEntity(RequestObject ro, Class<T> responseType) throws IOException {
        String url = composeURL(ro);
        HttpPost post = new HttpPost(url);

        HttpEntity entity = getHttpEntity(ro);
        post.setEntity(entity);
        // Unlike post(HttpEntity, ...), this posts to the full composed URL, so request parameters
        // appear both in the query and in the body.
        log.finer(String.format("Executing POST: %s", post));

        ResponseHandler<T> handler = new PersisterResponseHandler<T>(responseType);
        return (T) httpClient.execute(post, handler);
    }

    /**
     * Posts the given entity to the server.
     * The POST response is serialized using the {@link PersisterResponseHandler} and returned as generic object.
     *
     * @param <T>          Return type
     * @param entity       entity to post
     * @param responseType response type
     * @return response
     * @throws java.io.IOException
     */
    public <T> T post(HttpEntity entity, Class<T> responseType) throws IOException {
        return post(entity, new PersisterResponseHandler<T>(responseType));
    }

    /**
     * Posts the given entity to the server.
     * The POST response is processed using the given response handler and returned as an generic object.
     *
     * @param <T>     Return type
     * @param entity  entity to post
     * @param handler response handler to process the response
     * @return response object
     * @throws java.io.IOException
     */
    public <T> T post(HttpEntity entity, ResponseHandler<T> handler) throws IOException {
        // This URL is built from the server address only; request data must travel inside the
        // entity.
        String url = composeBaseURL(null).toString();
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);

        log.finer(String.format("Executing POST: %s", post));

        return httpClient.execute(post, handler);
    }

    /**
     * Takes a request object and invokes the corresponding remote procedure via POST.
     * The data of the request object is serialized using url encoding and send as form data.
     * The POST response is returned as a string.
     *
     * @param ro request object to serve
     * @return response object
     * @throws java.io.IOException
     */
    public String post(RequestObject ro) throws IOException {
        return post(ro, new BasicResponseHandler());
    }

    /**
     * Takes a request object and invokes the corresponding remote procedure via POST.
     * The data of the request object is serialized using url encoding and send as form data.
     * The POST response is serialized using the {@link PersisterResponseHandler} and returned as generic object.
     *
     * @param <T>          Return type
     * @param ro           request object to serve
     * @param responseType response type
     * @return response object
     * @throws java.io.IOException
     */
    public <T> T post(RequestObject ro, Class<T> responseType) throws IOException {
        return post(ro, new PersisterResponseHandler<T>(responseType));
    }

    /**
     * Returns a pooling connection manager with the max of each route beeing
     * the max total connections.
     *
     * @return pooling connection manager
     */
    @Override
    protected ClientConnectionManager createConnectionManager() {
        PoolingClientConnectionManager pccm = new PoolingClientConnectionManager();
        // Lets a single route use the whole pool instead of the small per-route default, since all
        // requests go to one server.
        pccm.setDefaultMaxPerRoute(pccm.getMaxTotal());

        return pccm;
    }

    /**
     * Builds the http entity for the request object: a multipart entity if it contains
     * files or byte arrays, a url encoded entity if it contains only plain parameters,
     * otherwise null.
     *
     * @param ro request object to serve
     * @return http entity, or null if there are no parameters
     * @throws UnsupportedEncodingException
     */
    public HttpEntity getHttpEntity(RequestObject ro) throws UnsupportedEncodingException {
        HttpEntity entity = null;
        List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
        HashMap<String, File> fileParams = new HashMap<String, File>();
        HashMap<String, byte[]> byteArrayParams = new HashMap<String, byte[]>();

        appendParameter(urlParams, fileParams, byteArrayParams, null, ro, false);

        // Any file or byte array forces a multipart body, and plain parameters are then sent as
        // UTF-8 text parts alongside them.
        if ((fileParams.size() > 0) || (byteArrayParams.size() > 0)) {
            //there are files or byte arrays, so use multipart entity
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            if (urlParams.size() > 0) {
                //add the url params
                for (BasicNameValuePair valuePair : urlParams) {
                    String name = valuePair.getName();
                    String value = valuePair.getValue();

                    multipartEntity.addPart(name, new StringBody(value, ContentType.create("text/plain", StandardCharsets.UTF_8)));
                }
            }

            if (fileParams.size() > 0) {
                //add the file params
                for (Entry<String, File> entry : fileParams.entrySet()) {
                    String name = entry.getKey();
                    File value = entry.getValue();

                    multipartEntity.addPart(name, new FileBody(value));
                }
            }

            if (byteArrayParams.size() > 0) {
                //add the byte array params
                for (Entry<String, byte[]> entry : byteArrayParams.entrySet()) {
                    String name = entry.getKey();
                    byte[] value = entry.getValue();

                    // The parameter name also serves as the file name of the binary part.
                    multipartEntity.addPart(name, new ByteArrayBody(value, name));
                }
            }

            //create the entity
            entity = multipartEntity;
        } else if (urlParams.size() > 0) {
            //there are only url params
            //create the entity
            entity = new UrlEncodedFormEntity(urlParams, StandardCharsets.UTF_8);
        }

        return entity;
    }

    /**
     * Generates the escaped URL from the request object.
     *
     * @param ro request object to serve as source
     * @return escaped URL from the request object
     * @throws APIException
     */
    protected String composeURL(RequestObject ro) throws APIException {
        StringBuilder url = composeBaseURL(ro);

        // With a null request object only the base URL is returned, without a query string.
        if (ro != null) {
            appendRequestParameters(url, ro);
        }

        return url.toString();
    }

    /**
     * Generates the base URL from the request object without appending the request data.
     *
     * @param ro request object to serve as source
     * @return partial escaped URL from the request object - no parameters
     * @throws APIException
     */
    protected StringBuilder composeBaseURL(RequestObject ro) throws APIException {
        StringBuilder url = new StringBuilder();
        // The request object is not used here, and post(HttpEntity, ...) passes null, so overrides
        // must accept a null request object.
        url.append(server.getServerURL());

        return url;
    }

    /**
     * Appends the request parameters of the given request object to the given
     * StringBuilder.
     *
     * @param url StringBuilder containing the URL
     * @param ro  request object to serve as source
     */
    protected void appendRequestParameters(StringBuilder url, RequestObject ro) {
        // prepare parameters
        List<BasicNameValuePair> params = this.getRequestParameters(ro);
        // Parameters are encoded with the client's configured content charset.
        String encoded = URLEncodedUtils.format(params, (String) httpClient.getParams().getParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET));
        // replace possible line breaks
        encoded = encoded.replace("\n", "&");

        url.append("?").append(encoded);
    }

    protected List<BasicNameValuePair> getRequestParameters(RequestObject ro) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        HashMap<String, File> fileParams = new HashMap<String, File>();
        HashMap<String, byte[]> byteArrayParams = new HashMap<String, byte[]>();

        // Files and byte arrays collected here are discarded; a query string only carries plain
        // parameters.
        appendParameter(params, fileParams, byteArrayParams, null, ro, false);
        return params;
    }

    private void appendParameter(List<BasicNameValuePair> urlParams, Map<String, File> mapFileParams, Map<String, byte[]> mapByteArrayParams, String name, Object value,
            boolean optional) {
        // A null value is sent as an empty parameter unless it is optional, in which case it is
        // left out entirely.
        if (value == null) {
            if (optional) {
                return;
            }

            urlParams.add(new BasicNameValuePair(name, ""));
            return;
        }

        // param is a byte array
        if (value instanceof byte[]) {
            // Files and byte arrays go into maps keyed by name, so a second value under the same
            // name replaces the first.
            mapByteArrayParams.put(name, (byte[]) value);
            return;
        }

        // file param is a file
        if (value instanceof File) {
            mapFileParams.put(name, (File) value);
            return;
        }

        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                // Indexed names, e.g. name "ids" with {4, 7} gives "ids[0]=4" and "ids[1]=7";
                // nested arrays give "ids[0][1]".
                String key = String.format("%s[%d]", name, i);
                appendParameter(urlParams, mapFileParams, mapByteArrayParams, key, Array.get(value, i), optional);
            }

            return;
        }

        if (value instanceof Collection) {
            int i = 0;

            for (Object v : (Collection<?>) value) {
                String key = String.format("%s[%d]", name, i++);
                appendParameter(urlParams, mapFileParams, mapByteArrayParams, key, v, optional);
            }

            return;
        }

        if (value instanceof Map) {
            for (Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Map entries become "name(key)", e.g. "attrs(color)". The key's toString is used,
                // so map keys must be non-null.
                String key = String.format("%s(%s)", name, entry.getKey().toString());
                appendParameter(urlParams, mapFileParams, mapByteArrayParams, key, entry.getValue(), optional);
            }
            return;
        }

        if (value instanceof RequestObject) {
            for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(value.getClass())) {
                Method getter = pd.getReadMethod();

                // Only public getters with a RequestParameter annotation become parameters; an
                // annotation with an empty name falls back to the bean property name.
                if (getter == null || !Modifier.isPublic(getter.getModifiers())) {
                    continue;
                }

                RequestObject.RequestParameter param = getter.getAnnotation(RequestObject.RequestParameter.class);

                if (param == null) {
                    continue;
                }

                String fieldName = !"".equals(param.name()) ? param.name() : pd.getName();
                String innerName;

                if (name == null) {
                    innerName = fieldName;
                } else {
                    // Nested request objects use dotted names, e.g. "filter.from"; at the top
                    // level, where name is null, only the field name is used.
                    innerName = String.format("%s.%s", name, fieldName);
                }

                Object innerValue = null;

                try {
                    innerValue = getter.invoke(value);
                } catch (Exception ex) {
                    new UnhandledExceptionHandler().uncaughtException(ex);
                }

                // Optional is inherited: once a parent is optional, every null value below it is
                // dropped instead of being sent as an empty value.
                appendParameter(urlParams, mapFileParams, mapByteArrayParams, innerName, innerValue, optional || param.optional());
            }

            return;
        }

        if (value instanceof Date) {
            // Dates use the default locale's LONG date and time style in UTC, so the exact text
            // depends on the JVM locale.
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            urlParams.add(new BasicNameValuePair(name, dateFormat.format((Date) value)));
            return;
        }

        // Any other type is sent through its toString.
        urlParams.add(new BasicNameValuePair(name, value.toString()));
    }

}
