/*
 * Exposes IFTDSdkApi through a lazily built dynamic proxy whose handler invokes each call's
 * interface Method on every non-null object in its array (only the PELDEVOLogical singleton) and
 * logs target, arguments, name and result. Method.invoke needs a receiver of the declaring type,
 * so that singleton must be an IFTDSdkApi.
 */
package com.peldevo.www;

import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PELDEVO implements InvocationHandler {

	private Object[] objects;

	private PELDEVO() {
		objects = new Object[] { PELDEVOLogical.getInstance() };
	}

	@SuppressWarnings("unchecked")
	public static IFTDSdkApi getApi() {
		if (mApi == null) {
			Class<IFTDSdkApi> interfaces = IFTDSdkApi.class;
			InvocationHandler handler = new PELDEVO();
			// Methods declared here are dispatched by name through the PELDEVO proxy to
			// PELDEVOLogical, which must provide each one.
			mApi = (IFTDSdkApi) Proxy.newProxyInstance(interfaces.getClassLoader(), new Class[] { interfaces }, handler);
		}

		return mApi;
	}

	private static IFTDSdkApi mApi;

	private static String TAG = "InvocationHandler";

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// 操作容器中指定的对象，在其方法之后记录调用信息
		Object returnObj = null;
		for (Object obj : objects) {
			if (obj != null) {
				returnObj = method.invoke(obj, args);
				LogUtil.i(TAG, "obj=" + obj);
				LogUtil.i(TAG, "args=" + args);
				LogUtil.i(TAG, "method=" + method.getName());
				LogUtil.i(TAG, "return=" + returnObj);
			}
		}
		// Results from the targets are logged but dropped, and the proxy hands null back for every
		// call.
		return null;
	}

}
