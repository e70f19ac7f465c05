/*
 * Shows a message that the trial of the given product is active, offering two actions. Upgrade
 * takes the product URL from the License singleton and, if that URL is non-empty, shows an
 * information dialog and then opens the URL in a browser. Continue does nothing. All text comes
 * from the License resource bundle.
 */
package com.wellarel.commons.license;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.ui.JOptionLinkPane;
import com.wellarel.commons.util.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class TrialWelcomeDialog {
	/**
	 * Loaded once when the class initializes, so a missing bundle makes the class itself unusable.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.license.License");

	public static void ShowDialog(Product product) {
		JOptionLinkPane.showOptionDialog(
				MessageFormat.format(resourceBundle.getString("your.trial.has.been.successfully.activated"), product.getName()),
				new AbstractAction[]
						{
								new AbstractAction(resourceBundle.getString("upgrade")) {
									public void actionPerformed(ActionEvent e) {
										// The URL comes from the License singleton's product, not
										// from the product passed to ShowDialog.
										String url = License.getInstance().getProduct().getProductURL();

										// An empty URL skips both the notice and the browser
										// launch.
										if (url.length() > 0) {
											JOptionPane.showMessageDialog(null, resourceBundle.getString("you.are.about.to.be.taken.to.the.fast.model.website"),
													resourceBundle.getString("upgrade"), JOptionPane.INFORMATION_MESSAGE);
											BrowserLauncher.openURL(url);

											// Cause an exception.
											throw new RuntimeException();
										}
									}
								},
								new AbstractAction(resourceBundle.getString("continue")) {
									public void actionPerformed(ActionEvent e) {
										// do nothing
									}
								}
						}
		);
	}
}
