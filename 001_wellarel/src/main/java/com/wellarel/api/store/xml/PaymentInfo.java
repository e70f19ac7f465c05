/*
 * Holds a card holder's payment details and turns them into a password-encrypted string and back.
 * encrypt flattens the fields into a numbered text record and hands it to Jasypt's
 * BasicTextEncryptor. decrypt reverses this with the same key and rebuilds an instance through the
 * string constructor, which parses the record. The fields also carry required Simple XML attribute
 * annotations, so the type maps to XML as well.
 */
package com.wellarel.api.store.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jasypt.util.text.BasicTextEncryptor;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class PaymentInfo {

    @Attribute
    String nameOnCard;
    @Attribute
    String creditCardNumber;
    /**
     * Only month and year survive an encrypt and decrypt round trip, since the record stores this
     * date as MM/yyyy; any day or time set here is lost.
     */
    @Attribute
    Date expirationDate;
    @Attribute
    String cvv;
    @Attribute
    String creditCardType;
    @Attribute
    String address1;
    @Attribute
    String address2;
    @Attribute
    String city;
    @Attribute
    String stateOrProvince;
    @Attribute
    String postalCode;
    @Attribute
    String countryCode;
    @Attribute
    String email;
    
    public static final String KEY_ALGORITHM = "DESede";
    
    /**
     * Builds an instance from the plain, already decrypted record that toSerialization produces;
     * decrypt calls this after decrypting.
     */
    public PaymentInfo(String serialization)
    {
        fromSerialization(serialization);
    }
    
    /**
     * Leaves every field null, for filling through the setters or by a framework.
     */
    public PaymentInfo()
    {}
    
    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateOrProvince() {
        return stateOrProvince;
    }

    public void setStateOrProvince(String stateOrProvince) {
        this.stateOrProvince = stateOrProvince;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    /**
     * The key acts as a password: the returned string can only be turned back into fields by
     * decrypt with that same key.
     */
    public String encrypt(String encryptionKey)
    {
        BasicTextEncryptor ste = new BasicTextEncryptor();
        ste.setPassword(encryptionKey);
        return ste.encrypt(toSerialization());
    }
        
    /**
     * Decrypts with the given key, then parses the recovered record, so any field whose entry is
     * missing or unreadable stays null.
     */
    public static PaymentInfo decrypt(String encryptedString, String encryptionKey)
    {
        BasicTextEncryptor ste = new BasicTextEncryptor();
        ste.setPassword(encryptionKey);
        
        String serialization = ste.decrypt(encryptedString);
        return new PaymentInfo(serialization);
    }
    
    /**
     * Writes twelve entries, one per field, in the order 1 to 12, each as its number, a colon, its
     * value and a semicolon. fromSerialization maps the same numbers back, so the numbers in both
     * methods must change together. For example, a card number 4111 gives "2:4111;".
     */
    private String toSerialization()
    {
        String result = "";
        
        result += String.format("1:%s;", this.nameOnCard);
        result += String.format("2:%s;", this.creditCardNumber);
        result += String.format("3:%s;", new SimpleDateFormat("MM/yyyy").format(this.expirationDate));
        result += String.format("4:%s;", this.cvv);
        result += String.format("5:%s;", this.creditCardType);
        result += String.format("6:%s;", this.address1);
        result += String.format("7:%s;", this.address2);
        result += String.format("8:%s;", this.city);
        result += String.format("9:%s;", this.stateOrProvince);
        result += String.format("10:%s;", this.postalCode);
        result += String.format("11:%s;", this.countryCode);
        result += String.format("12:%s;", this.email);
        
        return result;
    }
    
    private void fromSerialization(String serialization)
    {
        // String.split drops the trailing empty piece after the final semicolon, so that semicolon
        // adds no empty entry.
        String[] properties = serialization.split(";");
        
        for(int i=0; i<=properties.length-1; i++)
        {
            // Each entry splits at colons into its number and its value. An entry like "7:" loses
            // its empty trailing piece, so prop[1] throws, the catch skips the entry, and that
            // field keeps its prior value.
            String[] prop = properties[i].split(":");
            try
            {
               // An entry whose number doesn't parse, or isn't 1 to 12, changes nothing. Any
               // exception here, including a bad date in entry 3, skips only that entry, and the
               // loop goes on.
               switch(Integer.parseInt(prop[0].toUpperCase()))
               {
                    case 1:
                        nameOnCard = prop[1];
                        break;
                    case 2:
                        creditCardNumber = prop[1];
                        break;
                    case 3:
                        // Parses the MM/yyyy form written by toSerialization: month 05 with a
                        // four-digit year becomes the first day of May of that year, at midnight
                        // in the default time zone.
                        expirationDate = new SimpleDateFormat("MM/yyyy").parse(prop[1]);
                        break;
                    case 4:
                        cvv = prop[1];
                        break;
                    case 5:
                        creditCardType = prop[1];
                        break;
                    case 6:
                        address1 = prop[1];
                        break;
                    case 7:
                        address2 = prop[1];
                        break;
                    case 8:
                        city = prop[1];
                        break;
                    case 9:
                        stateOrProvince = prop[1];
                        break;
                    case 10:
                        postalCode = prop[1];
                        break;
                    case 11:
                        countryCode = prop[1];
                        break;
                    case 12:
                        email = prop[1];
                        break;
               }
            } catch(Exception ex)
            {}
        }
    }
}
