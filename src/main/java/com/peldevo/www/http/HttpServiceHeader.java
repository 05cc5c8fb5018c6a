/*
 * Supplies the headers for each analytics request, including a signature. On first use, init fills
 * fixed headers and a separate map of values that can enter the signature, including the app key,
 * which never appears in the headers. Each getHeader call stamps the current server-adjusted time
 * into both maps and builds a string by picking values in the order that PELDEVOLogical's sign way
 * gives. It then sends the MD5 of that string as "sign".
 */
package com.peldevo.www.http;

import com.peldevo.www.http.base.IFTHttpHeader;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.MD5Util;
import com.peldevo.www.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceHeader implements IFTHttpHeader {
    private static HttpServiceHeader mHttpServiceHeader;
    private static Map<String, String> headers = new HashMap<>();
    /**
     * Holds appid, ver, security and time, whose key first letters are a, v, s and t;
     * getSignStrBySignWay picks entries by those letters.
     */
    private static HashMap<String, String> toSignMap = new HashMap<>();

    private HttpServiceHeader() {
    }

    public synchronized static HttpServiceHeader getInstance() {
        if (mHttpServiceHeader == null) {
            mHttpServiceHeader = new HttpServiceHeader();
            init();
        }
        return mHttpServiceHeader;
    }

    private static synchronized void init() {
        try {
            String ver = Util.getVersionName(PELDEVOLogical.appContext);
            String appid = PELDEVOLogical.getAppId();
            toSignMap.put("appid", appid);
            toSignMap.put("ver", ver);
            toSignMap.put("security", PELDEVOLogical.getAppKey());
            headers.put("user-agent", "android");
            headers.put("appid", appid);
            headers.put("ver", ver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each byte of signWay, appends the value of the entry whose key starts with that byte.
     * For example, the way "tas" yields time, then appid, then the security key, and bytes that
     * match no key add nothing.
     */
    private String getSignStrBySignWay(String signWay, HashMap<String, String> toSignMap) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] signWayBit = signWay.getBytes();
            for (byte b : signWayBit) {
                for (Map.Entry<String, String> entry : toSignMap.entrySet()) {
                    if (entry.getKey().getBytes()[0] == b) {
                        sb.append(entry.getValue());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.print("getSignStrBySignWay signWay = " + signWay);
        return sb.toString();
    }

    @Override
    public synchronized Map<String, String> getHeader() {
        String time = "" + (System.currentTimeMillis() / 1000 + FTDHttpAgency.timeDif);
        toSignMap.put("time", time);
        headers.put("time", time);
        headers.put("sign", MD5Util.toMD5(getSignStrBySignWay(PELDEVOLogical.getSignWay(), toSignMap)));
        // Returns a copy, so each request keeps its own time and sign.
        return new HashMap<>(headers);
    }
}
