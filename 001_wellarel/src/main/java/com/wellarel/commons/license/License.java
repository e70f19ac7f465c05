/*
 * Keeps one process-wide client licence that init configures and loadProperties loads lazily from
 * Preferences. Most getters call loadProperties first, and it does not return until a stored key
 * decodes, opening the activation or key-upgrade dialog as often as needed. verify loops on top of
 * that until the loaded licence matches this machine and names the running product. doActivate and
 * storeLicenseFromServer decode the server's licence with a fresh client secret and store it
 * re-encoded with the licence's computer id, so later loads can decode it with getMachineId.
 * Reactivation, deactivation and the expiry check call the LicenseManager, and several of their
 * paths end with System.exit.
 */
package com.wellarel.commons.license;

import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.license.activation.xml.CheckKeyResponse;
import com.wellarel.api.license.activation.xml.ProductKeysList;
import com.wellarel.api.license.activation.xml.SeatActivationResponse;
import com.wellarel.api.license.admin.xml.RoleList;
import com.wellarel.api.license.admin.xml.SeatActivation;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.Commons;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.icons.Icons;
import com.wellarel.commons.license.xml.Feature;
import com.wellarel.commons.license.xml.LicenseEncoderDecoder;
import com.wellarel.commons.license.xml.LicenseWrapper;
import com.wellarel.commons.license.xml.SupportLevel;
import com.wellarel.commons.ui.JOptionLinkPane;
import com.wellarel.commons.ui.UIUtils;
import com.wellarel.commons.util.BrowserLauncher;
import com.wellarel.commons.util.ErrorCollectionUtil;
import com.wellarel.commons.util.HTTPUtils;
import com.wellarel.commons.util.PreferenceUtil;
import com.wellarel.commons.util.StringDigest;
import com.wellarel.commons.util.UnhandledExceptionHandler;
import com.ibm.icu.text.MessageFormat;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

/**
 * Represents the client side license for a Fast Software product. A singleton
 * whose license information is stored in Preferences.
 */
public class License {
	/**
	 * Preference key under which a successful activation or update saves the computer display
	 * name; reactivate passes null, so the saved name stays as it was.
	 */
	public static final String PREF_STOREDCPUNAME = "ActivationDialogStoredCPUName";
	/**
	 * Preference key of the older stored licence; loadProperties reads it only when the current
	 * key is empty, and then tries to upgrade it.
	 */
	public static final String LICENSE3_0 = "license3.0";
	/**
	 * Preference key of the current licence, always read and written through PreferenceUtil's
	 * long-value helpers rather than plain get and put.
	 */
	public static final String LICENSE5_0 = "license5.0";
	/**
	 * System property holding a product level name; getProductLevel and
	 * getProductLevelIncludeExpired each apply it by their own rules.
	 */
	public static final String PRODUCT_LEVEL_OVERRIDE = "product.level";
	/**
	 * User-property key whose presence makes isFastLockerSupported true at any product level.
	 */
	public static final String FAST_LOCKER_AVAILABILITY_OVERRIDE = "FastLocker:AvailabilityOverride";

	/**
	 * Owner of every dialog this class shows; the constructor sets a hidden frame, or null when
	 * headless, and setParentFrame can replace it.
	 */
	private Frame parentFrame;

	private Product product;

	private String productVersion;

	private Sport sport;

	private Preferences prefs;

	private LicenseManager manager;

	/**
	 * Set only by verify, from the matched product's expiry; stays false until verify succeeds.
	 */
	private boolean expired = false;

	/**
	 * Decoded licence; null means not loaded, and loadProperties loops until it is non-null.
	 */
	private LicenseWrapper licenseData;

	private static License instance = null;

	/**
	 * Preference keys for the per-installation UUID and the hardware id scheme number that
	 * getMachineId combines.
	 */
	private static final String INSTALLATION_ID = "installation.id";
	private static final String HARDWARE_ID_TYPE = "id.type";

	/**
	 * Lazily creates the single instance; synchronized so that two threads calling it first cannot
	 * build two instances.
	 */
	public static synchronized License getInstance() {
		if (instance == null)
			instance = new License();

		return instance;
	}

	/**
	 * Must run before any method that reads prefs or product; getMachineId throws
	 * IllegalStateException while prefs is still null.
	 */
	public void init(Product product, Preferences prefs, String productVersion,
			Sport sport) {
		this.product = product;
		this.productVersion = productVersion;
		this.sport = sport;
		this.prefs = prefs;
	}

	public String getProductName() {
		return product.toString();
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setParentFrame(Frame frame) {
		this.parentFrame = frame;
	}

	/**
	 * Drops the in-memory licence and both stored keys so the next loadProperties goes to
	 * activation; a failed flush is ignored, so the removal may not reach the backing store.
	 */
	private void clearLicenseFromPreferences() {
		licenseData = null;
		try {
			prefs.remove(LICENSE3_0);
			PreferenceUtil.clearLongValue(prefs, LICENSE5_0);
			prefs.flush();
		} catch (BackingStoreException e) {
			// do nothing if we can't clear the pref.
		}
	}

	/**
	 * Invisible frame whose only job is to lend the application icon to dialogs parented on it.
	 */
	static class HiddenJFrame extends JFrame {
		HiddenJFrame() {
			setIconImage(Icons.getImage("fmlogo2.png"));
		}
	}

	/**
	 * Private, so getInstance is the only way to get a License; product, prefs and sport stay null
	 * until init.
	 */
	private License() {
		parentFrame = GraphicsEnvironment.isHeadless() ? null
				: new HiddenJFrame();
		manager = LicenseManager.getInstance();
	}

	public boolean isConfigured() {
		return licenseData != null;
	}

	/**
	 * manager.testConnection returns null on success and a message otherwise, and a thrown
	 * exception becomes a failure message too; result turns false only when the call throws.
	 */
	public boolean testConnection() {
		boolean result = true;
		String msg;
		try {
			parentFrame.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			msg = manager.testConnection();
		} catch (Exception e) {
			result = false;
			msg = MessageFormat.format(
					LicenseStrings.getString("failed.to.connect.to.0"),
					new Object[] { manager.getServerName() });
		} finally {
			parentFrame.setCursor(Cursor.getDefaultCursor());
		}
		if (msg == null) {
			JOptionPane
					.showMessageDialog(
							parentFrame,
							LicenseStrings.getString("success"),
							MessageFormat
									.format(LicenseStrings
											.getString("connection.test.0"),
											new Object[] { manager
													.getServerName() }),
							JOptionPane.PLAIN_MESSAGE);
		} else {
			// The dialog returns the index into this array, Cancel being the default; closing the
			// dialog returns a value no case handles, so the method returns result.
			Object[] options = {
					LicenseStrings.getString("retry"),
					LicenseStrings.getString("edit.proxy"),
					LicenseStrings.getString("cancel") };
			int ans = JOptionPane.showOptionDialog(
					parentFrame,
					MessageFormat.format(
							LicenseStrings.getString("connection.test.failed"),
							new Object[] { msg }),
					MessageFormat.format(
							LicenseStrings.getString("connection.test.0"),
							new Object[] { manager.getServerName() }),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options, options[2]);
			switch (ans) {
			case 0: // retry
				// Retry reruns the whole test and returns that run's result.
				return testConnection();
			case 1: // Edit proxy
				// When a licence is already loaded the user is told the proxy change needs a
				// restart; the client is then rebuilt and the test run again.
				Commons.getInstance(IActivationDialogClient.class)
						.showProxyConfigDialog();
				if (licenseData != null) {
					JOptionPane.showMessageDialog(
							parentFrame,
							MessageFormat.format(LicenseStrings
									.getString("changes.require.restart"),
									new Object[] { product.getName() }),
							product.getName(), JOptionPane.INFORMATION_MESSAGE);
				}
				// A security failure while rebuilding the client is only printed, and the test
				// still reruns.
				try {
					manager.reinitializeClient();
				} catch (GeneralSecurityException e) {
					e.printStackTrace();
				}
				return testConnection();
			}
		}
		return result;
	}

	/**
	 * Loops until the loaded licence passes every check; each failure clears the stored licence,
	 * so the next loadProperties pass reopens activation.
	 */
	public void verify(String productVersion) {
		// check the license information
		boolean verified = false;
		while (!verified) {
			// Blocks until some licence decodes, possibly after the user activates.
			loadProperties();

			// Verify the currently installed computer is legitimate.
			if (licenseData.getProductLevel() != null && licenseData.getProductLevel() != ProductLevel.TRIAL) {
				// get unique ids for current machine and installation
				String hardwareUID = getUID();
				// Machine binding applies only to non-trial licences: the computer id stored in
				// the licence must equal the id rebuilt from this machine's hardware and
				// installation id.
				String currentUID = getMachineId();

				// check for validity
				if (!hardwareUID.equals(currentUID)) {
					JOptionPane
							.showMessageDialog(
									parentFrame,
									LicenseStrings
											.getString("html.invalid.activation.code.br.br.please.contact.fast.model.technologies.for.assistance"),
									product.getName(),
									JOptionPane.ERROR_MESSAGE);
					clearLicenseFromPreferences();
					continue;
				}
			}

			// check to see if the product in the license works for the current
			// product.
			try {
				// getProductInfo throws LicenseException when the licence lacks this product,
				// which lands in the catch below.
				IProduct productInfo = getProductInfo();
				if (productInfo == null) {
					JOptionPane
							.showMessageDialog(
									parentFrame,
									LicenseStrings
											.getString("license.not.valid.for.this.product.br.br.please.contact.fast.model.technologies.for.assistance"),
									product.getName(),
									JOptionPane.ERROR_MESSAGE);
					clearLicenseFromPreferences();
					continue;
				}

				// check for expiration
                this.expired = productInfo.hasExpired();
                    
				verified = true;
			} catch (LicenseException le) {
				JOptionPane.showMessageDialog(parentFrame, le
						.getCustomerMessage(), product.getName(),
						JOptionPane.ERROR_MESSAGE);
				clearLicenseFromPreferences();
			}
		}
	}

	/**
	 * Fetches a fresh licence for the existing activation, stores it and re-verifies it. A network
	 * failure is ignored, so the current licence stays in use; a licence error clears it and ends
	 * the process.
	 */
	public void reactivate() {
		assert (licenseData != null); // this guarantees licenseData is loaded
		try {

			// get a new license from the server.
			SeatActivationResponse result = manager
					.refreshActivation(getActivationId(), sport,
							getComputer(), getMachineId(), getSecret(),
							productVersion);
			// The existing secret decodes the new licence; computer is null, so the saved display
			// name is kept.
			storeLicenseFromServer(result, getSecret(), null);
			verify(productVersion);
		} catch (java.io.IOException e) {
			// do nothing
		} catch (LicenseException le) {
			clearLicenseFromPreferences();
			JOptionPane
					.showMessageDialog(
							parentFrame,
							MessageFormat
									.format(LicenseStrings
											.getString("an.error.has.occurred.0.please.contact.support"),
											new Object[] { le
													.getCustomerMessage() }),
							product.getName(), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (BackingStoreException e) {
			UnhandledExceptionHandler handler = new UnhandledExceptionHandler();
			handler.uncaughtException(e);

		}
	}

	/**
	 * The server must accept the deactivation before anything local changes; if it throws, the
	 * stored licence is kept and the method returns without exiting.
	 */
	public void deactivate() {

		// deactivate on Activation server
		try {
			manager.deactivateSeat(licenseData.getActivationId(), sport,
					getMachineId(), licenseData.getSecret());
		} catch (LicenseException le) {
			// if we catch a license exception it indicates that we have
			// connectivity issues and cannot proceed.
			JOptionPane
					.showMessageDialog(
							parentFrame,
							LicenseStrings
									.getString("could.not.reach.activation.server.br.br.please.make.sure.your.computer.is.connected.to.the.internet"),
							product.getName(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// remove from the preferences
		clearLicenseFromPreferences();

		// Tell user what has happened and exit
		JOptionPane
				.showMessageDialog(
						parentFrame,
						LicenseStrings
								.getString("html.deactivation.complete.press.ok.to.exit"),
						product.getName(), JOptionPane.INFORMATION_MESSAGE);
		System.exit(4);
	}

	public void clearTrialLicense() {
		clearLicenseFromPreferences();
	}

	public boolean isInitialized() {
		return (licenseData != null);
	}

	/**
	 * lazy load of our License information from the preferences.
	 */
	private void loadProperties() {
		// do this as long as we don't have a legitimate license
		// this forces users to go through activation process
		while (licenseData == null) {
			// try to load our license from prefs
			String key = PreferenceUtil
					.getLongValue(prefs, LICENSE5_0, "");
			// An empty current key means nothing is stored yet: first try upgrading an older key,
			// otherwise block on the modal activation dialog on the UI thread, then loop to
			// re-read whatever it stored.
			if (key.length() == 0) {
				// check 3.0 key
				String oldKey = prefs.get(LICENSE3_0, "");
				if (oldKey != null && oldKey.length() > 0) {
					// True means the upgrade dialog already ran, so the loop re-reads the current
					// key instead of showing the plain activation dialog.
					if (doKeyUpgrade(oldKey)) {
						continue;
					}
				}
				// no keys, show activation dialog.
				try {
					UIUtils.performUITaskWithExceptions(new Runnable() {
						public void run() {
							new ActivationDialog(License.this, true,
									parentFrame).setVisible(true);
						}
					});
				} catch (InterruptedException e) {
					// An interruption while waiting for the dialog ends the process.
					System.exit(1);
				} catch (InvocationTargetException e1) {
					// An error thrown inside the dialog is recorded and shown, and the loop then
					// shows the dialog again.
					ErrorCollectionUtil.captureError(e1);
					JOptionPane
							.showMessageDialog(
									parentFrame,
									MessageFormat
											.format(LicenseStrings
													.getString("internal.error.occurred.please.contact.support.0"),
													new Object[] { e1
															.getMessage() }));
				}
				// If the dialog stored nothing, the loop shows it again, so this method returns
				// only with a licence or not at all.
				continue;
			} else {
				try {
					// Decoded with this machine's id, the same kind of id storeLicenseFromServer
					// encoded it with; a decode error clears the stored key, so the next pass goes
					// to activation.
					licenseData = manager.decodeLicense(key, getMachineId());
				} catch (LicenseException le) {
					le.printStackTrace();
					clearLicenseFromPreferences();
					JOptionPane.showMessageDialog(parentFrame, le
							.getCustomerMessage(), product.getName(),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Replaces the in-memory licence without storing it; on failure the previous licence is kept
	 * and the customer message shown.
	 */
	public void loadLicense(String encoded, String identifier) {
		try {
			licenseData = manager.decodeLicense(encoded, identifier);
		} catch (LicenseException le) {
			le.printStackTrace();
			JOptionPane.showMessageDialog(parentFrame, le.getCustomerMessage(),
					product.getName(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Returns true once the upgrade dialog has been shown, and false when the server has no
	 * upgrade key or rejects the old key.
	 */
	private boolean doKeyUpgrade(String oldKey) {
		try {
			final com.wellarel.commons.license.xml.License oldData = new LicenseEncoderDecoder()
					.decodeLicense(oldKey);
			// The old key's code and secret identify the earlier activation to the server.
			final CheckKeyResponse keyInfo = manager.getUpgradeKey(oldData
					.getCode(), oldData.getSecret(), sport);
			if (keyInfo == null || keyInfo.getKey() == null) {
				JOptionPane.showMessageDialog(parentFrame, LicenseStrings
						.getString("cant.find.upgrade.key"), product.getName(),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			try {
				UIUtils.performUITaskWithExceptions(new Runnable() {
					public void run() {
						new ActivationDialog(License.this, keyInfo, parentFrame)
								.setVisible(true);
					}
				});
			} catch (InterruptedException e) {
				System.exit(1);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				JOptionPane
						.showMessageDialog(
								parentFrame,
								MessageFormat
										.format(LicenseStrings
												.getString("internal.error.occurred.please.contact.support.0"),
												new Object[] { e.getMessage() }));
			}
			// True even if the dialog failed to open; the caller then just re-reads the current
			// key.
			return true;
		} catch (LicenseException le) {
			// Cancel ends the process; Yes clears the stored keys so later passes skip the
			// upgrade; No or closing keeps the old key, and the caller goes on to the plain
			// activation dialog.
			int ans = JOptionPane
					.showConfirmDialog(
							parentFrame,
							MessageFormat
									.format(LicenseStrings
											.getString("activation.upgrade.failed"),
											new Object[] { le
													.getCustomerMessage() }),
							product.getName(),
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.ERROR_MESSAGE);
			if (ans == JOptionPane.CANCEL_OPTION) {
				System.exit(1);
			} else if (ans == JOptionPane.YES_OPTION) {
				clearLicenseFromPreferences();
			}
		}
		return false;
	}

	public void updateProperties() {
		new ActivationDialog(this, false, parentFrame).setVisible(true);
	}

	/**
	 * @return Returns the prefs.
	 */
	public Preferences getPrefs() {
		return prefs;
	}

	/**
	 * @return Returns the manager.
	 */
	public LicenseManager getManager() {
		return manager;
	}

	/**
	 * These package-level pass-throughs add this licence's sport to the manager calls.
	 */
	CheckKeyResponse checkKey(String activationKey) throws LicenseException,
			IOException {
		return manager.checkKey(activationKey, sport);
	}

	public ProductKeysList listUserProductKeys(String email, String password)
			throws IOException, LicenseException {
		return manager.listUserProductKeys(email, password, sport);
	}

	/**
	 * Entry point for a first activation, with no manage-activation dialog yet.
	 */
	boolean doActivate(String activationKey, String computer, String userId,
			String password) {
		return doActivate(activationKey, computer, userId, password, null);
	}

	/**
	 * 
	 * @param activationKey
	 *            The activation key
	 * @param computer
	 *            The display name of the computer
	 * @param userId
	 *            The network username
	 * @param password
	 *            The network password
	 * @param dlgManageActivation
	 *            The ManageActivation dialog that resulted in this call -- a
	 *            null for initial entry
	 * @return The result of the activation.
	 */
	private boolean doActivate(String activationKey, String computer,
			String userId, String password,
			ManageActivationDialog dlgManageActivation) {
		boolean success = false;

		// perform the activation.
		try {
			// The assert is checked only when assertions are enabled. A new installation UUID is
			// stored first so that getMachineId below combines the hardware id with that fresh
			// value.
			assert (manager.getIsNewInstall()); // must be new install to call
			// this
			generateInstallationId();
			// A new random secret goes to the server with the activation; storeLicenseFromServer
			// decodes the returned licence with this same secret.
			String secretKey = KeyUtil.generateKey();
			SeatActivationResponse response = manager.activateSeat(
					activationKey, userId, password, productVersion, sport,
					computer, getMachineId(), secretKey);

			// All activations should either return a license or (a salesforce
			// id and a list of existing activations)
			if (response == null
					|| (response.getLicense() == null && (response
							.getActivations() == null || response
							.getSalesForceId() == null))) {
				// Neither a licence nor a complete list of existing activations came back; the
				// server's error text is shown, or a generic text when it is empty or the response
				// is null.
				JOptionPane
						.showMessageDialog(
								parentFrame,
								MessageFormat
										.format(
												LicenseStrings
														.getString("activation.failed"),
												new Object[] { response == null
														|| StringUtils
														.isEmpty(response
																.getErrorMsg()) ? LicenseStrings
														.getString("no.error.message")
														: response
																.getErrorMsg() }),
								product.getName(), JOptionPane.ERROR_MESSAGE);
			} else if (response.getLicense() != null) {
				// A licence came back: decode it with the new secret and store it.
				storeLicenseFromServer(response, secretKey, computer);
				success = true;
			} else if (dlgManageActivation == null) {
				// No licence, but existing activations came back: on the first attempt the user
				// may revoke some, then activation runs once more with this dialog passed, so a
				// second refusal ends without reopening it.
				ManageActivationDialog dlg = new ManageActivationDialog(
						parentFrame, getProductName());
				ManageActivationDialog.ActivationCommand cmd = dlg.doDialog(response.getActivations(),
						response.getSalesForceId());

				if (cmd == ManageActivationDialog.ActivationCommand.REVOKE_ACTIVATION) {
					// process the deactivations
					try {
						List<SeatActivation> deactivateList = dlg
								.getSelectedActivations();
						// Each selected seat is deactivated with its own id, machine id and
						// secret, not this machine's.
						for (SeatActivation seat : deactivateList) {
							String activationId = seat.getId();
							String machineId = seat.getMachineId();
							String secret = seat.getSecret();
							manager.deactivateSeat(activationId, sport,
									machineId, secret);
						}

						// try activation again.
						return doActivate(activationKey, computer, userId,
								password, dlg);
					} catch (LicenseException le) {
						// if we catch a license exception it indicates that we
						// have connectivity issues and cannot proceed.
						JOptionPane
								.showMessageDialog(
										parentFrame,
										LicenseStrings
												.getString("could.not.reach.activation.server.br.br.please.make.sure.your.computer.is.connected.to.the.internet"),
										product.getName(),
										JOptionPane.ERROR_MESSAGE);
					}

				}

			}
		} catch (java.io.IOException ioe) {
			JOptionPane
					.showMessageDialog(
							parentFrame,
							MessageFormat
									.format(
											LicenseStrings
													.getString("connection.with.the.license.server.failed.please.contact.support.n.0"),
											new Object[] { ioe.getMessage() }),
							product.getName(), JOptionPane.ERROR_MESSAGE);
		} catch (LicenseException le) {
			JOptionPane.showMessageDialog(parentFrame, le.getCustomerMessage(),
					product.getName(), JOptionPane.ERROR_MESSAGE);
		} catch (NoSuchAlgorithmException e) {
			UnhandledExceptionHandler handler = new UnhandledExceptionHandler();
			handler.uncaughtException(e);
		} catch (BackingStoreException e) {
			UnhandledExceptionHandler handler = new UnhandledExceptionHandler();
			handler.uncaughtException(e);
		}
		// Success messages come after all the catches; a trial licence gets the welcome dialog,
		// every other level a plain confirmation.
		if (success) {
			if (getProductLevelIncludeExpired() == ProductLevel.TRIAL) {
				TrialWelcomeDialog.ShowDialog(product);
			} else {
				if (!getUser().hasProfile()) {
					JOptionPane.showMessageDialog(parentFrame, LicenseStrings
							.getString("software.activated"), product
							.getName(), JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(parentFrame, LicenseStrings
							.getString("software.activated"), product
							.getName(), JOptionPane.INFORMATION_MESSAGE);
				}

			}
		}
		return success;
	}

	/**
	 * If auto-activation was successful. Decrypts response and stores it in
	 * preferences and attempts to read in the license data.
	 * 
	 * @param response
	 *            The activation response.
	 */
	private void storeLicenseFromServer(SeatActivationResponse response,
			String secretKey, String computer) throws LicenseException,
			BackingStoreException {
		// The server's licence is decrypted with the secret this client supplied, then re-encoded
		// with the licence's computer id so loadProperties can decode it later with getMachineId.
		licenseData = manager.decodeLicense(response.getLicense(), secretKey);

		// encode with Machine Id.
		String encoded = manager.encodeLicense(licenseData, licenseData
				.getComputerId());

		// The flush pushes the key and the computer name to the backing store; a
		// BackingStoreException goes to the caller.
		PreferenceUtil.putLongValue(prefs, LICENSE5_0, encoded);
		if (computer != null) {
			prefs.put(PREF_STOREDCPUNAME, computer);
		}
		prefs.flush();
	}

	/**
	 * Refreshes the activation under a new computer name; returns false and changes nothing when
	 * the server sends no licence or any call fails.
	 */
	public boolean updateActivation(String computerName) {
		boolean success = false;

		// perform the activation.
		assert (licenseData != null); // this guarantees licenseData is loaded
		try {
			SeatActivationResponse response = manager.refreshActivation(
					getActivationId(), sport, computerName, getMachineId(),
					getSecret(), productVersion);
			if (response.getLicense() != null) {
				storeLicenseFromServer(response, getSecret(), computerName);
				success = true;
			}
		} catch (java.io.IOException ioe) {
			JOptionPane
					.showMessageDialog(
							parentFrame,
							MessageFormat
									.format(
											LicenseStrings
													.getString("connection.with.the.license.server.failed.please.contact.support.n.0"),
											new Object[] { ioe.getMessage() }),
							product.getName(), JOptionPane.ERROR_MESSAGE);
		} catch (LicenseException le) {
			JOptionPane.showMessageDialog(parentFrame, le.getCustomerMessage(),
					product.getName(), JOptionPane.ERROR_MESSAGE);
		} catch (BackingStoreException e) {
			UnhandledExceptionHandler handler = new UnhandledExceptionHandler();
			handler.uncaughtException(e);
		}
		if (success) {
			JOptionPane.showMessageDialog(parentFrame, LicenseStrings
					.getString("information.has.been.updated"), product
					.getName(), JOptionPane.INFORMATION_MESSAGE);
		}
		return success;
	}

	/**
	 * return the machine id for this License, which is identified by both
	 * hardware and installation id
	 * 
	 * @return
	 */
	public String getMachineId() {
		// Without init there are no preferences to read the installation id from.
		if (prefs == null) {
			throw new IllegalStateException("License not initialized");
		}
		// Before any installation id is stored, only the hardware id for scheme 0 is used; after
		// that, the scheme saved in prefs (1 if absent) picks the hardware id and the UUID is
		// appended, so hardware "H" and UUID "U" give "HU".
		String installationId = getInstallationId();
		if (installationId == null) {
			return LicenseUtilities.determineHardwareUID(0);
		}
		// A non-numeric stored scheme makes Integer.valueOf throw NumberFormatException.
		Integer scheme = Integer.valueOf(prefs
				.get(HARDWARE_ID_TYPE, "1"));

		return LicenseUtilities.determineHardwareUID(scheme.intValue())
				+ installationId;
	}

	/**
	 * generate a new installation id and use the random based installation id
	 * scheme field, so that any future calls to retrieve this value are
	 * consistent
	 */
	private void generateInstallationId() {
		// Both values are put without a flush here; they reach the backing store with a later
		// flush, such as the one in storeLicenseFromServer.
		prefs.put(INSTALLATION_ID, UUID.randomUUID()
				.toString());
		prefs.put(HARDWARE_ID_TYPE, "3");
	}

	private String getInstallationId() {
		return prefs.get(INSTALLATION_ID, null);
	}

	/**
	 * Like the getters below, this calls loadProperties first, so the first call may block on
	 * activation UI.
	 */
	public String getSalesforceID() {
		loadProperties();
		return licenseData.getSalesForceId();
	}

	public String getSalesforceHash() {
		return getSalesforceHash(getSalesforceID());
	}

	/**
	 * SHA-1 of the id followed by this class's fully qualified name, so the same id always gives
	 * the same hash; any exception returns null.
	 */
	public static String getSalesforceHash(String sfid) {
		try {
			return new StringDigest("SHA-1").digest(sfid + License.class.getName());
		} catch (Exception e) {
			return null;
		}
	}

	public String getLicenseeName() {
		loadProperties();
		return licenseData.getCustomer().getId();
	}

	public String getOrganization() {
		loadProperties();
		return licenseData.getCustomer().getOrganization();
	}

	public String getUID() {
		loadProperties();
		return licenseData.getComputerId();
	}

	public String getSecret() {
		loadProperties();
		return licenseData.getSecret();
	}

	public String getVersion() {
		return productVersion;
	}

	public String getComputer() {
		loadProperties();
		return licenseData.getComputerName();
	}

	public String getEmail() {
		loadProperties();
		return licenseData.getEmail();
	}

	public String getActivationId() {
		loadProperties();
		return licenseData.getActivationId();
	}

	public String getAccountUserId() {
		loadProperties();
		return licenseData.getAccountUserId();
	}
	
	public int getSeatId() {
	    loadProperties();
	    return licenseData.getSeatId();
	}

	public UserDetails getUser() {
		loadProperties();
		return licenseData.getUser();
	}

	public Product getProduct() {
		return product;
	}

	public Sport getSport() {
		return sport;
	}

	public String getCode() {
		loadProperties();
		return licenseData.getCode();
	}

	public SupportLevel getSupportLevel() {
		loadProperties();
		return licenseData.getSupportLevel();
	}

	public List<RoleList.Role> getRoles() {
		loadProperties();
		return licenseData.getRoles();
	}

	/**
	 * Case-sensitive name match over the licence's roles; false when the list is empty.
	 */
	public boolean hasRole(String roleName) {
		for (RoleList.Role role : getRoles()) {
			if (role.getName().equals(roleName)) {
				return true;
			}
		}

		return false;
	}
	
    /**
     * Same scan, matching the numeric role id instead.
     */
    public boolean hasRole(int roleId) {
        for (RoleList.Role role : getRoles()) {
            if (role.getId() == roleId) {
                return true;
            }
        }

        return false;
    }


	public boolean isAuthorizedFeature(String productName, String featureName)
			throws LicenseException {
		loadProperties();
		return licenseData.isAuthorizedFeature(productName, featureName);
	}

	/**
	 * A licence with no level counts as trial and ignores the override. The override is returned
	 * only when the licence level is equal or better than it, so the property can select that
	 * level or a lower one, never a higher one.
	 */
	public ProductLevel getProductLevel() {
		loadProperties();
		ProductLevel fromLicense = licenseData.getProductLevel();
		if (fromLicense == null) {
			// By default, we have trial.
			return ProductLevel.TRIAL;
		}

		String override = System.getProperty(PRODUCT_LEVEL_OVERRIDE);
		if (override != null) {
			// The property text goes through ProductLevel's ordinal lookup before the comparison.
			ProductLevel overrideLevel = ProductLevel.getByIndex(ProductLevel
					.getOrdinal(override));
			if (fromLicense.iSEqualOrBetter(overrideLevel)) {
				return overrideLevel;
			}
		}

		return fromLicense;
	}

	/**
	 * Matches the running product by exact name; the LicenseException carries a customer message
	 * built from a fixed code.
	 */
	public com.wellarel.commons.license.xml.Product getProductInfo() throws LicenseException {
		loadProperties();
		for (com.wellarel.commons.license.xml.Product p : licenseData.getProduct()) {
			if (p.getName().equals(product.getName())) {
				return p;
			}
		}

		throw new LicenseException("Product not included in license",
				MessageFormat
						.format(
								LicenseStrings
										.getString("internal.error.occurred.please.contact.support.0"),
								new Object[] { "noProd" }));
	}

	/**
	 * have to load from the highest productlevel to the lowest product level,
	 * because features can overlap.
	 * 
	 * @return
	 */
	public ProductLevel getProductLevelIncludeExpired() {
		// Levels are tried in the order of ProductLevel.toReverseArrayList. Without the override,
		// the first level with a matching unexpired feature wins, and expired matches only record
		// the first one seen as a fallback. For example, with ADVANCED expired and BASIC current,
		// a list that reaches ADVANCED first records it and then returns BASIC.
		loadProperties();
		ProductLevel expired = null;
		boolean foundLevel = false;
		String override = System.getProperty(PRODUCT_LEVEL_OVERRIDE);
		for (ProductLevel level : ProductLevel.toReverseArrayList()) {
			try {
				for (Feature f : getProductInfo().getFeatures()) {
					String featureName = f.getName();
					
					// Legacy advanced names map to ADVANCED.
					if (featureName.equalsIgnoreCase("BLACK")
							|| featureName.equalsIgnoreCase("ELITE")
							|| featureName.equalsIgnoreCase("PREMIERE")
							|| featureName.equalsIgnoreCase("PRO")) {
						featureName = "ADVANCED";
					}

					
					if (featureName.equalsIgnoreCase(level.name())) {
						if (override == null && !f.hasExpired()) {
							return level;
						}

						if (f.hasExpired() && expired == null) {
							expired = level;
						}
						foundLevel = true;
					}
					// foundLevel stays true for later levels, so with the override set, the
					// override's level is returned once any earlier level in the list has matched
					// a feature, expired or not.
					if (override != null && foundLevel
							&& override.equalsIgnoreCase(level.name())) {
						return level;
					}
				}
			} catch (LicenseException e) {
				// A licence without this product reports trial.
				return ProductLevel.TRIAL;
			}
		}
		// With no matching feature at all, trial is the result.
		if (expired == null)
			expired = ProductLevel.TRIAL;
		return expired;
	}

	/**
	 * Return true if the input product level is at or below that of the current
	 * license.
	 * 
	 * @param level
	 * @return
	 */
	public boolean isAtLeastProductLevel(ProductLevel level) {
		// Uses getProductLevel, which reads the licence's own level and the override, not feature
		// expiry.
		boolean retVal = false;

		ProductLevel highestAuthorizedLevel = getProductLevel();
		if (highestAuthorizedLevel.iSEqualOrBetter(level))
			retVal = true;

		return retVal;
	}

	public boolean isAtLeastExpiredProductLevel(ProductLevel level) {
		boolean retVal = false;

		// Same test against the feature-based level, which can fall back to an expired level.
		ProductLevel highestAuthorizedLevel = getProductLevelIncludeExpired();
		if (highestAuthorizedLevel.iSEqualOrBetter(level))
			retVal = true;

		return retVal;
	}

	/**
	 * Get the highest product level string.
	 * 
	 * @return
	 */
	public String getLevelString() {
		return getProductLevel().toString();
	}

	/**
	 * Get the highest product level string, including expired levels.
	 * 
	 * @return
	 */
	public String getLevelStringIncludeExpired() {
		return getProductLevelIncludeExpired().toString();
	}

	/**
	 * Null when the product entry has no expiry date; the epoch (new Date(0)) when the licence
	 * lacks the product.
	 */
	public Date getExpiration() {
		Date retVal = null;
		try {
			IProduct productInfo = getProductInfo();
			if (productInfo != null)
				retVal = productInfo.getOffsetExpires();
			return retVal;
		} catch (LicenseException le) {
			return new Date(0);
		}
	}

	/**
	 * Long date style in the JVM's default locale; an empty string when there is no expiry date.
	 */
	public String getExpirationString() {
		Date expires = getExpiration();
		String retVal = "";
		if (expires != null)
			retVal = DateFormat.getDateInstance(DateFormat.LONG).format(
					expires);
		return retVal;
	}

	/**
	 * Get the feature, if you have it. If you don't have it, return null;
	 * 
	 * @param name
	 * @return
	 */
	public Feature getFeature(String name) {
		// Case-insensitive name match; null both when the feature is absent and when the licence
		// lacks the product.
		try {
			for (Feature f : getProductInfo().getFeatures()) {
				if (f.getName().equalsIgnoreCase(name)) {
					return f;
				}
			}
		} catch (LicenseException e) {
			return null;
		}

		return null;
	}

	public boolean isFastLockerSupported() {
		loadProperties();
		// BASIC is checked through getProductLevel, so the override applies; otherwise the licence
		// user's properties must contain the override key.
		return (getProductLevel() == ProductLevel.BASIC || getUser()
				.getProperties().containsKey(FAST_LOCKER_AVAILABILITY_OVERRIDE));

	}

    public boolean isExpired() {
        return expired;
    }

    /**
     * The account id and its hash are URL-encoded; the product name and code are inserted as they
     * are.
     */
    public String getRenewalURL() {
        return String.format("http://renewal.vendor.example/portal/login.jsp?acctId=%s&hash=%s&product=%s&code=%s", HTTPUtils.urlEncode(getSalesforceID()), HTTPUtils.urlEncode(getSalesforceHash()),
                getProductName(), getCode());
    }
    
    /**
     * Only BASIC licences qualify, expired ones included; a missing organization allows access,
     * and organizations with the fixed prefix or suffix below are refused.
     */
    public boolean isPortalAvailable() {
        
        if (getProductLevelIncludeExpired() != ProductLevel.BASIC) {
            return false;
        }
        if (getOrganization() == null) {
            return true;
        }
        
        // Restrict access based on Org Name
        if (getOrganization().startsWith("NBA")) {
            return false;
        }
        
        if (getOrganization().endsWith("Division I")) {
            return false;
        }
        return true;
    }

    public void doExpirationCheck(Frame parent, ResourceBundle resourceBundle) {
        
        // Measured from the last time the server reported when one is known, otherwise from the
        // local clock.
        long millisLeft;
        if (LicenseManager.getInstance().getLastServerTime() != null) {
            millisLeft = getExpiration().getTime() - LicenseManager.getInstance().getLastServerTime().getTime();
        } else {
            millisLeft = getExpiration().getTime() - System.currentTimeMillis();
        }
        
        // The millisecond gap becomes days (86,400,000 per day), is rounded up and then raised by
        // one. For example, 1.5 days gives 2 + 1 = 3 and 0.2 days gives 2; only a gap of zero or
        // less reaches the under-2 branch.
        int daysLeft = (int) Math.ceil(millisLeft / 86400000.0) + 1;

        String renewLabel = resourceBundle.getString("license.renew.subscription");            
        // expired is set only by verify, so this branch needs verify to have run; an expired
        // licence shows its options and then ends the process.
        if (isExpired()) {
            String exitLabel = resourceBundle.getString("exit");
            String deactivateMessage = resourceBundle.getString("license.deactivate");                

            if (!isPortalAvailable()) {

                // Show the phone number as a deactivate message.
                String message = resourceBundle.getString("license.has.expired.phone.number");
                
                // Exit does nothing itself because System.exit follows the dialog; deactivate
                // exits on its own once the server accepts.
                JOptionLinkPane.showOptionDialog(MessageFormat.format(message, getRenewalURL()), JOptionPane.YES_OPTION,                       
                        new AbstractAction[] { new AbstractAction(exitLabel) {
                            public void actionPerformed(ActionEvent e) {
                            }
                        }, new AbstractAction(deactivateMessage) {
                            public void actionPerformed(ActionEvent e) {
                                        // deactivate the seat, delete the license key from the product and automatically exit
                                        License.getInstance().deactivate(); // this calls System.exit
                            }
                        }, });

            } else {
                // Show the renewal URL as a deactivate message.
                String message = resourceBundle.getString("license.has.expired.url");
                
                JOptionLinkPane.showOptionDialog(MessageFormat.format(message, getRenewalURL()), JOptionPane.YES_OPTION,                       
                        new AbstractAction[] { new AbstractAction(exitLabel) {
                            public void actionPerformed(ActionEvent e) {
                            }
                        }, new AbstractAction(deactivateMessage) {
                            public void actionPerformed(ActionEvent e) {
                                        // deactivate the seat, delete the license key from the product and automatically exit
                                        License.getInstance().deactivate(); // this calls System.exit
                            }
                        }, new AbstractAction(renewLabel) {
                            public void actionPerformed(ActionEvent e) {
                                BrowserLauncher.openURL(getRenewalURL());                                
                            }
                        } });
            }

            // Reached after every choice that returns, including Exit and a deactivation the
            // server refused.
            System.exit(5);
        } else if (daysLeft < 2) {
            // Under two days: a plain notice when the portal is unavailable, otherwise a dialog
            // whose renew action opens the browser and keeps the dialog open.
            if (!isPortalAvailable()) {

                // Show the phone number as a message.
                String message = resourceBundle.getString("license.expires.today.phone.number");
                JOptionPane.showMessageDialog(parent, message, getProductName(), JOptionPane.INFORMATION_MESSAGE);
                
            } else {
                
                // Show the renewal url as a message.
                String message = resourceBundle.getString("license.expires.today.url");
                String continueMessage = resourceBundle.getString("license.continue.to.use");
                
                JOptionLinkPane.showOptionDialog(MessageFormat.format(message, getRenewalURL()), JOptionPane.NO_OPTION,
                        new AbstractAction[] { 
                        new AbstractAction(renewLabel) {
                            public void actionPerformed(ActionEvent e) {                                
                                BrowserLauncher.openURL(getRenewalURL());
                                // Throwing the following to prevent the dialog from closing.
                                throw new RuntimeException();
                            }
                        },
                        new AbstractAction(continueMessage) {
                            public void actionPerformed(ActionEvent e) {
                            }
                        } });
            }
        } else if (daysLeft < 15) {

            // Under fifteen days: the notice includes the day count, and with a portal the renewal
            // link is offered as well.
            if (!isPortalAvailable()) {
                // Show the phone number as a message.
                String message = resourceBundle.getString("license.will.expire.phone.number");
                JOptionPane.showMessageDialog(parent, MessageFormat.format(message, daysLeft), getProductName(),
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                // Show the renewal url as a message.
                String message = resourceBundle.getString("license.will.expire.url");
                String continueMessage = resourceBundle.getString("license.continue.to.use");
                JOptionLinkPane.showOptionDialog(MessageFormat.format(message, daysLeft, getRenewalURL()), JOptionPane.NO_OPTION,
                        new AbstractAction[] {
                        new AbstractAction(renewLabel) {
                            public void actionPerformed(ActionEvent e) {
                                BrowserLauncher.openURL(getRenewalURL());
                                // Throwing the following to prevent the dialog from closing.
                                throw new RuntimeException();
                            }
                        }, new AbstractAction(continueMessage) {
                            public void actionPerformed(ActionEvent e) {
                            }
                        } });
            }
        }

    }
}
