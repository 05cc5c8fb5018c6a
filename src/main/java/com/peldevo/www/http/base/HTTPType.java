/*
 * POST is the only constant; getValue gives its method name.
 */
package com.peldevo.www.http.base;

public enum HTTPType {
    POST("POST");

    private String value;

    HTTPType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
