package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's error: a code and a message.
 */
public class TJError {
    public int code;
    public String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
