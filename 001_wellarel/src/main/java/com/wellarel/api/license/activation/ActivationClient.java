/*
 * Client for the remote activation API. Each public method builds a request object from its
 * arguments and sends it through the inherited connector as a GET or POST, getting back the parsed
 * response type. This subclass supplies the endpoint path, the version and an app-id signing
 * config for the connector. Seat refresh and deactivation also carry an extra HMAC signature over
 * the activation id, machine id, app id and sport, keyed by the activation secret.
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

public class ActivationClient extends AbstractAPIClient {
	
	/**
	 * Passed with the endpoint path when the connectors are initialised.
	 */
	public static String API_VERSION = "1.0";

	public static final String ACTIVATION_API_ENDPOINT = "/activation";
	
	public ActivationClient(String url, String clientApp, String key) throws GeneralSecurityException {
		super(url, clientApp, key);
	}
	
	/**
	 * Pairs the given id and key with the license API's parameter names and the HMAC-SHA256
	 * algorithm.
	 */
	protected SignatureConfig createSignatureConfig(String appId, Key key) {
		return new LicenseAPISignatureConfig(appId, key);
	}
	
	protected void initConnectors() throws GeneralSecurityException {
		this.initConnectors(ACTIVATION_API_ENDPOINT, API_VERSION);
	}
	
	public String statusCheck(Locale locale) throws IOException {
		// The locale is sent in its toString form, for example Locale.US becomes "en_US"; a null
		// locale throws a NullPointerException here.
		StatusCheckRequest request = new StatusCheckRequest(locale.toString());
		// The body comes back as a raw string, not a parsed response type.
		return this.connector.get(request, String.class);
	}
	
	public CheckKeyResponse checkKey(String activationKey, Sport sport) throws IOException {
		// The sport is sent by its toString value; a null sport throws before any request is made.
		CheckKeyRequest request = new CheckKeyRequest(activationKey, sport.toString());
		return this.connector.get(request, CheckKeyResponse.class);
	}
	
	public CheckKeyResponse getUpgradeKey(String key, String secret, Sport sport) throws IOException {
		GetUpgradeKeyRequest request = new GetUpgradeKeyRequest(
				key, secret, sport.toString());
		return this.connector.post(request, CheckKeyResponse.class);
	}
	
	public SeatActivationResponse activateSeat(String key, String userId, String password, String productVersion,
			Sport selectedSport, String machineName, String machineId, String osName, String osVersion,
			int screenH, int screenV, float screenDpi, String secretKey, String locale) throws IOException {
		ActivateSeatRequest request = new ActivateSeatRequest(key, userId, password, productVersion,
				selectedSport.toString(), machineName, machineId, osName, osVersion, screenH, screenV, screenDpi, secretKey, locale);
		return this.connector.post(request, SeatActivationResponse.class);
	}
	
	public SeatActivationResponse refreshActivation(String activationId, Sport sport, String machineId,
			String activationSecret, String machineName, String osName, String osVersion,
			int screenH, int screenV, float screenDpi, String productVersion, String locale) throws IOException, GeneralSecurityException {
		
		// The connector config's id value, which is the app id given to this client, is passed as
		// the product argument of the signature.
		String activationSignature = computeActivationSignature(activationId, 
				this.connector.getConfig().getIdParameterValue(), sport.toString(), machineId, activationSecret);
		
		// Only the derived signature goes into the request; the activation secret itself is not
		// sent.
		RefreshActivationRequest request = new RefreshActivationRequest(activationId, activationSignature, locale,
				machineName, osName, osVersion, screenH, screenV, screenDpi, productVersion);
		return this.connector.post(request, SeatActivationResponse.class);
	}
	
	public void deactivateSeat(String activationId, Sport sport, String machineId,
			String activationSecret) throws IOException, GeneralSecurityException {
		
		String activationSignature = computeActivationSignature(activationId, 
				this.connector.getConfig().getIdParameterValue(), sport.toString(), machineId, activationSecret);
		
		DeactivateSeatRequest request = new DeactivateSeatRequest(activationId, activationSignature);
		// Posted without a response type, so nothing from the reply is returned to the caller.
		this.connector.post(request);
	}
	
	/**
	 * Static, so the signature can be computed without a client. A fresh activation config is
	 * built per call, with the activation id as its id and the decoded secret as its HMAC key. A
	 * secret that fails to decode throws a GeneralSecurityException.
	 */
	public static String computeActivationSignature(String activationId, String product, String sport, 
			String machineId, String activationSecret) throws GeneralSecurityException, UnsupportedEncodingException {

		// The values are signed in the order activation id, machine id, product, sport, not the
		// parameter order, and changing this order changes the resulting signature.
		return SignatureUtils.computeSignature(Arrays.asList(activationId, machineId, product, sport), null, new ActivationSignatureConfig(
				activationId, KeyUtil.decode(activationSecret)));
		
	}
	
	public Date getLastResponseTimestamp() {
		// Delegates to the connector, which keeps the date of the most recent response it
		// received.
		return this.connector.getLastResponseDate();
	}
	
	public ProductKeysList listProductKeysByUser(String email, String password, String product, 
			boolean checkTrialEligibility, boolean clientValidated) throws IOException {
		return this.connector.post(new ListUserProductKeysRequest(email, password, product, 
				checkTrialEligibility, clientValidated), ProductKeysList.class);
	}
	
	public ProductKeysList getTrialKey(String email, String firstName, 
			String lastName, String accountName, String organizationName, String sport) throws IOException {
		return this.connector.post(new GetTrialKeyRequest(email, firstName, lastName, accountName, organizationName, sport), ProductKeysList.class);
	}
	
	public ProductKey upgradeApplication(String activationId, 
			String featureLevel, String expirationDate) throws IOException {
		// Identifies the installation to upgrade by its activation id.
		return this.connector.post(new UpgradeApplicationRequest(activationId, featureLevel, expirationDate), ProductKey.class);
	}
	
	public ProductKey upgradeApplication(String userId, String accountName, 
			String organizationName, String productName, String sport,
			String featureLevel, String expirationDate) throws IOException {
		// Identifies the target by user, account, organisation, product and sport rather than by
		// an activation id.
		return this.connector.post(new UpgradeApplicationRequest(userId, accountName, organizationName, productName,
				sport, featureLevel, expirationDate), ProductKey.class);
	}
	
	public GetActivationInfoResponse getActivationInfo(String activationId) throws IOException {
		return this.connector.get(new GetActivationInfoRequest(activationId), GetActivationInfoResponse.class);
	}

	public GetActivationInfoResponse getActivationInfo(String activationId, String checkSignature, String checkString)
			throws IOException {
		// Same request as the single-argument form, with the check signature and check string
		// added.
		return this.connector.get(new GetActivationInfoRequest(activationId, checkSignature, checkString), GetActivationInfoResponse.class);
	}
	
	public StatusResponse recordActivity(int seatId, String clientIp, String machineName, String osName, String osVersion, int screenH,
			int screenV, float screenDpi, String productVersion, String locale) throws IOException {
		// The seat is given by its numeric id, and the client details are sent as they are.
		return this.connector.post(new RecordActivityRequest(seatId, clientIp, machineName, osName, osVersion, screenH,
				screenV, screenDpi, productVersion, locale), StatusResponse.class);
	}
	
}
