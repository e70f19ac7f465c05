/*
 * Keeps a most-recent-first list of opened files in Preferences as one newline-separated string.
 * The key name can vary per installation through an appConfig.xml properties file in the working
 * directory, and reading falls back to the plain key.
 */
package com.wellarel.commons.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.prefs.Preferences;

public class RecentFiles {
    private final static String RECENT_FILES = "recentFiles";


    public static synchronized void recordRecentFile(File file, Preferences prefs) {
        try {
            String[] recentFiles = getRecentFiles(prefs);

            ArrayList<String> files = new ArrayList<String>();
            // The canonical path goes first and older entries follow with duplicates dropped, so
            // reopening a file moves it to the top; the list has no cap.
            files.add(file.getCanonicalPath());
            for (String s : recentFiles) {
                if (!files.contains(s)) files.add(s);
            }

            StringBuilder sb = new StringBuilder();
            for (String s : files) {
                sb.append(s).append("\n");
            }
            prefs.put(getRecentFilesKey(), sb.toString());
            prefs.flush();
        } catch (Exception e) {
            UnhandledExceptionHandler uh = new UnhandledExceptionHandler();
            uh.uncaughtException(e);
        }
    }

    public static synchronized String[] getRecentFiles(Preferences prefs) {
        // The stored text ends in a newline, which split discards; with nothing stored the result
        // is one empty string.
        String value = prefs.get(getRecentFilesKey(), "");
        if (value.equals("")) {
            value = prefs.get(RECENT_FILES, "");
        }
        return value.split("\n");
    }


    public static String getRecentFilesKey() {
        File appConfig = new File(System.getProperty("user.dir"), "appConfig.xml");
        if (appConfig.exists() && appConfig.canRead()) {
            try {
                Properties props = new Properties();
                props.loadFromXML(new FileInputStream(appConfig));

                if (!props.containsKey(RECENT_FILES)) {
                    return RECENT_FILES;
                }
                // For example, a property recentFiles=beta gives the key recentFiles.beta.
                return RECENT_FILES + "." + props.getProperty(RECENT_FILES);
            } catch (Exception e) {
                return RECENT_FILES;
            }
        }

        return RECENT_FILES;
    }
}
