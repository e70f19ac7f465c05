package com.wellarel.commons.license;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Identifies the computer a licence is activated on.
 */
public class LicenseUtilities {

	/**
	 * Computes the hardware part of the machine id. Schemes: 0 (the first network hardware
	 * address, the oldest licences), 3 (the computer's name, system and user, for installations
	 * that carry a random installation id), any other (all network hardware addresses).
	 *
	 * @param scheme the scheme the installation was activated with
	 * @return a hex digest identifying this computer
	 */
	public static String determineHardwareUID(int scheme) {
		List<String> parts = new ArrayList<String>();
		if (scheme == 3) {
			parts.add(getComputerName());
			parts.add(System.getProperty("os.name"));
			parts.add(System.getProperty("os.arch"));
			parts.add(System.getProperty("user.name"));
		} else {
			parts.addAll(getHardwareAddresses());
			if (scheme == 0 && parts.size() > 1) {
				parts = parts.subList(0, 1);
			} else {
				Collections.sort(parts);
			}
		}
		return DigestUtils.sha1Hex(StringUtils.join(parts, '|'));
	}

	private static List<String> getHardwareAddresses() {
		List<String> addresses = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = ni.getHardwareAddress();
				if (address != null && address.length > 0) {
					addresses.add(Hex.encodeHexString(address));
				}
			}
		} catch (SocketException e) {
			// no network interfaces to identify the computer with
		}
		return addresses;
	}

	/**
	 * @return the network name of this computer, or "" when it has none
	 */
	public static String getComputerName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "";
		}
	}
}
