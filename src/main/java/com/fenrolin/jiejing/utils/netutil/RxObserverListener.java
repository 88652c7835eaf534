/*
 * Turns each BaseResponse into callbacks. onSuccess receives the data when the status is the
 * string "1001". onStatus then receives the status and message for every response, successes
 * included. Network errors reach onStatus as an empty ErrorBean.
 */
package com.fenrolin.jiejing.utils.netutil;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求结果分发：1001成功回调onSuccess，之后都回调onStatus
 */
public abstract class RxObserverListener<T> extends DisposableObserver<BaseResponse<T>> implements BaseObserverListener<T> {

    @Override
    public void onNext(BaseResponse<T> response) {
        ErrorBean errorBean = new ErrorBean();
        errorBean.setStatus(response.status);
        // message takes priority, and msg is used only when message is null.
        errorBean.setMessage(response.message != null ? response.message : response.msg);
        if ("1001".equals(response.status)) {
            onSuccess(response.data);
        }
        onStatus(errorBean);
    }

    @Override
    public abstract void onSuccess(T value);

    @Override
    public abstract void onStatus(ErrorBean error);

    @Override
    public void onError(Throwable e) {// 网络失败：默认的ErrorBean（空状态，默认提示）
        e.printStackTrace();
        onStatus(new ErrorBean());
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
