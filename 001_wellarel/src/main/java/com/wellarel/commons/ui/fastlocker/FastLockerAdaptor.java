/*
 * Saves the open project to a remote file store and fetches stored files back as bytes. save first
 * reconciles the file id: a missing id takes the current project's id, and a different id needs
 * the user's OK in a dialog and then triggers markAllToArchive. saveFile then compresses the
 * project bytes and uploads them through the clientApi inherited from FastLockerApiAdaptor. The
 * progress bar and cancel flag given to the setters are passed to every upload and download call,
 * and the parent dialog owns the confirm dialog. Subclasses supply the project bytes, ids and
 * change tracking.
 */
package com.wellarel.commons.ui.fastlocker;

import com.wellarel.api.license.client.request.FastLockerGetFileRequest;
import com.wellarel.api.license.client.request.FastLockerSaveFileRequest;
import com.wellarel.api.license.client.xml.FastLockerGetFileResponse;
import com.wellarel.api.license.client.xml.FastLockerSaveFileResponse;
import com.wellarel.api.service.DataFormat;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.fastlocker.FastLockerFileInfo;
import com.wellarel.commons.util.ByteArray;
import com.wellarel.commons.util.MutableBoolean;
import com.ibm.icu.text.MessageFormat;

import java.io.IOException;
import java.util.Date;
import java.util.zip.DataFormatException;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.jetbrains.annotations.NotNull;

public abstract class FastLockerAdaptor extends FastLockerApiAdaptor implements IFastLockerApi {

    /**
     * These three fields are null until their setters are called, and they are used as they stand
     * at the time of each call.
     */
    protected JProgressBar progressBar;
    protected MutableBoolean cancelled;
    private FastLockerDialog parent;

    public FastLockerAdaptor() {}

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setCancelled(MutableBoolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setParent(FastLockerDialog parent) {
        this.parent = parent;
    }

    @Override
    public FastLockerFileInfo save(FastLockerFileInfo fileInfo) throws IOException {
        // A file with no id yet is bound to the open project's id, so a first save needs no
        // confirmation.
        if (fileInfo.getFileId() == null) {
            fileInfo.setFileId(getCurrentFileId());
        } else if (fileInfo.getFileId().compareTo(getCurrentFileId()) != 0) {
            String message = MessageFormat.format(
                FastLockerDialog.resourceBundle.getString("fastlocker.warning.different.file.ids"),
                fileInfo.getFileDescription());
            // showConfirmDialog returns 0 only for OK, so Cancel or closing the dialog returns
            // null and nothing is uploaded.
            if (0 != JOptionPane.showConfirmDialog(parent, message,
                FastLockerDialog.resourceBundle.getString("fastlocker"), JOptionPane.OK_CANCEL_OPTION)) {
                return null;
            }
            // Runs only after the user agrees to save under a different id, and before the project
            // bytes are read.
            markAllToArchive();
        }

        byte[] projectArrayBytes = getProjectBytes();
        return saveFile(fileInfo, projectArrayBytes);
    }

    @Override
    public abstract boolean load(FastLockerFileInfo fileInfo) throws Exception;

    public abstract byte[] getProjectBytes() throws IOException;

    public abstract String getCurrentFileId();

    public abstract String getCurrentFileName();

    public abstract void flushProject() throws IOException;

    protected abstract void closeProject();

    protected abstract boolean hasChanges();

    public String getActivationId() {
        return clientApi.getAppId();
    }

    protected FastLockerFileInfo saveFile(final FastLockerFileInfo fileInfo, byte[] data) throws IOException {

        // A null project yields null without contacting the server, the same result as a cancelled
        // confirmation.
        if (data == null) {
            return null;
        }

        // Compress the data
        byte[] dataCompress = ByteArray.compress(data);

        // The request carries the sport's name rather than its index, so getSportId must be a
        // valid index for Sport.getByIndex.
        String sportName = Sport.getByIndex(fileInfo.getSportId()).getName();
        FastLockerSaveFileRequest request = new FastLockerSaveFileRequest(
            fileInfo.getFileName(),
            fileInfo.getFileId(),
            dataCompress,
            fileInfo.getFileDescription(),
            fileInfo.getHistoryNote(),
            fileInfo.getProductName(),
            sportName,
            DataFormat.BINARY);

        // Actually upload the file
        FastLockerSaveFileResponse result =
            clientApi.saveFastLockerFile(request, progressBar, cancelled);
        // The caller gets the file info from the server's response, not the fileInfo it passed in.
        return result.getFastLockerFileInfo();
    }

    protected byte[] getFile(final FastLockerFileInfo fileInfo)
        throws IOException, DataFormatException {

        FastLockerGetFileRequest request = new FastLockerGetFileRequest(
            fileInfo.getFileId(),
            fileInfo.getProductName(),
            Sport.getByIndex(fileInfo.getSportId()).getName(),
            DataFormat.BINARY);

        // Uses the same progress bar and cancel flag as uploads, so one dialog can drive both
        // directions.
        FastLockerGetFileResponse result = clientApi.getFastLockerFile(request, progressBar, cancelled);

        // The bytes are returned as the response holds them, and this method does not decompress
        // them.
        return result.getData();
    }

    public abstract void clearChanges() throws IOException;

    protected abstract void markAllToArchive();

    public abstract boolean hasProject();

    @NotNull
    public abstract Date getLastSyncDownload();
}
