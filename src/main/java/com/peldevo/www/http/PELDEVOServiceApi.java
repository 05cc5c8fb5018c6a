/*
 * Declares the request shapes that FTRetrofit's createService turns into the proxy FTDHttpAgency
 * calls. Each @HttpKeyName names the body field a parameter fills, and every method starts with an
 * "action" value that FTDHttpAgency fixes for each call. The methods return void; FTDHttpAgency
 * reads the outcomes in the response hook it sets on the connection.
 */
package com.peldevo.www.http;

import com.peldevo.www.http.base.annotation.HttpKeyName;

import java.util.Map;

import org.json.JSONObject;

public interface PELDEVOServiceApi {
    /**
     * Carries only the action; device, time and sign data come from the connection's common
     * parameters and headers.
     */
    void init(@HttpKeyName(value = "action") String action);

    /**
     * The way field holds the lifecycle name, the times arrive already converted to strings, and
     * params may be null when no online-time parameters were saved.
     */
    void lifecycle(@HttpKeyName(value = "action") String action,
                   @HttpKeyName(value = "way") String way,
                   @HttpKeyName(value = "intime") String intime,
                   @HttpKeyName(value = "outtime") String outtime,
                   @HttpKeyName(value = "params") JSONObject params);

    /**
     * The response hook saves the attributiondata field to shared preferences after a successful
     * reply.
     */
    void sendAgentAttribute(@HttpKeyName(value = "action") String action,
                           @HttpKeyName(value = "channel") String channel,
                           @HttpKeyName(value = "attributiondata") JSONObject attributiondata);

    void logEventLogin(@HttpKeyName(value = "action") String action,
                       @HttpKeyName(value = "channel") String channel,
                       @HttpKeyName(value = "params") Map<String, String> params);

    void logEventRegist(@HttpKeyName(value = "action") String action,
                        @HttpKeyName(value = "channel") String channel,
                        @HttpKeyName(value = "params") Map<String, String> params);

    /**
     * Both prices travel as whole numbers, with the currency code in a separate field.
     */
    void logEventPurchase(@HttpKeyName(value = "action") String action,
                          @HttpKeyName(value = "channel") String channel,
                          @HttpKeyName(value = "itemid") String itemid,
                          @HttpKeyName(value = "itemname") String itemname,
                          @HttpKeyName(value = "usdprice") int usdprice,
                          @HttpKeyName(value = "price") int price,
                          @HttpKeyName(value = "currency") String currency,
                          @HttpKeyName(value = "params") Map<String, String> params);

    void logEventCompletedTutorial(@HttpKeyName(value = "action") String action,
                                   @HttpKeyName(value = "issuccess") boolean issuccess,
                                   @HttpKeyName(value = "params") Map<String, String> params);

    /**
     * The name and id fields hold the event name and event id passed to logCustomEvent.
     */
    void logCustomEvent(@HttpKeyName(value = "action") String action,
                        @HttpKeyName(value = "name") String name,
                        @HttpKeyName(value = "id") String id,
                        @HttpKeyName(value = "params") Map<String, String> params);
}
