/*
 * Extends the create-contact-group request with three parallel lists of first names, last names
 * and emails, where position i in each list describes the same contact. Whole lists can be read or
 * replaced, and single entries can be read or written by index. The indexed setters grow a list as
 * needed, so entries can be filled in any order.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

public class GoorooCreateContactGroupWithContactsRequest extends GoorooCreateContactGroupRequest {

    /**
     * Starts empty rather than null, so the indexed setters work on an instance built with the
     * no-argument constructor.
     */
    List<String> firstNames = new ArrayList<String>();
    List<String> lastNames = new ArrayList<String>();
    List<String> emails = new ArrayList<String>();

    public GoorooCreateContactGroupWithContactsRequest() {
    }

    /**
     * Stores the given lists themselves, so later changes by the caller show through here; a null
     * list makes the indexed methods on it throw NullPointerException.
     */
    public GoorooCreateContactGroupWithContactsRequest(

            String ownerId, String name, String description, String imageUrl,
            List<String> firstNames, List<String> lastNames, List<String> emails) {
        super(ownerId, name, description, imageUrl);
        this.firstNames = firstNames;
        this.lastNames = lastNames;
        this.emails = emails;
    }

    @RequestObject.RequestParameter
    public List<String> getFirstNames() {
        return firstNames;
    }

    /**
     * Reads one entry; an index at or past the end throws IndexOutOfBoundsException instead of
     * returning null.
     */
    public String getFirstNames(int index) {
        return firstNames.get(index);
    }

    public void setFirstNames(List<String> firstNames) {
        this.firstNames = firstNames;
    }

    /**
     * Pads with nulls up to the index before setting it: on an empty list, setFirstNames(2, "A")
     * adds three nulls and then gives [null, null, "A"].
     */
    public void setFirstNames(int index, String firstName) {
        while (index >= firstNames.size()) {
            firstNames.add(null);
        }
        firstNames.set(index, firstName);
    }

    @RequestObject.RequestParameter
    public List<String> getLastNames() {
        return lastNames;
    }

    public String getLastNames(int index) {
        return lastNames.get(index);
    }

    public void setLastNames(List<String> lastNames) {
        this.lastNames = lastNames;
    }

    /**
     * Same padding as for first names, so gaps stay null until filled.
     */
    public void setLastNames(int index, String lastName) {
        while (index >= lastNames.size()) {
            lastNames.add(null);
        }
        lastNames.set(index, lastName);
    }

    @RequestObject.RequestParameter
    public List<String> getEmails() {
        return emails;
    }

    public String getEmails(int index) {
        return emails.get(index);
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    /**
     * Same padding, so the three lists can differ in length if filled unevenly.
     */
    public void setEmails(int index, String email) {
        while (index >= emails.size()) {
            emails.add(null);
        }
        emails.set(index, email);
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "gooroo-create-contactgroup-with-contacts";
    }
}
