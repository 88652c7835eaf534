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
}
