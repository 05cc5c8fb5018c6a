/*
 * Turns attribution callbacks from the Adjust and AppsFlyer libraries into one JSON record without
 * compiling against either library. getInstance wraps a stateless handler in a dynamic proxy for
 * whatever listener interface is passed. When the library calls the proxy, invoke builds {channel,
 * deviceid, attribution} and posts it to PELDEVOLogical.mDataProcessHandler. It then hands the
 * same record, as a string, to PELDEVOLogical.mFTAttributionListener if one is set.
 */
package com.peldevo.www.thirdad;

import android.os.Message;

import com.fendedex.game.wordguess.PlatformUtil;
import com.peldevo.www.logical.DataProcessTag;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FTAttributionChangedHandler implements InvocationHandler {

    private FTAttributionChangedHandler() {

    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(final Class<T> interfaces) {
        FTAttributionChangedHandler mACHandler = new FTAttributionChangedHandler();
        return (T) Proxy.newProxyInstance(interfaces.getClassLoader(), new Class[] { interfaces }, mACHandler);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        LogUtil.i("FTAttributionHandler", "proxy.getClass() : " + proxy.getClass().getSimpleName());
        LogUtil.i("FTAttributionHandler", "method : " + method.getName());
        LogUtil.i("FTAttributionHandler", "args : " + (args != null && args.length >= 1 ? args[0] : null));

        // Calls without arguments, such as toString on the proxy, end here and return null.
        if (args == null || args.length < 1) { return null; }

        JSONObject attr = null;
        JSONObject jsonObject = new JSONObject();
        FTAdChannel channel = null;
        // The method name selects the source: onAttributionChanged carries an Adjust attribution
        // object, and onInstallConversionDataLoaded carries an AppsFlyer Map. Any other listener
        // method is ignored.
        if( "onAttributionChanged".equals(method.getName()) ) {
            attr = getAdjustAttribution(args);
            channel = FTAdChannel.ADJUST;
        } else if( "onInstallConversionDataLoaded".equals(method.getName()) ) {
            // A non-Map argument leaves attr null. org.json's put removes the key for a null
            // value, so the record then has no attribution entry.
            if(args[0] != null && args[0] instanceof Map) {
                attr = new JSONObject((Map<?,?>)args[0]);
            }
            channel = FTAdChannel.APPFLYER;
        } else {
            return null;
        }
        // If any put throws, the message is not sent, but the listener below is still called with
        // whatever the object holds at that point.
        try{
            jsonObject.put("channel", channel.getValue());
            jsonObject.put("deviceid", PlatformUtil.getUniquePsuedoID());
            jsonObject.put("attribution", attr);
            //回传服务器
            Message msg = Message.obtain();
            // The message code is the one PELDEVOLogical's data handler reports attribution on.
            msg.what = DataProcessTag.SENDAGENTATTRIBUTE_MSG;
            msg.obj = jsonObject;
            PELDEVOLogical.mDataProcessHandler.sendMessage(msg);
        }catch (Exception e) {
            e.printStackTrace();
        }

        final byte[] lock = new byte[0];
        synchronized (lock) {
            if(PELDEVOLogical.mFTAttributionListener != null) {
                //回调给游戏方
                PELDEVOLogical.mFTAttributionListener.onAttributionChanged(channel.getValue(), jsonObject.toString());
            }
        }
        return null;
    }

    /**
     * 将args[0](AdjustAttribution 对象)中的属性提取出来，转换成JSON对象
     * @param args
     * @return
     */
    private JSONObject getAdjustAttribution(Object[] args) {
        // Copies each field declared on the argument's own class (inherited fields are not
        // included) as a string, so numbers become text and a null field becomes "null". The two
        // serialization bookkeeping fields are skipped, and a field that cannot be read is printed
        // and left out.
        JSONObject attr = new JSONObject();
        Field[] fields = args[0].getClass().getDeclaredFields();
        for(int j = 0; j < fields.length; j++){
            try {
                fields[j].setAccessible(true);
                String name = fields[j].getName();
                if( "serialPersistentFields".equals(name) || "serialVersionUID".equals(name) ) {
                    continue;
                }
                String value = fields[j].get(args[0]) + "";
                attr.put(name, value);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return attr;
    }
}
