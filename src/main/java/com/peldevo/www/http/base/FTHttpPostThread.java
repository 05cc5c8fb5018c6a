/*
 * Holds one request's inputs until run. run reads the retrofit's base url, header map, timeouts
 * and method at that moment, so changes made between construction and run still apply.
 */
package com.peldevo.www.http.base;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends one request on a pool thread with the retrofit's url, headers, timeouts and method; the
 * aspect callback sees every response before the caller's callback.
 */
public class FTHttpPostThread implements Runnable {
    private FTRetrofit mFTRetrofit;
    private JSONObject paramsJson;
    private FTHttpCallBack mFTHttpCallBack;
    private HashMap<String, String> paramsMap;
    private String tag;

    public FTHttpPostThread(FTRetrofit mFTRetrofit, JSONObject paramsJson, FTHttpCallBack mFTHttpCallBack, HashMap<String, String> paramsMap) {
        // The short form leaves tag null for the connection.
        this(mFTRetrofit, paramsJson, mFTHttpCallBack, paramsMap, null);
    }

    public FTHttpPostThread(FTRetrofit mFTRetrofit, JSONObject paramsJson, FTHttpCallBack mFTHttpCallBack, HashMap<String, String> paramsMap, String tag) {
        this.mFTRetrofit = mFTRetrofit;
        this.paramsJson = paramsJson;
        this.mFTHttpCallBack = mFTHttpCallBack;
        this.paramsMap = paramsMap;
        this.tag = tag;
    }

    @Override
    public void run() {
        // getHeader is called here, on the thread running this task, once per request.
        FTHttpConnection connection = FTHttpConnection.getConnection(mFTRetrofit.getBaseUrl(), tag)
                .setHttpHeader(mFTRetrofit.getHttpHeader().getHeader())
                .setConnectTimeoutMills(mFTRetrofit.getConTimeoutMills())
                .setReadTimeoutMills(mFTRetrofit.getReadTimeoutMills())
                .setHttpType(mFTRetrofit.getHttpType());
        // key:value 参数优先，否则发送 json
        if (paramsMap != null) {
            // When a map is present, paramsJson is ignored even if it is set.
            connection.request(paramsMap, mFTHttpCallBack, mFTRetrofit.getAspectResponse());
        } else {
            // Reached only when paramsMap is null; if both are null, the connection receives a
            // null json.
            connection.request(paramsJson, mFTHttpCallBack, mFTRetrofit.getAspectResponse());
        }
    }
}
