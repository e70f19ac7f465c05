/*
 * Changes rights by updating the map that DRM caches and then re-serializing the whole map, plus
 * the version pair, into the subject's hash. Starting from an empty hash, allowEdit(false) stores
 * "canEdit=false&drmVer=1.0".
 */
package com.wellarel.commons.drm;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * Class to communicate Digital Rights Management properties and descriptions to the user
 *
 */
public class ModifiableDRM extends DRM {

    public ModifiableDRM( DRMSubject subject ) {
        super(subject);
    }



    /**
     * Adds the version to the cached map as well, so it stays in the map and is written on every
     * later store.
     */
    private void storeProperties() {
        getProperties().put(VERSION, DRM_VERSION);
        List<NameValuePair> values = new ArrayList<NameValuePair>(getProperties().size());
        for(Map.Entry<String, String> entry: getProperties().entrySet() ) {
            values.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        getSubject().setDRMHash(URLEncodedUtils.format(values, Charset.defaultCharset()));
    }



    public void allowCopy( boolean canCopy ) {
        getProperties().put(CAN_COPY, Boolean.toString(canCopy));
        storeProperties();
    }

    public void allowEdit( boolean canEdit ) {
        getProperties().put(CAN_EDIT, Boolean.toString(canEdit));
        storeProperties();
    }

    public void allowTrade( boolean canTrade ) {
        getProperties().put(CAN_TRADE, Boolean.toString(canTrade));
        storeProperties();
    }

    public void allowPublish( boolean canPublish ) {
        getProperties().put(CAN_PUBLISH, Boolean.toString(canPublish));
        storeProperties();
    }

    /**
     * Clears every privilege so each check falls back to allowed, yet the hash still holds drmVer,
     * so hasDRM then returns true.
     */
    public void allowAll() {
        getProperties().clear();
        storeProperties();
    }

}
