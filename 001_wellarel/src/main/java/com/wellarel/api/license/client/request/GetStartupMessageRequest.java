/*
 * Request object for the get-startup-message action. It carries the user id, product, sport and
 * level, along with the date of the last message, and exposes each value through an annotated
 * getter next to getAction.
 */
package com.wellarel.api.license.client.request;

public class GetStartupMessageRequest extends AbstractClientRequest {

    public static final String GET_STARTUP_MESSAGE = "get-startup-message";

    private String userId;
    private String product;
    private String sport;
    private String level;
    /**
     * The last message date is kept as a String, so its format is whatever the caller supplies,
     * and nothing here parses or checks it.
     */
    private String lastMessageDate;

    public GetStartupMessageRequest(String userId, String product, String sport, String level, String lastMessageDate) {
        this.userId = userId;
        this.product = product;
        this.sport = sport;
        this.level = level;
        this.lastMessageDate = lastMessageDate;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    @RequestParameter
    public String getProduct() {
        return product;
    }

    @RequestParameter
    public String getSport() {
        return sport;
    }

    @RequestParameter
    public String getLevel() {
        return level;
    }

    @RequestParameter
    public String getLastMessageDate() {
        return lastMessageDate;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return GET_STARTUP_MESSAGE;
    }
}
