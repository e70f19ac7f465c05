/*
 * An admin request with no inputs besides its action name, which getAction returns as its only
 * value marked as a request parameter.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class RefreshMailChimpRenewalListRequest extends AbstractAdminRequest {

    public static final String REFRESH_MAILCHIMP_RENEWAL_LIST = "refresh-mailchimp-renewl-list";

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return REFRESH_MAILCHIMP_RENEWAL_LIST;
    }
}
