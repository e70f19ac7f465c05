/*
 * Maps an accountProperty XML element with the Simple framework, where key is a required attribute
 * and value may be absent, which leaves getValue null.
 */
package com.wellarel.api.license.admin.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A named setting of an account.
 */
@Root(name = "accountProperty")
public class AccountProperty {
    @Attribute
    private String key;

    @Attribute(required = false)
    private String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
