/*
 * Receives each decoded payload that SubscribeService matched by message type.
 */
package com.dorroria.dorroria.apiservice;

public interface SubscribeServiceListener<T>
{
    void onResponse(T response);
}
