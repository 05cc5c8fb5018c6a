/*
 * Loads the ad-attribution settings from the assets file ad_event.json once per process and gives
 * every caller the same object. getInstance reads the file into one string, parses it with
 * org.json and lets JSONUtil.json2Object build an AdEventConfig from it. The nested beans then
 * supply the Adjust tokens and flags, the AppsFlyer key, and a debug switch that is pushed into
 * LogUtil. Every failure path still stores an empty config, so callers get a non-null object but
 * must expect getAdjust and getAppsflyer to return null.
 */
package com.peldevo.www.model;

import android.content.Context;
import android.widget.Toast;

import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventConfig {
    /**
     * Process-wide cache. Every branch of getInstance assigns it, failures included, so the file
     * is read at most once per process and a bad file is not retried.
     */
    private static AdEventConfig mAdEventConfig = null;

    private AdjustBean adjust;

    private AppsflyerBean appsflyer;

    private FTDBean ftd;

    /**
     * Synchronized so that two threads racing on the first call cannot both read and parse the
     * file. A missing file is only logged; read and parse errors are also shown to the user as a
     * long toast through the given context.
     */
    public static synchronized AdEventConfig getInstance(Context context) {
        if(mAdEventConfig == null) {
            String jsonStr = "";
            try{
                String fileName = "ad_event.json";
                if(!Util.isFileExistsInAssets(context, fileName)){
                    LogUtil.print("can not find ad_event.json");
                    mAdEventConfig = new AdEventConfig();
                    return mAdEventConfig;
                }
                InputStream is = context.getAssets().open(fileName);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder sb = new StringBuilder();
                String temp;
                // readLine drops line terminators and the loop joins lines with nothing between
                // them, so the parsed text is the file with its newlines removed.
                while(true) {
                    temp = bufferedReader.readLine();
                    if(temp == null) {
                        break;
                    }
                    sb.append(temp);
                }
                jsonStr = sb.toString();
                is.close();
                bufferedReader.close();
                JSONObject obj = new JSONObject(jsonStr);
                mAdEventConfig = (AdEventConfig)JSONUtil.json2Object(obj, AdEventConfig.class);
                // Read through getFTD, so a JSON without an "ftd" section keeps the parsed config.
                LogUtil.setDebug(mAdEventConfig.getFTD().isDebug());
            } catch (IOException e){
                mAdEventConfig = new AdEventConfig();
                LogUtil.print("读取配置文件 ad_event.json 错误！");
                Toast.makeText(context, "读取配置文件 ad_event.json 错误！", Toast.LENGTH_LONG).show();
            } catch (JSONException e){
                mAdEventConfig = new AdEventConfig();
                String msg = "配置文件 ad_event.json 格式有误！";
                // The check matches any "//" in the text, even one inside a string value such as a
                // URL, and then switches to the message that asks about comments.
                if(jsonStr.contains("//")) {
                    msg = "配置文件 ad_event.json 格式有误！是不是有注释？";
                }
                LogUtil.print(msg);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                mAdEventConfig = new AdEventConfig();
                e.printStackTrace();
            }
        }
        return mAdEventConfig;
    }

    public AdjustBean getAdjust() {
        return adjust;
    }

    public void setAdjust(AdjustBean adjust) {
        this.adjust = adjust;
    }

    public AppsflyerBean getAppsflyer() {
        return appsflyer;
    }

    public void setAppsflyer(AppsflyerBean appsflyer) {
        this.appsflyer = appsflyer;
    }

    /**
     * Never returns null: when the section is absent, a fresh bean with debug off is created and
     * kept for later calls.
     */
    public FTDBean getFTD() {
        if(ftd == null) {
            ftd = new FTDBean();
        }
        return ftd;
    }

    public void setFTD(FTDBean ftd) {
        this.ftd = ftd;
    }

    /**
     * getInstance reads only its debug flag, which it passes to LogUtil.setDebug.
     */
    public static class FTDBean {
        private boolean isDebug = false;

        public boolean isDebug() {
            return isDebug;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }
    }

    /**
     * Unlike getFTD, getAppsflyer has no lazy default, so it returns null on an empty config.
     */
    public static class AppsflyerBean {
        private String afDevkey;

        public String getAfDevkey() {
            return afDevkey;
        }

        public void setAfDevkey(String afDevkey) {
            this.afDevkey = afDevkey;
        }
    }

    /**
     * AdjustReflectUtil exposes an instance only when appToken is non-empty; its isDebug selects
     * the sandbox environment and verbose logging there.
     */
    public static class AdjustBean {
        private String appToken;

        private String loginToken;
        private String registToken;
        private String revenueToken;
        private String completedTutorialToken;
        private boolean isDebug = false;

        public String getAppToken() {
            return appToken;
        }

        public void setAppToken(String appToken) {
            this.appToken = appToken;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }

        public String getRegistToken() {
            return registToken;
        }

        public void setRegistToken(String registToken) {
            this.registToken = registToken;
        }

        public String getRevenueToken() {
            return revenueToken;
        }

        public void setRevenueToken(String revenueToken) {
            this.revenueToken = revenueToken;
        }

        public String getCompletedTutorialToken() {
            return completedTutorialToken;
        }

        public void setCompletedTutorialToken(String completedTutorialToken) {
            this.completedTutorialToken = completedTutorialToken;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }
    }



}
