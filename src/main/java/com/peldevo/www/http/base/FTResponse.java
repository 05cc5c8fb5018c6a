/*
 * Stores the status code, header map and body by reference. Only the headers have a getter, and
 * toString is the only place that reads the code and body.
 */
package com.peldevo.www.http.base;

import java.util.List;
import java.util.Map;

public class FTResponse {
    private int code;
    private Map<String, List<String>> headers;
    private String body;

    public FTResponse(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "FTResponse{code=" + code + ", headers=" + headers + ", body=" + body + "}";
    }
}
