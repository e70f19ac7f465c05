package com.wellarel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.wellarel.api.identity.IdentityAPISignatureConfig;
import com.wellarel.api.webapi.SignatureUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN: one request to the stand-in server: its path, its parameters (query, form or multipart)
 * and who signed it. The signature is checked the way {@code AddSignatureInterceptor} computes it.
 */
public class Call {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final String method;
    private final String path;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> parts = new LinkedHashMap<>();
    private final List<String> signed = new ArrayList<>();
    private String appId;
    private String activationId;

    Call(HttpExchange exchange, StandInServer server) throws IOException, Refusal {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        body = exchange.getRequestBody().readAllBytes();
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith(SignatureUtils.FORM_URLENCODED);
        if (form) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith(SignatureUtils.MULTIPART_FORM_DATA)) {
            Matcher boundary = BOUNDARY.matcher(type);
            if (boundary.find()) {
                parseMultipart(boundary.group(1));
            }
        }
        activationId = header(exchange, "activationId");
        String id = header(exchange, "appId");
        String signature = header(exchange, "signature");
        if (id != null) {
            Key key = server.getAppKey(id);
            byte[] data = form || body.length == 0 ? null : body;
            List<String> toSign = new ArrayList<>(signed);
            toSign.add("appId=" + id);
            if (key == null || signature == null || !signature.equals(sign(toSign, data, key))) {
                throw new Refusal(401, "Bad signature for application " + id);
            }
            appId = id;
        }
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(String.format(SignatureUtils.X_FMT_HEADER, name));
    }

    private static String sign(List<String> toSign, byte[] data, Key key) throws Refusal {
        try {
            return SignatureUtils.computeSignature(toSign, data, new IdentityAPISignatureConfig(null, key));
        } catch (Exception e) {
            throw new Refusal(401, e.toString());
        }
    }

    private void parseForm(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
            signed.add(name + "=" + value);
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    parts.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public String getMethod() {
        return method;
    }

    /**
     * @return the path of the request, e.g. /profile or /frame/12/image
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the raw body of the request
     */
    public byte[] getBody() {
        return body;
    }

    /**
     * @return all the named parameters, from the query, a form or the plain parts of a multipart body
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String param(String name) {
        return params.get(name);
    }

    /**
     * @return the parameter, refused with status 400 when it is missing or empty
     */
    public String required(String name) throws Refusal {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "Missing parameter " + name);
        }
        return value;
    }

    public String getAction() {
        return params.get("action");
    }

    /**
     * @return the file or byte array part of that name in a multipart body
     */
    public byte[] part(String name) {
        return parts.get(name);
    }

    /**
     * @return the application that signed the call, or null when it is unsigned
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return the licence activation the call was signed with, or null
     */
    public String getActivationId() {
        return activationId;
    }

    /**
     * Refuses a call that no known application signed: calls signed with a licence activation are
     * refused with 403, as no activation is ever granted here; unsigned calls with 401.
     */
    public void requireApp() throws Refusal {
        if (activationId != null) {
            throw new Refusal(403, "Activation " + activationId + " is not licensed");
        }
        if (appId == null) {
            throw new Refusal(401, "Unsigned request");
        }
    }
}
