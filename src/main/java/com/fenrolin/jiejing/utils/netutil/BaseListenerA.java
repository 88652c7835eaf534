package com.fenrolin.jiejing.utils.netutil;

public interface BaseListenerA<BaseWResponse> {

    void onSuccess(BaseWResponse value);

    void onStatus(ErrorBean error);

    void onComplete();

    void onError(Throwable e);
}
