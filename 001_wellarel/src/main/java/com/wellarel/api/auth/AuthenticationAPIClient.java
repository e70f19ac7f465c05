/*
 * Client for the authentication service under the /realm endpoint at API version 1.0, built on the
 * shared API client base. It signs calls with an identity signature config and encrypts passwords
 * with a jasypt text encryptor keyed by the same app key. Each request object goes through the
 * connector, and the reply is mapped onto the XML response classes. The encryptor exists only
 * after a non-null key reaches the constructor or setKey, so authentication calls need a key
 * first.
 */
package com.wellarel.api.auth;

import com.wellarel.api.auth.request.AuthenticateRequest;
import com.wellarel.api.auth.request.AuthorizationInfoRequest;
import com.wellarel.api.auth.request.SocialAuthenticationRequest;
import com.wellarel.api.auth.xml.AuthenticationResponse;
import com.wellarel.api.auth.xml.AuthorizationInfoResponse;
import com.wellarel.api.identity.IdentityAPISignatureConfig;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Map;

import org.jasypt.util.text.BasicTextEncryptor;

/**
 * 认证api接口
 * <p>
 * 
 * 
 */
public class AuthenticationAPIClient extends AbstractAPIClient {
    public static final Double API_VERSION = 1.0;
    public static final String REALM_API_ENDPOINT = "/realm";
    /**
     * Null until a key is given, and rebuilt on every setKey call, so encrypted passwords always
     * use the current key.
     */
    private BasicTextEncryptor passwordEncryptor;

    public AuthenticationAPIClient(String url, String appId, String key) throws GeneralSecurityException {
        super(url, appId, key);
        if (key != null) {
            initEncryptor(key);
        }
    }

    @Override
    public void setKey(String key) throws GeneralSecurityException {
        // The base class is updated first, then the encryptor is rebuilt from the same string,
        // keeping signing and password encryption on one key.
        super.setKey(key);
        initEncryptor(key);
    }

    private void initEncryptor(String key) {
        passwordEncryptor = new BasicTextEncryptor();
        passwordEncryptor.setPassword(key);
    }

    @Override
    protected SignatureConfig createSignatureConfig(String appId, Key key) {
        return new IdentityAPISignatureConfig(appId, key);
    }

    @Override
    protected void initConnectors() throws GeneralSecurityException {
        // API_VERSION.toString() yields "1.0" as the version part of the connector setup.
        initConnectors(REALM_API_ENDPOINT, API_VERSION.toString());
    }

    /**
     * 远程认证
     * 
     * @param email
     * @param password
     * @return
     * @throws IOException
     */
    public AuthenticationResponse simpleAuthenticate(String email, String password) throws IOException {
        // Only the encrypted form of the password leaves this client; a null passwordEncryptor
        // here means no key was ever set.
        AuthenticateRequest request = new AuthenticateRequest(email, passwordEncryptor.encrypt(password));
        return getConnector().post(request, AuthenticationResponse.class);
    }

    /**
     * 远程认证
     * 
     * @param provider
     * @param providerUserId
     * @param type
     * @param token
     * @param secret
     * @param refreshToken
     * @param expireTime
     * @param email
     * @param displayName
     * @param firstName
     * @param lastName
     * @param password
     * @param data
     * @return
     * @throws IOException
     */
    public AuthenticationResponse socialAuthenticate(String provider, String providerUserId, String type, String token, String secret, String refreshToken, long expireTime, String email,
            String displayName, String firstName, String lastName, String password, Map data) throws IOException {
        SocialAuthenticationRequest request = new SocialAuthenticationRequest(provider, providerUserId, type, token, secret, refreshToken, expireTime, email, displayName, firstName, lastName, data);
        // Password is optional for social login, so it is encrypted and attached only when one is
        // given.
        if (password != null)
            request.setPassword(passwordEncryptor.encrypt(password));
        return getConnector().post(request, AuthenticationResponse.class);
    }

    /**
     * 获取用户的roles and permissions
     * 
     * @param userId
     * @return
     * @throws IOException
     */
    public AuthorizationInfoResponse getAuthorizationInfo(String userId) throws IOException {
        AuthorizationInfoRequest request = new AuthorizationInfoRequest(userId);
        return getConnector().get(request, AuthorizationInfoResponse.class);
    }

}
