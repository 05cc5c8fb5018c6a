package com.peldevo.www.http.base;

/**
 * Result of one request: the HTTP code, or -101 with a null response when the request failed.
 */
public interface FTHttpCallBack {

    void onResponse(int code, FTRequest request, FTResponse response, String tag);
}
