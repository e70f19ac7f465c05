/*
 * Resource request for a frame's "image" resource. It carries width, height and rotation as
 * request parameters, and the hash is built from the frame id and secret by the base class.
 */
package com.wellarel.api.drawframe.request;

import com.wellarel.api.webapi.RequestObject;

public class FrameImageRequest extends AbstractFrameResourceRequest {

    private static final String RESOURCE = "image";
    private int width;
    private int height;
    private boolean rotate;

    /**
     * Leaves width and height at 0 and rotate false, and the secret null, so no hash is built.
     */
    protected FrameImageRequest() {

    }

    public FrameImageRequest(String frameId,
            String frameSecret,
            int width, int height, boolean rotate) {
        super(frameId, frameSecret, RESOURCE);
        this.width = width;
        this.height = height;
        this.rotate = rotate;
    }

    @RequestObject.RequestParameter
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Declared with the "get" prefix even though the value is a boolean.
     */
    @RequestObject.RequestParameter
    public boolean getRotate() {
        return rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    @RequestObject.RequestParameter
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
