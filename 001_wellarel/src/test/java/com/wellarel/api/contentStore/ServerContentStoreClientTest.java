/*
 * Checks the content store client against the server from TestServer, loaded from the files under
 * DATA: overview, search, tags, contributors and following, downloads, paging and filtering, and
 * the form body of one request. connect sets the file root before the client is taken from the
 * configuration, and every test reads the same items 101, 102 and 103.
 */
package com.wellarel.api.contentStore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.contentStore.request.FeedType;
import com.wellarel.api.contentStore.request.GetFastDrawContentRequest;
import com.wellarel.api.contentStore.request.IdType;
import com.wellarel.api.contentStore.xml.ContentListing;
import com.wellarel.api.contentStore.xml.ContentSummary;
import com.wellarel.api.contentStore.xml.ContributorListing;
import com.wellarel.api.contentStore.xml.ContributorSummary;
import com.wellarel.api.contentStore.xml.FastDrawContent;
import com.wellarel.api.contentStore.xml.GetStoreOverviewResponse;
import com.wellarel.api.contentStore.xml.StoreSection;
import com.wellarel.api.contentStore.xml.Tag;
import com.wellarel.api.contentStore.xml.TagCategory;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.service.Status;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.config.WellaRelConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The content store through the client of its provider, against the stand-in holding the
 * FastDraw items of the data file content-store.txt.
 */
class ServerContentStoreClientTest {

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * directory that holds 001_wellarel; corner-kicks.xml is read from it too.
     */
    private static final File DATA = new File("001_wellarel/src/test/resources/com/wellarel/api/contentStore");

    private static ServerContentStoreClient client;

    @BeforeAll
    static void connect() throws Exception {
        // The file root is set once for the whole class, before any test builds a request.
        TestServer.get().setFileRoot(DATA);
        client = WellaRelConfig.getService(ServerContentStoreClient.class);
    }

    private static List<Integer> ids(ContentListing listing) {
        return listing.getContent().stream().map(ContentSummary::getId).collect(Collectors.toList());
    }

    @Test
    void browsesTheStore() throws Exception {
        GetStoreOverviewResponse overview = client.getStoreOverview();
        StoreSection featured = overview.getSections().get(0);
        assertEquals(ContentStoreClient.GET_FEATURED_ITEMS, featured.getSeeAllAction());
        // getListing returns a wider type, hence the cast; the featured section holds item 101
        // alone.
        assertEquals(List.of(101), ids((ContentListing) featured.getListing()));
        assertEquals(List.of(103), ids(client.getSearchItems("corner", null, null, null)));
        assertEquals(List.of(101, 103), ids(client.getNewItems(null, FeedType.ALL, null, null)));
        TagCategory sports = client.getContentTags().getTagCategories().stream()
                .filter(c -> c.getName().equals("Sport")).findFirst().get();
        assertEquals(List.of("Basketball", "Soccer"), sports.getTags().stream().map(Tag::getName).collect(Collectors.toList()));
        // A client with an activation id and a fresh key is refused with status 403, which the
        // call throws as an HttpResponseException.
        ContentStoreClient licensed = new ContentStoreClient(TestServer.get().getUrl(), "activation-1", KeyUtil.generateKey());
        assertEquals(403, assertThrows(HttpResponseException.class, licensed::getStoreOverview).getStatusCode());
    }

    @Test
    void followsAContributor() throws Exception {
        assertTrue(client.followContributor("fan", "kim-lee").isFollowing());
        ContributorSummary followed = client.getFollowedContributors("fan", null, null).getContributors().get(0);
        assertEquals("kim-lee", followed.getId());
        assertTrue(followed.getFlags().contains(ContributorSummary.FOLLOWED));
        // The feed of the followed contributor holds items 101 and 102, in that order.
        assertEquals(List.of(101, 102), ids(client.getFollowedContributorsFeed(List.of(followed.getId()), false, null, null)));
        assertEquals("Sam Ortiz", client.getContributorInfo("sam-ortiz", false).getContentProviders().get(0).getName());
        // Latitude, longitude and a radius given as text with its unit.
        ContributorListing near = client.getContributorsNearLocation(40.75, -73.99, "20km");
        assertEquals(1, near.getContributors().size());
        // Unfollowing reports not following, and the followed list is then empty with a total
        // count of 0.
        assertFalse(client.unfollowContributor("fan", "kim-lee").isFollowing());
        assertEquals(0, client.getFollowedContributors("fan", null, null).getTotalCount());
    }

    @Test
    void downloadsFastDrawContent() throws Exception {
        FastDrawContent content = client.getFastDrawContent(101, true, "fan");
        assertEquals("Beat the 2-2-1 zone press", content.getSummary());
        assertEquals("Press break", content.getTags().get(1).getName());
        byte[] data = client.downloadFastDrawContent("103", IdType.CONTENT, DataFormat.BINARY, null, null).getData();
        // The downloaded bytes must equal the data file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "corner-kicks.xml").toPath()), data);
        // Start 0 with count 1 returns just the most downloaded item, 103.
        assertEquals(List.of(103), ids(client.getMostDownloadedItems(null, null, 0, 1)));
        assertEquals(Status.OK, client.invalidateUserContentStoreCache("fan").getStatus());
    }

    @Test
    void pagesAndFiltersItems() throws Exception {
        // Paging example: 3 items with a page size of 2 from start 0 give a next start of 2; the
        // page from 2 holds only 103 and has no next start, which marks the end.
        ContentListing first = client.getAllItems(null, null, 0, 2);
        assertEquals(3, first.getTotalCount());
        assertEquals(2, first.getNextStart());
        ContentListing last = client.getAllItems(null, null, first.getNextStart(), 2);
        assertEquals(List.of(103), ids(last));
        assertNull(last.getNextStart());
        // Filtering by the Basketball tag and the free feed type leaves only item 101.
        assertEquals(List.of(101), ids(client.getAllItems("Basketball", FeedType.FREE, null, null)));
    }

    @Test
    void sendsLogoHidden() throws Exception {
        // Builds the form body without sending it, to check that the last constructor argument is
        // written as logoHidden=true.
        String form = EntityUtils.toString(client.getConnector().getHttpEntity(new GetFastDrawContentRequest(101, null, null, true)));
        assertTrue(form.contains("logoHidden=true"), form);
    }
}
