/*
 * Request for the social-authenticate action, carrying a user's identity at an external provider,
 * its tokens and optional profile fields. Free-form data is flattened into a single-level string
 * map with dot-separated keys, so nested maps and lists travel as plain parameters. The
 * constructor takes everything except the password, which the client encrypts and sets afterwards.
 */
package com.wellarel.api.auth.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程认证请求
 * <p>
 * 
 * 
 */
public class SocialAuthenticationRequest extends AbstractAuthRequest {
    public static final String SOCIAL_AUTHENTICATION = "social-authenticate";
    private String provider;
    private String providerUserId;
    private String type;
    private String token;
    private String secret;
    private long expireTime;
    private String refreshToken;
    private String email;
    private String displayName;
    private String firstName;
    private String lastName;
    private String password;
    /**
     * Always the same map instance: setData clears and refills it, and getData hands out this live
     * map, so outside changes show up in the request.
     */
    private Map<String, String> data = new HashMap<String, String>();

    protected SocialAuthenticationRequest() {
    }

    public SocialAuthenticationRequest(String provider, String providerUserId, String type, String token, String secret, String refreshToken, long expireTime, String email, String displayName,
            String firstName, String lastName, Map data) {
        this.provider = provider;
        this.providerUserId = providerUserId;
        this.type = type;
        this.token = token;
        this.secret = secret;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
        this.email = email;
        this.displayName = displayName;
        this.firstName = firstName;
        this.lastName = lastName;
        // data must be non-null here, since flattening iterates its key set.
        setData(data);
    }

    @RequestParameter
    public Map<String, String> getData() {
        return data;
    }

    /**
     * Sets data maps as a dot notation coded parameters
     * 
     * @param data
     *            Content map supported data structures include Map, List and scalars
     */
    public void setData(Map data) {
        // Clearing first makes each call replace the earlier contents rather than merge with them.
        // Example: {a:{b:x}, l:[p,q]} becomes a.b=x, l.0=p, l.1=q.
        this.data.clear();
        setDataInternal("", data);
    }

    private void setDataInternal(String prefix, Map data) {
        for (Object key : data.keySet()) {
            // The value is looked up by the key's string form, and the prefix carries the path of
            // enclosing maps and lists.
            Object value = data.get(key.toString());
            String itemKey = prefix + key.toString();
            setDataItem(itemKey, value);
        }
    }

    private void setDataInternal(String prefix, List list) {
        for (int i = 0; i < list.size(); i++) {
            // List positions become key segments, starting at 0.
            String itemKey = prefix + Integer.toString(i);
            Object value = list.get(i);
            setDataItem(itemKey, value);
        }
    }

    private void setDataItem(String itemKey, Object value) {
        // Maps and lists recurse with a trailing dot added to the key; anything else is a leaf
        // stored by its toString, so leaf values must be non-null. Two paths that spell the same
        // key keep whichever is written last.
        if (value instanceof Map) {
            setDataInternal(itemKey + ".", (Map) value);
        } else if (value instanceof List) {
            setDataInternal(itemKey + ".", (List) value);
        } else {
            setData(itemKey, value.toString());
        }
    }

    /**
     * Adds or overwrites one flat entry directly, with no dot expansion.
     */
    public void setData(String key, String value) {
        this.data.put(key, value);
    }

    /**
     * Getters marked optional = true may be left null; provider, providerUserId, type, expireTime,
     * data and action are annotated without that flag.
     */
    @RequestParameter(optional = true)
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @RequestParameter(optional = true)
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Required parameter; being a primitive, it is 0 when never set.
     */
    @RequestParameter
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @RequestParameter(optional = true)
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @RequestParameter(optional = true)
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @RequestParameter(optional = true)
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @RequestParameter
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @RequestParameter
    public String getProviderUserId() {
        return providerUserId;
    }

    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    @RequestParameter(optional = true)
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @RequestParameter(optional = true)
    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @RequestParameter(optional = true)
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @RequestParameter
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return SOCIAL_AUTHENTICATION;
    }
}
