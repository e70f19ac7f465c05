/*
 * Returns a status response together with a collection of user content wrappers as one XML root
 * for Simple. Both are required children; unlike the other listings, the wrapper collection has no
 * initializer, so it is null after the no-argument constructor until set or read.
 */
package com.wellarel.api.gooroo.xml;

import com.wellarel.api.service.StatusResponse;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class UserContentWrapperListing implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    @Element
    private StatusResponse statusResponse;
    
    @ElementList
    Collection<UserContentWrapper> userContentWrappers;
    
    public UserContentWrapperListing() {}
    
    /**
     * Takes a List but stores it as a Collection, so the getter only promises Collection
     * operations.
     */
    public UserContentWrapperListing(StatusResponse statusResponse, List<UserContentWrapper> userContentWrappers) {
        this.statusResponse = statusResponse;
        this.userContentWrappers = userContentWrappers;
    }
    
    public StatusResponse getStatusResponse() {
        return statusResponse;
    }
    
    public void setStatusResponse(StatusResponse statusResponse) {
        this.statusResponse = statusResponse;
    }
    
    public Collection<UserContentWrapper> getUserContentWrappers() {
        return userContentWrappers;
    }
    
    public void setUserContentWrappers(Collection<UserContentWrapper> userContentWrappers) {
        this.userContentWrappers = userContentWrappers;
    }
    
}
