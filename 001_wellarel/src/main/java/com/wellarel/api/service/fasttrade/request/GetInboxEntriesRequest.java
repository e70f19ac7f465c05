/*
 * Holds the parameters for the get-inbox-entries action: an email, a long index and a flag for
 * filtering by activation sport. Each is exposed through an annotated getter alongside the fixed
 * action name.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetInboxEntriesRequest extends AbstractClientRequest {
    private String email;
    private long index;
    private boolean filterByActivationSport;

    /**
     * Leaves email null, index 0 and the flag false until the setters fill them in.
     */
    public GetInboxEntriesRequest() {
    }

    public GetInboxEntriesRequest(String email, long index, boolean filterByActivationSport) {
        this.email = email;
        this.index = index;
        this.filterByActivationSport = filterByActivationSport;
    }

    /**
     * Shorthand for the three-argument form with filtering off, so GetInboxEntriesRequest(e, 5)
     * matches GetInboxEntriesRequest(e, 5, false).
     */
    public GetInboxEntriesRequest(String email, long index) {
        this.email = email;
        this.index = index;
        this.filterByActivationSport = false;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "get-inbox-entries";
    }

    @RequestObject.RequestParameter
    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    @RequestObject.RequestParameter
    public long getIndex() { return index; }

    public void setIndex(long index) { this.index = index; }

    @RequestObject.RequestParameter
    public boolean isFilterByActivationSport() { return filterByActivationSport; }

    public void setFilterByActivationSport(boolean filterByActivationSport) { this.filterByActivationSport = filterByActivationSport; }
}
