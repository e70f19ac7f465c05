/*
 * Keeps a list of AccountFile entries that is saved to and loaded from an XML file with Simple
 * XML. Lookups go through AccountFile's equals, so entries match by equality, not identity. Errors
 * from load and store are passed to ErrorCollectionUtil rather than thrown.
 */
package com.wellarel.commons.accountfile;

import com.wellarel.commons.util.ErrorCollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Account files state, persisted as XML. */
@Root
public class AccountFilesState {
    /**
     * required = false lets a file with no entries still load.
     */
    @ElementList(inline = true, required = false)
    public List<AccountFile> accountFiles = new ArrayList<>();

    public boolean contains(AccountFile file) {
        return (accountFiles.contains(file));
    }

    public void add(AccountFile file) {
        // The duplicate check runs only with assertions enabled; otherwise a duplicate is
        // appended.
        assert (!contains(file));
        accountFiles.add(file);
    }

    /**
     * Returns the stored entry equal to the argument, which may differ in fields that equals
     * ignores, or null if there is none.
     */
    public AccountFile getLocalVersion(AccountFile file) {
        int i = accountFiles.indexOf(file);
        return (i == -1 ? null : accountFiles.get(i));
    }

    /**
     * Replaces the equal entry at its current position, or appends if there is none.
     */
    public void update(AccountFile file) {
        int i = accountFiles.indexOf(file);
        if (i == -1) {
            accountFiles.add(file);
        } else {
            accountFiles.set(i, file);
        }

    }

    public static AccountFilesState load(String from) {
        Persister persister = createPersister();
        AccountFilesState result = new AccountFilesState();
        try {
            File file = new File(from);
            if (file.exists()) {
                // A missing file or a failed read leaves result as a new empty state.
                result = persister.read(AccountFilesState.class, new File(from));
            }
        } catch (Exception e) {
            ErrorCollectionUtil.captureError(e);
        }
        return result;
    }

    private static Persister createPersister() {
        return new Persister();
    }

    public void store(String persistTo) {
        Persister persister = createPersister();
        try {
            File file = new File(persistTo);
            persister.write(this, file);
        } catch (Exception e) {
            ErrorCollectionUtil.captureError(e);
        }
    }
}
