/*
 * Exercises the configured StoreClient against the shared test server, whose billing endpoint
 * answers unpaid unless told otherwise. A single encrypted payment record is built once and used
 * for every cart. The first test covers the unpaid path through user creation, cart submission,
 * redemption and checkout. The second test flips the shared StoreEndpoint to paid and restores it
 * in a finally block, so other tests still see unpaid carts.
 */
package com.wellarel.api.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.identity.xml.CreateUserResponse;
import com.wellarel.api.store.paypal.PaymentInfo;
import com.wellarel.api.store.paypal.TransactionInitiationResult;
import com.wellarel.api.store.xml.CartSubmissionResult;
import com.wellarel.api.store.xml.NewAccountInfo;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.standin.StoreEndpoint;

import java.util.Date;
import java.util.Locale;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The store through the client of its provider; the billing stand-in answers unpaid.
 */
class StoreClientTest {

    private static StoreClient store;
    private static String card;

    @BeforeAll
    static void connect() throws Exception {
        TestServer.get();
        store = WellaRelConfig.getService(StoreClient.class);
        // Fully qualified because the checkout package's PaymentInfo is imported under the same
        // simple name.
        com.wellarel.api.store.xml.PaymentInfo payment = new com.wellarel.api.store.xml.PaymentInfo();
        payment.setNameOnCard("Pat Buyer");
        payment.setExpirationDate(new Date());
        // The encrypted string, not the object, is what submitCart takes as the card.
        card = payment.encrypt("store-test");
    }

    @Test
    void cartComesBackUnpaid() throws Exception {
        // The status reply is expected to echo the locale as "en_US".
        assertTrue(store.statusCheck(Locale.US).contains("en_US"));
        CreateUserResponse user = store.createUser("buyer@example.com", "Pat", "Buyer", "secret");
        assertEquals(CreateUserResponse.CREATED, user.getStatus());
        // Returns true when the change is accepted; the renewal lookup below must then use the new
        // password.
        assertTrue(store.modifyPassword(user.getUserId(), "changed"));
        assertEquals(user.getUserId(), store.getUserRenewalInfo("buyer@example.com", "changed").getUserDetails().getUserId());

        CartSubmissionResult cart = store.submitCart(user.getUserId(), "ref-1", null, new NewAccountInfo("Tigers", "HighSchool", "Boys"), card);
        assertFalse(cart.isPaid());
        // For an unpaid cart, post-payment processing reports false, and asking for a redemption
        // code is refused with 402.
        assertFalse(store.doPostPaymentProcessing(cart.getCartGuid()));
        assertEquals(402, assertThrows(HttpResponseException.class, () -> store.getRedemptionCodeForCart(cart.getCartGuid())).getStatusCode());

        TransactionInitiationResult checkout = store.initiatePaypalTransaction("http://shop.example/paid", "http://shop.example/cancelled",
                new PaymentInfo("49.95", "USD", "FastDraw renewal"));
        // With billing unpaid, the redirect is expected to go to the cancel URL, not the success
        // URL.
        assertTrue(checkout.getRedirectUrl().startsWith("http://shop.example/cancelled"));
        assertFalse(store.completePaypalTransaction(checkout.getToken(), "payer-1", cart.getCartGuid()).isPaid());
        assertFalse(store.getPaypalCheckoutDetails(checkout.getToken(), "payer-1").isCompleted());
    }

    @Test
    void paidCartGivesOneRedemption() throws Exception {
        StoreEndpoint billing = TestServer.get().get(StoreEndpoint.class);
        // This flag lives on the shared server, so the finally block must reset it even if an
        // assertion fails.
        billing.setPaid(true);
        try {
            String guid = store.submitCart("buyer-2", "ref-2", "sf-2", null, card).getCartGuid();
            // Only a paid cart yields a redemption code; redeeming it for one player is expected
            // to succeed.
            String code = store.getRedemptionCodeForCart(guid).getRedemptionCode();
            assertTrue(store.redeemCode(code, "player-1").isRedeemed());
        } finally {
            billing.setPaid(false);
        }
    }
}
