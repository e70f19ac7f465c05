package com.wellarel.api.license.admin.xml;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * When a user last signed in to an application (product).
 */
@Root(strict = false)
public class GetLastApplicationLoginForUserResponse {
    @Attribute
    private String productName;

    @Attribute
    private String userId;

    @Attribute(required = false)
    private Date lastLogin;

    public String getProductName() {
        return this.productName;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * @return the last sign-in, null if the user never signed in to the application
     */
    public Date getLastLogin() {
        return this.lastLogin;
    }
}
