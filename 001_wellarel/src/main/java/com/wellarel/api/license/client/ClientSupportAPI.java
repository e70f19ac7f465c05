/*
 * Client for the server's client API. Each public method wraps its arguments in a request object
 * and posts it through the inherited connector, which returns the reply parsed into the named
 * response class. The constructors pass a server url, an id and a key to AbstractAPIClient. The
 * two overrides supply the endpoint path and version for the connector, and an
 * ActivationSignatureConfig built from the id and key. File transfers work differently: uploads go
 * out through a progress-reporting entity, and downloads come back as raw bytes wrapped into a
 * response built locally.
 */
package com.wellarel.api.license.client;

import com.wellarel.api.identity.xml.CreateUserResponse;
import com.wellarel.api.identity.xml.FindUserResponse;
import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.identity.xml.ValidateContactResponse;
import com.wellarel.api.license.ActivationSignatureConfig;
import com.wellarel.api.license.ProgressBarEntityWrapper;
import com.wellarel.api.license.client.request.AddEmailRequest;
import com.wellarel.api.license.client.request.CreateUserRequest;
import com.wellarel.api.license.client.request.FastDrawTabletPurchaseRequest;
import com.wellarel.api.license.client.request.FastLockerAvailableFilesRequest;
import com.wellarel.api.license.client.request.FastLockerGetFileRequest;
import com.wellarel.api.license.client.request.FastLockerSaveFileRequest;
import com.wellarel.api.license.client.request.GetAvailableProductsRequest;
import com.wellarel.api.license.client.request.GetStartupMessageRequest;
import com.wellarel.api.license.client.request.LoginViaEmailRequest;
import com.wellarel.api.license.client.request.LoginViaNewUserRequest;
import com.wellarel.api.license.client.request.LoginViaSocialRequest;
import com.wellarel.api.license.client.request.LookupUserRequest;
import com.wellarel.api.license.client.request.PurchaseFastDrawBasicForBasketballRequest;
import com.wellarel.api.license.client.request.SendResetPasswordLinkRequest;
import com.wellarel.api.license.client.request.ValidateEmailConfirmationRequest;
import com.wellarel.api.license.client.request.ValidateEmailRequest;
import com.wellarel.api.license.client.request.ValidateUserRequest;
import com.wellarel.api.license.client.xml.AddEmailResponse;
import com.wellarel.api.license.client.xml.AuthenticatedUserDetails;
import com.wellarel.api.license.client.xml.FastLockerAvailableFilesResponse;
import com.wellarel.api.license.client.xml.FastLockerGetFileResponse;
import com.wellarel.api.license.client.xml.FastLockerSaveFileResponse;
import com.wellarel.api.license.client.xml.GetAvailableProductsResponse;
import com.wellarel.api.license.client.xml.GetStartupMessageResponse;
import com.wellarel.api.service.StatusResponse;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;
import com.wellarel.commons.http.SmartStreamResponseHandler;
import com.wellarel.commons.license.License;
import com.wellarel.commons.license.LicenseManager;
import com.wellarel.commons.util.MutableBoolean;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.DataFormatException;

import javax.swing.JProgressBar;

import org.apache.http.HttpEntity;

public class ClientSupportAPI extends AbstractAPIClient {

    /**
     * Endpoint path and API version, passed together to initConnectors below when the connector is
     * set up.
     */
    public static final String CLIENT_API_ENDPOINT = "/client";
    public static final String API_VERSION = "1.0";

    /**
     * Takes the server name from the LicenseManager singleton and the activation id and secret
     * from the License singleton, so both must be initialized before this constructor runs. A
     * GeneralSecurityException from the superclass propagates to the caller.
     */
    public ClientSupportAPI() throws GeneralSecurityException {
        this(LicenseManager.getInstance().getServerName(),
                License.getInstance().getActivationId(),
                License.getInstance().getSecret());
    }

    public ClientSupportAPI(String url, String activationId, String key) throws GeneralSecurityException {
        super(url, activationId, key);
    }

    /**
     * Hook override that points the connector at the client endpoint with version 1.0;
     * ServerClientSupportAPI inherits it unchanged.
     */
    @Override
    protected void initConnectors() throws GeneralSecurityException {
        initConnectors(CLIENT_API_ENDPOINT, API_VERSION);
    }

    /**
     * Requests from this class are signed with an ActivationSignatureConfig keyed by the
     * activation id. ServerClientSupportAPI replaces only this hook and keeps the rest of this
     * class.
     */
    @Override
    protected SignatureConfig createSignatureConfig(String activationId, Key key) {
        return new ActivationSignatureConfig(activationId, key);
    }

    /**
     * Posts an add-email action for the given address and reads the reply as AddEmailResponse.
     */
    public AddEmailResponse addEmail(String email) throws IOException {
        AddEmailRequest request = new AddEmailRequest(email);
        return connector.post(request, AddEmailResponse.class);
    }

    public ValidateContactResponse validateEmail(String email) throws IOException {
        ValidateEmailRequest request = new ValidateEmailRequest(email);
        return connector.post(request, ValidateContactResponse.class);
    }

    /**
     * Unlike validateEmail, this sends the session, code and source user along with the address,
     * but reads the same ValidateContactResponse type.
     */
    public ValidateContactResponse validateEmailConfirmation(String email, String session, String code, String sourceUser) throws IOException {
        ValidateEmailConfirmationRequest request = new ValidateEmailConfirmationRequest(email, session, code, sourceUser);
        return connector.post(request, ValidateContactResponse.class);
    }

    public FastLockerAvailableFilesResponse getAvailableFastLockerFiles(String productName, String sport) throws IOException {
        FastLockerAvailableFilesRequest request = new FastLockerAvailableFilesRequest(productName, sport);
        return connector.post(request, FastLockerAvailableFilesResponse.class);
    }

    /**
     * Builds the HTTP entity from the request first, then wraps it in ProgressBarEntityWrapper
     * with the progress bar and cancel flag. It posts the wrapper rather than the request, so the
     * upload body is sent through the wrapper.
     */
    public FastLockerSaveFileResponse saveFastLockerFile(FastLockerSaveFileRequest request, JProgressBar progressBar, MutableBoolean cancelled) throws IOException {
        HttpEntity entity = connector.getHttpEntity(request);
        HttpEntity progressBarEntityWrapper = new ProgressBarEntityWrapper(entity, progressBar, cancelled);
        return connector.post(progressBarEntityWrapper, FastLockerSaveFileResponse.class);
    }

    /**
     * The download is not parsed into a response object. The body comes back as bytes through a
     * SmartStreamResponseHandler, and the response is assembled here, with its format copied from
     * the request's DataFormat rather than taken from the server reply.
     */
    public FastLockerGetFileResponse getFastLockerFile(FastLockerGetFileRequest request,
                                                       JProgressBar progressBar, MutableBoolean cancelled) throws IOException, DataFormatException {
        byte[] data = null;
        data = connector.post(request, new SmartStreamResponseHandler(null, null, true));

        FastLockerGetFileResponse response = new FastLockerGetFileResponse();
        response.setFormat(request.getFormatData());
        response.setData(data);
        return response;
    }

    public FindUserResponse lookupUser(String email) throws IOException {
        return connector.post(
                new LookupUserRequest(email),
                FindUserResponse.class);
    }

    /**
     * Posts a reset-link request for the address and returns the server's reply read as a Boolean.
     */
    public Boolean sendResetPasswordLinkRequest(String email) throws IOException {
        return connector.post(
                new SendResetPasswordLinkRequest(email),
                Boolean.class);
    }

    /**
     * Sends the six account fields as a CreateUserRequest, which extends AbstractActivationRequest
     * rather than AbstractClientRequest.
     */
    public CreateUserResponse createUser(String email,
                                         String password,
                                         String firstName,
                                         String lastName,
                                         String displayName,
                                         String source) throws IOException {
        return connector.post(
                new CreateUserRequest(
                        email,
                        password,
                        firstName,
                        lastName,
                        displayName,
                        source),
                CreateUserResponse.class);
    }

    /**
     * This overload sends lastMessageDate exactly as given, so the caller controls its text form;
     * the Date overload below produces yyyy-MM-dd.
     */
    public GetStartupMessageResponse getStartupMessage(
            String userId,
            String product,
            String sport,
            String level,
            String lastMessageDate
    ) throws IOException {
        return connector.post(
                new GetStartupMessageRequest(
                        userId,
                        product,
                        sport,
                        level,
                        lastMessageDate
                ),
                GetStartupMessageResponse.class
        );
    }

    public GetStartupMessageResponse getStartupMessage(
            String userId,
            String product,
            String sport,
            String level,
            Date lastMessageDate
    ) throws IOException {
        // A new formatter is created on each call because SimpleDateFormat instances are not
        // thread-safe. The date is rendered in the JVM default time zone and the time of day is
        // dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return connector.post(
                new GetStartupMessageRequest(
                        userId,
                        product,
                        sport,
                        level,
                        sdf.format(lastMessageDate)
                ),
                GetStartupMessageResponse.class
        );
    }

    /**
     * Posts a purchase for the given user, passing the source and data strings through untouched;
     * the reply is a generic StatusResponse.
     */
    public StatusResponse purchaseFastDrawBasicForBasketball(
            String userId,
            String purchaseSource,
            String purchaseData
    ) throws IOException {
        return connector.post(
                new PurchaseFastDrawBasicForBasketballRequest(
                        userId,
                        purchaseSource,
                        purchaseData
                ),
                StatusResponse.class
        );
    }

    /**
     * Sends an email and password pair and returns the reply read as UserDetails.
     */
    public UserDetails validateUser(String email, String password) throws IOException {
        return connector.post(
                new ValidateUserRequest(email, password),
                UserDetails.class);
    }

    /**
     * Unlike the basketball purchase, this call also sends a SKU string;
     * FastDrawTabletPurchaseRequest.ProductSKU.getBySKU can map such a string back to an enum
     * entry.
     */
    public StatusResponse fastDrawTabletPurchaseRequest(
            String userId,
            String purchaseSKU,
            String purchaseSource,
            String purchaseData
    ) throws IOException {
        return connector.post(
                new FastDrawTabletPurchaseRequest(
                        userId,
                        purchaseSKU,
                        purchaseSource,
                        purchaseData
                ),
                StatusResponse.class
        );
    }

    /**
     * Asks for the products available for the given product and sport pair.
     */
    public GetAvailableProductsResponse getAvailableProducts(
            String product,
            String sport) throws IOException {
        return connector.post(
                new GetAvailableProductsRequest(
                        product,
                        sport),
                GetAvailableProductsResponse.class);
    }

    /**
     * All three login methods send application, version and platform. Email and social login read
     * AuthenticatedUserDetails, while new-user login reads CreateUserResponse.
     */
    public AuthenticatedUserDetails loginViaEmail(
            String email,
            String password,
            String application,
            String applicationVersion,
            String platform) throws IOException {
        return connector.post(
                new LoginViaEmailRequest(email, password, application, applicationVersion, platform),
                AuthenticatedUserDetails.class);
    }

    /**
     * The data map is passed as a raw Map into LoginViaSocialRequest, so its key and value types
     * are not checked here.
     */
    public AuthenticatedUserDetails loginViaSocial(
            String provider,
            String type,
            String providerUserId,
            String token,
            String email,
            String displayName,
            String firstName,
            String lastName,
            Map data,
            String application,
            String applicationVersion,
            String platform) throws IOException {
        return connector.post(
                new LoginViaSocialRequest(
                        provider,
                        type,
                        providerUserId,
                        token,
                        email,
                        displayName,
                        firstName,
                        lastName,
                        data,
                        application,
                        applicationVersion,
                        platform),
                AuthenticatedUserDetails.class);
    }

    /**
     * Takes the same account fields as createUser except source, plus application, version and
     * platform, and reads the same CreateUserResponse type.
     */
    public CreateUserResponse loginViaNewUser(
            String email,
            String password,
            String firstName,
            String lastName,
            String displayName,
            String application,
            String applicationVersion,
            String platform) throws IOException {
        return connector.post(
                new LoginViaNewUserRequest(
                        email,
                        password,
                        firstName,
                        lastName,
                        displayName,
                        application,
                        applicationVersion,
                        platform),
                CreateUserResponse.class);
    }
}
