/*
 * Reply to both authentication calls, read from XML with the Simple framework: a status code
 * attribute and, optionally, the user's details. Non-negative codes mean success (SUCCESS 0,
 * CREATED 1), while each negative one names a failure cause. strict = false lets unknown XML parts
 * be ignored.
 */
package com.wellarel.api.auth.xml;

import com.wellarel.api.identity.xml.UserDetails;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 认证返回结果
 * 
 * 
 */
@Root(strict = false)
public class AuthenticationResponse {
    public static final int CREATED = 1;
    public static final int SUCCESS = 0;
    public static final int EMAIL_REQUIRED = -1;
    public static final int PASSWORD_REQUIRED = -2;
    public static final int PASSWORD_MISMATCH = -3;
    public static final int NOT_FOUND = -4;
    public static final int FAILED = -5;

    @Attribute
    private int status;
    @Element(required = false)
    private UserDetails userDetails;

    /**
     * Kept for the XML reader, which creates the instance before filling its fields.
     */
    @SuppressWarnings("unused")
    private AuthenticationResponse() {
    }

    public AuthenticationResponse(int status) {
        this.status = status;
    }

    public AuthenticationResponse(int status, UserDetails userDetails) {
        this.status = status;
        this.userDetails = userDetails;
    }

    public int getStatus() {
        return status;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

}
