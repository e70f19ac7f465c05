package com.wellarel.standin;

import com.wellarel.api.auth.xml.AuthenticationResponse;
import com.wellarel.api.auth.xml.AuthorizationInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the sign-in service (/realm, the actions of AuthenticationAPIClient). The users are the
 * ones of the {@link IdentityEndpoint}: a user signs in with the password it was created with (both
 * arrive encrypted with the key of the calling application); a social sign-in links the provider's user
 * to the user of that e-mail, or creates one. The roles are the user's global roles.
 */
public class RealmEndpoint implements Endpoint {

    private final StandInServer server;
    private final Map<String, String> socialUsers = new HashMap<>();

    public RealmEndpoint(StandInServer server) {
        this.server = server;
    }

    @Override
    public String[] paths() {
        return new String[] {"/realm"};
    }

    @Override
    public Object handle(Call call) throws Exception {
        call.requireApp();
        synchronized (server) {
            IdentityEndpoint identity = server.get(IdentityEndpoint.class);
            String action = String.valueOf(call.getAction());
            switch (action) {
                case "authenticate":
                    return authenticate(identity, call);
                case "social-authenticate":
                    return socialAuthenticate(identity, call);
                case "authz-info":
                    return new AuthorizationInfoResponse(new ArrayList<>(identity.user(call).roles), null);
                default:
                    throw new Refusal(400, "Unknown action " + action);
            }
        }
    }

    private AuthenticationResponse authenticate(IdentityEndpoint identity, Call call) throws Refusal {
        String email = IdentityEndpoint.opt(call, "email");
        String password = IdentityEndpoint.opt(call, "password");
        if (email == null) {
            return new AuthenticationResponse(AuthenticationResponse.EMAIL_REQUIRED);
        }
        if (password == null) {
            return new AuthenticationResponse(AuthenticationResponse.PASSWORD_REQUIRED);
        }
        IdentityEndpoint.User user = identity.byContact(email);
        if (user == null) {
            return new AuthenticationResponse(AuthenticationResponse.NOT_FOUND);
        }
        if (!user.active) {
            return new AuthenticationResponse(AuthenticationResponse.FAILED);
        }
        if (!identity.decrypt(call, password).equals(user.password)) {
            return new AuthenticationResponse(AuthenticationResponse.PASSWORD_MISMATCH);
        }
        return new AuthenticationResponse(AuthenticationResponse.SUCCESS, identity.details(user, true));
    }

    private AuthenticationResponse socialAuthenticate(IdentityEndpoint identity, Call call) throws Refusal {
        String key = call.required("provider") + ":" + call.required("providerUserId");
        String email = IdentityEndpoint.opt(call, "email");
        IdentityEndpoint.User user = socialUsers.containsKey(key) ? identity.byRecipient(socialUsers.get(key))
                : email == null ? null : identity.byContact(email);
        int status = AuthenticationResponse.SUCCESS;
        if (user == null) {
            if (email == null) {
                return new AuthenticationResponse(AuthenticationResponse.EMAIL_REQUIRED);
            }
            user = identity.create(email, identity.decrypt(call, IdentityEndpoint.opt(call, "password")),
                    IdentityEndpoint.opt(call, "firstName"), IdentityEndpoint.opt(call, "lastName"),
                    IdentityEndpoint.opt(call, "displayName"), call.param("provider"));
            status = AuthenticationResponse.CREATED;
        }
        if (!user.active) {
            return new AuthenticationResponse(AuthenticationResponse.FAILED);
        }
        socialUsers.put(key, user.id);
        return new AuthenticationResponse(status, identity.details(user, true));
    }
}
