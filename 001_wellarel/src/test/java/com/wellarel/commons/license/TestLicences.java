package com.wellarel.commons.license;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;

import java.util.prefs.Preferences;

/**
 * The License as an application starts it, for the tests: FastDraw basketball with no licence.
 */
public final class TestLicences {

    private TestLicences() {
    }

    /**
     * @return the License singleton for FastDraw basketball, with empty preferences and no licence
     */
    public static License fresh() throws Exception {
        // A node of its own, cleared each time, so preferences saved by one test do not reach the
        // next.
        Preferences prefs = Preferences.userRoot().node("wellarel-licence-test");
        prefs.clear();
        // License is a singleton; init and clearTrialLicense reset it for each test.
        License license = License.getInstance();
        license.init(Product.FASTDRAW, prefs, "1.0", Sport.BASKETBALL);
        license.clearTrialLicense();
        return license;
    }
}
