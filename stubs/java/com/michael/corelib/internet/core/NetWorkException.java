/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 */
package com.michael.corelib.internet.core;

/**
 * A request that could not be built or sent, a reply that was not 2xx, or one that could not be
 * read into the response class. InternetClient turns it into the callback's failure.
 */
public class NetWorkException extends Exception {

    public NetWorkException(String message) {
        super(message);
    }

    public NetWorkException(String message, Throwable cause) {
        super(message, cause);
    }
}
