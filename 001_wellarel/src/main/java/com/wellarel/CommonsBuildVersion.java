/*
 * Reads the build version from the com.wellarel.CommonsBuildVersion resource bundle once, when the
 * class initializes, and returns it with or without its -SNAPSHOT suffix.
 */
package com.wellarel;

import java.util.ResourceBundle;

/**
 * build版本信息
 * 
 * 
 */
public class CommonsBuildVersion {

    /** 获取生成的描述信息 */
    private static final ResourceBundle VERSION_INFORMATION = ResourceBundle.getBundle("com.wellarel.CommonsBuildVersion");
    private static String myVersion = VERSION_INFORMATION.getString("version");

    /**
     * 获取版本信息
     * 
     * @param showSnapshot
     * @return
     */
    public static String getVersion(boolean showSnapshot) {
        if (!showSnapshot) {
            // The cut is at the last -SNAPSHOT, so "1.2-SNAPSHOT" gives "1.2"; a version without
            // the suffix comes back unchanged.
            int snapshotIndex = myVersion.lastIndexOf("-SNAPSHOT");
            if (snapshotIndex == -1) {
                return myVersion;
            } else {
                return myVersion.substring(0, snapshotIndex);
            }
        } else {
            return myVersion;
        }
    }

    /**
     * 获取公共版本信息
     * 
     * @return
     */
    public static String getVersion() {
        return getVersion(false);
    }

}
