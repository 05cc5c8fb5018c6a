/*
 * Keeps a request's header map and body by reference, without copying, so callers that change the
 * map change what this request reports. Only the body can be replaced later, and toString prints
 * both.
 */
package com.peldevo.www.http.base;

import java.util.List;
import java.util.Map;

public class FTRequest {
    private Map<String, List<String>> headers;
    private String body;

    public FTRequest(Map<String, List<String>> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "FTRequest{headers=" + headers + ", body=" + body + "}";
    }
}
