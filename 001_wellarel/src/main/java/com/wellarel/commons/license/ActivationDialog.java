/*
 * Runs the modal license activation dialog, which either activates a new install or updates the
 * computer name of an existing activation. For a new install the user enters a product key or
 * signs in with email and password. A Checker subclass sends that input to the license server on a
 * background thread. A successful answer is stored through setKeyInfo, which reveals the account
 * confirmation and computer name fields. The Activate button then calls License.doActivate, or
 * License.updateActivation for an update. The shared keyInfo field gates activation, the busy
 * state of the spinner blocks overlapping checks, and updateControls recomputes button enablement
 * after every text edit.
 */
package com.wellarel.commons.license;

import com.wellarel.api.license.activation.xml.CheckKeyResponse;
import com.wellarel.api.license.activation.xml.ProductKey;
import com.wellarel.api.license.activation.xml.ProductKeysList;
import com.wellarel.commons.ui.HTMLLink;
import com.wellarel.commons.ui.LinkButton;
import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.ui.layout.MatrixPanel;
import com.wellarel.commons.util.BrowserLauncher;
import com.ibm.icu.text.MessageFormat;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXBusyLabel;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog for activating a license or updating an existing activation.
 */
class ActivationDialog extends JDialog {

	/**
	 * Constraint names for the CardLayout of activationCardPanel; switching between sign-in and
	 * key entry always goes through show with one of these two names.
	 */
	public static final String LOGIN_CARD = "login";
	public static final String KEY_CARD = "key";

	// L10N: load the resource bundle up-front
	private static ResourceBundle resourceBundle =  ResourceBundle.getBundle("com.wellarel.commons.license.License");

	/**
	 * Its text depends on whether this is a new install or an update, and the reactivation
	 * constructor replaces it afterwards.
	 */
	private JLabel introPrompt = new JLabel();
	private JLabel machineNamePrompt = new JLabel();

	/**
	 * Holds the full key typed or pasted for a new install; in update mode it shows a read-only
	 * masked form of the stored code.
	 */
	private JTextField activationKey = new JTextField(32);
	/**
	 * Its busy flag also serves as the in-progress marker: Checker.doCheck returns early while it
	 * is busy, and updateControls keeps Activate disabled.
	 */
	private JXBusyLabel checkingKey = new JXBusyLabel(new Dimension(12, 12));
	private JLabel checkingKeyLabel = new JLabel();
	private JLabel emailConfirm = new JLabel();
	private JLabel accountConfirm = new JLabel();
	private JTextField emailInput = new JTextField(32);
	/**
	 * Built as a JPasswordField but typed as JTextField, so getText is used to read it everywhere
	 * below.
	 */
	private JTextField password = new JPasswordField(32);
	private JTextField computer = new JTextField(20);
	private JButton pasteKey = new JButton( resourceBundle.getString("paste"));
	private JButton checkKey = new JButton( resourceBundle.getString("check.key"));
	private LinkButton passwordRecovery = new LinkButton( resourceBundle.getString("password.recovery"));
	private LinkButton needKey = new LinkButton( resourceBundle.getString("need.key"));
	private LinkButton useKey = new LinkButton( resourceBundle.getString("use.key"));
	private LinkButton useLogin = new LinkButton( resourceBundle.getString("use.login"));
	private JButton login = new JButton(resourceBundle.getString("sign.in"));
	private JButton activate = new JButton( resourceBundle.getString("activate"));
	private JButton exit = new JButton( resourceBundle.getString("exit"));

	private JLabel emailConfirmLabel = new JLabel( resourceBundle.getString("e.mail.confirm"));
	private JLabel accountConfirmLabel = new JLabel( resourceBundle.getString("licensed.to"));
	private JLabel emailInputLabel = new JLabel( resourceBundle.getString("e.mail"));
	private LeftSidePanel passwordLabel = new LeftSidePanel( resourceBundle.getString("password"));
	private LeftSidePanel computerLabel = new LeftSidePanel( resourceBundle.getString("computer.name"));

	private HTMLLink supportLink = new HTMLLink( resourceBundle.getString("support.link"));
	private HTMLLink notYouLink = new HTMLLink( resourceBundle.getString("notyou.link"));
	private LinkButton testConnection = new LinkButton( resourceBundle.getString("test.connection"));

	/**
	 * Chooses between doActivate and updateActivation, and decides which panels and buttons start
	 * visible and what the exit button does.
	 */
	private boolean isNewInstall = true;
	private License license;
	/**
	 * Null until a key check or sign-in succeeds and setKeyInfo stores the response; the not-you
	 * link sets it back to null. While it is null on a new install, Activate runs a check instead
	 * of activating.
	 */
	private CheckKeyResponse keyInfo;

	private Frame parentFrame;

	private JPanel activationLabelPanel;
	private JPanel activationKeyPanel;
	private JPanel checkingKeyPanel;
	private JPanel emailConfirmPanel;
	private JPanel accountConfirmPanel;
	private JPanel computerPanel;
	private JPanel innerMachinePanel;

	private JPanel activateByKeyPanel;
	private JPanel activateByLoginPanel;
	private CardLayout activationCardLayout = new CardLayout();
	/**
	 * Holds the sign-in card and the key card, of which the CardLayout shows only one at a time.
	 */
	private JPanel activationCardPanel = new JInsetPanel(activationCardLayout);

	/** Flag to avoid response functions from invoking themselves recursively. */
	private boolean internalInvokedChange = false;

	/** Builds the dialog either for a new activation or for updating an existing one. */
	ActivationDialog(License license, boolean isNewInstall, Frame parentFrame) {
		// The owner is a fresh hidden frame, not parentFrame, and the dialog is modal, so the
		// caller's setVisible(true) blocks until the dialog is hidden. The title pattern gets
		// isNewInstall and the product name as its arguments.
		super(new License.HiddenJFrame(), MessageFormat.format(resourceBundle.getString( "activationDialogTitle"), new Object[]{(Object)isNewInstall,
                                                                      license.getProduct().getName()}), true);

		this.license = license;
		this.isNewInstall = isNewInstall;
		this.parentFrame = parentFrame;

		this.introPrompt.setText(isNewInstall
				? MessageFormat.format( resourceBundle.getString("intro.you.must.activate"), new Object[]{license.getProduct().getName()})
				: resourceBundle.getString("use.this.form.to.update.your.activation.information"));

		// The second pattern argument is the label of the final button, "activate" for a new
		// install and "update" otherwise, so the prompt matches the button the user will press.
		this.machineNamePrompt.setText(MessageFormat.format( resourceBundle.getString("you.may.also.select.a.unique.name"), new Object[]{license.getProduct().getName(),
                                                                            isNewInstall
                                                                                    ? resourceBundle.getString("activate")
                                                                                    : resourceBundle.getString("update")}));
		JPanel keyInstructions = new BorderPanel(
				-2,
				new Component[]{
						null,
						new JLabel( resourceBundle.getString("key.instructions")),
						null, null,
						useLogin});

		this.activationLabelPanel = new BorderPanel(
				new Component[]{
						new JLabel( resourceBundle.getString("activation.code")),
						null, null,
						null,
						needKey});

		// Small margins keep the paste button compact beside the key field.
		pasteKey.setMargin(new java.awt.Insets(2, 4, 2, 4));

		this.activationKeyPanel = new BorderPanel(
				5, 0,
				new Component[]{
						activationKey,
						null, null,
						null,
						pasteKey});
		this.checkingKeyPanel = new FlowPanel(0, 20, checkingKey, 15, checkingKeyLabel);
		this.emailConfirmPanel = new FlowPanel(0, emailConfirmLabel, 10, emailConfirm);

		// The key card stacks the instructions, the code label with the need-key link, the key
		// field with the paste button, and the email confirmation, which stays hidden until a key
		// is confirmed.
		this.activateByKeyPanel =
				new LeftSidePanel(0, 0, true,
						keyInstructions,
						10,
						this.activationLabelPanel,
						this.activationKeyPanel,
						10,
						this.emailConfirmPanel);

		JPanel loginInstructions = new BorderPanel(
				-2,
				new Component[]{
						null,
						new JLabel( resourceBundle.getString("sign.in.instructions")),
						null, null, useKey});


		JPanel loginPanel = new MatrixPanel(
				2, 2, 5, 5,
				emailInputLabel,
				emailInput,
				passwordLabel,
				new BorderPanel(
						new Component[]{
								null,
								password,
								null,
								null,
								passwordRecovery}));

		// The sign-in card holds the instructions with the use-key link and a two-by-two grid of
		// email and password, with password recovery placed beside the password field.
		this.activateByLoginPanel =
				new LeftSidePanel(0, 5, true,
						loginInstructions,
						5,
						loginPanel);
		this.activationCardPanel.add(this.activateByLoginPanel, LOGIN_CARD);
		this.activationCardPanel.add(this.activateByKeyPanel, KEY_CARD);

		// New installs open on the sign-in card; updates show the key card with the masked
		// existing code.
		activationCardLayout.show(this.activationCardPanel, this.isNewInstall ? LOGIN_CARD : KEY_CARD);

		// Shows the licensee name with the not-you and support links; for new installs it stays
		// hidden until setKeyInfo reveals it.
		this.accountConfirmPanel =
				new LeftSidePanel(0, 5, true,
						new FlowPanel(0, accountConfirmLabel, 10, accountConfirm),
						notYouLink,
						supportLink);

		// Computer name
		this.innerMachinePanel = new BorderPanel(
				5,
				new Component[]{
						this.computer,
						null, null,
						new JLabel( resourceBundle.getString("computer.name.example")),
						null
				});

		this.computerPanel = new BorderPanel(
				5,
				new Component[]{
						this.innerMachinePanel,
						null,
						computerLabel,
						null,
						null
				});

		// Main layout: the stacked content above, and the buttons plus the test-connection link
		// along the bottom.
		JInsetPanel p = new BorderPanel(
				10,
				new Component[]{

						// Round up into one panel

						new LeftSidePanel(0, 0, true,

								this.introPrompt,

								activationCardPanel,

								checkingKeyPanel,

								accountConfirmPanel,

								10,
								this.machineNamePrompt,
								5,
								this.computerPanel
						),

						null,
						null,

						new BorderPanel(
								5,
								new Component[]{
										null,
										null,
										null,
										new FlowPanel(1, 20, 10, this.login, this.checkKey, this.activate, this.exit),
										this.testConnection
								})
				});

		p.setInsets(20);

		// New installs get a taller panel, 540 versus 400 pixels, because their sign-in and
		// confirmation sections can all become visible.
		p.setPreferredSize(new Dimension(520, isNewInstall ? 540 : 400));

		if (this.isNewInstall) {
			this.activate.setEnabled(false);

			// set default computer name
			String prevComputer = license.getPrefs().get("ActivationDialogStoredCPUName", "");
			if( prevComputer.length() > 0 ) {
				computer.setText( prevComputer );
			}
			else {
				computer.setText(LicenseUtilities.getComputerName());
			}

			// Tells the license manager that an install is in progress.
			license.getManager().setIsNewInstall(true);

			// These confirmation sections stay hidden until setKeyInfo shows them after a
			// successful check.
			this.machineNamePrompt.setVisible(false);
			this.emailConfirmPanel.setVisible(false);
			this.accountConfirmPanel.setVisible(false);
			this.computerPanel.setVisible(false);

			// The key check button is hidden because the sign-in card shows first. Sign-in stays
			// disabled until updateControls finds an email and a password of at least four
			// characters. Pressing Enter triggers sign-in.
			this.checkKey.setEnabled(false);
			this.checkKey.setVisible(false);
			this.login.setEnabled(false);
			getRootPane().setDefaultButton(login);
		}
		else { // Updating an existing activation
			// In update mode only the computer name stays editable; the key, paste and need-key
			// controls are locked.
			this.activationKey.setEditable(false);
			this.checkKey.setVisible(false);
			this.login.setVisible(false);
			String code = license.getCode();
			// Shows the first and last five characters, so a 25-character code displays as 5 +
			// "..." + 5. The code must be at least five characters long, or substring throws.
			this.activationKey.setText(code.substring(0, 5) + "..." + code.substring(code.length() - 5));
			this.pasteKey.setEnabled(false);
			this.needKey.setEnabled(false);

			this.useKey.setVisible(false);
			this.useLogin.setVisible(false);
			keyInstructions.setVisible(false);

			this.notYouLink.setVisible(false);
			this.supportLink.setVisible(false);

			// Fills the confirmation fields from the stored license so the user can see whose
			// activation is being changed.
			emailConfirm.setText(license.getEmail());
			accountConfirm.setText(license.getLicenseeName());

			computer.setText(license.getComputer());

			this.exit.setText( resourceBundle.getString("cancel"));
			this.activate.setText( resourceBundle.getString("update"));
			// Enter in update mode triggers the update.
			getRootPane().setDefaultButton(activate);
		}

		// Response functions(s) for button(s)/component(s)
		this.activationKey.getDocument().addDocumentListener(new InputValidationListener());
		// Any edit to the key, email, password or computer field reruns updateControls, which
		// keeps button enablement in step with the input.
		this.emailInput.getDocument().addDocumentListener(new InputValidationListener());
		this.password.getDocument().addDocumentListener(new InputValidationListener());
		this.computer.getDocument().addDocumentListener(new InputValidationListener());
		// Switching to key entry hides sign-in; the check button and the key focus appear only
		// while no account is confirmed yet.
		this.useKey.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
				activationCardLayout.show(activationCardPanel, KEY_CARD);
				login.setVisible(false);

				// don't set default button if already authenticated
				// via login and just trying to switch over to key entry
				if (keyInfo == null) {
					checkKey.setVisible(true);
					getRootPane().setDefaultButton(checkKey);
					activationKey.requestFocusInWindow();
				}
			}
		});
		// The mirror of useKey: it switches to the sign-in card, hides the check button, and shows
		// sign-in only while no account is confirmed.
		this.useLogin.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
				activationCardLayout.show(activationCardPanel, LOGIN_CARD);
				checkKey.setVisible(false);

				// don't set default button if already authenticated
				// via key and just trying to switch over to login entry
				if (keyInfo == null) {
					login.setVisible(true);
					getRootPane().setDefaultButton(login);
					emailInput.requestFocusInWindow();
				}
			}
		});
		// Only ACTIVATED events, which are clicks, reset the dialog; hover events are ignored. The
		// reset clears keyInfo, reopens all inputs and hides the confirmation sections, then
		// focuses the card that is currently showing.
		this.notYouLink.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
				if (hyperlinkEvent.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					keyInfo = null;
					activationKey.setEditable(true);
					activationKey.setText("");

					emailInput.setEditable(true);
					password.setEditable(true);
					passwordRecovery.setEnabled(true);

					machineNamePrompt.setVisible(false);
					emailConfirmPanel.setVisible(false);
					accountConfirmPanel.setVisible(false);
					computerPanel.setVisible(false);

					if (activateByKeyPanel.isShowing()) {
						activationKey.requestFocusInWindow();
						checkKey.setVisible(true);
						getRootPane().setDefaultButton(checkKey);
					} else {
						emailInput.requestFocusInWindow();
						login.setVisible(true);
						getRootPane().setDefaultButton(login);
					}
					// With keyInfo now null, updateControls disables Activate for a new install.
					updateControls();
				}
			}
		});
		this.needKey.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Asks the license manager to send a key for this product and sport.
				LicenseManager.getInstance().requestSendKey(license.getProduct(), license.getSport());
			}
		});
		this.checkKey.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Checks only on a new install and only when the key field holds non-blank text.
				if (isNewInstall && activationKey.getText().trim().length() > 0)
					checkKey();
			}
		});
		this.login.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
				// Both email and password must be non-blank before a sign-in request is sent.
				if (isNewInstall
						&& !StringUtils.isBlank(emailInput.getText())
						&& !StringUtils.isBlank(password.getText())) {
					getKeyByLogin();
				}
			}
		});

		// Reads text from the system clipboard; non-blank text replaces the key and triggers the
		// check button's listener through doClick. Any failure, such as empty contents or data
		// that is not text, shows the cant-paste message instead.
		this.pasteKey.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				try {
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					Transferable contents = clipboard.getContents(null);
					String data = (String) contents.getTransferData(DataFlavor.stringFlavor);

					// set the text on the field
					if (data.trim().length() > 0) {
						activationKey.setText(data);
						checkKey.doClick();
					}
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(
							parentFrame,
							resourceBundle.getString("cant.paste"),
							license.getProduct().getName(),
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// Clicking paste or exit does not take focus away from the field being edited.
		this.pasteKey.setRequestFocusEnabled(false);
		this.exit.setRequestFocusEnabled(false);
		// The spinner and its label stay hidden until Checker.doCheck starts a request.
		this.checkingKey.setVisible(false);
		this.checkingKeyLabel.setVisible(false);

		passwordRecovery.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				BrowserLauncher.openURL("https://id.vendor.example/reset");
			}
		});

		this.testConnection.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Uses the License singleton rather than the license passed to this dialog.
				License.getInstance().testConnection();
			}

		});

		this.activate.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// Quick check that the required fields are filled in
				if (activateByKeyPanel.isShowing()) {
					if (StringUtils.isBlank(activationKey.getText())) {
						JOptionPane.showMessageDialog( parentFrame,
								resourceBundle.getString("invalid.activation.code"),
								license.getProduct().getName(), JOptionPane.ERROR_MESSAGE );
						activateByKeyPanel.requestFocus();
						return;
					}
				} else {
					if (StringUtils.isBlank(emailInput.getText())) {
						JOptionPane.showMessageDialog( parentFrame,
								resourceBundle.getString("email.required"),
								license.getProduct().getName(), JOptionPane.ERROR_MESSAGE );
						emailInput.requestFocus();
						return;
					}
					if (password.getText().trim().length() < 4) {
						JOptionPane.showMessageDialog( parentFrame,
								resourceBundle.getString("password.required"),
								license.getProduct().getName(), JOptionPane.ERROR_MESSAGE );
						password.requestFocus();
						return;
					}
				}
				// Without confirmed key info, a new install first runs the check that fits the
				// visible card and returns; the user presses Activate again once setKeyInfo has
				// made it the default button.
				if (isNewInstall && (keyInfo == null)) {
					// We need to check the key before we can go any farther
					if (activateByKeyPanel.isShowing()) {
						checkKey();
					} else {
						getKeyByLogin();
					}
					return;
				}

				// A blank computer name stops activation for both new installs and updates.
				if (StringUtils.isBlank(computer.getText())) {
					JOptionPane.showMessageDialog( parentFrame,
							resourceBundle.getString("please.enter.a.computer.name"),
							license.getProduct().getName(), JOptionPane.INFORMATION_MESSAGE );
					computer.requestFocus();
					return;
				}

				// Ok, so let's do it!
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if (parentFrame != null)
					parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				try {
					boolean success;
					if (isNewInstall) {
						// Passes the trimmed key and computer name, the user id from the confirmed
						// key info, and the password exactly as typed, which is untrimmed and may
						// be empty after a key-only check.
						success = license.doActivate(
								activationKey.getText().trim(),
								computer.getText().trim(),
								keyInfo.getUserId(),
								password.getText()
						);
					} else {
						success = license.updateActivation(computer.getText().trim());
					}

					// A false result leaves the dialog open without a message from this handler.
					if (success) {
						// Hide the form, and thereby unblock the main thread
						setVisible(false);
						dispose();
					}
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(parentFrame,
							MessageFormat.format( LicenseStrings.getString("an.error.has.occurred.0.please.contact.support"),
									new Object[]{ex.getMessage() != null ? ex.getMessage() : ex.getClass().toString()}),
							license.getProduct().getName(),
							JOptionPane.ERROR_MESSAGE);
				} finally {
					setCursor(Cursor.getDefaultCursor());

					if (parentFrame != null)
						parentFrame.setCursor(Cursor.getDefaultCursor());
				}
			}
		});

		// The window close button is disabled, so exit is the only way out. For a new install it
		// ends the JVM with status 1; in update mode it only closes the dialog.
		if( isNewInstall ) {
			this.exit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.exit(1);
				}
			});
		} else {
			this.exit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					ActivationDialog.this.setVisible(false);
					ActivationDialog.this.dispose();

				}
			});
		}
		// Focus is requested after the dialog is realized: the key field for a new install, the
		// computer name for an update.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (isNewInstall)
					activationKey.requestFocusInWindow();
				else
					computer.requestFocusInWindow();
			}
		});

		getContentPane().add(p);

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		pack();

		// Centers the dialog on the bounds of its screen; for example, a 600 by 580 dialog on a
		// 1920 by 1080 screen at 0,0 lands at 660,250.
		java.awt.Rectangle screen = getGraphicsConfiguration().getBounds();
		setLocation(screen.x + (screen.width - getWidth()) / 2, screen.y + (screen.height - getHeight()) / 2);
	}

	/** Opens the dialog with already known key information, asking for reactivation. */
	ActivationDialog(License license, CheckKeyResponse keyInfo, Frame parentFrame) {
		// Builds the new-install dialog and then fills in the known key info, so the user only has
		// to confirm the machine name before reactivating.
		this(license, true, parentFrame);

		// And update the UI
		setKeyInfo( keyInfo );

		this.introPrompt.setText( MessageFormat
				.format( resourceBundle.getString("welcome.to.0.reactivation.required"),
						new Object[]{license.getProduct().getName(), license.getProductVersion()}));

		this.machineNamePrompt.setText( MessageFormat.format( resourceBundle.getString("confirm.machine.name"), new Object[]{license
                .getProduct().getName()}));

		// The key is already known, so no key check is offered.
		this.checkKey.setVisible( false );
	}

	/** Check the current input values and update the connected controls. */
	private void updateControls() {
		// If this is invoked recursively, then stop
		if (internalInvokedChange)
			return;

		// Activate is enabled only if every test below leaves this true.
		boolean allPresent = true;

		// Trims the key text later on the event thread. The flag makes the document events fired
		// by that setText return at once instead of scheduling another trim.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				internalInvokedChange = true;
				activationKey.setText(activationKey.getText().trim());
				internalInvokedChange = false;
			}
		});

		// Activate needs a trimmed key of 10 to 50 characters inclusive; for example, 9 characters
		// keeps it disabled.
		int keyLength = activationKey.getText().trim().length();

		// On the key card no sign-in is possible, so this starts true; on the sign-in card it
		// starts false and is tested below.
		boolean noLogin = this.activateByKeyPanel.isShowing();

		if (checkingKey.isBusy()) // Can't do anything
			allPresent = false;

		if (keyLength < 10 || keyLength > 50)
			allPresent = false;

		if (keyInfo == null && isNewInstall)
			allPresent = false;

		// On the sign-in card of a new install, a blank email or a password under four trimmed
		// characters disables both sign-in and Activate.
		if (!noLogin && isNewInstall) {
			if (StringUtils.isBlank(emailInput.getText()))
				noLogin = true;

			if (password.getText().trim().length() < 4)
				noLogin = true;

			allPresent &= !noLogin;
		}

		if (StringUtils.isBlank(computer.getText()))
			allPresent = false;

		activate.setEnabled(allPresent);

		// The check button allows 1 to 50 characters, while paste and need-key are enabled only
		// when the key field is empty.
		boolean noKey = keyLength == 0;
		checkKey.setEnabled(!noKey && keyLength <= 50);
		login.setEnabled(!noLogin);
		pasteKey.setEnabled(noKey);
		needKey.setEnabled(noKey);
	}

	private void getKeyByLogin() {
		// A fresh checker for each attempt keeps the captured input and the result separate
		// between attempts.
		new LoginChecker().doCheck();
	}

	/**
	 * Contact the licensing service and ask whether the given key is valid. When we get the response,
	 * display the email and account details.
	 */
	private void checkKey() {
		new KeyChecker().doCheck();
	}

	/**
	 * Template for one server round trip: doCheck locks the inputs and calls captureInput on the
	 * event thread, performServerCall runs on a new thread, and processResult runs back on the
	 * event thread. Each subclass keeps its input and result in its own fields.
	 */
	private abstract class Checker extends Object {
		/**
		 * Runs the server call on a background thread while showing a busy indicator, then
		 * processes the result on the event thread.
		 */
		public void doCheck() {
			// A busy spinner means a request is already running, so a second click is ignored.
			if (checkingKey.isBusy())
				return;

			checkingKey.setVisible(true);
			checkingKey.setBusy(true);
			checkingKeyLabel.setVisible(true);
			checkingKeyLabel.setText( getBusyMessage());
			// Locks every input during the request; a failure unlocks them through reEnableInputs,
			// and success leaves the key locked through setKeyInfo.
			checkKey.setVisible(false);
			login.setVisible(false);
			activationKey.setEditable(false);
			pasteKey.setEnabled(false);
			activate.setEnabled(false);
			login.setEnabled(false);
			emailInput.setEditable(false);
			password.setEditable(false);
			passwordRecovery.setEnabled(false);

			// Input is copied on the event thread before the thread starts, so performServerCall
			// reads only these copies and not the Swing fields.
			captureInput();

			new Thread( new Runnable() {
				public void run() {

					try {
						performServerCall();

					} catch (LicenseException e) {
						// A LicenseException carries its own customer-facing message.
						JOptionPane.showMessageDialog(
								parentFrame,
								e.getCustomerMessage(),
								license.getProduct().getName(),
								JOptionPane.ERROR_MESSAGE);

						// Let the user try again
						reEnableInputs();

					} catch (IOException e) {
						JOptionPane.showMessageDialog(parentFrame,
								MessageFormat.format(LicenseStrings.getString("connection.with.the.license.server.failed.please.contact.support.n.0" ),
										new Object[]{e.getMessage()}),
								license.getProduct().getName(),
								JOptionPane.ERROR_MESSAGE);

						// Let the user try again
						reEnableInputs();

					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(parentFrame,
								MessageFormat.format(LicenseStrings.getString("internal.error.occurred.please.contact.support.0" ),
										new Object[]{StringUtils.isEmpty(e.getMessage()) ? e.getClass().toString() : e.getMessage()}),
								license.getProduct().getName(),
								JOptionPane.ERROR_MESSAGE);

						// Let the user try again
						reEnableInputs();

					} finally {
						// Clears the spinner on the event thread, unless the dialog has already
						// been hidden.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {

								if (!isVisible()) // UI has gone away
									return;

								checkingKey.setBusy(false);
								checkingKey.setVisible(false);
								checkingKeyLabel.setVisible(false);
							}
						});
					}

					// Queued after the spinner reset, and invokeLater runs tasks in order, so the
					// spinner is no longer busy when processResult and any updateControls call
					// inside it run.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {

							if (!isVisible()) // UI has gone away
								return;

							processResult();
						}
					});
				}
			}).start();
		}

		/**
		 * Unlocks the inputs, shows the button that matches the visible card, recomputes
		 * enablement, then lets the subclass choose the focus.
		 */
		protected void reEnableInputs() {
			activationKey.setEditable(true);
			emailInput.setEditable(true);
			password.setEditable(true);
			passwordRecovery.setEnabled(true);

			checkKey.setVisible( activateByKeyPanel.isShowing() );
			login.setVisible( activateByLoginPanel.isShowing() );
			updateControls();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					refocusInputs();
				}
			});
		}

		protected abstract void captureInput();

		protected abstract void performServerCall() throws LicenseException, IOException;

		protected abstract void processResult();

		protected abstract String getBusyMessage();

		protected abstract void refocusInputs();
	}

	/**
	 * Its keyInfo field shadows the dialog's; the dialog's field is set only through setKeyInfo
	 * after a usable response.
	 */
	private class KeyChecker extends Checker {
		private String currentKey;
		private CheckKeyResponse keyInfo;

		protected void processResult() {
			// A missing response or one without a key counts as failure. An OLD_KEY error clears
			// the field, which lets updateControls enable need-key, then clicks it to request a
			// new key. Other errors show the server's error text.
			if (keyInfo == null || keyInfo.getKey() == null) {
				if (keyInfo != null && keyInfo.getError() != null) {
					if (keyInfo.getError().equals(CheckKeyResponse.OLD_KEY)) {
						JOptionPane.showMessageDialog( parentFrame, MessageFormat
								.format( resourceBundle.getString("old.license.key"),
										new Object[]{license.getProduct().getName()}),
								license.getProduct().getName(), JOptionPane.WARNING_MESSAGE);
						activationKey.setText("");
						needKey.doClick();
					} else {
						JOptionPane.showMessageDialog(parentFrame,
								MessageFormat.format(
										resourceBundle.getString( "invalid.activation.code.0"),
										new Object[]{keyInfo.getError()}),
								license.getProduct().getName(), JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(parentFrame, resourceBundle.getString( "invalid.activation.code"),
							license.getProduct().getName(), JOptionPane.ERROR_MESSAGE);
				}
				reEnableInputs();
				return;
			}
			// Success stores the response and moves the dialog to computer-name confirmation.
			setKeyInfo(keyInfo);
		}

		protected void refocusInputs() {
			activationKey.requestFocusInWindow();
		}

		protected void performServerCall() throws LicenseException, IOException {
			this.keyInfo = license.checkKey(currentKey);
		}

		protected void captureInput() {
			// The key is trimmed before it is sent.
			this.currentKey = activationKey.getText().trim();
		}

		@NotNull
		protected String getBusyMessage() {
			return resourceBundle.getString("checking.key");
		}
	}

	private class LoginChecker extends Checker {

		private String emailValue;
		private String passwordValue;

		private ProductKeysList keysList;

		protected void captureInput() {
			this.emailValue = emailInput.getText().trim();
			// Both values are trimmed before they are sent, unlike the password passed to
			// doActivate.
			this.passwordValue = password.getText().trim();
		}

		protected void performServerCall() throws LicenseException, IOException {
			this.keysList = license.listUserProductKeys(this.emailValue, this.passwordValue);
		}

		protected void processResult() {
			// A null list gets a generic connection-failure message with an unknown-error detail.
			if (keysList == null) {
				JOptionPane.showMessageDialog(
						parentFrame, MessageFormat.format(
						resourceBundle.getString( "connection.with.the.license.server.failed.please.contact.support.n.0"),
						new Object[]{resourceBundle.getString( "unkown.error")}), // maybe the server didn't send
							// a detailed error
							license.getProduct().getName(),
							JOptionPane.ERROR_MESSAGE);
				reEnableInputs();
			} else if (keysList.isEmpty()) {
				// Server needs to give us a useful error message
				String message = keysList.getErrMessage();
				// An empty list uses the server's error text, or else a no-license message naming
				// product and sport; it is shown through HTMLLink so the text can contain links.
				if (keysList.getErrMessage() != null) {
					message = keysList.getErrMessage();
				} else {
					message = MessageFormat.format(
							resourceBundle.getString( "no.license.for.product"), new Object[]{license.getProduct().toString(),
									license.getSport().toString()});
				}

				JOptionPane.showMessageDialog(parentFrame,
						new HTMLLink(message),
						license.getProduct().getName(),
						JOptionPane.ERROR_MESSAGE);
				reEnableInputs();
			} else if (keysList.getKeysCount() > 1) {
				showDisambiguationDialog();
			} else {
				setSelectedKeyInfo(0);
			}
		}

		private void setSelectedKeyInfo(int n) {
			// Builds the key info from the chosen key and account name, the list's user id, and
			// the captured email, so the rest of the dialog treats it like a checked key.
			ProductKey keyInfo = keysList.get(n);
			ActivationDialog.this.setKeyInfo(
					new CheckKeyResponse(
							keyInfo.getKey(),
							keysList.getUserId(),
							emailValue,
							true,
							keyInfo.getAccountName()));
		}

		/**
		 * Lists one radio button per account, in list order, with the first preselected.
		 */
		private void showDisambiguationDialog() {
			JPanel panel =
					new LeftSidePanel(0, 10, false,
							resourceBundle.getString("select.account")
					);

			JPanel buttonPanel = new LeftSidePanel(0, 5);
			ButtonGroup buttonGroup = new ButtonGroup();
			for (ProductKey key : keysList.getKeys()) {
				JRadioButton radioButton = new JRadioButton(key.getAccountName());
				buttonGroup.add(radioButton);
				buttonPanel.add(radioButton);
				if (buttonGroup.getButtonCount() == 1)
					radioButton.setSelected(true);
			}

			// More than six accounts go into a scroll pane six rows high; for example, ten buttons
			// with a total height of 230 give 23 * 6 = 138 pixels. The extra 50 pixels of width
			// leave room for the scrollbar.
			if (buttonPanel.getComponentCount() > 6) {
				// Show six rows and let the rest scroll
				JScrollPane scrollPane = new JScrollPane(buttonPanel);

				Dimension fullSize = buttonPanel.getPreferredSize();
				scrollPane.setPreferredSize(
						new Dimension(
								(int) fullSize.getWidth() + 50,
								(int) ((fullSize.getHeight() / buttonPanel
										.getComponentCount()) * 6)));
				panel.add(scrollPane);
			} else
				panel.add(buttonPanel);

			int resp = JOptionPane.showConfirmDialog(
					ActivationDialog.this,
					panel,
					ActivationDialog.this.getTitle(),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			// OK_OPTION and YES_OPTION share the value 0. The button group's elements come back in
			// insertion order, so the counter matches the list index of the selected account.
			// Cancel or closing the box unlocks the inputs.
			if (resp == JOptionPane.YES_OPTION) {
				Enumeration<AbstractButton> buttons = buttonGroup.getElements();
				int i = 0;
				while (buttons.hasMoreElements()) {
					if (buttons.nextElement().isSelected()) {
						setSelectedKeyInfo(i);
						return;
					}
					i++;
				}
			} else {
				reEnableInputs();
			}
		}

		protected String getBusyMessage() {
			return resourceBundle.getString("signing.in");
		}

		protected void refocusInputs() {
			emailInput.requestFocusInWindow();
		}
	}

	/**
	 * Stores the confirmed key info, fills and shows the confirmation and computer sections, locks
	 * the key field, and makes Activate the default button. Activate starts enabled only when a
	 * computer name is already present.
	 */
	private void setKeyInfo(CheckKeyResponse keyInfo) {
		this.keyInfo = keyInfo;
		this.machineNamePrompt.setVisible(true);
		this.activationKey.setText(keyInfo.getKey());
		this.activationKey.setEditable(false);
		this.emailConfirmPanel.setVisible(true);
		this.emailConfirm.setText(keyInfo.getUserEmail());
		this.accountConfirmPanel.setVisible(true);
		this.accountConfirm.setText(keyInfo.getAccountName());
		this.activate.setEnabled(computer.getText().trim().length() > 0);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				computer.requestFocusInWindow();
			}
		});
		this.computerPanel.setVisible(true);
		this.getRootPane().setDefaultButton(activate);
	}

	/**
	 * Reruns updateControls for every kind of document change: inserts, removals and attribute
	 * changes.
	 */
	class InputValidationListener implements DocumentListener {
		/**
		 * Gives notification that there was some change to some attributes.
		 * 
		 * @param e the document event
		 */
		public void changedUpdate(DocumentEvent e) {
			updateControls();
		}

		/**
		 * Gives notification that there was some text inserted.
		 * 
		 * @param e the document event
		 */
		public void insertUpdate(DocumentEvent e) {
			updateControls();
		}

		/**
		 * Gives notification that a portion of the document has been removed.
		 * 
		 * @param e the document event
		 */
		public void removeUpdate(DocumentEvent e) {
			updateControls();
		}

	}
}
