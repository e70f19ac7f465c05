/*
 * AbstractAPIConnector turns a RequestObject into HTTP GET or POST calls against the server URL
 * and passes each response to a handler: BasicResponseHandler yields the raw body as a string, and
 * PersisterResponseHandler yields a typed object. Every request shape goes through the recursive
 * appendParameter, which flattens a RequestObject's annotated public getters into name/value pairs
 * and sets File and byte[] values aside in separate maps. getHttpEntity uses those maps to choose
 * between a multipart body and a URL-encoded form. Every URL starts from server.getServerURL(), so
 * server must be non-null before any request; httpClient and log come from the superclass.
 */
package com.wellarel.api.webapi;

import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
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

public abstract class AbstractAPIConnector extends AbstractHttpConnector {
    protected ServerConnector server;

    public AbstractAPIConnector(ServerConnector server) {
        this.server = server;
    }

    public ServerConnector getServer() {
        return server;
    }

    public void setServer(ServerConnector server) {
        this.server = server;
    }

    public String get(RequestObject ro) throws IOException {
        return get(ro, new BasicResponseHandler());
    }

    /**
     * The response body is read by BasicResponseHandler and then discarded.
     */
    public void send(RequestObject ro) throws IOException {
        post(ro);
    }

    public <T> T get(RequestObject ro, Class<T> responseType) throws IOException {
        return get(ro, new PersisterResponseHandler<T>(responseType));
    }

    /**
     * composeURL puts every plain parameter into the query string; File and byte[] values end up
     * in maps local to getRequestParameters and are never sent on a GET.
     */
    public <T> T get(RequestObject ro, ResponseHandler<T> handler) throws IOException {
        String url = composeURL(ro);

        HttpGet get = new HttpGet(url);
        log.finer(String.format("Executing GET: %s", url));

        return (T) httpClient.execute(get, handler);
    }

    /**
     * The URL is just the server URL; parameters travel as a URL-encoded form body, and File and
     * byte[] values are dropped as they are for GET.
     */
    public <T> T post(RequestObject ro, ResponseHandler<T> handler) throws IOException {
        List<BasicNameValuePair> parameters = getRequestParameters(ro);
        return post(new UrlEncodedFormEntity(parameters), handler);
    }

    /**
     * Posts to the bare server URL with whatever body getHttpEntity chooses for these parameters.
     */
    public <T> T postSmartEntity(RequestObject ro, Class<T> responseType) throws IOException {
        return post(getHttpEntity(ro), responseType);
    }

    public <T> T postMultipartEntity(RequestObject ro, Class<T> responseType) throws IOException {
        // Unlike postSmartEntity, the URL here carries the query string too, so plain parameters
        // are sent both in the URL and in the body.
        String url = composeURL(ro);
        HttpPost post = new HttpPost(url);

        HttpEntity entity = getHttpEntity(ro);
        post.setEntity(entity);
        log.finer(String.format("Executing POST: %s", post));

        ResponseHandler<T> handler = new PersisterResponseHandler<T>(responseType);
        return (T) httpClient.execute(post, handler);
    }

    public <T> T post(HttpEntity entity, Class<T> responseType) throws IOException {
        return post(entity, new PersisterResponseHandler<T>(responseType));
    }

    public <T> T post(HttpEntity entity, ResponseHandler<T> handler) throws IOException {
        // composeBaseURL ignores its argument, so passing null still yields the server URL.
        String url = composeBaseURL(null).toString();
        HttpPost post = new HttpPost(url);

        post.setEntity(entity);
        log.finer(String.format("Executing POST: %s", post));
        return (T) httpClient.execute(post, handler);
    }

    public String post(RequestObject ro) throws IOException {
        return post(ro, new BasicResponseHandler());
    }

    public <T> T post(RequestObject ro, Class<T> responseType) throws IOException {
        return post(ro, new PersisterResponseHandler<T>(responseType));
    }

    @Override
    protected ClientConnectionManager createConnectionManager() {
        PoolingClientConnectionManager pccm = new PoolingClientConnectionManager();
        // Raising the per-route limit to the pool's total lets a single host use every pooled
        // connection; this connector sends all its requests to one server URL.
        pccm.setDefaultMaxPerRoute(pccm.getMaxTotal());
        return pccm;
    }


    public HttpEntity getHttpEntity(RequestObject ro) throws UnsupportedEncodingException {
        HttpEntity entity = null;
        List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
        HashMap<String, File> fileParams = new HashMap<String, File>();
        HashMap<String, byte[]> byteArrayParams = new HashMap<String, byte[]>();

        // A null name makes top-level fields appear unprefixed, and optional starts false so
        // missing required values still produce a pair.
        appendParameter(urlParams, fileParams, byteArrayParams, null, ro, false);

        // Any file or byte array forces multipart. For example, fields title="x" and photo=File
        // produce two parts: a UTF-8 text part "title" and a file part "photo".
        if (fileParams.size() > 0 || byteArrayParams.size() > 0) {
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            if (urlParams.size() > 0) {
                for (BasicNameValuePair valuePair : urlParams) {
                    String name = valuePair.getName();
                    String value = valuePair.getValue();
                    multipartEntity.addPart(name, new StringBody(value, Charset.forName("UTF-8")));
                }
            }

            if (fileParams.size() > 0) {
                for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                    String name = entry.getKey();
                    File value = entry.getValue();
                    multipartEntity.addPart(name, new FileBody(value));
                }
            }

            if (byteArrayParams.size() > 0) {
                for (Map.Entry<String, byte[]> entry : byteArrayParams.entrySet()) {
                    String name = entry.getKey();
                    byte[] value = entry.getValue();
                    // The parameter name also serves as the part's file name.
                    multipartEntity.addPart(name, new ByteArrayBody(value, name));
                }
            }

            entity = multipartEntity;
        } else if (urlParams.size() > 0) {
            entity = new UrlEncodedFormEntity(urlParams);
        }

        return entity;
    }

    protected String composeURL(RequestObject ro) throws APIException {
        StringBuilder url = composeBaseURL(ro);

        if (ro != null)
            appendRequestParameters(url, ro);

        return url.toString();
    }

    protected StringBuilder composeBaseURL(RequestObject ro) throws APIException {
        StringBuilder url = new StringBuilder();
        url.append(server.getServerURL());

        return url;
    }

    protected void appendRequestParameters(StringBuilder url, RequestObject ro) {
        List<BasicNameValuePair> params = getRequestParameters(ro);

        // The query is encoded in the charset configured on the shared client's parameters.
        String encoded = URLEncodedUtils.format(params, (String) httpClient.getParams().getParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET));
        encoded = encoded.replace("\n", "&");

        // The "?" is appended even when there are no parameters, so an empty request object gives
        // a URL ending in "?".
        url.append("?").append(encoded);
    }

    protected List<BasicNameValuePair> getRequestParameters(RequestObject ro) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        HashMap<String, File> fileParams = new HashMap<String, File>();
        HashMap<String, byte[]> byteArrayParams = new HashMap<String, byte[]>();

        appendParameter(params, fileParams, byteArrayParams, null, ro, false);

        return params;
    }

    /**
     * Recursively flattens value under name. Array and collection elements become name[i], in
     * iteration order. Map entries become name(key), and nested RequestObject fields become
     * name.field. For example, a getter items returning ["a","b"] gives items[0]=a and items[1]=b.
     * Because the maps are keyed by name, a repeated name keeps only the last file or byte array.
     */
    private void appendParameter(List<BasicNameValuePair> urlParams, Map<String, File> mapFileParams, Map<String, byte[]> mapByteArrayParams, String name, Object value, boolean optional) {
        // A null value is skipped when optional; otherwise it is sent as an empty string so that
        // the parameter is still present.
        if (value == null) {
            if (optional)
                return;

            urlParams.add(new BasicNameValuePair(name, ""));
        } else if (value instanceof byte[]) {
            mapByteArrayParams.put(name, (byte[]) value);
        } else if (value instanceof File) {
            mapFileParams.put(name, (File) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < ((Object[]) value).length; i++) {
                String key = String.format("%s[%d]", name, i);
                appendParameter(urlParams, mapFileParams, mapByteArrayParams, key, ((Object[]) value)[i], optional);
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection) value) {
                String key = String.format("%s[%d]", name, i++);
                appendParameter(urlParams, mapFileParams, mapByteArrayParams, key, item, optional);
            }
        } else if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                String key = String.format("%s(%s)", name, entry.getKey().toString());
                appendParameter(urlParams, mapFileParams, mapByteArrayParams, key, entry.getValue(), optional);
            }
        } else if (value instanceof RequestObject) {
            // Only properties with a public getter that carries RequestParameter contribute; other
            // getters are ignored.
            for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(value.getClass())) {
                Method getter = pd.getReadMethod();
                if (getter != null && Modifier.isPublic(getter.getModifiers())) {
                    RequestObject.RequestParameter param = getter.getAnnotation(RequestObject.RequestParameter.class);
                    if (param != null) {
                        // An empty annotation name falls back to the bean property name.
                        String fieldName = !"".equals(param.name()) ? param.name() : pd.getName();
                        String innerName;

                        if (name == null) {
                            innerName = fieldName;
                        } else {
                            innerName = String.format("%s.%s", name, fieldName);
                        }

                        Object innerValue = null;

                        try {
                            // If the getter throws, the failure is passed to
                            // UnhandledExceptionHandler and the value stays null. It then goes
                            // through the null rules above.
                            innerValue = getter.invoke(value);
                        } catch (Exception ex) {
                            new UnhandledExceptionHandler().uncaughtException(ex);
                        }

                        // Optionality is ORed downward, so once a field is optional, every value
                        // nested inside it is optional too.
                        appendParameter(urlParams, mapFileParams, mapByteArrayParams, innerName, innerValue, optional || param.optional());
                    }
                }
            }
        } else if (value instanceof Date) {
            // A fresh formatter is built for each value, so no DateFormat instance is shared
            // between calls. It uses the LONG date-time style of the default locale, in UTC.
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            urlParams.add(new BasicNameValuePair(name, dateFormat.format((Date)value)));
        } else {
            // Any other type, numbers and enums included, is sent as its toString() text.
            urlParams.add(new BasicNameValuePair(name, value.toString()));
        }
    }
}
