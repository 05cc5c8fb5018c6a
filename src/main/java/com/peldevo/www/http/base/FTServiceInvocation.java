/*
 * Acts as the handler behind every service proxy, turning each interface method call into a JSON
 * request body that is sent asynchronously. Arguments are named by their HttpKeyName annotations,
 * Map arguments become nested JSON objects, and the common parameters from the FTRetrofit are
 * added. When the last argument is an FTHttpCallBack, it receives the result. The JSON goes with
 * the FTRetrofit to an FTHttpPostThread on the shared thread pool, and the same JSON object is
 * returned to the caller at once, before any response.
 */
package com.peldevo.www.http.base;

import com.peldevo.www.http.base.annotation.HttpKeyName;
import com.peldevo.www.utils.LogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态代理，
 *
 * 使用InvocationHandler接口和Proxy类组成动态代理模式
 *      InvocationHandler，要插入的代码接口。public Object invoke(Object proxy, Method method, Object[] args);
 *           proxy是call哪个实现，method是call的方法，args是参数。
 *         Iinvocationhandler中声明一下方法，所有作为参数传递的代理实例，其真正的行为（方法）都是由此方法决定
 *      Proxy，用于动态创建一个代理对象的类。 public static Object newProxyInstance(ClassLoader loader, Class<?>[] interfaces,InvocationHandler h);
 *           loader，类加载器，interfaces，该实例应该是一个实现接口的类。
 *         1.newProxyInstance方法，返回一个代理 此方法接受三个参数：第一个参数：用于指定产生代理对象使用的类加载器； 第二个参数：用于指定获取代理对象中包含的方法； 第三个参数：用于指定当调用代理方法时要执行的动作。
 * 1) 代理对象的方法全部由InvocationHandler的实现类invoke()统一调用。2) 动态代理会“自我代理”，也就是执行proxy里面的方法，会先执行InvocationHandler的实现类invoke。
 *
 *
 *
 */
public class FTServiceInvocation implements InvocationHandler {

    private FTRetrofit mFTRetrofit;

    public FTServiceInvocation(FTRetrofit mFTRetrofit) {
        this.mFTRetrofit = mFTRetrofit;
    }

    /**
     * Proxies are defined with this class's loader, so the service interfaces must be visible to
     * it.
     */
    public static Object  newInstance(Class [] interfaces,FTRetrofit mFTRetrofit){
        return Proxy.newProxyInstance(
                FTServiceInvocation.class.getClassLoader(),interfaces,new FTServiceInvocation(mFTRetrofit)
        );
    }

    /**
     *
     * @param proxy 代理对象
     * @param method 被代理的方法
     * @param params 被代理方法的参数
     * @return 拼装后的请求参数json
     * @throws Throwable
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] params) throws Throwable {

        String methodName= method.getName();
        System.out.println("调用的方法名称为:" + methodName);
        Class<?> returnType=method.getReturnType();
        System.out.println("返回的类型为" + returnType.getName());
        //拿到参数的注解
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        ArrayList<String> parameterNames = new ArrayList<>();
        if(parameterAnnotations != null && parameterAnnotations.length > 0) {
            // Collects names in parameter order and skips parameters without HttpKeyName, so the
            // list can be shorter than the argument array.
            for(Annotation[] pannotations : parameterAnnotations) {
                for(Annotation pannotation : pannotations) {
                    if(pannotation instanceof HttpKeyName) {
                        HttpKeyName param = (HttpKeyName) pannotation;
                        parameterNames.add(param.value());
                        LogUtil.print(param.value());
                    }
                }
            }
        }

        //参数拼装到json
        JSONObject paramsJson = new JSONObject();
        if(parameterNames != null ) {
            try{
                // Names are matched to arguments by index only when every argument has one. For
                // example, two annotated parameters plus an unannotated callback give 2 names for
                // 3 arguments, and then no argument goes into the JSON.
                if( parameterNames.size() > 0 &&  params != null && parameterNames.size() == params.length) {
                    for(int i = 0; i < parameterNames.size(); i++) {
                        // A Map argument is sorted by key, cut to its first 10 keys and written
                        // back into the argument array as a JSONObject; a map with keys a..l keeps
                        // a..j. Its values are cast as strings.
                        if(params[i] instanceof Map){
                            Map<String,String> tMap = (Map<String,String>)params[i];
                            TreeMap<String, String> sortedMap=new TreeMap<String, String>(tMap);
                            params[i] = new JSONObject(splitMap(sortedMap,10));
                        }
                        paramsJson.put(parameterNames.get(i),params[i]);
                    }
                }
            }catch (Exception e){
                // A failure here, such as a JSONException from put, is printed and the request
                // still goes out with whatever was added before it.
                e.printStackTrace();
            }

        }

        //获取上层的callback
        FTHttpCallBack mFTHttpCallBack;
        // The last argument is treated as the callback; a method with no arguments has null params
        // and gets the no-op one. If the callback is annotated, it is also put into the JSON.
        if(params != null && params[params.length-1] instanceof  FTHttpCallBack){
            mFTHttpCallBack = (FTHttpCallBack) params[params.length-1];
        }else {
            mFTHttpCallBack  =  new FTHttpCallBack(){

                @Override
                public void onResponse(int code, FTRequest request, FTResponse response, String tag) {
                    return;
                }
            };
        }

        // Common parameters are added after the method's arguments, so a common parameter with the
        // same key replaces the argument's value in the JSON.
        if (!mFTRetrofit.getCommParams().getParams().isEmpty()){
            for (Map.Entry<String, Object> entry : mFTRetrofit.getCommParams().getParams().entrySet())
            {
                //通用参数
                if (entry.getValue() instanceof Map){
                    try {
                        paramsJson.put(entry.getKey(),new JSONObject((Map<String,String>)entry.getValue()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    paramsJson.put(entry.getKey(),entry.getValue());
                }
            }
        }

        // Runs on another thread. If the pool rejects the task, the rejection is only logged and
        // the callback is never called.
        FTThreadPoolUtils.execute(new FTHttpPostThread(mFTRetrofit,paramsJson,mFTHttpCallBack,null));

        // The interface method's declared return type must be void or accept a JSONObject;
        // otherwise the proxy throws ClassCastException.
        return paramsJson;
    }

    // 只保留map中前splitSize个键值对
    private Map splitMap(Map<String,String> map,int splitSize){
        // Mutates and returns the map it is given. invoke passes a TreeMap copy, so the caller's
        // map stays intact and the smallest keys survive.
        if(map != null){
            int mapSize=map.size();
            if(mapSize>splitSize){
                Set<String> keySet = map.keySet();
                Iterator<String> iterator = keySet.iterator();
                // Steps past the first splitSize entries, then removes each remaining one through
                // the iterator, the removal allowed during iteration.
                for(int i=0; i<splitSize; i++){
                    if(iterator.hasNext()){
                        iterator.next();
                    }else{
                        break;
                    }
                }
                while(iterator.hasNext()){
                    iterator.next();
                    iterator.remove();
                }
            }
        }
        return map;
    }
}
