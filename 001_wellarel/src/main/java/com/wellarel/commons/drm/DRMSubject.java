package com.wellarel.commons.drm;

/**
 *
 * Interface that allow to associate a DRMSubject with its DRM details
 *
 */
public interface DRMSubject {

    public String getDRMHash();

    public void setDRMHash(String hash);

    public String getAuthorId();

    public void setAuthorId(String authorId);

    public String getAuthorName();

    public void setAuthorName(String authorName);

    public String getOriginId();

    public void setOriginId(String originId );

}
