/*
 * Checks how WellaRelConfig builds API clients from XML configuration and how Commons creates
 * dialogs through a Guice injector. The static getService path is checked for every listed client
 * class: each must point at the test server and come back as the same object on a second lookup. A
 * second test builds its own WellaRelConfig and adds the bundled base resource and then an inline
 * application document. It reads the merged options through getProvider and expects a third
 * addConfig call to fail. The last test shows that a JFrame bound in the injector wins over the
 * frame passed to getDialog.
 */
package com.wellarel.commons.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.wellarel.CommonsBuildVersion;
import com.wellarel.TestServer;
import com.wellarel.api.auth.AuthenticationAPIClient;
import com.wellarel.api.content.ContentAPIClient;
import com.wellarel.api.content.embed.EmbedAPIClient;
import com.wellarel.api.contentStore.ServerContentStoreClient;
import com.wellarel.api.license.activation.ActivationClient;
import com.wellarel.api.license.admin.LicenseAdminClient;
import com.wellarel.api.license.client.ClientSupportAPI;
import com.wellarel.api.messaging.MessagingServerClient;
import com.wellarel.api.store.StoreClient;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.commons.Commons;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * WellaRelConfig hands out every client of the tree from the base FMConfig.xml, an
 * application's FMConfig.xml is merged over it; Commons hands out dialogs through Guice.
 */
class WellaRelConfigTest {

    /**
     * The application document gives store a literal url. store2 names a provider class, takes its
     * url through the server.url alias and sets its own appId, and a second store2 element adds
     * appKey to the same service.
     */
    private static final String APP_CONFIG = "<FMConfig appName='Playbook'>"
            + "<Service name='store'><Option name='url' value='http://store.example'/></Service>"
            + "<Service name='store2' providerClass='com.wellarel.api.store.StoreClientProvider'>"
            + "<Option name='url' alias='server.url'/><Option name='appId' value='second-store'/></Service>"
            + "<Service name='store2'><Option name='appKey' value='c2Vjb25kLXN0b3JlLWtleQ=='/></Service>"
            + "</FMConfig>";

    @Test
    void everyClientComesFromTheBaseConfiguration() throws Exception {
        // The test server address that every client's url must equal.
        String server = TestServer.get().getUrl();
        Class<?>[] services = {ActivationClient.class, LicenseAdminClient.class, ClientSupportAPI.class, ContentAPIClient.class,
            EmbedAPIClient.class, ServerContentStoreClient.class, MessagingServerClient.class, StoreClient.class,
            AuthenticationAPIClient.class};
        for (Class<?> service : services) {
            // Each service class is looked up through the static configuration, which reads the
            // base file.
            AbstractAPIClient client = (AbstractAPIClient) WellaRelConfig.getService(service);
            assertEquals(server, client.getUrl(), service.getName());
            // A second lookup returns the identical client, not a new one.
            assertSame(client, WellaRelConfig.getService(service));
        }
        // The server.url option resolves to the same address the clients use.
        assertEquals(server, WellaRelConfig.getOption("server.url"));
        assertEquals("1.0", CommonsBuildVersion.getVersion());
        // Passing true adds the -SNAPSHOT suffix to the plain version string.
        assertEquals("1.0-SNAPSHOT", CommonsBuildVersion.getVersion(true));
    }

    @Test
    void applicationConfigurationIsMergedOverTheBase() throws Exception {
        String server = TestServer.get().getUrl();
        // A fresh instance, so the merge is checked apart from the static configuration used
        // above.
        WellaRelConfig config = new WellaRelConfig();
        config.addConfig(WellaRelConfig.class.getResourceAsStream("FMConfig.xml"));
        config.addConfig(new ByteArrayInputStream(APP_CONFIG.getBytes(StandardCharsets.UTF_8)));
        assertEquals("Playbook", config.getAppName());

        // a value of the application replaces the base's alias; two entries of one name are one service
        assertEquals("http://store.example", config.getProvider(StoreClient.class, "store").get().getUrl());
        // store2 combines both of its elements: the url through the alias, the appId and the key
        // from the second element.
        StoreClient second = config.getProvider(StoreClient.class, "store2").get();
        assertEquals(server, second.getUrl());
        assertEquals("second-store", second.getAppId());
        assertEquals("c2Vjb25kLXN0b3JlLWtleQ==", second.getKey());
        // Without a name, getProvider rejects StoreClient with IllegalArgumentException, while
        // ActivationClient below resolves with a null name.
        assertThrows(IllegalArgumentException.class, () -> config.getProvider(StoreClient.class, null));

        // the aliased address falls back to the base value without the system property
        System.clearProperty("wellarel.server.url");
        try {
            assertEquals("http://localhost:8080", config.getProvider(ActivationClient.class, null).get().getUrl());
        } finally {
            // Restoring the property in finally keeps later tests that read the server address
            // from it working, even if the assertion fails.
            System.setProperty("wellarel.server.url", server);
        }
        // A third addConfig call on this instance fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> config.addConfig(WellaRelConfig.class.getResourceAsStream("FMConfig.xml")));
    }

    /**
     * Minimal dialog type whose injected constructor records the JFrame it receives, so the test
     * can see which owner getDialog supplied.
     */
    static class OwnedDialog {
        final JFrame owner;

        @Inject
        OwnedDialog(JFrame owner) {
            this.owner = owner;
        }
    }

    @Test
    void dialogsGetTheGivenFrameUnlessOneIsBound() {
        JFrame parent = new JFrame();
        // With an injector that has no bindings, getDialog supplies the given parent as the
        // JFrame.
        Commons.setInjector(Guice.createInjector());
        assertSame(parent, Commons.getDialog(OwnedDialog.class, parent).owner);

        JFrame bound = new JFrame();
        // Once JFrame is bound to an instance, the injector's frame replaces the parent argument.
        Commons.setInjector(Guice.createInjector(new AbstractModule() {
            protected void configure() {
                bind(JFrame.class).toInstance(bound);
            }
        }));
        assertSame(bound, Commons.getDialog(OwnedDialog.class, parent).owner);
    }
}
