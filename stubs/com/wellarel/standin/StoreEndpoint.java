/*
 * handle serves every store action from four in-memory maps under one lock, so users, carts,
 * checkouts and codes last only as long as the instance, and the server passed to the constructor
 * is ignored. A cart takes the paid flag current when it is submitted, or becomes paid if a PayPal
 * checkout is completed for it while the flag is on. Only a paid cart yields a redemption code,
 * and each code can be redeemed once.
 */
package com.wellarel.standin;

import com.wellarel.api.identity.xml.CreateUserResponse;
import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.store.paypal.CheckoutDetailsResult;
import com.wellarel.api.store.paypal.CompletePaypalCheckoutTransactionResult;
import com.wellarel.api.store.paypal.TransactionInitiationResult;
import com.wellarel.api.store.xml.AccountRenewalItems;
import com.wellarel.api.store.xml.CartSubmissionResult;
import com.wellarel.api.store.xml.GetRedemptionCodeForCartResult;
import com.wellarel.api.store.xml.RedeemCodeResult;
import com.wellarel.api.store.xml.UserRenewalInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the vendor's store (/store), the billing server of StoreClient. It takes no payment:
 * every submitted cart and every PayPal checkout stays UNPAID, and only a test's own call of
 * {@link #setPaid(boolean)} makes it answer paid. It keeps the store users, carts, checkouts and
 * redemption codes in memory; it holds no licences, so there are no renewal items.
 */
public class StoreEndpoint implements Endpoint {

    private static final String UNPAID = "No payment is taken by the billing stand-in";

    private record User(String id, String email, String firstName, String lastName, String password) {
    }

    private static final class Cart {
        String guid = UUID.randomUUID().toString();
        boolean paid;
        String redemptionCode;
    }

    private static final class Checkout {
        String amount;
        String currencyCode;
        String description;
        boolean completed;
    }

    private boolean paid;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private final Map<String, String> redemptions = new HashMap<>();

    public StoreEndpoint(StandInServer server) {
    }

    /**
     * For tests only: makes the store answer carts and PayPal checkouts as paid (true) or unpaid (false, the default).
     */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String[] paths() {
        return new String[] {"/store"};
    }

    public synchronized Object handle(Call call) throws Exception {
        call.requireApp();
        String action = call.required("action");
        switch (action) {
            case "status-check":
                return String.format("OK %s%s", call.required("locale"), paid ? "" : ", " + UNPAID);
            case "get-user-renewal-info":
            case "get-user-renewal-info-from-app":
                String id = call.param("userId");
                User user = id != null ? users.get(id) : users.values().stream()
                        .filter(u -> u.email().equals(call.param("email")) && u.password().equals(call.param("password")))
                        .findFirst().orElse(null);
                UserRenewalInfo info = new UserRenewalInfo();
                info.setDefaultSalesForceAccountId(call.param("accountSalesforceId"));
                if (user == null) {
                    info.setStatus(CreateUserResponse.ERROR);
                    info.setMessage("No such store user");
                } else {
                    info.setUserDetails(new UserDetails(user.id(), user.firstName() + " " + user.lastName(),
                            user.firstName(), user.lastName(), true, false, null, null, "store"));
                }
                return info;
            case "get-account-renewal-items":
                AccountRenewalItems items = new AccountRenewalItems();
                items.setSalesforceId(call.required("salesforceId"));
                return items;
            case "create-new-store-user":
                String email = call.required("email");
                User existing = users.values().stream().filter(u -> u.email().equals(email)).findFirst().orElse(null);
                if (existing != null) {
                    return new CreateUserResponse(CreateUserResponse.IN_USE, existing.id(), "E-mail already in use");
                }
                User created = new User(UUID.randomUUID().toString(), email, call.required("firstName"),
                        call.required("lastName"), call.required("password"));
                users.put(created.id(), created);
                return new CreateUserResponse(CreateUserResponse.CREATED, created.id(), "Store user created");
            case "modify-store-user-password":
                User old = users.get(call.required("userId"));
                if (old != null) {
                    users.put(old.id(), new User(old.id(), old.email(), old.firstName(), old.lastName(), call.required("password")));
                }
                return String.valueOf(old != null);
            case "submit-cart":
                call.required("encryptedPaymentInfo");
                Cart cart = call.param("cartGuid") == null ? new Cart() : cart(call);
                carts.put(cart.guid, cart);
                cart.paid = paid;
                return new CartSubmissionResult(cart.guid, cart.paid, cart.paid ? null : UNPAID);
            case "initiate-paypal-checkout-transaction":
                Checkout checkout = new Checkout();
                checkout.amount = call.required("paymentInfo.amount");
                checkout.currencyCode = call.required("paymentInfo.currencyCode");
                checkout.description = call.param("paymentInfo.description");
                String token = UUID.randomUUID().toString();
                checkouts.put(token, checkout);
                // with no PayPal here, an unpaid buyer is sent back to the cancel page
                String page = call.required(paid ? "returnUrl" : "cancelUrl");
                return new TransactionInitiationResult(token, page + (page.contains("?") ? "&" : "?") + "token=" + token);
            case "get-paypal-checkout-details":
                Checkout details = checkout(call);
                return new CheckoutDetailsResult(call.required("token"), call.param("payerId"), details.amount,
                        details.currencyCode, details.description, details.completed);
            case "complete-paypal-checkout-transaction":
                Checkout completing = checkout(call);
                Cart paying = cart(call);
                completing.completed = paid;
                paying.paid = paying.paid || paid;
                return new CompletePaypalCheckoutTransactionResult(paid, paid ? UUID.randomUUID().toString() : null,
                        paid ? null : UNPAID);
            case "start-cart-post-payment-processing":
                return String.valueOf(cart(call).paid);
            case "get-redemption-code-for-cart":
                Cart redeemable = cart(call);
                if (!redeemable.paid) {
                    throw new Refusal(402, "Cart " + redeemable.guid + " is not paid");
                }
                if (redeemable.redemptionCode == null) {
                    redeemable.redemptionCode = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                    redemptions.put(redeemable.redemptionCode, null);
                }
                return new GetRedemptionCodeForCartResult(redeemable.redemptionCode);
            case "redeem-code":
                String code = call.required("redemptionCode");
                if (!redemptions.containsKey(code)) {
                    return new RedeemCodeResult(false, "Unknown code " + code);
                }
                if (redemptions.get(code) != null) {
                    return new RedeemCodeResult(false, "Code already redeemed by " + redemptions.get(code));
                }
                redemptions.put(code, call.required("userId"));
                return new RedeemCodeResult(true, null);
            default:
                throw new Refusal(400, "Unknown action " + action);
        }
    }

    private Cart cart(Call call) throws Refusal {
        Cart cart = carts.get(call.required("cartGuid"));
        if (cart == null) {
            throw new Refusal(404, "No cart " + call.param("cartGuid"));
        }
        return cart;
    }

    private Checkout checkout(Call call) throws Refusal {
        Checkout checkout = checkouts.get(call.required("token"));
        if (checkout == null) {
            throw new Refusal(404, "No PayPal checkout " + call.param("token"));
        }
        return checkout;
    }
}
