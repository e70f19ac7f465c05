/*
 * Exercises the library from main in one pass. It loads a configuration, sets up the shared
 * commons with a window, then gets content, messaging and store clients from the configuration and
 * calls each in turn. Values returned by the publish, send and cart calls are gathered into a data
 * tree and written to a file. Last, a two-column table is shown in the frame on the Swing event
 * thread. The configuration is initialized first, ahead of every getInstance and getService call.
 */
import com.wellarel.api.content.ContentAPIClient;
import com.wellarel.api.content.contentWrapper.xml.PublishUserContentResponse;
import com.wellarel.api.messaging.MessagingRequest;
import com.wellarel.api.messaging.MessagingServerClient;
import com.wellarel.api.messaging.SendMessageStats;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.store.StoreClient;
import com.wellarel.api.store.xml.CartSubmissionResult;
import com.wellarel.api.store.xml.PaymentInfo;
import com.wellarel.commons.Commons;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.ui.editor.RichTextTable;
import com.wellarel.commons.util.ArrayList2D;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The README's example: a short caller of the library. Its own FMConfig.xml is merged over the library's;
 * the services take their address from the setting wellarel.server.url, which the run points at the
 * stand-in server on this machine.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        WellaRelConfig.initializeSingletonInstance("example/FMConfig.xml");
        JFrame frame = new JFrame(WellaRelConfig.getInstance().getAppName());
        Commons.init(frame, Product.FASTDRAW, "1.0");

        ContentAPIClient content = WellaRelConfig.getService(ContentAPIClient.class);
        byte[] diagram = "zone press".getBytes(StandardCharsets.UTF_8);
        // The last argument is the byte length of the UTF-8 encoding, so "zone press" gives 10.
        PublishUserContentResponse published = content.publishUserContentDiagramRequest("coach-1", "Zone press", "A play",
                diagram, DataFormat.BINARY, diagram.length);
        System.out.println("Published diagram: " + published.getStatus() + ", id " + published.getContentWrapperId());

        MessagingServerClient messaging = WellaRelConfig.getService(MessagingServerClient.class);
        // Recipients are given as one comma-separated string, and the body's ${name} placeholder
        // pairs with the dictionary entry added next.
        MessagingRequest message = new MessagingRequest().withRecipients("coach-1, coach-2").withCategory("tips")
                .withFrom("team@example.com").withMedium("email").withSubject("Practice").withBody("Hello ${name}");
        message.addDataDictionaryEntry("name", "Kim");
        // Only the first rendered message is printed, so an empty result would throw here.
        System.out.println("Rendered message: " + messaging.getMessage(message).get(0).getBody());
        SendMessageStats stats = messaging.sendMessage(message);
        System.out.println("Messages sent: " + stats.getMessagesSent() + " of " + stats.getRecipientCount());

        StoreClient store = WellaRelConfig.getService(StoreClient.class);
        PaymentInfo card = new PaymentInfo();
        card.setNameOnCard("Pat Coach");
        card.setExpirationDate(new Date());
        // The card leaves this code only in encrypted form, and the two middle arguments are left
        // null.
        CartSubmissionResult cart = store.submitCart("coach-1", "cart-1", null, null, card.encrypt("example"));
        System.out.println("Cart " + cart.getCartGuid() + " paid: " + cart.isPaid());

        DataTree results = new DataTree();
        results.put("diagram.id", published.getContentWrapperId());
        results.put("messages.sent", stats.getMessagesSent());
        // The paid flag is stored as a string, while the other two values are put as returned.
        results.put("cart.paid", String.valueOf(cart.isPaid()));
        results.write(new File("example-results.dt"));
        System.out.println("Results written to example-results.dt (open it with DataTreeViewer)");

        RichTextTable table = new RichTextTable();
        // The two widths, 120 and 80, match the two columns the table is given.
        table.setTable(new ArrayList2D<String>(new String[] {"2", "2", "Drill", "Minutes", "Zone press", "10"}), new Integer[] {120, 80});
        // Swing components are added and shown on the event dispatch thread. The open frame keeps
        // the program running after main returns, until closing it exits.
        SwingUtilities.invokeLater(() -> {
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(table);
            frame.setSize(420, 160);
            frame.setVisible(true);
        });
    }
}
