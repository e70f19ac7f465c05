/*
 * Shared constants and numeric-coded enums for content, feeds, subscriptions, access grants, price
 * tiers and notification kinds. Most enums carry an explicit integer that getValue returns, and
 * ContentType and ContentFeedFrequency can also map an integer back to a constant. Several enums
 * leave gaps in their codes, so the integer and ordinal() differ.
 */
package com.wellarel.api.content;

public class ContentDefines {

    public static final String POTW_FEEDID = "d9545952-0316-11e3-a8ad-12313d2f6eb8";

    public static final String POTW_FEED_TAG = "POTW-FEED";

    public static final String POTW_FEED_PUBLISHERID = "b559018fdbcf0011a692d461013e052f";

    /**
     * Codes run from 0 to 10 with no gaps, so here getValue happens to equal ordinal(). Callers
     * should still use getValue, because reordering the constants would change ordinal() but not
     * the code.
     */
    public static enum ContentType {
        None(0),
        Diagram(1),
        Drill(2),
        Practice(3),
        Curriculum(4),
        Feed(5),
        CelebrityGroup(6),
        Celebrity(7),
        Presentation(8),
        Lesson(9),
        DrillBrowser(10);

        private final int val;

        ContentType(int aVal) {
            this.val = aVal;
        }

        public int getValue() {
            return val;
        }

        /**
         * Scans values() in declaration order and stops at the first match. An unknown code falls
         * back to None rather than throwing: getByValue(5) returns Feed, while getByValue(11) or
         * getByValue(-1) returns None.
         */
        public static ContentType getByValue(int aVal) {
            ContentType result = None;
            for (ContentType e : ContentType.values()) {
                if (e.getValue() == aVal) {
                    result = e;
                    break;
                }
            }
            return result;
        }
    } // ContentType

    public static enum ContentWrapperType {
        Unknown(0),
        Item(1),
        Feed(2);

        private final int val;

        ContentWrapperType(int aVal) {
            this.val = aVal;
        }

        public int getValue() {
            return val;
        }
    }

    /**
     * AdHoc jumps to 100, so the codes are not contiguous and ordinal() cannot stand in for
     * getValue.
     */
    public static enum ContentFeedFrequency {

        None(0),
        Daily(1),
        Weekly(2),
        Biweekly(3),
        Monthly(4),
        Annually(5),
        AdHoc(100);

        private final int val;

        ContentFeedFrequency(int aVal) {
            this.val = aVal;
        }

        public int getValue() {
            return val;
        }

        /**
         * Same lookup as ContentType.getByValue, with None as the fallback. For example,
         * getByValue(100) returns AdHoc, and getByValue(6) returns None because no constant has
         * code 6.
         */
        public static ContentFeedFrequency getByValue(int aVal) {
            ContentFeedFrequency result = None;
            for (ContentFeedFrequency e : ContentFeedFrequency.values()) {
                if (e.getValue() == aVal) {
                    result = e;
                    break;
                }
            }
            return result;
        }
    } // ContentFeedFrequency

    public static enum SubscriptionStatus {
        None(0),
        Active(1),
        Expired(2);

        private final int val;

        SubscriptionStatus(int aVal) {
            this.val = aVal;
        }

        public int getValue() {
            return val;
        }
    } // SubscriptionStatus

    public static enum ContentAccessGrantEntityType {
        Individual(1),
        Team(2),
        Organization(3);

        private final int val;

        ContentAccessGrantEntityType(int aVal) {
            this.val = aVal;
        }

        public int getValue() {
            return val;
        }
    }

    /**
     * Codes are spaced ten apart, and None is 100, not 0. A code cannot be recovered from
     * ordinal(), and no reverse lookup exists here.
     */
    public static enum ContentAccessGrant {
        Individual(1),
        Team(10),
        Organization(20),
        Registered(30),
        Universal_Shell(40),
        Universal(50),
        Preview(60),
        None(100);

        private final int val;

        ContentAccessGrant(int aVal) {
            this.val = aVal;
        }

        public int getValue() {
            return val;
        }
    }

    /**
     * Each constant name spells its price with an underscore for the decimal point: p1_99 holds
     * 1.99, and p_99 holds 0.99. The prices are stored as double, so values such as 0.99 are
     * binary approximations and should not be compared for exact equality after arithmetic.
     */
    public static enum ContentPriceTiers {

        p_0(0.00),
        p_99(0.99),
        p1_99(1.99),
        p2_99(2.99),
        p3_99(3.99),
        p4_99(4.99),
        p5_99(5.99),
        p6_99(6.99),
        p7_99(7.99),
        p8_99(8.99),
        p9_99(9.99),
        p10_99(10.99);

        private final double val;

        ContentPriceTiers(double aVal) {
            this.val = aVal;
        }

        public double getValue() {
            return val;
        }
    }

    /**
     * Codes start at 3 for Library, so these values do not line up with ordinal().
     */
    public static enum ContentKnownFeeds {
        None(0),
        Library(3),
        UserSubmitted(4),
        PlayOfTheWeek(5),
        Premium(6);

        private final int val;

        ContentKnownFeeds(int aVal) {
            this.val = aVal;
        }

        public int getValue() {
            return val;
        }
    }

    /**
     * These constants have no explicit codes, so only name() and ordinal() identify them, and
     * inserting or reordering constants changes their ordinals.
     */
    public static enum FastDrawNotificationTypes {
        SimpleMessage,
        GotoMyFeed,
        GotoFastTradeInbox,
        OpenContentPage,
        OpenContributorPage
    }
} // ContentDefines
