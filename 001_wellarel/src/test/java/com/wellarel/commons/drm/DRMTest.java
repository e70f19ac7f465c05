/*
 * Tests that ModifiableDRM writes permission flags into a DRMSubject's hash string and that a new
 * DRM reading the same subject sees them. A plain in-memory Play bean is the subject, holding the
 * hash and author fields the DRM classes read and write.
 */
package com.wellarel.commons.drm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * DRM flags written by ModifiableDRM into the subject's hash and read back by DRM.
 */
class DRMTest {

    /**
     * Bean with no logic; the hash field is the only state that ModifiableDRM and DRM share here.
     */
    static class Play implements DRMSubject {
        String hash;
        String authorId;
        String authorName;
        String originId;

        public String getDRMHash() { return hash; }
        public void setDRMHash(String hash) { this.hash = hash; }
        public String getAuthorId() { return authorId; }
        public void setAuthorId(String authorId) { this.authorId = authorId; }
        public String getAuthorName() { return authorName; }
        public void setAuthorName(String authorName) { this.authorName = authorName; }
        public String getOriginId() { return originId; }
        public void setOriginId(String originId) { this.originId = originId; }
    }

    @Test
    void flagsSurviveTheHash() {
        Play play = new Play();
        // With no hash set, hasDRM is false and copy and publish are both allowed.
        assertFalse(new DRM(play).hasDRM());
        assertTrue(new DRM(play).canCopy() && new DRM(play).canPublish());

        // Each allow call updates the hash at once, as the version marker asserted next shows
        // without any save step.
        ModifiableDRM drm = new ModifiableDRM(play);
        drm.allowCopy(false);
        drm.allowTrade(false);
        assertTrue(play.getDRMHash().contains("drmVer=1.0"));
        // A fresh DRM reads the flags from the hash, not from the ModifiableDRM object.
        DRM read = new DRM(play);
        assertTrue(read.hasDRM());
        assertFalse(read.canCopy() || read.canTrade());
        // Flags that were not turned off stay allowed.
        assertTrue(read.canEdit() && read.canPublish());

        // allowAll lifts the two denials, which another fresh reader confirms.
        drm.allowAll();
        read = new DRM(play);
        assertTrue(read.canCopy() && read.canTrade());
    }
}
