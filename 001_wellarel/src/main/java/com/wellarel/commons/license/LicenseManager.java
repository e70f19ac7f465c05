package com.wellarel.commons.license;

import com.wellarel.api.license.activation.ActivationClient;
import com.wellarel.api.license.activation.xml.CheckKeyResponse;
import com.wellarel.api.license.activation.xml.ProductKey;
import com.wellarel.api.license.activation.xml.ProductKeysList;
import com.wellarel.api.license.activation.xml.SeatActivationResponse;
import com.wellarel.api.license.client.ClientSupportAPI;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.license.xml.LicenseEncoderDecoder;
import com.wellarel.commons.license.xml.LicenseWrapper;
import com.wellarel.commons.util.BrowserLauncher;
import com.wellarel.commons.util.HTTPUtils;
import com.ibm.icu.text.MessageFormat;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Talks to the licence server through the configured {@link ActivationClient} (see WellaRelConfig)
 * and encodes and decodes the licences it grants. A singleton.
 */
public class LicenseManager {
	private static LicenseManager instance = null;

	private ActivationClient client;

	private boolean isNewInstall = false;

	public static synchronized LicenseManager getInstance() {
		if (instance == null)
			instance = new LicenseManager();

		return instance;
	}

	private LicenseManager() {
	}

	private synchronized ActivationClient getClient() {
		if (client == null)
			client = WellaRelConfig.getService(ActivationClient.class);
		return client;
	}

	/**
	 * @return the address of the licence server (the activation service), ending with "/"
	 */
	public String getServerName() {
		return withSlash(getClient().getUrl());
	}

	/**
	 * @return the address of the support server (the client support service), ending with "/"
	 */
	public String getSupportServerName() {
		return withSlash(WellaRelConfig.getService(ClientSupportAPI.class).getUrl());
	}

	private static String withSlash(String url) {
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * Asks the licence server for its status.
	 *
	 * @return null if the server answered, otherwise why it could not be reached
	 */
	public String testConnection() {
		try {
			getClient().statusCheck(Locale.getDefault());
			return null;
		} catch (IOException e) {
			return e.getMessage();
		}
	}

	/**
	 * Replaces the client with a new one of the same settings, so that changed connection
	 * (proxy) settings take effect.
	 */
	public synchronized void reinitializeClient() throws GeneralSecurityException {
		ActivationClient old = getClient();
		client = new ActivationClient(old.getUrl(), old.getAppId(), old.getKey());
	}

	public boolean getIsNewInstall() {
		return isNewInstall;
	}

	public void setIsNewInstall(boolean isNewInstall) {
		this.isNewInstall = isNewInstall;
	}

	public CheckKeyResponse checkKey(String activationKey, Sport sport) throws IOException {
		return getClient().checkKey(activationKey, sport);
	}

	/**
	 * @return the user's keys of the running product for the given sport
	 */
	public ProductKeysList listUserProductKeys(String email, String password, Sport sport) throws IOException {
		ProductKeysList keys = getClient().listProductKeysByUser(email, password,
				License.getInstance().getProductName(), false, false);
		List<ProductKey> forSport = new ArrayList<ProductKey>();
		if (!keys.isEmpty()) {
			for (ProductKey key : keys.getKeys()) {
				if (sport.toString().equals(key.getSportName()))
					forSport.add(key);
			}
		}
		return new ProductKeysList(keys.getUserId(), forSport, keys.getErrMessage(), keys.isTrialEligibility());
	}

	public SeatActivationResponse activateSeat(String activationKey, String userId, String password,
			String productVersion, Sport sport, String computerName, String machineId, String secretKey)
			throws IOException {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return getClient().activateSeat(activationKey, userId, password, productVersion, sport, computerName,
				machineId, System.getProperty("os.name"), System.getProperty("os.version"), screen.width,
				screen.height, Toolkit.getDefaultToolkit().getScreenResolution(), secretKey,
				Locale.getDefault().toString());
	}

	public SeatActivationResponse refreshActivation(String activationId, Sport sport, String computerName,
			String machineId, String secret, String productVersion) throws IOException, LicenseException {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		try {
			return getClient().refreshActivation(activationId, sport, machineId, secret, computerName,
					System.getProperty("os.name"), System.getProperty("os.version"), screen.width, screen.height,
					Toolkit.getDefaultToolkit().getScreenResolution(), productVersion, Locale.getDefault().toString());
		} catch (GeneralSecurityException e) {
			throw serverFailure(e);
		}
	}

	public void deactivateSeat(String activationId, Sport sport, String machineId, String secret)
			throws LicenseException {
		try {
			getClient().deactivateSeat(activationId, sport, machineId, secret);
		} catch (IOException e) {
			throw serverFailure(e);
		} catch (GeneralSecurityException e) {
			throw serverFailure(e);
		}
	}

	public CheckKeyResponse getUpgradeKey(String code, String secret, Sport sport) throws LicenseException {
		try {
			return getClient().getUpgradeKey(code, secret, sport);
		} catch (IOException e) {
			throw serverFailure(e);
		}
	}

	private static LicenseException serverFailure(Exception e) {
		return new LicenseException(e.toString(), MessageFormat.format(
				LicenseStrings.getString("connection.with.the.license.server.failed.please.contact.support.n.0"),
				new Object[] { e.getMessage() }));
	}

	/**
	 * @param identifier the machine id (stored licences) or the secret key (licences from the server)
	 *            the licence was encoded for
	 */
	public LicenseWrapper decodeLicense(String encoded, String identifier) throws LicenseException {
		return new LicenseEncoderDecoder(identifier).decode(encoded, LicenseWrapper.class);
	}

	public String encodeLicense(LicenseWrapper license, String identifier) throws LicenseException {
		return new LicenseEncoderDecoder(identifier).encode(license);
	}

	/**
	 * @return the licence server's time of its last answer, null before the first
	 */
	public Date getLastServerTime() {
		return getClient().getLastResponseTimestamp();
	}

	/**
	 * Opens the licence server's page where the user asks for the key of a product to be sent.
	 */
	public void requestSendKey(Product product, Sport sport) {
		BrowserLauncher.openURL(String.format("%srequestKey.jsp?product=%s&sport=%s", getServerName(),
				HTTPUtils.urlEncode(product.getName()), HTTPUtils.urlEncode(sport.getName())));
	}
}
