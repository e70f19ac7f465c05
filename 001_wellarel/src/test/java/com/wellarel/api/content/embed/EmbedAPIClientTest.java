/*
 * Publishes a diagram through the content client, then registers one embed for that content and
 * one for the user-submitted feed through the embed client, and reads each back by the id that
 * registration returns.
 */
package com.wellarel.api.content.embed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellarel.TestServer;
import com.wellarel.api.content.ContentAPIClient;
import com.wellarel.api.content.ContentDefines.ContentKnownFeeds;
import com.wellarel.api.content.embed.request.RegisterEmbedRequest.Mode;
import com.wellarel.api.contentStore.xml.FastDrawContent;
import com.wellarel.api.service.DataFormat;
import com.wellarel.commons.config.WellaRelConfig;

import org.junit.jupiter.api.Test;

class EmbedAPIClientTest {

    @Test
    void embedPublishedContentAndFeeds() throws Exception {
        TestServer.get();
        ContentAPIClient content = WellaRelConfig.getService(ContentAPIClient.class);
        EmbedAPIClient embeds = WellaRelConfig.getService(EmbedAPIClient.class);
        // nanoTime keeps the name distinct from content left on the shared server by other tests.
        String name = "Embedded play " + System.nanoTime();
        byte[] data = {1, 2, 3};
        int id = Integer.parseInt(content.publishUserContentDiagramRequest("author", name, "On the blog", data, DataFormat.BINARY, 3)
                .getContentWrapperId());

        // In content mode the embed id leads back to the published item, with its id, name and
        // summary unchanged.
        FastDrawContent embedded = embeds.getEmbedData(embeds.registerEmbed(Mode.Content, id, "http://blog.example.com", "token").getId());
        assertEquals(id, embedded.getId());
        assertEquals(name, embedded.getName());
        assertEquals("On the blog", embedded.getSummary());
        int feed = ContentKnownFeeds.UserSubmitted.getValue();
        // In feed mode the feed's int value is passed where content mode takes the content id, and
        // the embed data returns it through getFeed.
        assertEquals(feed, embeds.getEmbedData(embeds.registerEmbed(Mode.Feed, feed, "http://blog.example.com", "token").getId()).getFeed());
    }
}
