/*
 * Request object for the action gooroo-share-content: a sharer shares one content item, named by
 * id and type, with a subject and a message. Recipients come from three lists: emails, contact
 * group ids and user ids. Only those three list getters are marked optional in their
 * RequestParameter annotation. Each list has a plain getter, an indexed getter, a whole-list
 * setter and an indexed "setter" that actually appends. The appending setters work only while the
 * field points to a mutable list.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

public class GoorooShareContentRequest extends AbstractContentRequest
{
    private String sharerId;

    /**
     * Each list starts empty, so the appending setters work on an object built with the
     * no-argument constructor.
     */
    private List<String> emails = new ArrayList<String>();

    private List<Integer> contactGroupIds = new ArrayList<Integer>();

    private List<String> userIds = new ArrayList<String>();

    private String subject;

    private String message;

    private int contentId;

    /**
     * Left null until set, while contentId defaults to 0.
     */
    private ContentDefines.ContentType contentType;

    /**
     * Leaves every recipient list empty and sharerId, subject, message and contentType null.
     */
    @SuppressWarnings("unused")
    public GoorooShareContentRequest() {
    }

    public GoorooShareContentRequest(String sharerId, List<String> emails, List<Integer> contactGroupIds, List<String> userIds, String subject,
                                     String message, int contentId, ContentDefines.ContentType contentType) {
        this.sharerId = sharerId;
        // Stores the caller's list references as given. Later appends through setEmails(int,
        // String) and the others change the caller's lists. A null argument makes those appends
        // throw NullPointerException.
        this.emails = emails;
        this.contactGroupIds = contactGroupIds;
        this.userIds = userIds;
        this.subject = subject;
        this.message = message;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    @RequestObject.RequestParameter
    public String getSharerId() {
        return sharerId;
    }

    public void setSharerId(String sharerId) {
        this.sharerId = sharerId;
    }

    /**
     * Marked optional, unlike the scalar getters below, so a share may name recipients through any
     * mix of the three lists.
     */
    @RequestObject.RequestParameter(optional = true)
    public List<String> getEmails() {
        return emails;
    }

    /**
     * Reads straight from the list, so an index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public String getEmails(int index) {
        return emails.get(index);
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    /**
     * Note this is adder not setter!
     *
     * @param index not used
     * @param email the email to add
     */
    public void setEmails(int index, String email) {
        // The index is ignored, so setEmails(5, "a") on an empty list yields ["a"] at position 0.
        // Calls therefore have to arrive in the order the addresses should appear.
        emails.add(email);
    }

    @RequestObject.RequestParameter(optional = true)
    public List<String> getUserIds() {
        return userIds;
    }

    public String getUserIds(int index) {
        return userIds.get(index);
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * Note this is adder not setter!
     *
     * @param index not used
     * @param userId the user to add
     */
    public void setUserIds(int index, String userId) {
        // Appends just like setEmails(int, String); the index has no effect on position.
        userIds.add(userId);
    }

    @RequestObject.RequestParameter(optional = true)
    public List<Integer> getContactGroupIds() {
        return contactGroupIds;
    }

    public Integer getContactGroupIds(int index) {
        return contactGroupIds.get(index);
    }

    public void setContactGroupIds(List<Integer> contactGroupIds) {
        this.contactGroupIds = contactGroupIds;
    }

    /**
     * Note this is adder not setter!
     *
     * @param index not used
     * @param id the id to add
     */
    public void setContactGroupIds(int index, Integer id) {
        // Appends the id regardless of index; a null Integer is accepted into the list.
        contactGroupIds.add(id);
    }

    @RequestObject.RequestParameter
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @RequestObject.RequestParameter
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @RequestObject.RequestParameter
    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    @RequestObject.RequestParameter
    public ContentDefines.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentDefines.ContentType contentType) {
        this.contentType = contentType;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return "gooroo-share-content";
    }
}
