package com.bc.account.exception;

/**
 * Thrown when the account SDK is set up wrongly.
 */
public class AccountException extends Exception {
    public AccountException(String message) {
        super(message);
    }
}
