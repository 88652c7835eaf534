// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn.api), not served here.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
