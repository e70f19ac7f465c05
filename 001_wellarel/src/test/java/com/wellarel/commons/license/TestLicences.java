package com.wellarel.commons.license;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.license.xml.LicenseWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.prefs.Preferences;

import org.simpleframework.xml.core.Persister;

/**
 * Licences made by the tests themselves, as the licence server would grant them, for the tests
 * that need a licensed FastDraw (the stand-in licence server grants none).
 */
public final class TestLicences {

    private TestLicences() {
    }

    /**
     * @return the License singleton for FastDraw basketball, with empty preferences and no licence
     */
    public static License fresh() throws Exception {
        Preferences prefs = Preferences.userRoot().node("wellarel-licence-test");
        prefs.clear();
        License license = License.getInstance();
        license.init(Product.FASTDRAW, prefs, "1.0", Sport.BASKETBALL);
        license.clearTrialLicense();
        return license;
    }

    /**
     * @param level the licence's product level, null for none
     * @return a FastDraw licence with the given product level and feature, encoded for the computer
     */
    public static String encode(String computerId, String level, String feature, Date expires) throws Exception {
        String xml = String.format("<licenseWrapper activationId='act-1' secret='c2VjcmV0' computerId='%s' code='ABCDE-12345-FGHIJ'"
                + " salesForceId='SF-1' %s><customer id='Pat Coach' organization='Tigers'/><products><product name='FastDraw'"
                + " expires='%s'><features><feature name='%s'/></features></product></products>"
                + "<roles><role id='2' name='Account Admin'/></roles></licenseWrapper>",
                computerId, level == null ? "" : "productLevel='" + level + "'",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z").format(expires), feature);
        return LicenseManager.getInstance().encodeLicense(new Persister().read(LicenseWrapper.class, xml), computerId);
    }

    /**
     * Loads a licence for this computer into the License and verifies it.
     */
    public static License licensed(String level, String feature, Date expires) throws Exception {
        License license = fresh();
        license.loadLicense(encode(license.getMachineId(), level, feature, expires), license.getMachineId());
        license.verify("1.0");
        return license;
    }
}
