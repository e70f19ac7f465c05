package com.wellarel.api.service.fastshare;

import com.wellarel.api.license.ActivationSignatureConfig;
import com.wellarel.api.license.ProgressBarEntityWrapper;
import com.wellarel.api.service.fastshare.request.CheckMergeStatusRequest;
import com.wellarel.api.service.fastshare.request.GetFileInfoRequest;
import com.wellarel.api.service.fastshare.request.GetLatestVersionRequest;
import com.wellarel.api.service.fastshare.request.InitFastShareFileRequest;
import com.wellarel.api.service.fastshare.request.ListFastShareFilesRequest;
import com.wellarel.api.service.fastshare.request.ListSubProjectFilesRequest;
import com.wellarel.api.service.fastshare.request.PostChangesRequest;
import com.wellarel.api.service.fastshare.xml.CheckMergeStatusResponse;
import com.wellarel.api.service.fastshare.xml.GetFileInfoResponse;
import com.wellarel.api.service.fastshare.xml.GetLatestVersionResponse;
import com.wellarel.api.service.fastshare.xml.ListFastShareFilesResponse;
import com.wellarel.api.service.fastshare.xml.ListSubProjectFilesResponse;
import com.wellarel.api.service.fastshare.xml.PostChangesResponse;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.RequestObject;
import com.wellarel.api.webapi.SignatureConfig;
import com.wellarel.commons.http.SmartStreamResponseHandler;
import com.wellarel.commons.license.License;
import com.wellarel.commons.license.LicenseManager;
import com.wellarel.commons.util.ByteArray;
import com.wellarel.commons.util.MutableBoolean;
import com.google.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.swing.JProgressBar;

import org.apache.http.HttpEntity;

/**
 * Implementation of the FastShareAPI client.
 */
@Singleton
public class FastShareAPI extends AbstractAPIClient implements IFastShareAPI {

    /** The default FastShareAPI endpoint */
    private static final String FASTSHARE_API_ENDPOINT = "/fastshare";
    /** The default API version of FastShareAPI */
    public static final String API_VERSION = "2.0";

    /**
     * Initializes a FastShareAPI instance using the currently active parameters in the License file.
     * @throws GeneralSecurityException If a cryptographic error occurs
     */
    public FastShareAPI() throws GeneralSecurityException {
        // The server name, activation ID and secret are read from the license singletons when this
        // instance is constructed.
        this(LicenseManager.getInstance().getServerName(), License.getInstance().getActivationId(),
            License.getInstance().getSecret());
    }

    /**
     * Initializes a FastShareAPI instance using custom parameters.
     * @param url The URL of the server
     * @param activationId The activation ID to use for signing requests
     * @param key The secret key to use for obtaining a cryptographic verification hash
     * @throws GeneralSecurityException If a cryptographic error occurs
     */
    public FastShareAPI(String url, String activationId, String key)
            throws GeneralSecurityException {
        // This delegates with the default API_VERSION.
        this(url, activationId, key, API_VERSION);
    }

    /**
     * Initializes a FastShareAPI instance using custom parameters and a custom API version
     * @param url The URL of the server
     * @param activationId The activation ID to use for signing requests
     * @param key The secret key to use for obtaining a cryptographic verification hash
     * @param apiVersion The API version to use
     * @throws GeneralSecurityException If a cryptographic error occurs
     */
    public FastShareAPI(String url, String activationId, String key, String apiVersion)
            throws GeneralSecurityException {
        super(url, activationId, key);
        // The version is applied after the superclass constructor has run, because initConnectors
        // always starts from the default API_VERSION. When connector is null, a custom apiVersion
        // is not applied.
        if (connector != null) {
            connector.setApiVer(apiVersion);
        }
    }

    /**
     * Initializes the connector that will send requests to the FastShareAPI
     * @throws GeneralSecurityException if a cryptographic error occurs
     */
    @Override protected void initConnectors() throws GeneralSecurityException {
        // This always uses the default API_VERSION. A version passed to the four-argument
        // constructor replaces it afterwards through connector.setApiVer.
        initConnectors(FASTSHARE_API_ENDPOINT, API_VERSION);
    }

    /**
     * Creates a SignatureConfig to use for this instance.
     * @param activationId The activation ID to use for signing requests
     * @param key The secret key to use for obtaining a cryptographic verification hash
     * @return An instance of ActivationSignatureConfig
     */
    @Override protected SignatureConfig createSignatureConfig(String activationId, Key key) {
        // Requests are signed with the activation ID and key given to the constructor.
        return new ActivationSignatureConfig(activationId, key);
    }

    /**
     * Initializes a new FastShare file on the server.
     * @param request The request object
     * @return A GetFileInfo response parsed from the server response.
     * @throws IOException In the event of a network or data error
     */
    @Override public GetFileInfoResponse initFastShareFile(InitFastShareFileRequest request)
            throws IOException {
        return connector.post(request, GetFileInfoResponse.class);
    }

    /**
     * Gets the latest version for a FastShare file.
     * @param request The request object
     * @return The latest version file in the requested binary/XML format.
     * @throws IOException In the event of a network or data error
     */
    @Override public GetLatestVersionResponse getLatestVersion(GetLatestVersionRequest request)
            throws IOException {
        // The null arguments select the path without progress, and no file is saved.
        return getLatestVersion(request, null, null, null, null);
    }
    
    /**
     * Posts changes.
     * @param request The request object
     * @return The parsed response to the posted changes.
     * @throws IOException In the event of a network or data error
     */
    @Override public PostChangesResponse postChanges(PostChangesRequest request)
            throws IOException {
        // The null arguments select the path without progress. The data is still compressed before
        // sending.
        return postChanges(request, null, null, null);
    }

    /**
     * Checks the merge status of a FastShare file.
     * @param request The request object
     * @return A checkMergeStatus response in XML format.
     * @throws IOException In the event of a network or data error
     */
    @Override public CheckMergeStatusResponse checkMergeStatus(CheckMergeStatusRequest request)
            throws IOException {
        return connector.post(request, CheckMergeStatusResponse.class);
    }

    /**
     * Gets information about a FastShare file.
     * @param request The request object
     * @return Information about a file in XML format
     * @throws IOException In the event of a network or data error
     */
    @Override public GetFileInfoResponse getFileInfo(GetFileInfoRequest request) throws IOException {
        // The null arguments select the path without progress.
        return getFileInfo(request, null, null, null);
    }

    /**
     * Lists the FastShare files for a product/feature.
     * @param request The request object
     * @return A list of files and their versions in XML format.
     * @throws IOException In the event of a network or data error
     */
    @Override public ListFastShareFilesResponse listFastShareFiles(ListFastShareFilesRequest request)
            throws IOException {
        return connector.post(request, ListFastShareFilesResponse.class);
    }

    /**
     * List sub-project files for a FastShare file.
     * @param request The request object
     * @return A parsed XML representation of all FastShare files associated as children with the given file
     * @throws IOException In the event of a network or data error
     */
    @Override public ListSubProjectFilesResponse listSubProjectFiles(ListSubProjectFilesRequest request)
            throws IOException {
        // This is the only operation in this class sent with GET. All the others use POST.
        return connector.get(request, ListSubProjectFilesResponse.class);
    }

    /**
     * Gets the latest version for a FastShare file, optionally showing progress and saving it to a file.
     * @param request The request object
     * @param progressBar The progress bar to update
     * @param cancelled Pass-by-reference used for cancellations
     * @param saveTo The file to save the data to
     * @param contentDescription The description of the content used in the progress bar messages.
     * @return The latest version file in the requested binary/XML format.
     * @throws IOException In the event of a network or data error
     */
    public GetLatestVersionResponse getLatestVersion(GetLatestVersionRequest request,
                                                     JProgressBar progressBar, MutableBoolean cancelled, File saveTo, String contentDescription)
            throws IOException {
        byte[] data = null;
        // Progress is shown only when both progressBar and cancelled are given. If either is null,
        // the plain request path below is used.
        if(progressBar != null && cancelled != null) {
            HttpEntity entity;
            String downloadingMessage = null;
            if(contentDescription != null) {
                // The wrapper shows the waiting message while the request is sent. The handler
                // then shows the downloading message. For a description of "project", the bar
                // reads "Waiting for project" and then "Downloading project".
                entity = new ProgressBarEntityWrapper(connector.getHttpEntity(request), progressBar, cancelled, String.format("Waiting for %s", contentDescription));
                downloadingMessage = String.format("Downloading %s", contentDescription);
            }
            else {
                // Without a description the request is sent without progress messages
                entity = connector.getHttpEntity(request);
            }
            // When no description is given, downloadingMessage stays null, but the handler still
            // gets the progress bar and cancellation flag. saveTo is passed on as is in both
            // branches.
            SmartStreamResponseHandler handler = new SmartStreamResponseHandler(progressBar, cancelled, true, saveTo, downloadingMessage);
            data = connector.post(entity, handler);
        }
        else {
            // The handler is used here too, so saving to saveTo also works without a progress bar.
            data = connector.post(request, new SmartStreamResponseHandler(null, null, true, saveTo, null));
        }

        // The response is built on the client rather than parsed from XML. Only the data comes
        // from the server.
        GetLatestVersionResponse result = new GetLatestVersionResponse();
        // Copy the file UID and format from the request into the response
        result.setFileUID(request.getFileUID());
        // The file UID and format echo what was requested, not anything the server reported.
        result.setFormat(request.getFormatData());
        // These are the raw bytes returned by the response handler.
        result.setData(data);

        return result;
    }

    /**
     * Gets XML file info for a FastShare file and displays progress information in a progress bar.
     * @param request The request object
     * @param progressBar The progress bar to update
     * @param cancelled Pass-by-reference used for cancellations
     * @param displayWaitingForReplyMsg The message to display in the progress bar while waiting for the reply.
     * @return A parsed XML representation of the requested FastShare file
     * @throws IOException In the event of a network or data error
     */
    public GetFileInfoResponse getFileInfo(GetFileInfoRequest request, JProgressBar progressBar,
                                           MutableBoolean cancelled, String displayWaitingForReplyMsg) throws IOException {
       return postWithProgress(request, progressBar, cancelled, displayWaitingForReplyMsg, GetFileInfoResponse.class);
    }

    /**
     * Posts changes to a FastShare file and displays progress information in a progress bar.
     * @param request The request object
     * @param progressBar The progress bar to update
     * @param cancelled Pass-by-reference used for cancellations
     * @param displayWaitingForReplyMsg The message to display in the progress bar while waiting for the reply.
     * @return The parsed response to the posted changes
     * @throws IOException In the event of a network or data error
     */
    public PostChangesResponse postChanges(PostChangesRequest request, JProgressBar progressBar,
            MutableBoolean cancelled, String displayWaitingForReplyMsg) throws IOException {
        // The data is sent compressed, with the compressed length as its size
        request.setData(ByteArray.compress(request.getData()));
        // This must run after the compression above, so the size is the compressed length. For
        // example, 10,000 raw bytes that compress to 2,000 give a size of 2,000. The request is
        // changed in place, so posting the same request object twice compresses its data twice.
        request.setSize(request.getData().length);
        // The request is sent with its data already compressed, whether or not progress is shown.
        return postWithProgress(request, progressBar, cancelled, displayWaitingForReplyMsg, PostChangesResponse.class);
    }

    /**
      * Performs a POST to the endpoint and displays progress information in a progress bar.
      * @param request The request object
      * @param progressBar The progress bar to update
      * @param cancelled Pass-by-reference used for cancellations
      * @param displayWaitingForReplyMsg The message to display in the progress bar while waiting for the reply.
      * @param clazz The class to parse the response with
      * @param <T> The response type returned
      * @return A parsed XML representation of the FastShare API response
      * @throws IOException In the event of a network or data error
      */
    private <T> T postWithProgress(RequestObject request, JProgressBar progressBar,
                                   MutableBoolean cancelled, String displayWaitingForReplyMsg, Class<T> clazz) throws IOException {
        // This is the same rule as in getLatestVersion: both progressBar and cancelled must be
        // non-null to get progress updates.
        if(progressBar != null && cancelled != null) {
            HttpEntity entity = connector.getHttpEntity(request);
            // displayWaitingForReplyMsg is passed to the wrapper unchanged, including when it is
            // null.
            ProgressBarEntityWrapper progressBarEntityWrapper = new ProgressBarEntityWrapper(entity, progressBar, cancelled, displayWaitingForReplyMsg);
            return connector.post(progressBarEntityWrapper, clazz);
        }
        else {
            // Without progress, the request object is posted directly instead of being wrapped as
            // an entity first.
            return connector.post(request, clazz);
        }
    }
}
