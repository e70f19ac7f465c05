/*
 * Reads usage rights for a subject from its DRM hash, a URL-encoded query string such as
 * "drmVer=1.0&canEdit=false". The pairs are parsed once, on first use, into an insertion-ordered
 * map that the privilege checks read and the subclass writes. Each check defaults to allowed when
 * the hash is empty or the key is missing.
 */
package com.wellarel.commons.drm;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 *
 * Class to communicate Digital Rights Management properties and descriptions to the user
 *
 */
public class DRM {

    public static final String DRM_VERSION = "1.0";

    protected static final String VERSION = "drmVer";

    protected static final String CAN_COPY = "canCopy";
    protected static final String CAN_EDIT = "canEdit";
    protected static final String CAN_TRADE = "canTrade";
    protected static final String CAN_PUBLISH = "canPublish";

    private DRMSubject subject;
    private Map< String, String > properties;

    public DRM( DRMSubject subject ) {
        this.subject = subject;
    }

    public boolean hasDRM() {
        return StringUtils.isNotEmpty(subject.getDRMHash());
    }

    public DRMSubject getSubject() {
        return subject;
    }

    /**
     * Cached after the first call, so later changes made to the subject's hash elsewhere are not
     * re-read; a repeated key keeps its last value.
     */
    protected Map< String, String > getProperties() {
        if ( properties == null ) {
            properties = new LinkedHashMap< String, String >();
            if ( hasDRM() ) {
                List<NameValuePair> values = URLEncodedUtils.parse(subject.getDRMHash(), Charset.defaultCharset());
                for(NameValuePair pair: values) {
                    properties.put(pair.getName(), pair.getValue());
                }
            }
        }
        return properties;
    }

    /**
     * Any stored value other than "true" in any case denies, so canEdit is false for "canEdit=no"
     * and true when canEdit is absent.
     */
    private boolean hasPrivilege( String string, boolean def ) {
        String found = getProperties().get(string);
        if ( found != null ) {
            return "true".equalsIgnoreCase(found);
        }
        return def;
    }

    public boolean canCopy() {
        return hasPrivilege(CAN_COPY, true);
    }

    public boolean canEdit() {
        return hasPrivilege(CAN_EDIT, true);
    }

    public boolean canTrade() {
        return hasPrivilege(CAN_TRADE, true);
    }

    public boolean canPublish() {
        return hasPrivilege(CAN_PUBLISH, true);
    }

}
