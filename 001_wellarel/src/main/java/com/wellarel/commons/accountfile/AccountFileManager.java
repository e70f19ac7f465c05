/*
 * Compares the account files offered for one sport and type with versions recorded in a local
 * state file and updates those that differ. checkAndUpdate loads the state, collects changed
 * files, passes them to the update dialog with or without user interaction, then saves the state.
 * fileUpdated records a finished file only while that state is loaded; otherwise the call is
 * ignored.
 */
package com.wellarel.commons.accountfile;

import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.license.License;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountFileManager 
{
    private AccountFile.AccountFileType type;
    private Sport sport;
    private String downloadTo;
    private String deployTo;
    private boolean archive;
    private AccountFilesState state;
    private String appDir;
    
    public AccountFileManager(AccountFile.AccountFileType type, Sport sport, String downloadTo, String deployTo, boolean archive)
    {
        this.type = type;
        this.downloadTo = downloadTo;
        this.deployTo = deployTo;
        this.archive = archive;
        this.sport = sport;
        
        appDir = System.getProperty("user.dir");        
    }
    
    public AccountFileManager(AccountFile.AccountFileType type, Sport sport, String downloadTo, boolean archive)
    {
        // Downloads and deploys into the same folder.
        this(type, sport, downloadTo, downloadTo, archive);
    }

    public boolean checkAndUpdate(boolean interactive) 
    {
        boolean hasUpdates = false;
        String stateFile = appDir + File.separator + "AccountFiles.xml";
        state = AccountFilesState.load(stateFile);
        List<AccountFile> available = AccountFile.getAccountFilesInfo(License.getInstance().getSalesforceID(), sport, type);
        List<AccountFile> updatesRequired = new ArrayList<AccountFile>();
        for(AccountFile f : available)
        {            
            AccountFile current = state.getLocalVersion(f);
            // A file needs updating when no local version is recorded or the recorded entry
            // differs by equalsExactly.
            if(current == null || !current.equalsExactly(f))
                updatesRequired.add(f);
        }
        if(updatesRequired.size() > 0)
        {
            if(interactive)
            {
                AccountFileUpdateDialog dlg = new AccountFileUpdateDialog(this);
                dlg.doUpdates(updatesRequired);
            }
            else
            {
                AccountFileUpdateDialog.doUpdates(updatesRequired, this);
            }
            // Saved only when updates ran, persisting what fileUpdated recorded; with no updates
            // the state file is left untouched.
            state.store(stateFile);
            hasUpdates = true;
        }
        // Clearing the state turns later fileUpdated calls into no-ops.
        state = null;
        return hasUpdates;
    }

    public boolean isArchive() 
    {
        return archive;        
    }

    public String getDeployTo() 
    {
        // Always ends with a separator, e.g. appDir /app and deployTo lib give /app/lib/, while a
        // null deployTo gives /app/.
        return appDir + File.separator + (deployTo != null ? deployTo + File.separator : "");
    }

    public String getDownloadTo() 
    {
        return appDir + File.separator + (downloadTo != null ? downloadTo + File.separator : "");
    }

    public Sport getSport() 
    {
        return sport;
    }

    public AccountFile.AccountFileType getType() 
    {
        return type;
    }

    public void fileUpdated(AccountFile file) {
        if(state != null)
            state.update(file);
    }
}
