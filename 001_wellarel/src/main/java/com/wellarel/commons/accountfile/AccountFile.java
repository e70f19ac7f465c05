/*
 * Describes one account file kept on the central server and moves it between three forms: XML
 * through the Simple framework annotations on the second constructor and the getters, a
 * tab-separated line written by toString and read back by the String constructor, and the
 * downloaded file itself. getAccountFilesInfo asks the server for a list, gets one such line per
 * file, and builds an AccountFile from each. getLatestVersion then fetches the newest content of
 * one file into a local folder. Both requests use the server name from LicenseManager and go
 * through one lazily created SigningHttpConnector shared by all instances.
 */
package com.wellarel.commons.accountfile;

import com.wellarel.api.license.ActivationSignatureConfig;
import com.wellarel.api.webapi.SigningHttpConnector;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.http.SmartStreamResponseHandler;
import com.wellarel.commons.license.LicenseManager;
import com.wellarel.commons.util.EnumList;
import com.wellarel.commons.util.HTTPUtils;
import com.wellarel.commons.util.MutableBoolean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JProgressBar;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This represents one version of an Account file on the central server
 */
@Root()
public class AccountFile 
{
    /**
     * Kinds of account file; toString returns the localized description so a constant can be shown
     * directly, while server requests send name() rather than the abbreviation.
     */
    public enum AccountFileType {
        UNKNOWN("UNK", AccountFileStrings.getString("unknown")),
        FASTSCOUT_TEMPLATE("FSTP", AccountFileStrings.getString("fastscout.templates")),
        FASTDRAW_TEMPLATE("FDTP", AccountFileStrings.getString("playbook.templates")),
        FASTSCOUT_PASSWORDFILE("FSPF", AccountFileStrings.getString("fastscout.passwordfile"));

        final String abbreviation;
        final String description;
        private static EnumList<AccountFileType> list = new EnumList<AccountFileType>(AccountFileType.class);

        AccountFileType(String abbreviation, String description) {
            this.abbreviation = abbreviation;
            this.description = description;
        }

        public final String getAbbreviation() {
            return abbreviation;
        }

        public String toString() {
            return description;
        }
        
        public String getDescription() {
            return description;
        }
        
        public static AccountFileType getByIndex(int index) {
            return list.get(index);
        }
    }
    
    /**
     * Matches the text Date.toString produces, so the String constructor can parse back the
     * createDate that toString wrote through String.valueOf.
     */
    private static DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
    
    private String salesForceId;
    private int accountId;
    private int accountFileId;
    private String name;
    private AccountFileType fileType;
    private Date createDate;
    private String description;
    private String baseFileName;
    private boolean isActive;
    private Sport sport;
    private AccountFileVersion mostRecentVersion;
    /**
     * Construct a new AccountFile.
     * @param accountFileId
     * @param name
     * @param fileType
     * @param sport
     * @param createDate
     * @param description
     * @param baseFileName
     * @param salesForceId
     * @param isActive
     */
    public AccountFile(int accountFileId, String name, AccountFileType fileType, Sport sport, Date createDate, String description,
            String baseFileName, String salesForceId, boolean isActive) 
    {
        this.name = name;
        this.accountFileId = accountFileId;
        this.fileType = fileType;
        this.sport = sport;
        this.createDate = createDate;
        this.description = description;
        this.baseFileName = baseFileName;
        this.salesForceId = salesForceId;
        this.isActive = isActive;      
    }
    
    /**
     * Used by the Simple XML reader, which matches each parameter to the attribute or element of
     * the same name. description and createDate may be absent and then arrive as null.
     * mostRecentVersion is a required element and gets a back-reference to this file. salesForceId
     * and accountId are not read from XML and keep their defaults.
     */
    public AccountFile(@Attribute(name="accountFileId") int accountFileId, 
                       @Attribute(name="name") String name, 
                       @Attribute(name="fileType") AccountFileType fileType, 
                       @Attribute(name="sport")Sport sport,
                       @Attribute(name="description", required=false) String description, 
                       @Attribute(name="baseFileName") String baseFileName,
                       @Attribute(name="isActive") boolean isActive,
                       @Attribute(name="createDate", required=false) Date createDate,
                       @Element(name="mostRecentVersion") AccountFileVersion mostRecentVersion) 
    {
        this.name = name;
        this.accountFileId = accountFileId;
        this.fileType = fileType;
        this.sport = sport;
        this.description = description;
        this.baseFileName = baseFileName;
        this.isActive = isActive;
        this.mostRecentVersion = mostRecentVersion;
        this.createDate = createDate;
        mostRecentVersion.setAccountFile(this);
    }

    @Override
    public String toString() {
        // Writes eleven tab-joined columns in the order the String constructor reads them; enums
        // use name() so valueOf can restore them. A null createDate is written as the text null,
        // fails to parse on reading, and comes back as the time of reading.
        return String.format(
                "%s\t%d\t%d\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s",
                salesForceId,
                accountId,
                accountFileId,
                name,
                fileType.name(),
                String.valueOf(createDate),
                description,
                baseFileName,
                isActive,
                sport.name(),
                String.valueOf(mostRecentVersion)
        );
    }
    
    /**
     * Columns 0 to 9 map to fields; every column from 10 on belongs to the version and is rejoined
     * with a tab after each before AccountFileVersion parses it. Too few columns, bad numbers or
     * unknown enum names throw.
     */
    public AccountFile(String serialization) {
        String[] values = serialization.split("\t");
        salesForceId = values[0];
        accountId = Integer.parseInt(values[1]);
        accountFileId = Integer.parseInt(values[2]);
        name = values[3];
        fileType = AccountFileType.valueOf(values[4]);
        // Default kept when column 5 does not parse; the parse error is swallowed.
        createDate = new Date();
        try {
            createDate = formatter.parse(values[5]);
        }
        catch(Exception ex) {
        }
        description = values[6];
        baseFileName = values[7];
        isActive = Boolean.parseBoolean(values[8]);
        sport = Sport.valueOf(values[9]);
        String versionSerialization = "";
        for(int i = 10; i < values.length; i++) {
            versionSerialization += values[i] + "\t";
        }
        mostRecentVersion = new AccountFileVersion(this, versionSerialization);
    }
    
    public String getSalesForceId() {
        return salesForceId;
    }

    public int getAccountId() {
        return accountId;
    }

    @Attribute(name="accountFileId")
    public int getAccountFileId() {
        return accountFileId;
    }

    @Attribute(name="name")
    public String getName() {
        return name;
    }

    @Attribute(name="fileType")
    public AccountFileType getFileType() {
        return fileType;
    }

    @Attribute(name="createDate", required=false)
    public Date getCreateDate() {
        return createDate;
    }

    @Attribute(name="description", required=false)
    public String getDescription() {
        return description;
    }

    @Attribute(name="baseFileName")
    public String getBaseFileName() {
        return baseFileName;
    }
    
    @Attribute(name="isActive")
    public boolean getIsActive() {
        return isActive;
    }

    @Attribute(name="sport")
    public Sport getSport() {
        return sport;
    }

    @Element(name="mostRecentVersion")
    public AccountFileVersion getMostRecentVersion() {
        return mostRecentVersion;
    }

    public void setMostRecentVersion(String versionId, Date versionDate, String versionAuthor, String comment) {
        mostRecentVersion = new AccountFileVersion(this, versionId, versionDate, versionAuthor, comment);
    }
    
    /**
     * Every failure, including an ERROR reply, a network error or a malformed line, is caught
     * here, so callers get an empty list or the files parsed before the failure, never an
     * exception.
     */
    public static List<AccountFile> getAccountFilesInfo(String salesForceId, Sport sport, AccountFileType type) {
        List<AccountFile> accountFiles = new ArrayList<AccountFile>();
        try {
            String url = String.format("%squeryAccountFiles.jsp?salesForceId=%s&sport=%s&fileType=%s",
                        		LicenseManager.getInstance().getServerName(),
                        		HTTPUtils.urlEncode(salesForceId),
                        		HTTPUtils.urlEncode(sport.name()), 
                        		HTTPUtils.urlEncode(type.name()));
            String ok = getConnector().get(url).trim();
            if(ok == null || ok.startsWith("ERROR"))
                throw new IOException(String.valueOf(ok));

            // One serialized AccountFile per line; blank lines are skipped.
            String[] lines = ok.trim().split("\n");			

            for(String line : lines) {
                line = line.trim();
                if(line.length() == 0)
                    continue;
                
                AccountFile accountFile = new AccountFile(line);
                accountFiles.add(accountFile);
            }
        }
        catch (Exception ex)	{}
        return accountFiles;
    }
    
    public boolean getLatestVersion(String localPath) throws IOException {
        return getLatestVersion(localPath, null, null);
    }
    
    /**
     * Requests versionId=0 and writes the bytes into localPath under the last name component of
     * baseFileName. localPath is joined to that name with no separator, so it must end with one:
     * /data/files/ plus docs/plays.zip gives /data/files/plays.zip. Request failures propagate as
     * IOException; failures while writing return false.
     */
    public boolean getLatestVersion(String localPath, JProgressBar pbar, MutableBoolean cancelled) throws IOException {
        boolean result = false;
        String url = String.format("%sgetAccountFileLatestVersion?accountFileId=%s&versionId=0",
                    		LicenseManager.getInstance().getServerName(),
                    		HTTPUtils.urlEncode(this.getAccountFileId()));
        byte[] uncompressed = getConnector().get(url, new SmartStreamResponseHandler(pbar, cancelled, false));
        File pathFile = new File (localPath);
        // mkdir creates only the last directory level and its result is ignored, so an existing
        // folder is fine.
        pathFile.mkdir();
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(uncompressed);
            File tempFile = new File(this.getBaseFileName());
            String baseFileName = tempFile.getName();
            String path = localPath + baseFileName;
            File newFile = new File(path);
            FileOutputStream fos = new FileOutputStream(newFile);
            int data;
            // Each value read is 0 to 255 and write keeps the low eight bits, so the bytes are
            // written unchanged.
            while ((data = bais.read()) != -1)
            {
                char ch = (char)data;
                fos.write(ch);
            }
            fos.flush();
            fos.close();
            result = true;
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Identity is the server id alone: two objects for the same file with different names or
     * versions are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountFile)) return false;

        AccountFile that = (AccountFile) o;

        if (accountFileId != that.accountFileId) return false;

        return true;
    }

    /**
     * Also requires the exact same class and compares every field except salesForceId and
     * accountId.
     */
    public boolean equalsExactly(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountFile that = (AccountFile) o;

        if (accountFileId != that.accountFileId) return false;
        if (isActive != that.isActive) return false;
        if (baseFileName != null ? !baseFileName.equals(that.baseFileName) : that.baseFileName != null) return false;
        if (createDate != null ? !createDate.equals(that.createDate) : that.createDate != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (fileType != that.fileType) return false;
        if (mostRecentVersion != null ? !mostRecentVersion.equals(that.mostRecentVersion) : that.mostRecentVersion != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (sport != that.sport) return false;

        return true;
    }

    private static SigningHttpConnector connectorSingleton = null;

    /**
     * Created on the first call and reused by every later request.
     */
    private static SigningHttpConnector getConnector() {
        if (connectorSingleton == null) {
            connectorSingleton = new SigningHttpConnector(new ActivationSignatureConfig());
        }
        return connectorSingleton;
    }
}
