/*
 * Wraps the machine activation web service: each public method builds a request object from its
 * arguments and sends it through the inherited connector as a GET or POST, mapping the reply onto
 * a response class. The two overridden hooks supply a LicenseAPISignatureConfig for the client key
 * and bind the connectors to the /activation endpoint at API_VERSION. refreshActivation and
 * deactivateSeat also sign their request with the static computeActivationSignature, keyed by the
 * per-activation secret rather than the client key. getLastResponseTimestamp reads connector state
 * left by the latest call.
 */
package com.wellarel.api.license.activation;

import com.wellarel.api.license.ActivationSignatureConfig;
import com.wellarel.api.license.LicenseAPISignatureConfig;
import com.wellarel.api.license.activation.request.ActivateSeatRequest;
import com.wellarel.api.license.activation.request.CheckKeyRequest;
import com.wellarel.api.license.activation.request.DeactivateSeatRequest;
import com.wellarel.api.license.activation.request.GetActivationInfoRequest;
import com.wellarel.api.license.activation.request.GetTrialKeyRequest;
import com.wellarel.api.license.activation.request.GetUpgradeKeyRequest;
import com.wellarel.api.license.activation.request.ListUserProductKeysRequest;
import com.wellarel.api.license.activation.request.RecordActivityRequest;
import com.wellarel.api.license.activation.request.RefreshActivationRequest;
import com.wellarel.api.license.activation.request.StatusCheckRequest;
import com.wellarel.api.license.activation.request.UpgradeApplicationRequest;
import com.wellarel.api.license.activation.xml.CheckKeyResponse;
import com.wellarel.api.license.activation.xml.GetActivationInfoResponse;
import com.wellarel.api.license.activation.xml.ProductKey;
import com.wellarel.api.license.activation.xml.ProductKeysList;
import com.wellarel.api.license.activation.xml.SeatActivationResponse;
import com.wellarel.api.service.StatusResponse;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.api.webapi.SignatureConfig;
import com.wellarel.api.webapi.SignatureUtils;
import com.wellarel.commons.dictionary.Sport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Client class for the Machine Activation service.
 */
public class ActivationClient extends AbstractAPIClient {

	/**
	 * Not final, so an assignment changes the version passed by any later initConnectors call.
	 */
	public static String API_VERSION = "1.0";
	public static final String ACTIVATION_API_ENDPOINT = "/activation";
    /**
     * Constructor
     * @param url The URL to the activation service.
     * @param clientApp The name of the client application requesting the execution.
     * @param key The license key to authenticate the request.
     * @throws GeneralSecurityException 
     */
	public ActivationClient(String url, String clientApp, String key) throws GeneralSecurityException {
		super(url, clientApp, key);
	}

	/**
	 * Builds the signer for the client key passed to the constructor; activation-specific
	 * signatures use ActivationSignatureConfig instead.
	 */
	@Override
	protected SignatureConfig createSignatureConfig(String appId, Key key) {
		return new LicenseAPISignatureConfig(appId, key);		
	}

	@Override
	protected void initConnectors() throws GeneralSecurityException {
		initConnectors(ACTIVATION_API_ENDPOINT, API_VERSION);
	}
	
    /**
     * The locale is sent in its toString form, for example "en_US", and the raw reply body comes
     * back as a String; a null locale throws before any request is made.
     */
    public String statusCheck(Locale locale) throws IOException {
    	StatusCheckRequest req = new StatusCheckRequest(locale.toString());
    	return connector.get(req, String.class);
    }	
    
    /**
     * Read-only lookup sent as GET; the sport is sent as its toString value, so a null sport fails
     * before sending.
     */
    public CheckKeyResponse checkKey(String key, Sport sport) throws IOException {
    	CheckKeyRequest req = new CheckKeyRequest(key, sport.toString());
    	return connector.get(req, CheckKeyResponse.class);
    }	
    
    /**
     * Unlike checkKey this is a POST carrying the secret, but the reply is mapped onto the same
     * CheckKeyResponse type.
     */
    public CheckKeyResponse getUpgradeKey(String keyToUpgrade, String secret, Sport sport) throws IOException {
    	GetUpgradeKeyRequest req = new GetUpgradeKeyRequest(keyToUpgrade, secret, sport.toString());
    	return connector.post(req, CheckKeyResponse.class);
    }
    
    /**
     * Every machine and screen detail is forwarded unchanged into the request, and the reply
     * carries the resulting seat activation.
     */
    public SeatActivationResponse activateSeat(String key, 
    		String userId, String password, 
    		String productVersion, Sport sport, String machineName, String machineId, String osName, 
    		String osVersion, int screenH, int screenV, float screenDpi, 
    		String secretKey, String locale) throws IOException {
    	ActivateSeatRequest req = new ActivateSeatRequest(key, userId, password, 
    			productVersion, sport.toString(), machineName, 
    			machineId, osName, osVersion, screenH, screenV, 
    			screenDpi, secretKey, locale);
    	return connector.post(req, SeatActivationResponse.class);
    }
    
	/**
	 * The activation secret is used only to compute the signature and is not itself put into the
	 * request. The signature covers the activation id, the connector's configured id value as the
	 * product, the sport and the machine id, so all four must match the activation being
	 * refreshed.
	 */
	public SeatActivationResponse refreshActivation(String activationId,
			Sport sport, String machineId, String activationSecret,
			String machineName, String os, 
			String osVersion, int screenHorizontalRes, int screenVerticalRes, 
			float screenDPI, String productVersion,
			String clientLocale) throws IOException, GeneralSecurityException {
		String signature = computeActivationSignature(activationId, connector.getConfig().getIdParameterValue(), 
				sport.toString(), machineId, activationSecret);
		RefreshActivationRequest req = new RefreshActivationRequest(activationId, signature,
				clientLocale, machineName, os, osVersion, screenHorizontalRes, screenVerticalRes,
				screenDPI, productVersion);
		return connector.post(req, SeatActivationResponse.class);
	}

	/**
	 * Signed the same way as refreshActivation; posted without a response type, so any reply
	 * content is discarded and only exceptions report failure.
	 */
	public void deactivateSeat(String activationId, Sport sport,
			String machineId, String activationSecret) throws IOException, GeneralSecurityException {
		String signature = computeActivationSignature(activationId, connector.getConfig().getIdParameterValue(), 
				sport.toString(), machineId, activationSecret);
		DeactivateSeatRequest req = new DeactivateSeatRequest(activationId, signature);
		connector.post(req);
	}
	
	/**
	 * Static so callers can produce the same signature without a client. The signed list order
	 * differs from the parameter order: activationId "A1", product "P", sport "X", machineId "M9"
	 * are signed as [A1, M9, P, X]. The secret is decoded with KeyUtil and used with the
	 * activation id in an ActivationSignatureConfig; exceptions from decoding or signing propagate
	 * to the caller.
	 */
	public static String computeActivationSignature(String activationId, String product, String sport,
			String machineId, String activationSecret) throws GeneralSecurityException, UnsupportedEncodingException {
		String[] toSign = new String[] {activationId, machineId, product, sport};
		return SignatureUtils.computeSignature(Arrays.asList(toSign), null, 
				new ActivationSignatureConfig(activationId, KeyUtil.decode(activationSecret)));
	}

	public Date getLastResponseTimestamp() {
		return connector.getLastResponseDate();
	}	
	
	/**
	 * Both flags are forwarded as given in the request body, and the matching keys come back as a
	 * ProductKeysList.
	 */
	public ProductKeysList listProductKeysByUser(String email, String password, String product, boolean checkTrialEligibility, boolean clientValidated) throws IOException {
		return connector.post(new ListUserProductKeysRequest(email, password, product, checkTrialEligibility, clientValidated), ProductKeysList.class);
	}
	
	/**
	 * Takes the sport as a plain String, unlike the methods above that take a Sport.
	 */
	public ProductKeysList getTrialKey(String email, String firstName, String lastName, String accountName, String organizationName, String sport) throws IOException {
		return connector.post(new GetTrialKeyRequest(email, firstName, lastName, accountName, organizationName, sport), ProductKeysList.class);
	}

	/**
	 * Identifies the installation to upgrade by its activation id alone.
	 */
	public ProductKey upgradeApplication(String activationId, String featureLevel, String expirationDate) throws IOException {
		return connector.post(new UpgradeApplicationRequest(activationId, featureLevel, expirationDate), ProductKey.class);
	}

	/**
	 * Overload that identifies the target by user, account, organization, product and sport
	 * instead of an activation id.
	 */
	public ProductKey upgradeApplication(String userId, String accountName, String organizationName, String productName,
			String sport, String featureLevel, String expirationDate) throws IOException {
		return connector.post(new UpgradeApplicationRequest(userId, accountName, organizationName, productName, sport, featureLevel, expirationDate),
				ProductKey.class);
	}
	
	public GetActivationInfoResponse getActivationInfo(String activationId)
			throws IOException {
		return connector.get(new GetActivationInfoRequest(activationId), GetActivationInfoResponse.class);
	}

	/**
	 * Adds a check signature and check string to the lookup; the single-argument form leaves both
	 * null in the request.
	 */
	public GetActivationInfoResponse getActivationInfo(String activationId, String checkSignature, String checkString)
			throws IOException {
		return connector.get(new GetActivationInfoRequest(activationId, checkSignature, checkString), GetActivationInfoResponse.class);
	}

	/**
	 * Keyed by the numeric seat id rather than an activation id, and reports the outcome as a
	 * StatusResponse.
	 */
	public StatusResponse recordActivity(int seatId, String clientIp, String machineName, String osName,
			String osVersion, int screenH, int screenV,
			float screenDpi, String productVersion, String locale) throws IOException {
		return connector.post(new RecordActivityRequest(seatId, clientIp, machineName, osName,
			osVersion, screenH, screenV,
			screenDpi, productVersion, locale), StatusResponse.class);
	}
}
