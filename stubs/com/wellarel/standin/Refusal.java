package com.wellarel.standin;

/**
 * STAND-IN: thrown by an endpoint to answer with an error status and message.
 */
public class Refusal extends Exception {

    private final int status;

    public Refusal(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
