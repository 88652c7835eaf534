/*
 * Holds a lazily created singleton that owns one OkHttpClient and builds Retrofit ApiService
 * instances with Gson conversion and RxJava2 calls. Each request through that client passes an
 * interceptor. When the system property jiejing.server is set, the interceptor swaps the URL's
 * scheme, host and port but keeps its path and query. doRequest subscribes on the IO scheduler and
 * delivers results to an RxObserverListener on the main thread.
 */
package com.fenrolin.jiejing.utils.netutil;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理
 */
public class RetrofitManagers {

    private static RetrofitManagers instance;

    /**
     * This is the base URL for services built afterwards. Changing it leaves ApiService objects
     * that already exist unchanged.
     */
    private String HEADER_URL = API.MAINS_URL;

    // 唯一的OkHttpClient；设置了jiejing.server时把请求的scheme、host、port换成它
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String server = System.getProperty("jiejing.server");
                    if (server != null && !server.isEmpty()) {
                        // HttpUrl.get throws for a value that is not an http or https URL.
                        HttpUrl host = HttpUrl.get(server);
                        HttpUrl url = request.url().newBuilder()
                                .scheme(host.scheme()).host(host.host()).port(host.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /**
     * The method is synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized RetrofitManagers getInstance() {
        if (instance == null) {
            instance = new RetrofitManagers();
        }
        return instance;
    }

    public void setHEADER_URL(String HEADER_URL) {
        this.HEADER_URL = HEADER_URL;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * A new Retrofit is built on every call, so calling this after setHEADER_URL picks up the new
     * base URL. Retrofit requires that URL to end in "/".
     */
    public ApiService getRequestService() {
        return new Retrofit.Builder()
                .baseUrl(HEADER_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public <T> Disposable doRequest(Observable<BaseResponse<T>> observable, RxObserverListener<T> listener) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(listener);
    }
}
