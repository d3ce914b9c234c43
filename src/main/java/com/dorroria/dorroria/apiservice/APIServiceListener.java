/*
 * Receives APIService outcomes: a decoded reply or null, an error code, or a timeout.
 */
package com.dorroria.dorroria.apiservice;

public interface APIServiceListener<T>
{
    void onResponse(T response);
    void onError(String errCode, String errMsg);
    void onTimeout();
}
