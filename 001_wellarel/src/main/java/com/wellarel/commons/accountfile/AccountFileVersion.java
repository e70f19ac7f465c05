/*
 * Holds one version record of an account file (id, date, author and comment), which the Simple
 * framework reads and writes as XML attributes. It can also be written to and read from a
 * tab-separated line. The link to the owning AccountFile is set separately and is left out of
 * equality.
 */
package com.wellarel.commons.accountfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One version of an Account file: who made it, when and why.
 */
@Root()
public class AccountFileVersion
{
    /**
     * The pattern matches the text Date.toString() produces, so a date written by toString can be
     * parsed back by the serialization constructor.
     */
    private static DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

    /**
     * The owning file is not written to XML and is not part of equals or hashCode.
     */
    private AccountFile accountFile;
    private String versionId;
    private Date versionDate;
    private String versionAuthor;
    private String comment;

    public AccountFileVersion(AccountFile accountFile, String versionId, Date versionDate, String versionAuthor, String comment)
    {
        this(versionId, versionDate, versionAuthor, comment);
        this.accountFile = accountFile;
    }

    /**
     * Simple calls this constructor when reading XML. The parameter annotations tie each attribute
     * to its argument, and an absent optional attribute gives null.
     */
    public AccountFileVersion(@Attribute(name="versionId") String versionId,
                              @Attribute(name="versionDate", required=false) Date versionDate,
                              @Attribute(name="versionAuthor", required=false) String versionAuthor,
                              @Attribute(name="comment", required=false) String comment)
    {
        this.versionId = versionId;
        this.versionDate = versionDate;
        this.versionAuthor = versionAuthor;
        this.comment = comment;
    }

    /**
     * Reads a version from the tab separated form {@link #toString()} writes.
     */
    public AccountFileVersion(AccountFile accountFile, String serialization)
    {
        this.accountFile = accountFile;
        String[] values = serialization.split("\t");
        versionId = values[0];
        // A missing date field makes values[1] throw ArrayIndexOutOfBoundsException, and this
        // catch also takes that. Text that does not parse, such as "null" written for a null date,
        // falls back to the current time as well. For example, "v1" alone gets today's date, with
        // a null author and comment.
        try {
            versionDate = formatter.parse(values[1]);
        }
        catch(Exception ex) {
            versionDate = new Date();
        }
        versionAuthor = values.length > 2 ? values[2] : null;
        comment = values.length > 3 ? values[3] : null;
    }

    @Override
    public String toString() {
        // Null fields are written as the text "null".
        return String.format("%s\t%s\t%s\t%s", versionId, versionDate, versionAuthor, comment);
    }

    public void setAccountFile(AccountFile accountFile) {
        this.accountFile = accountFile;
    }

    @Attribute(name="versionId")
    public String getVersionId() {
        return versionId;
    }

    @Attribute(name="versionDate", required=false)
    public Date getVersionDate() {
        return versionDate;
    }

    @Attribute(name="versionAuthor", required=false)
    public String getVersionAuthor() {
        return versionAuthor;
    }

    @Attribute(name="comment", required=false)
    public String getComment() {
        return comment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountFileVersion)) return false;

        AccountFileVersion that = (AccountFileVersion) o;
        return Objects.equals(versionId, that.versionId) && Objects.equals(versionDate, that.versionDate)
                && Objects.equals(versionAuthor, that.versionAuthor) && Objects.equals(comment, that.comment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(versionId, versionDate, versionAuthor, comment);
    }
}
