/*
 * Callbacks for one request: payload, status error, completion, or thrown exception.
 */
package com.fenrolin.jiejing.utils.netutil;

public interface BaseListenerA<T> {

    void onSuccess(T value);

    void onStatus(ErrorBean error);

    void onComplete();

    void onError(Throwable e);
}
