/*
 * Exercises the content client against the server from TestServer: publishing diagrams, feeds and
 * subscriptions, premium content and providers, the coaching content types, contact groups and
 * content sharing. All tests share one server and one client, so every user, provider and content
 * name goes through unique() to keep one test's data out of another's results. publishDiagram and
 * assertCounts are the shared helpers: the first publishes and returns the new wrapper id, the
 * second checks a user's share counts in one assertion.
 */
package com.wellarel.api.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.content.ContentDefines.ContentKnownFeeds;
import com.wellarel.api.content.ContentDefines.ContentType;
import com.wellarel.api.content.ContentDefines.SubscriptionStatus;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapperFeed;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapperFeedItem;
import com.wellarel.api.content.contentWrapper.xml.PublishUserContentResponse;
import com.wellarel.api.gooroo.requests.GoorooGetContactGroupsForUserRequest.ContactGroupFilter;
import com.wellarel.api.gooroo.xml.ContentWrapperCelebrity;
import com.wellarel.api.gooroo.xml.ContentWrapperCelebrityGroup;
import com.wellarel.api.gooroo.xml.ContentWrapperCurriculum;
import com.wellarel.api.gooroo.xml.ContentWrapperDrillInPractice;
import com.wellarel.api.gooroo.xml.ContentWrapperFavoritedDrill;
import com.wellarel.api.gooroo.xml.ContentWrapperLesson;
import com.wellarel.api.gooroo.xml.ContentWrapperPractice;
import com.wellarel.api.gooroo.xml.ContentWrapperPresentation;
import com.wellarel.api.gooroo.xml.GoorooContactGroup;
import com.wellarel.api.gooroo.xml.GoorooContactGroupContact;
import com.wellarel.api.gooroo.xml.GoorooContactGroupContact.MembershipStatus;
import com.wellarel.api.gooroo.xml.GoorooContentShare;
import com.wellarel.api.gooroo.xml.GoorooContentShareResponse;
import com.wellarel.api.gooroo.xml.GoorooContentShareStatusCountResponse;
import com.wellarel.api.gooroo.xml.UserContentWrapper;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.service.Status;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.standin.MessagingEndpoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContentAPIClientTest {

    /**
     * The feed calls take the feed id as a string while notifyFollowers takes the int value, so
     * the string form is built once here.
     */
    private static final String USER_FEED = String.valueOf(ContentKnownFeeds.UserSubmitted.getValue());

    /**
     * Set once in connect and used by every test; each test builds its own users, so the order in
     * which tests run does not matter.
     */
    private static ContentAPIClient client;
    /**
     * Only ever grows, so two names made in one run differ even if System.nanoTime returns the
     * same value twice.
     */
    private static int lastId;

    @BeforeAll
    static void connect() throws Exception {
        TestServer.get();
        client = WellaRelConfig.getService(ContentAPIClient.class);
    }

    /** @return a name no other test uses */
    private static String unique(String name) {
        // The pre-increment makes the first call give, for example, "reader-1-" followed by the
        // current nanoTime digits.
        return name + "-" + ++lastId + "-" + System.nanoTime();
    }

    private static String publishDiagram(String user, String name) throws Exception {
        // The name's own bytes serve as payload, and the length passed below must match the array
        // length.
        byte[] data = name.getBytes("UTF-8");
        PublishUserContentResponse published = client.publishUserContentDiagramRequest(user, name, "a play", data, DataFormat.BINARY, data.length);
        // The server's error message becomes the assertion message when the status is not OK.
        assertEquals(Status.OK, published.getStatus(), published.getErrMessage());
        // The id comes back as a string; the tests that need an int parse it.
        return published.getContentWrapperId();
    }

    @Test
    void contentProvidersAreThePublishers() throws Exception {
        String provider = unique("provider");
        // The provider is never registered on its own, so creating premium content under a new
        // name is what makes it exist in the lookups below.
        assertEquals(Status.OK, client.createPremiumContent(7, "coach@example.com", provider, ContentType.Diagram, "Zone press", "Beats the zone").getStatus());

        assertEquals(provider, client.getContentProvider(provider).getId());
        assertTrue(client.getAllContentProvidersRequest().stream().anyMatch(p -> p.getId().equals(provider)));
        // The upper-cased query still finds exactly one provider, so the text match ignores case;
        // the count is 1 only because unique() keeps other tests' providers from matching.
        assertEquals(1, client.getContentProvidersMatchingTextRequest(provider.toUpperCase()).size());
        // Unknown providers come back as null, for the single lookup and for the text search
        // alike, not as an empty result.
        assertNull(client.getContentProvider(unique("nobody")));
        assertNull(client.getContentProvidersMatchingTextRequest(unique("no match")));
    }

    @Test
    void feedsListWhatWasPublishedAndSubscribed() throws Exception {
        String reader = unique("reader");
        String name = unique("Fast break");
        String id = publishDiagram(unique("author"), name);
        // The local date as yyyy-MM-dd, for example 2024-03-09, serves both as the subscription
        // start and as the day whose feed content is read.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        assertEquals(Status.OK, client.subscribeUserToFeed(reader, USER_FEED, today, null, "test", null, false).getStatus());
        // get() throws when the user-submitted feed is missing from the list, which fails the test
        // as surely as an assertion would.
        ContentWrapperFeed feed = client.getAvailableFeedsForUserRequest(reader, "FastDraw", "Pro", "Basketball").getContentWrapperFeeds().stream()
                .filter(f -> f.getId().equals(USER_FEED)).findFirst().get();
        assertEquals(SubscriptionStatus.Active, feed.getSubscriptionStatus());
        // The diagram was published by another user, so finding it here shows the reader gets it
        // through the subscription alone.
        List<ContentWrapperFeedItem> items = client.getFeedContent(reader, USER_FEED, today).getContentWrappers();
        assertTrue(items.stream().anyMatch(item -> item.getId().equals(id) && item.getName().equals(name)));
        assertEquals(Status.OK, client.notifyFollowers(today, null, List.of(ContentKnownFeeds.UserSubmitted.getValue()), true).getStatus());

        assertEquals(Status.OK, client.unsubscribeUserFromFeed(reader, USER_FEED, "done").getStatus());
    }

    @Test
    void publishContent() throws Exception {
        String user = unique("author");
        String name = unique("Horns set");
        String id = publishDiagram(user, name);
        // This overload takes a long in place of the data and its format, and must still give a
        // new wrapper distinct from the first.
        PublishUserContentResponse byTrade = client.publishUserContentDiagramRequest(user, unique("Traded"), "sent by FastTrade", 42L);
        assertEquals(Status.OK, byTrade.getStatus());
        assertFalse(byTrade.getContentWrapperId().equals(id));
        // Zero, 0xff and CR LF bytes check that publishing accepts a payload that is not text.
        byte[] binary = {0, (byte) 0xff, '\r', '\n'};
        assertEquals(Status.OK, client.publishUserContentDiagramRequest(user, "Binary", null, binary, DataFormat.BINARY, binary.length).getStatus());

        assertTrue(client.fastTradeContentRequest(user, "Diagram", id, "friend@example.com", "http://x/play").getXmlEmail().contains(name));
        assertEquals(Status.OK, client.sendWelcomeMessage(user, "SimpleMessage").getStatus());
        // The server keeps the messages it sends; the first one sent to this user must use the
        // template just named.
        assertEquals("SimpleMessage", TestServer.get().get(MessagingEndpoint.class).sentTo(user).get(0).getTemplateName());
        String premium = unique("Premium drill");
        // Premium content from a different provider must appear among the content this user may
        // license.
        assertEquals(Status.OK, client.createPremiumContent(9, "coach@example.com", unique("provider"), ContentType.Drill, premium, "Ball handling").getStatus());
        assertTrue(client.getLicensableContentRequest(user, "Basketball", "Drill").getLicensableContent().stream()
                .anyMatch(content -> content.getName().equals(premium)));
    }

    @Test
    void goorooCoachingContent() throws Exception {
        String provider = unique("provider");
        String user = unique("player");
        // One item per coaching type, all from one provider; the creation statuses are not checked
        // here, since the lookups below would fail anyway.
        Map<ContentType, String> names = new HashMap<>();
        for (ContentType type : List.of(ContentType.Curriculum, ContentType.Practice, ContentType.Drill, ContentType.Lesson,
                ContentType.Presentation, ContentType.Celebrity, ContentType.CelebrityGroup)) {
            names.put(type, unique(type.name()));
            client.createPremiumContent(1, "coach@example.com", provider, type, names.get(type), "Gooroo " + type);
        }
        Map<String, String> ids = new HashMap<>();
        // Maps names to ids from the overview; unique names keep the keys from clashing with other
        // tests' content.
        for (UserContentWrapper wrapper : client.getGoorooOverview(user).getUserContentWrappers()) {
            ids.put(wrapper.getContentWrapper().getName(), wrapper.getContentWrapper().getId());
        }
        String curriculum = ids.get(names.get(ContentType.Curriculum));
        String drill = ids.get(names.get(ContentType.Drill));

        assertTrue(client.getCurricula(user).getUserContentWrappers().stream().anyMatch(w -> w.getContentWrapper().getId().equals(curriculum)));
        assertInstanceOf(ContentWrapperCurriculum.class, client.getCurriculum(curriculum, user).getContentWrapper());
        assertInstanceOf(ContentWrapperPractice.class, client.getPractice(ids.get(names.get(ContentType.Practice)), curriculum, user).getContentWrapper());
        assertEquals(names.get(ContentType.Drill), client.getDrill(drill, curriculum, user).getContentWrapper().getName());
        // Unlike the other getters, this one takes the drill id as an int.
        assertInstanceOf(ContentWrapperDrillInPractice.class, client.getDrillInPractice(Integer.parseInt(drill), user).getContentWrapper());
        assertInstanceOf(ContentWrapperLesson.class, client.getLesson(ids.get(names.get(ContentType.Lesson)), curriculum, user).getContentWrapper());
        // Presentations, celebrities and celebrity groups are fetched with null where the others
        // take the curriculum id.
        assertInstanceOf(ContentWrapperPresentation.class, client.getPresentation(ids.get(names.get(ContentType.Presentation)), null, user).getContentWrapper());
        assertInstanceOf(ContentWrapperCelebrity.class, client.getCelebrity(ids.get(names.get(ContentType.Celebrity)), null, user).getContentWrapper());
        assertInstanceOf(ContentWrapperCelebrityGroup.class, client.getCelebrityGroup(ids.get(names.get(ContentType.CelebrityGroup)), null, user).getContentWrapper());
        assertTrue(client.getAllDrills(user).getDrills().stream().anyMatch(w -> w.getContentWrapper().getId().equals(drill)));

        assertTrue(client.setFavoriteDrill(user, Integer.parseInt(drill)));
        // The first favourite must be the drill only because this user is new and has marked no
        // other.
        UserContentWrapper favourite = client.getFavoriteDrills(user).getDrills().iterator().next();
        assertInstanceOf(ContentWrapperFavoritedDrill.class, favourite.getContentWrapper());
        assertEquals(drill, favourite.getContentWrapper().getId());
        assertTrue(client.unfavoriteDrill(user, Integer.parseInt(drill)));
        assertTrue(client.getFavoriteDrills(user).getDrills().isEmpty());
    }

    @Test
    void goorooContactGroups() throws Exception {
        String owner = unique("coach");
        // The contact is given no user id; the server assigns one, read back from the returned
        // group below.
        GoorooContactGroup group = client.goorooCreateContactGroup(owner, "Varsity", "First team", null,
                List.of(new GoorooContactGroupContact(0, null, unique("guard") + "@example.com", "Ann", "Guard", null, null)));
        String annId = group.getContacts().get(0).getUserId();
        assertEquals("Ann", group.getContacts().get(0).getFirstName());
        assertEquals("Starters", client.goorooUpdateContactGroup(owner, group.getId(), "Starters", null, null).getName());
        GoorooContactGroupContact bob = client.goorooAddContactToContactGroup(owner, group.getId(), unique("center") + "@example.com", "Bob", "Center", "C");

        assertEquals(2, client.goorooGetContactGroup(owner, group.getId()).getContacts().size());
        // The owner's name is unique, so exactly one owned group is expected, now under its new
        // name.
        assertEquals(List.of("Starters"), client.goorooGetContactGroupsForUser(owner, ContactGroupFilter.OWNER).getContactGroups().stream().map(GoorooContactGroup::getName).toList());
        // Bob was added as a member, not an owner, so the member filter finds the group while the
        // owner filter finds none.
        assertEquals(1, client.goorooGetContactGroupsForUser(bob.getUserId(), ContactGroupFilter.MEMBER).getContactGroups().size());
        assertTrue(client.goorooGetContactGroupsForUser(bob.getUserId(), ContactGroupFilter.OWNER).getContactGroups().isEmpty());
        assertTrue(client.goorooUpdateMembershipStatus(bob.getUserId(), MembershipStatus.Accepted));
        // Index 1 relies on contacts coming back in the order they were added, Ann first and Bob
        // second.
        assertEquals(MembershipStatus.Accepted, client.goorooGetContactGroup(owner, group.getId()).getContacts().get(1).getMembershipStatus());

        assertTrue(client.goorooRemoveContactFromContactGroup(group.getId(), annId));
        assertTrue(client.goorooRemoveAllContactsFromContactGroup(owner, group.getId()));
        assertTrue(client.goorooGetContactGroup(owner, group.getId()).getContacts().isEmpty());
        assertTrue(client.goorooDeleteContactGroup(owner, group.getId()));
        // A second delete of the same group returns false.
        assertFalse(client.goorooDeleteContactGroup(owner, group.getId()));
    }

    @Test
    void goorooContentSharing() throws Exception {
        String owner = unique("coach");
        String content = publishDiagram(owner, unique("Box out"));
        GoorooContactGroup group = client.goorooCreateContactGroup(owner, "Bench", null, null);
        String player = client.goorooAddContactToContactGroup(owner, group.getId(), unique("player") + "@example.com", "Cy", "Forward", null).getUserId();

        // The player is named both as a member of the group and as a direct recipient, yet the
        // share counts one recipient, so duplicates are merged.
        GoorooContentShareResponse shared = client.goorooShareContent(owner, List.of(), List.of(group.getId()), List.of(player), "Watch this",
                "Before practice", Integer.parseInt(content), ContentType.Diagram);
        assertEquals(1, shared.getNumRecipients());
        GoorooContentShare received = client.goorooGetSharedContentForUser(player).getContentShares().get(0);
        assertEquals("Watch this", received.getSubject());
        assertEquals(content, received.getUserContentWrapper().getContentWrapper().getId());
        // Counts are given in the order new, read, opened.
        assertCounts(1, 0, 0, player);

        // Opening the share moves it from the new count to the opened count; marking all as read
        // then moves it to the read count.
        assertTrue(client.goorooUpdateContentShareStatus(received.getContentShareRecipientId(), GoorooContentShare.Status.Opened));
        assertCounts(0, 0, 1, player);
        assertTrue(client.goorooUpdateAllContentShareStatusForUser(player, GoorooContentShare.Status.Read));
        assertCounts(0, 1, 0, player);
        // Deleting the share by its id on the owner's side also removes it from the player's list.
        assertTrue(client.goorooDeleteContentShare(owner, shared.getContentShareId()));
        assertTrue(client.goorooGetSharedContentForUser(player).getContentShares().isEmpty());
    }

    private static void assertCounts(int newCount, int readCount, int openedCount, String user) throws Exception {
        GoorooContentShareStatusCountResponse counts = client.goorooGetContentShareStatusCountForUser(user);
        // Comparing lists reports all three counts in one failure message.
        assertEquals(List.of(newCount, readCount, openedCount), List.of(counts.getNewCount(), counts.getReadCount(), counts.getOpenedCount()));
    }

    @Test
    void refusedUnsubscribeComesBackNull() throws Exception {
        // Same server and app id but a freshly generated key, which the server refuses; the client
        // then returns null rather than throwing.
        ContentAPIClient unknownKey = new ContentAPIClient(client.getUrl(), client.getAppId(), KeyUtil.generateKey());
        assertNull(unknownKey.unsubscribeUserFromFeed("anyone", USER_FEED, "refused"));
    }
}
