// Stand-in for the Facebook SDK (com.facebook.FacebookException): not on the classpath.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
