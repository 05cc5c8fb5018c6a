/*
 * Sends one HTTPS request per instance. A static getConnection opens the connection, and the
 * chained setters change headers, timeouts and method on it. One of the public request overloads
 * then encodes the parameters as a form body or as JSON and sets Content-Type. Both overloads pass
 * into the private byte[] request, which snapshots the request headers, writes the body, reads
 * status and body, and reports an FTRequest/FTResponse pair to the aspect callback and then to the
 * caller's callback with the instance's tag. The connection is disconnected in finally, so an
 * instance serves a single request and all setters must run before it.
 */
package com.peldevo.www.http.base;

import android.util.Log;

import com.peldevo.www.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public  class  FTHttpConnection {
    /**
     * Opened in the constructor and disconnected after the first request; every setter writes
     * straight into it.
     */
    private HttpsURLConnection urlConn = null;
    /**
     * Static and shared by all instances: when true, the aspect callback is told 502 while the
     * caller's callback still receives the real status.
     */
    public static boolean debugMiss = false;

    /**
     * Passed unchanged as the last argument of every callback call; null when the instance is
     * built through the one-argument getConnection.
     */
    private String tag ;

    private String TAG = "FThttpConnection";
    private FTHttpConnection(String baseUrl,String tag){
        this.tag = tag;
        try {
            URL url = new URL(baseUrl);
            // If the URL cannot be opened or does not give an HttpsURLConnection, the exception is
            // only printed and urlConn stays null.
            urlConn = (HttpsURLConnection) url.openConnection();
            urlConn.setDoOutput(true);			//允许写出
            urlConn.setDoInput(true);			//允许读入
            urlConn.setUseCaches(false);		//不使用缓存
            urlConn.setRequestMethod("POST");	//请求方式
            urlConn.setInstanceFollowRedirects(true);	//自动执行HTTP重定向
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * key:value参数传递，参数经URL编码后拼接发送
     * @param paramsMap
     * @param mFTHttpCallBack
     * @param mAspectResponse
     */

    public void request(HashMap<String,String> paramsMap, FTHttpCallBack  mFTHttpCallBack, FTHttpCallBack mAspectResponse){
        try {
            //拼装请求参数
            StringBuilder tempParams = new StringBuilder();
            int pos = 0;
            // Pairs are joined with '&' in HashMap iteration order. Only values are URL-encoded,
            // so {"q":"a b"} becomes q=a+b. A null value makes URLEncoder throw; that exception is
            // printed here and no callback runs.
            for (String key : paramsMap.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(paramsMap.get(key),"utf-8")));
                pos++;
            }
            byte[] postData = tempParams.toString().getBytes("utf-8");
            // Set here, before the private request connects, because request properties cannot be
            // changed on a connected HttpURLConnection.
            urlConn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            request(postData,mFTHttpCallBack,mAspectResponse);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * json请求参数
     * @param paramsJson
     * @param mFTHttpCallBack
     * @param mAspectResponse
     */
    public void request(JSONObject paramsJson,FTHttpCallBack mFTHttpCallBack, FTHttpCallBack mAspectResponse){
        LogUtil.print(paramsJson.toString());
        try {
            byte[] postData = paramsJson.toString().getBytes("utf-8");
            urlConn.setRequestProperty("Content-Type",
                    "application/json");
            request(postData,mFTHttpCallBack,mAspectResponse);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 发送请求数据并回调结果，失败时以-101回调
    private void request(byte[] postData,FTHttpCallBack mFTHttpCallBack, FTHttpCallBack mAspectResponse) {
        FTRequest mFTRequest = null;
        boolean answered = false;
        try {
            //FTRequest header，重用map结构
            Map<String, List<String>> headers = collectionsMap2HashMap(urlConn.getRequestProperties());
            mFTRequest = new FTRequest(headers, new String(postData));

            //连接
            urlConn.connect();
            //建立输出流，向指向的URL传入参数
            DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
            dos.write(postData);
            dos.flush();
            dos.close();

            //获得响应状态
            int resultCode = urlConn.getResponseCode();

            String result;
            // Only status 200 gives a real body. Any other status, e.g. 404, is still reported
            // through onResponse with the body "post failed", not through the -101 path.
            if (HttpURLConnection.HTTP_OK == resultCode) {
                // streamToString returns null if reading fails, so the body can be null even for
                // status 200.
                result = streamToString(urlConn.getInputStream());
            } else {
                result = "post failed";
            }
            Map<String, List<String>> responseHeaders = collectionsMap2HashMap(urlConn.getHeaderFields());
            FTResponse mResponse = new FTResponse(resultCode, responseHeaders, result);
            // Set before either callback runs; this is what lets the catch below tell a failed
            // exchange from a callback that threw.
            answered = true;
            // The aspect callback is always called before the caller's callback.
            if (mAspectResponse != null) {
                if (FTHttpConnection.debugMiss)
                    mAspectResponse.onResponse(502, mFTRequest, mResponse, tag);
                else
                    mAspectResponse.onResponse(urlConn.getResponseCode(), mFTRequest, mResponse, tag);
            }
            if (mFTHttpCallBack != null) {
                mFTHttpCallBack.onResponse(urlConn.getResponseCode(), mFTRequest, mResponse, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O failure reports -101 with a null response to both callbacks; an exception
            // thrown by a callback after the answer came is only printed.
            if (mFTHttpCallBack != null && !answered) {
                mFTHttpCallBack.onResponse(-101, mFTRequest, null, tag);
            }
            if (mAspectResponse != null && !answered) {
                mAspectResponse.onResponse(-101, mFTRequest, null, tag);
            }
        } finally {
            //断开连接
            urlConn.disconnect();
        }
    }

    public static FTHttpConnection getConnection(String url) {
        return new FTHttpConnection(url, null);
    }

    public static FTHttpConnection getConnection(String url, String tag) {
        return new FTHttpConnection(url, tag);
    }

    /**
     * 设置http的header参数
     * @param httpHeader
     * @return
     */
    public FTHttpConnection setHttpHeader(Map<String,String> httpHeader) {
        // Each entry becomes a request property and replaces any earlier value for the same key.
        // Call this before request(), which connects.
        for (Map.Entry<String,String> e : httpHeader.entrySet())
        {
            urlConn.setRequestProperty(e.getKey(),e.getValue());
        }
        return this;
    }

    //设置连接超时时间
    public FTHttpConnection setConnectTimeoutMills(int timeoutMills) {
        urlConn.setConnectTimeout(timeoutMills);
        return this;
    }
    //设置读取响应时间
    public FTHttpConnection setReadTimeoutMills(int timeoutMills) {
        urlConn.setReadTimeout(timeoutMills);
        return this;
    }
    //重试次数，未使用
    public FTHttpConnection setTryCount(int tryCount) {
        return this;
    }
    //日志参数，未使用
    public FTHttpConnection setLogParams(boolean isLog,String logTag) {
        return this;
    }

    //设置方法，GET、POST、PUT、DELETE等
    public FTHttpConnection setHttpType(HTTPType type) {
        try {
            // setRequestMethod throws for an unsupported method name or after connecting; the
            // exception is printed and the previous method, POST by default, stays.
            urlConn.setRequestMethod(type.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    //输入流转成字符串
    public String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 将输入流转移到内存输出流中
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream, then closes the
            // stream. Any failure is logged and null is returned, never a partial body.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // 将内存流转换为字符串返回
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
    //获取Response的HeaderFields
    private Map<String, List<String>> collectionsMap2HashMap(Map<String, List<String>> clMap) {
        Map<String, List<String>> hsMap = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> entry : clMap.entrySet()) {
            // HttpURLConnection reports the status line under a null key; it is stored under the
            // string "null". The value lists are put in as the same objects, not copied.
            if (entry.getKey() == null) {
                hsMap.put("null", entry.getValue());
            } else {
                hsMap.put(entry.getKey(), entry.getValue());
            }
        }
        return hsMap;
    }
}
