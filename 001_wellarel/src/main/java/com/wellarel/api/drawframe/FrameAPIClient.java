/*
 * Wraps the drawing-frame web API with one method per operation. Each frame action builds a
 * request object from its arguments and passes it to the connector returned by getConnector(),
 * which initConnectors sets up with the frame endpoint path and API version. Most methods return
 * the response as a string, getFrameMetadata returns a FrameMetadata object and cancelEdit returns
 * nothing. The two URL builders do not use that connector. They hand a hashed resource request to
 * a separate resource connector, which composes a link from it.
 */
package com.wellarel.api.drawframe;

import com.wellarel.api.drawframe.request.CancelEditRequest;
import com.wellarel.api.drawframe.request.CommitFrameRequest;
import com.wellarel.api.drawframe.request.CopyFrameRequest;
import com.wellarel.api.drawframe.request.CreateFrameRequest;
import com.wellarel.api.drawframe.request.DeleteFrameRequest;
import com.wellarel.api.drawframe.request.EditFrameRequest;
import com.wellarel.api.drawframe.request.FastBuildFrameRequest;
import com.wellarel.api.drawframe.request.FrameEditorRequest;
import com.wellarel.api.drawframe.request.FrameImageRequest;
import com.wellarel.api.drawframe.request.FrameMetadataRequest;
import com.wellarel.api.drawframe.request.ImportTradeFrameRequest;
import com.wellarel.api.drawframe.xml.FrameMetadata;
import com.wellarel.api.webapi.APIException;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.ResourceAPIConnector;
import com.wellarel.api.webapi.SignatureConfig;
import com.wellarel.commons.dictionary.Product;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

public class FrameAPIClient extends AbstractAPIClient {
    /**
     * Passed together with FRAME_API_ENDPOINT to initConnectors, so changing it changes the API
     * version that every action request is set up for.
     */
    public static final String API_VERSION = "1.0";

    public static final String FRAME_API_ENDPOINT = "/api/drawframe";
    /**
     * Built in a field initializer, which Java runs after the superclass constructor returns, so
     * getServer() sees whatever that constructor stored. Only the two URL builders below use it.
     */
    private ResourceAPIConnector frameResourceConnector =
            new ResourceAPIConnector(getServer());

    public FrameAPIClient(String server, String appId, String key)
            throws GeneralSecurityException {
        super(server, appId, key);
    }

    /**
     * Supplies the frame-specific config, which reports appId as the id parameter value and the
     * given key as the signing key.
     */
    @Override
    protected SignatureConfig createSignatureConfig(String appId, Key key) {
        return new FrameAPISignatureConfig(appId, key);
    }

    @Override
    protected void initConnectors() throws GeneralSecurityException {
        initConnectors(FRAME_API_ENDPOINT, API_VERSION);
    }

    /**
     * Sends the create-frame action with every argument as a request parameter, including forEdit
     * as a boolean, and returns the connector's response unchanged.
     */
    public String createFrame(String accountId, String authorId, String secret, String sport, String court, String view, boolean forEdit) throws IOException {
        return getConnector().post(new CreateFrameRequest(accountId,
                authorId,
                secret,
                sport,
                court,
                view,
                forEdit));
    }

    /**
     * Same shape as createFrame, except the frame comes from a trade id, play id and frame number
     * instead of sport, court and view.
     */
    public String importFrameFromTrade(String accountId, String authorId, String secret, long tradeId, String playId, int frame, boolean forEdit) throws IOException {
        return getConnector().post(new ImportTradeFrameRequest(accountId,
                authorId,
                secret,
                tradeId,
                playId,
                frame,
                forEdit));
    }

    /**
     * Takes the same arguments as fastBuildFrame and differs only in the request type posted.
     */
    public String copyFrame(String accountId, String authorId, String secret, String frameId, boolean forEdit) throws IOException {
        return getConnector().post(new CopyFrameRequest(accountId,
                authorId,
                secret,
                frameId,
                forEdit));

    }

    public String fastBuildFrame(String accountId, String authorId, String secret, String frameId, boolean forEdit) throws IOException {
        return getConnector().post(new FastBuildFrameRequest(accountId,
                authorId,
                secret,
                frameId,
                forEdit));

    }

    public String editFrame(String frameId, String userId) throws IOException {
        return getConnector().post(new EditFrameRequest(frameId, userId));
    }

    public String commitFrame(String tempFrameId) throws IOException {
        return getConnector().post(new CommitFrameRequest(tempFrameId));
    }

    /**
     * Uses send rather than post and returns nothing, unlike the other temporary-frame call,
     * commitFrame.
     */
    public void cancelEdit(String tempFrameId) throws IOException {
        getConnector().send(new CancelEditRequest(tempFrameId));
    }

    public String deleteFrame(String frameId) throws IOException {
        return getConnector().post(new DeleteFrameRequest(frameId));
    }

    /**
     * Uses get with FrameMetadata.class, so the connector yields a typed object instead of a raw
     * string.
     */
    public FrameMetadata getFrameMetadata(String frameId) throws IOException {
        return getConnector().get(new FrameMetadataRequest(frameId),
                FrameMetadata.class);

    }

    public void gcMarkFrameUsed(String frameId) throws IOException {

    }

    /**
     * Throws APIException rather than IOException. The request's hash and time are derived from
     * frameId, the current time and frameSecret when they are first read.
     */
    public String createFrameImageURL(String frameId, String frameSecret, int width, int height, boolean rotate) throws APIException {
        FrameImageRequest request = new FrameImageRequest(frameId,
                frameSecret,
                width,
                height,
                rotate);
        return frameResourceConnector.composeURL(request);
    }

    /**
     * The Product is converted with toString() here, so a null product throws NullPointerException
     * before any URL is composed. The resulting string is sent as the prod parameter and is also
     * part of the hash.
     */
    public String createFrameEditorURL(String frameId, String frameSecret, String userId, Product product) throws APIException {
        FrameEditorRequest request = new FrameEditorRequest(frameId,
                frameSecret,
                product.toString(),
                userId);
        return frameResourceConnector.composeURL(request);

    }
}
