/*
 * A package-private contract for saving, loading and listing stored files, which FastLockerAdaptor
 * fulfils partly through its superclass.
 */
package com.wellarel.commons.ui.fastlocker;

import com.wellarel.commons.fastlocker.FastLockerFileInfo;

import java.io.IOException;
import java.util.List;

interface IFastLockerApi {

    FastLockerFileInfo save(FastLockerFileInfo fileInfo) throws IOException;

    boolean load(FastLockerFileInfo fileInfo) throws Exception;

    List<FastLockerFileInfo> getAvailableFiles(String productName, String sport) throws IOException;
}
