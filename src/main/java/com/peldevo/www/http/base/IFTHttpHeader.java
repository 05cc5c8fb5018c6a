/*
 * One getter that returns header names mapped to header values, both strings.
 */
package com.peldevo.www.http.base;

import java.util.Map;

/**
 * 请求头，每个请求发送前读取
 */
public interface IFTHttpHeader {

    Map<String, String> getHeader();
}
