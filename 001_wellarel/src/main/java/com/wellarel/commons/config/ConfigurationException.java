package com.wellarel.commons.config;

/** Exception for errors in configuration. */
public class ConfigurationException extends RuntimeException {
    public ConfigurationException(String message) {
        super(message);
    }
}
