/*
 * One getter that returns parameter names mapped to values of any object type.
 */
package com.peldevo.www.http.base;

import java.util.Map;

/**
 * 通用参数，加入每个请求的 json
 */
public interface IFTHttpCommParams {

    Map<String, Object> getParams();
}
