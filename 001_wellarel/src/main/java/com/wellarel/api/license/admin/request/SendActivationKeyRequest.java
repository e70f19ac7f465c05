/*
 * Holds an admin request to send an activation key for one or more seats, with an optional email,
 * an optional requester and a locale. Getters marked as request parameters expose these values,
 * and getAction always returns the fixed send-activation-key action.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.Collection;

public class SendActivationKeyRequest extends AbstractAdminRequest {

    public static final String SEND_ACTIVATION_KEY = "send-activation-key";
    private String email;
    private String requestedBy;
    /**
     * Starts as an empty list so the constructors and addSeatId can append without a null check;
     * duplicates are kept, so adding seat 5 twice gives [5, 5].
     */
    private Collection<Integer> seatIds = new ArrayList<>();
    private String locale;

    /**
     * Leaves email, requestedBy and locale null and seatIds empty.
     */
    protected SendActivationKeyRequest() {
    }

    public SendActivationKeyRequest(int seatId, String email) {
        this.seatIds.add(seatId);
        this.email = email;
    }

    public SendActivationKeyRequest(int seatId, String email, String requestedBy) {
        this.seatIds.add(seatId);
        this.email = email;
        this.requestedBy = requestedBy;
    }

    @RequestObject.RequestParameter(optional = true)
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @RequestObject.RequestParameter(optional = true)
    public String getRequestedBy() {
        return requestedBy;
    }

    public void addSeatId(int seatIdToAdd) {
        this.seatIds.add(seatIdToAdd);
    }

    /**
     * Returns the live list, so changes made by callers alter this request's seat ids.
     */
    @RequestObject.RequestParameter
    public Collection<Integer> getSeatIds() {
        return seatIds;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return SEND_ACTIVATION_KEY;
    }

    /**
     * Unlike email and requestedBy, the locale parameter is not marked optional, though no
     * constructor sets it.
     */
    @RequestObject.RequestParameter
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
