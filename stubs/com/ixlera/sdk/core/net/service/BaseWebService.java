package com.ixlera.sdk.core.net.service;

import com.ixlera.sdk.DefinitionsRefreshTrigger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the Ixlera SDK's web service base: a Retrofit api on the service's base URL, and the
 * refresher whose emissions let requests go.
 */
public abstract class BaseWebService<T> {

    /**
     * One for all services, as the SDK has one session.
     */
    public static final Refresher refresher = new Refresher();

    protected final T api;

    /**
     * A null client means a default one.
     */
    protected BaseWebService(String serviceConfig, OkHttpClient client, Class<T> apiClass) {
        api = new Retrofit.Builder()
                .baseUrl(serviceConfig)
                .client(client != null ? client : new OkHttpClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(apiClass);
    }

    /**
     * Emits to its observers each time the SDK calls refresh, i.e. when requests may go.
     */
    public static class Refresher {
        private final PublishSubject<DefinitionsRefreshTrigger> refreshes = PublishSubject.create();

        public Observable<DefinitionsRefreshTrigger> observeRefresh() {
            return refreshes;
        }

        public void refresh() {
            refreshes.onNext(new DefinitionsRefreshTrigger());
        }
    }
}
