/*
 * Creates a user and a global role through the identity client of a new application, then uses the
 * configured authentication client to check password sign-in, social sign-in and role lookup for
 * that user. The two clients share only the server from TestServer and the records it holds, so a
 * user made through one must be visible to the other.
 */
package com.wellarel.api.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellarel.TestServer;
import com.wellarel.api.auth.xml.AuthenticationResponse;
import com.wellarel.api.identity.IdentityServerClient;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.config.WellaRelConfig;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Sign in through the AuthenticationAPIClient of the configuration, as a user created through the
 * IdentityServerClient of another application (each encrypts the password with its own key).
 */
class AuthenticationAPIClientTest {

    @Test
    void signsInByPasswordAndSocialLoginAndReadsRoles() throws Exception {
        // A fresh key on each run registers the app "auth-test" anew, and the identity client
        // signs its calls with that same id and key.
        String key = KeyUtil.generateKey();
        TestServer.get().addApp("auth-test", key);
        IdentityServerClient identity = new IdentityServerClient(TestServer.get().getUrl(), "auth-test", key);
        String userId = identity.createUser("job1@example.com", "s3cret", "Jo", "Bee", null).getUserId();
        identity.setGlobalRoles(userId, List.of("coach"));
        AuthenticationAPIClient auth = WellaRelConfig.getService(AuthenticationAPIClient.class);

        AuthenticationResponse signedIn = auth.simpleAuthenticate("job1@example.com", "s3cret");
        assertEquals(AuthenticationResponse.SUCCESS, signedIn.getStatus());
        assertEquals(userId, signedIn.getUserDetails().getUserId());
        // A wrong password on a known email and a right password on an unknown email must give two
        // different statuses, not one general failure.
        assertEquals(AuthenticationResponse.PASSWORD_MISMATCH, auth.simpleAuthenticate("job1@example.com", "wrong").getStatus());
        assertEquals(AuthenticationResponse.NOT_FOUND, auth.simpleAuthenticate("nobody@example.com", "s3cret").getStatus());

        // The first social sign-in with provider "fb" and id "77" finds no account and so reports
        // CREATED; the repeat call below, with no email, name or extra data, must still reach that
        // account.
        AuthenticationResponse created = auth.socialAuthenticate("fb", "77", "oauth", "token", null, null, 0L,
                "job1-social@example.com", "Social Jo", null, null, null, Map.of("friends", List.of("a", "b")));
        assertEquals(AuthenticationResponse.CREATED, created.getStatus());
        AuthenticationResponse again = auth.socialAuthenticate("fb", "77", "oauth", "token", null, null, 0L,
                null, null, null, null, null, Map.of());
        assertEquals(AuthenticationResponse.SUCCESS, again.getStatus());
        assertEquals(created.getUserDetails().getUserId(), again.getUserDetails().getUserId());

        // The roles were set through the identity client, so reading them here proves the
        // authentication client sees the same user record.
        assertEquals(List.of("coach"), auth.getAuthorizationInfo(userId).getRoles());
    }
}
