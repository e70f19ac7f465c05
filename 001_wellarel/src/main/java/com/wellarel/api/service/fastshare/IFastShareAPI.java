package com.wellarel.api.service.fastshare;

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

/**
 * Handles the operations supported in the FastShare API.
 */
public interface IFastShareAPI {
    /** The actions supported in the FastShare API */
    interface Action {
        /** Initialize a new FastShare file */
        String initFastShareFile = "init-fastshare-file";
        /** Get the latest version of an existing FastShare file */
        String getLatestVersion = "get-latest-version";
        /** Post changes to an existing FastShare file */
        String postChanges = "post-changes";
        /** Requests a check-merge status for a FastShare file */
        String checkMergeStatus = "check-merge-status";
        /** Get information about a FastShare file */
        String getFileInfo = "get-file-info";
        /** List FastShare files associated with a product/feature */
        String listFastShareFiles = "list-fast-share-files";
        /** List sub-project files for a FastShare file */
        String listSubProjectFiles = "list-subproject-files";
    }

    /**
     * Initializes a new FastShare file on the server.
     * @param request The request object
     * @return A GetFileInfo response parsed from the server response.
     * @throws Exception In the event of a network or data error
     */
    GetFileInfoResponse initFastShareFile(InitFastShareFileRequest request)
            throws Exception;

    /**
     * Gets the latest version for a FastShare file.
     * @param request The request object
     * @return The latest version file in the requested binary/XML format.
     * @throws Exception In the event of a network or data error
     */
    GetLatestVersionResponse getLatestVersion(GetLatestVersionRequest request) throws Exception;

    /**
     * Posts changes.
     * @param request The request object
     * @return The parsed response to the posted changes.
     * @throws Exception In the event of a network or data error
     */
    PostChangesResponse postChanges(PostChangesRequest request) throws Exception;

    /**
     * Checks the merge status of a FastShare file.
     * @param request The request object
     * @return A checkMergeStatus response in XML format.
     * @throws Exception In the event of a network or data error
     */
    CheckMergeStatusResponse checkMergeStatus(CheckMergeStatusRequest request) throws Exception;

    /**
     * Gets information about a FastShare file.
     * @param request The request object
     * @return Information about a file in XML format
     * @throws Exception In the event of a network or data error
     */
    GetFileInfoResponse getFileInfo(GetFileInfoRequest request) throws Exception;

    /**
      * Lists the FastShare files for a product/feature.
      * @param request The request object
      * @return A list of files and their versions in XML format.
      * @throws Exception In the event of a network or data error
      */
    ListFastShareFilesResponse listFastShareFiles(ListFastShareFilesRequest request) throws Exception;

    /**
     * List sub-project files for a FastShare file.
     * @param request The request object
     * @return A parsed XML representation of all FastShare files associated as children with the given file
     * @throws Exception In the event of a network or data error
     */
    ListSubProjectFilesResponse listSubProjectFiles(ListSubProjectFilesRequest request)
            throws Exception;
}
