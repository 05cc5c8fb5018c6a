/*
 * Collects a service's configuration through chained setters and turns a service interface into a
 * proxy whose calls FTServiceInvocation handles. Every proxy made by createService holds this same
 * object and reads it when one of its methods is called. Settings changed later therefore also
 * apply to proxies already created. Common parameters must be set before any service call, because
 * the invocation handler reads them without a null check.
 */
package com.peldevo.www.http.base;

import com.peldevo.www.utils.LogUtil;

import java.net.HttpURLConnection;

/**
 *  动态代理httprequst
 */

public class FTRetrofit {
    private String TAG = "FTRetrofit";
    private String baseUrl;
    private HttpURLConnection urlConn;
    private IFTHttpCommParams commParams;
    private int conTimeoutMills;
    private int readTimeoutMills;
    private int tryCount;
    private boolean isLog;
    private String logTag;
    private HTTPType httpType;
    private IFTHttpHeader httpHeader;
    /**
     * Only stored and returned here; FTServiceInvocation passes null, not this value, as the
     * aspect callback of the requests it starts.
     */
    private  FTHttpCallBack  mAspectResponse;
    private FTRetrofit(String baseUrl){
        this.baseUrl = baseUrl;
    }

    public static FTRetrofit getConnection(String url) {
        return new FTRetrofit(url);
    }

    //设置连接超时时间
    public FTRetrofit setConnectTimeoutMills(int timeoutMills) {
        conTimeoutMills = timeoutMills;
        return this;
    }
    //设置读取响应时间
    public FTRetrofit setReadTimeoutMills(int timeoutMills) {
        readTimeoutMills = timeoutMills;
        return this;
    }
    //设置请求重试的次数
    public FTRetrofit setTryCount(int tryCount) {
        this.tryCount = tryCount;
        return this;
    }
    //设置打印日志的Tag
    public FTRetrofit setLogParams(boolean isLog,String logTag) {
        this.isLog = isLog;
        this.logTag = logTag;
        return this;
    }

    //设置方法，GET、POST、PUT、DELETE等
    public FTRetrofit setHttpType(HTTPType httpType) {
        this.httpType = httpType;
        return this;
    }

    /**
     * Only one header provider is kept; a second call replaces the first.
     */
    public FTRetrofit addHttpHeader(IFTHttpHeader httpHeader){
        this.httpHeader = httpHeader;
        return this;
    }

    public IFTHttpHeader getHttpHeader() {
        return httpHeader;
    }

    public FTHttpCallBack getAspectResponse() {
        return mAspectResponse;
    }

    public FTRetrofit setAspectResponse(FTHttpCallBack mAspectResponse) {
        this.mAspectResponse = mAspectResponse;
        return this;
    }

    /**
     * Returns null after logging when the class is not an interface. Otherwise the unchecked cast
     * to T holds, because the proxy implements exactly that interface.
     */
    public <T>T createService(Class<T> mServiceApi){


        if (!mServiceApi.isInterface()){
            LogUtil.i(TAG,"service api必须是接口文件");
            return  null;
        }
        //创建代理对象，由FTServiceInvocation处理接口方法调用
        return (T)FTServiceInvocation.newInstance(new Class[]{mServiceApi},this);
    }


    /**
     * Replaces any earlier provider; invoke calls getParams() on it for every service call.
     */
    public FTRetrofit addCommonparams(IFTHttpCommParams commParams){
        this.commParams = commParams;
        return this;
    }

    public HttpURLConnection getUrlConn() {
        return urlConn;
    }

    public IFTHttpCommParams getCommParams() {
        return commParams;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getConTimeoutMills() {
        return conTimeoutMills;
    }

    public int getReadTimeoutMills() {
        return readTimeoutMills;
    }

    public int getTryCount() {
        return tryCount;
    }

    public boolean isLog() {
        return isLog;
    }

    public String getLogTag() {
        return logTag;
    }

    public HTTPType getHttpType() {
        return httpType;
    }
}
