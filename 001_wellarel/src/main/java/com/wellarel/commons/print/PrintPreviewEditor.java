/*
 * Contract for a print preview host: rebuild the preview, get or set the page, and read the zoom,
 * app frame and preferences node.
 */
package com.wellarel.commons.print;

import java.awt.Frame;
import java.util.prefs.Preferences;

public interface PrintPreviewEditor 
{
    public void rebuildPreview();
    
    public int getPage();
    
    public void setPage(int num);
    
    public float getZoom();
    
    public Frame getAppFrame();
    
    public Preferences getPreferencesNode();
}
