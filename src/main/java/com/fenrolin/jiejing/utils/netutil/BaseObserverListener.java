/*
 * Same four callbacks as BaseListenerA: payload, status error, completion, throwable.
 */
package com.fenrolin.jiejing.utils.netutil;

public interface BaseObserverListener<T> {

    void onSuccess(T value);

    void onStatus(ErrorBean error);

    void onComplete();

    void onError(Throwable e);
}
