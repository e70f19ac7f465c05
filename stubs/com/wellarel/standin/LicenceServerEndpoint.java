package com.wellarel.standin;

import com.wellarel.api.license.activation.ActivationClient;
import com.wellarel.api.license.activation.request.ActivateSeatRequest;
import com.wellarel.api.license.activation.request.CheckKeyRequest;
import com.wellarel.api.license.activation.request.GetTrialKeyRequest;
import com.wellarel.api.license.activation.request.GetUpgradeKeyRequest;
import com.wellarel.api.license.activation.request.ListUserProductKeysRequest;
import com.wellarel.api.license.activation.request.RefreshActivationRequest;
import com.wellarel.api.license.activation.xml.CheckKeyResponse;
import com.wellarel.api.license.activation.xml.ProductKeysList;
import com.wellarel.api.license.activation.xml.SeatActivationResponse;
import com.wellarel.api.license.admin.LicenseAdminClient;
import com.wellarel.api.license.client.ClientSupportAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the vendor's licence server: activation (/activation), administration (/admin),
 * client support (/client), FastShare (/fastshare) and the account-file pages. It grants nothing
 * and holds no licences: every call is refused, in the form its client reads as a refusal - the
 * activation service's own replies with an error where the client reads one (key check, upgrade
 * key, key lists, seat activation), "ERROR" lines on the account-file query page, an error status
 * everywhere else. The reason names the call and who made it; the reasons are kept in memory.
 */
public class LicenceServerEndpoint implements Endpoint {

    private static final String ACCOUNT_FILES_PAGE = "/queryAccountFiles.jsp";

    private final List<String> refused = new CopyOnWriteArrayList<>();

    public LicenceServerEndpoint(StandInServer server) {
    }

    public String[] paths() {
        return new String[] {ActivationClient.ACTIVATION_API_ENDPOINT, LicenseAdminClient.ADMIN_API_ENDPOINT,
            ClientSupportAPI.CLIENT_API_ENDPOINT, "/fastshare", ACCOUNT_FILES_PAGE, "/getAccountFileLatestVersion"};
    }

    public Object handle(Call call) throws Refusal {
        String caller = call.getActivationId() != null ? "activation " + call.getActivationId()
            : call.getAppId() != null ? "application " + call.getAppId() : "an unsigned caller";
        String reason = String.format("Refused by the licence server stand-in, which grants no licences: %s%s for %s",
            call.getPath(), call.getAction() != null ? " " + call.getAction() : "", caller);
        refused.add(reason + " " + call.getParams().keySet());
        if (call.getPath().equals(ACCOUNT_FILES_PAGE)) {
            return "ERROR " + reason;
        }
        call.requireApp();
        if (call.getPath().startsWith(ActivationClient.ACTIVATION_API_ENDPOINT)) {
            switch (String.valueOf(call.getAction())) {
                case CheckKeyRequest.CHECK_KEY:
                case GetUpgradeKeyRequest.GET_UPGRADE_KEY:
                    return new CheckKeyResponse(reason);
                case ListUserProductKeysRequest.LIST_USER_PRODUCTKEYS:
                case GetTrialKeyRequest.GET_TRIAL_KEY:
                    return new ProductKeysList(null, new ArrayList<>(), reason, false);
                case ActivateSeatRequest.ACTIVATE_SEAT:
                case RefreshActivationRequest.REFRESH_ACTIVATION:
                    return new SeatActivationResponse(null, reason, Objects.toString(call.param("userId"), ""));
                default:
            }
        }
        throw new Refusal(403, reason);
    }

    /**
     * @return why each call so far was refused, with the names of the parameters it sent
     */
    public List<String> getRefused() {
        return refused;
    }
}
