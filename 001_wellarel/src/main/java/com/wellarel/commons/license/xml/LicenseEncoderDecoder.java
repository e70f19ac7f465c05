package com.wellarel.commons.license.xml;

import com.wellarel.commons.license.LicenseException;
import com.wellarel.commons.license.LicenseStrings;
import com.wellarel.commons.license.LicenseUtilities;
import com.ibm.icu.text.MessageFormat;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.ArrayUtils;
import org.simpleframework.xml.core.Persister;

/**
 * Encodes licences for one identifier (a machine id, or the secret key an activation was
 * requested with) and decodes them: the licence's xml, encrypted with AES/GCM under a key
 * made from the identifier, in Base64. A licence encoded for one identifier (e.g. another
 * computer) cannot be decoded with another.
 */
public class LicenseEncoderDecoder {
	private static final String CIPHER = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private final SecretKeySpec key;

	/**
	 * Decoder of the 3.0 licences, which are bound to this computer's hardware.
	 */
	public LicenseEncoderDecoder() {
		this(LicenseUtilities.determineHardwareUID(0));
	}

	public LicenseEncoderDecoder(String identifier) {
		key = new SecretKeySpec(DigestUtils.sha256(identifier), "AES");
	}

	/**
	 * Decodes a licence of the 3.0 format.
	 */
	public License decodeLicense(String encoded) throws LicenseException {
		return decode(encoded, License.class);
	}

	/**
	 * @throws LicenseException when the licence is damaged or was encoded for another identifier
	 */
	public <T> T decode(String encoded, Class<T> type) throws LicenseException {
		try {
			byte[] data = Base64.decodeBase64(encoded);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			byte[] xml = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new Persister().read(type, new String(xml, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new LicenseException("License can't be decoded: " + e,
					LicenseStrings.getString("html.invalid.activation.code.br.br.please.contact.fast.model.technologies.for.assistance"));
		}
	}

	public String encode(Object license) throws LicenseException {
		try {
			StringWriter xml = new StringWriter();
			new Persister().write(license, xml);
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			return Base64.encodeBase64String(ArrayUtils.addAll(iv, cipher.doFinal(xml.toString().getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new LicenseException("License can't be encoded: " + e,
					MessageFormat.format(LicenseStrings.getString("internal.error.occurred.please.contact.support.0"), new Object[] { e.getMessage() }));
		}
	}
}
