/*
 * Keeps a per-project, most-recent-first list of playbook entries in Preferences, capped by
 * maxEntries and stored as one newline-separated string. Each entry packs the playbook UUID, name
 * and optional path into one line with SPLIT_CHARACTER between the UUID and the rest, so readers
 * can split the UUID back out. The key comes from the project UUID and can be remapped through
 * appConfig.xml in the working directory.
 */
package com.wellarel.commons.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.prefs.Preferences;

public class RecentPlaybooks {
    private final static String RECENT_PLAYBOOKS = "recentPlaybooks";
    public final static String SPLIT_CHARACTER = "!FMT!";
    /**
     * Shared by every project; it bounds the list that recordRecentPlaybook writes, and reading
     * does not trim lists already stored.
     */
    private static int maxEntries = 10;

    public static int getMaxEntries() {
        return maxEntries;
    }

    public static void setMaxEntries(int maxEntries) {
        RecentPlaybooks.maxEntries = maxEntries;
    }

    public static synchronized void recordRecentPlaybook(String projectUUID,
                                                         String playbookUUID,
                                                         String playbookName,
                                                         String playbookPath,
                                                         Preferences prefs) {
        try {
            // UUID u1, name Main and path docs give "u1!FMT!Main (/docs)"; with an empty path the
            // trailing space is trimmed, giving "u1!FMT!Main".
            String entryName = String.format("%s%s%s %s", playbookUUID, SPLIT_CHARACTER, playbookName,
                    playbookPath.length() > 0 ? String.format("(/%s)", playbookPath) : "").trim();
            String[] recentPlaybooks = getRecentPlaybooks(projectUUID, prefs);

            ArrayList<String> playbooks = new ArrayList<String>();
            playbooks.add(entryName);
            int numEntries = 1;
            for (String s : recentPlaybooks) {
                if (!playbooks.contains(s)) {
                    playbooks.add(s);
                    numEntries++;
                }
                // The new entry counts as one, so with maxEntries 10 at most nine older entries
                // are kept.
                if (numEntries > maxEntries - 1) break;
            }

            StringBuilder sb = new StringBuilder();
            for (String s : playbooks) {
                sb.append(s).append("\n");
            }
            prefs.put(getRecentPlaybooksKey(projectUUID), sb.toString());
            prefs.flush();
        } catch (Exception e) {
            UnhandledExceptionHandler uh = new UnhandledExceptionHandler();
            uh.uncaughtException(e);
        }
    }

    public static synchronized String[] getRecentPlaybooks(String projectUUID, Preferences prefs) {
        String value = prefs.get(getRecentPlaybooksKey(projectUUID), "");
        if (value.equals("")) {
            value = prefs.get(getRecentPlaybooksKey(projectUUID), "");
        }
        return value.split("\n");
    }


    private static String getRecentPlaybooksKey(String projectUUID) {
        File appConfig = new File(System.getProperty("user.dir"), "appConfig.xml");
        if (appConfig.exists() && appConfig.canRead()) {
            try {
                Properties props = new Properties();
                props.loadFromXML(new FileInputStream(appConfig));
                // Looks for a property named recentPlaybooks-<projectUUID>; its value v turns the
                // key into recentPlaybooks.v, and otherwise that property name itself is the key.
                // A missing or unreadable file falls back the same way.
                if (props.containsKey(getProjectKey(projectUUID))) {
                    return RECENT_PLAYBOOKS + "." + props.getProperty(getProjectKey(projectUUID));
                }
            } catch (Exception e) {
                //ignore
            }
        }

        return getProjectKey(projectUUID);
    }

    private static String getProjectKey(String projectUUID) {
        String projectKey = String.format("%s-%s", RECENT_PLAYBOOKS, projectUUID);
        return projectKey;
    }
}
