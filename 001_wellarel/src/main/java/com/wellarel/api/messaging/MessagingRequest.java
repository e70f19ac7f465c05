/*
 * Collects the parameters of one messaging request as mutable properties, each settable through a
 * plain setter or a fluent with method. Every field starts null except dataDictionary, which the
 * constructor creates so entries can be added straight away. Most getters are marked
 * RequestParameter with optional set to true. getCategory and getFrom lack the optional flag, and
 * getProviderTemplateEngine carries no annotation at all. No setter validates its value, so any
 * string, including null, is accepted.
 */
package com.wellarel.api.messaging;

import com.wellarel.api.webapi.RequestObject;

import java.util.HashMap;

public class MessagingRequest implements RequestObject {
    /**
     * Named strings for the send field. setSend and withSend accept any string, so send is not
     * restricted to these two values.
     */
    public static final String SEND_INDIVIDUAL = "individual";
    public static final String SEND_COMBINED = "combined";

    public static final String KEY_SOUND = "sound";
    public static final String KEY_BADGE = "badge";

    /**
     * Each string field stays null until set through its setter or its with method; both forms
     * write the same field.
     */
    private String bodyName;
    private String plaintextName;
    private String subjectName;
    private String providerTemplate;
    private String providerTemplateEngine;
    private String locale;
    private String timezone;
    private String context;
    private String recipients;
    private String sender;
    private String medium;
    private String send;
    private String body;
    private String subject;
    private String plaintext;
    private String ccUsers;
    private String bccUsers;
    private String from;
    private String fromText;
    private String replyTo;
    private String bouncesTo;
    private String category;
    /**
     * Boolean wrappers rather than primitives let optIn and expand stay null, which keeps unset
     * distinct from false.
     */
    private Boolean optIn;
    private Boolean expand;
    /**
     * Declared as HashMap, so the getter and setter expose the concrete type; each key and value
     * is a single string.
     */
    private HashMap<String, String> dataDictionary;

    /**
     * Creating the map here keeps addDataDictionaryEntry from throwing on a fresh request.
     */
    public MessagingRequest() {
        this.dataDictionary = new HashMap<>();
    }

    /**
     * The only getter with no RequestParameter annotation.
     */
    public String getProviderTemplateEngine() {
        return providerTemplateEngine;
    }

    public void setProviderTemplateEngine(String providerTemplateEngine) {
        this.providerTemplateEngine = providerTemplateEngine;
    }

    @RequestParameter(optional = true)
    public String getBodyName() {
        return bodyName;
    }

    public void setBodyName(String bodyName) {
        this.bodyName = bodyName;
    }

    @RequestParameter(optional = true)
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @RequestParameter(optional = true)
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @RequestParameter(optional = true)
    public String getPlaintextName() {
        return plaintextName;
    }

    public void setPlaintextName(String plaintextName) {
        this.plaintextName = plaintextName;
    }

    @RequestParameter(optional = true)
    public String getProviderTemplate() {
        return providerTemplate;
    }

    public void setProviderTemplate(String providerTemplate) {
        this.providerTemplate = providerTemplate;
    }

    @RequestParameter(optional = true)
    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    @RequestParameter(optional = true)
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @RequestParameter(optional = true)
    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @RequestParameter(optional = true)
    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @RequestParameter(optional = true)
    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    @RequestParameter(optional = true)
    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    @RequestParameter(optional = true)
    public String getBccUsers() {
        return bccUsers;
    }

    public void setBccUsers(String bccUsers) {
        this.bccUsers = bccUsers;
    }

    @RequestParameter(optional = true)
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @RequestParameter(optional = true)
    public String getBouncesTo() {
        return bouncesTo;
    }

    public void setBouncesTo(String bouncesTo) {
        this.bouncesTo = bouncesTo;
    }

    /**
     * Declared without optional = true; getFrom is the only other getter like this.
     */
    @RequestParameter
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @RequestParameter(optional = true)
    public String getCcUsers() {
        return ccUsers;
    }

    public void setCcUsers(String ccUsers) {
        this.ccUsers = ccUsers;
    }

    /**
     * Declared without optional = true; getCategory is the only other getter like this.
     */
    @RequestParameter
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @RequestParameter(optional = true)
    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    /**
     * Returns null when optIn was never set.
     */
    @RequestParameter(optional = true)
    public Boolean getOptIn() {
        return optIn;
    }

    public void setOptIn(Boolean optIn) {
        this.optIn = optIn;
    }

    @RequestParameter(optional = true)
    public String getPlaintext() {
        return plaintext;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    @RequestParameter(optional = true)
    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    @RequestParameter(optional = true)
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @RequestParameter(optional = true)
    public Boolean getExpand() {
        return expand;
    }

    public void setExpand(Boolean expand) {
        this.expand = expand;
    }

    /**
     * Returns the live map, so changes made through it show up in this request.
     */
    @RequestParameter(optional = true)
    public HashMap<String, String> getDataDictionary() {
        return dataDictionary;
    }

    /**
     * Replaces the map wholesale, dropping earlier entries. After passing null,
     * addDataDictionaryEntry throws NullPointerException.
     */
    public void setDataDictionary(HashMap<String, String> dataDictionary) {
        this.dataDictionary = dataDictionary;
    }

    /**
     * Follows HashMap put semantics: a repeated key overwrites the earlier value, and null keys
     * and values are allowed.
     */
    public void addDataDictionaryEntry(String key, String value) {
        this.dataDictionary.put(key, value);
    }

    /**
     * Each with method sets its field and returns this same instance, so calls chain. For example,
     * new MessagingRequest().withFrom(x).withCategory(y) sets from and category and leaves every
     * other field at its initial value.
     */
    public MessagingRequest withBccUsers(String bccUsers) {
        this.bccUsers = bccUsers;
        return this;
    }

    public MessagingRequest withBodyName(String bodyName) {
        this.bodyName = bodyName;
        return this;
    }

    public MessagingRequest withPlaintextName(String plaintextName) {
        this.plaintextName = plaintextName;
        return this;
    }

    public MessagingRequest withSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    public MessagingRequest withLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public MessagingRequest withTimezone(String timezone) {
        this.timezone = timezone;
        return this;
    }

    public MessagingRequest withContext(String context) {
        this.context = context;
        return this;
    }

    public MessagingRequest withRecipients(String recipients) {
        this.recipients = recipients;
        return this;
    }

    public MessagingRequest withSender(String sender) {
        this.sender = sender;
        return this;
    }

    public MessagingRequest withMedium(String medium) {
        this.medium = medium;
        return this;
    }

    /**
     * Takes any string. Passing SEND_INDIVIDUAL sets send to "individual", and SEND_COMBINED sets
     * it to "combined".
     */
    public MessagingRequest withSend(String send) {
        this.send = send;
        return this;
    }

    public MessagingRequest withBody(String body) {
        this.body = body;
        return this;
    }

    public MessagingRequest withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public MessagingRequest withPlaintext(String plaintext) {
        this.plaintext = plaintext;
        return this;
    }

    public MessagingRequest withCcUsers(String ccUsers) {
        this.ccUsers = ccUsers;
        return this;
    }

    public MessagingRequest withFrom(String from) {
        this.from = from;
        return this;
    }

    public MessagingRequest withFromText(String fromText) {
        this.fromText = fromText;
        return this;
    }

    public MessagingRequest withReplyTo(String replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    public MessagingRequest withBouncesTo(String bouncesTo) {
        this.bouncesTo = bouncesTo;
        return this;
    }

    public MessagingRequest withCategory(String category) {
        this.category = category;
        return this;
    }

    /**
     * A null argument puts optIn back in the unset state.
     */
    public MessagingRequest withOptIn(Boolean optIn) {
        this.optIn = optIn;
        return this;
    }

    /**
     * As with withOptIn, passing null puts expand back in the unset state.
     */
    public MessagingRequest withExpand(Boolean expand) {
        this.expand = expand;
        return this;
    }

    /**
     * Writes the same field as setProviderTemplateEngine, whose getter has no RequestParameter
     * marker.
     */
    public MessagingRequest withProviderTemplateEngine(String providerTemplateEngine) {
        this.providerTemplateEngine = providerTemplateEngine;
        return this;
    }

}
