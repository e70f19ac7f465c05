package com.wellarel.commons.license;

/**
 * Services of the host application the activation dialogs use; bound through Guice (see Commons).
 */
public interface IActivationDialogClient {
	/**
	 * Lets the user edit the proxy settings used to reach the licence server.
	 */
	void showProxyConfigDialog();
}
