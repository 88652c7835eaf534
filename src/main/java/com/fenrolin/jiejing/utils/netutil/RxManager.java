/*
 * Collects request subscriptions in one CompositeDisposable; clear disposes all of them and leaves
 * the container usable for later additions.
 */
package com.fenrolin.jiejing.utils.netutil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 保存请求的订阅
 */
public class RxManager {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addObserver(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /** 页面销毁时取消所有请求的订阅 */
    public void clear() {
        compositeDisposable.clear();
    }
}
