/*
 * Reports an async outcome: onSuccess with the typed result, or onFailure with a code and a
 * message.
 */
package com.evdelix.channel_base.interfaces;

public interface UnionCallBack<T> {
    void onSuccess(T result);

    void onFailure(int errCode, String msgInfo);
}
