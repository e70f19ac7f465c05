/*
 * Simple XML model for a licensable-content reply: an optional list of LicensableContentEx
 * elements and an optional errMessage attribute, with accessors for both.
 */
package com.wellarel.api.content.licensableContent.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class GetLicensableContentResponse {

    @ElementList(required = false)
    List<LicensableContentEx> licensableContentList;
    @Attribute(required = false)
    String errMessage;



    /**
     * Starting with an empty list means a reply read without the list element, which
     * required=false permits, still gives a non-null list here.
     */
    public GetLicensableContentResponse(){
        licensableContentList = new ArrayList<LicensableContentEx>();
    }
    public GetLicensableContentResponse(List<LicensableContentEx> licensableContentList){
        this.licensableContentList = licensableContentList;
    }
    /**
     * Unlike the no-arg constructor, the error-only constructor leaves the list null.
     */
    public GetLicensableContentResponse(String errMessage){
        this.errMessage = errMessage;
    }

    public List<LicensableContentEx> getLicensableContent(){
        return licensableContentList;
    }

    /**
     * Replaces the list that getLicensableContent returns.
     */
    public void setContentProviders(List<LicensableContentEx> licensableContentList){
        this.licensableContentList = licensableContentList;
    }

    public String getErrMessage(){
        return errMessage;
    }

    public void setErrMessage(String errMessage){
        this.errMessage = errMessage;
    }
}
