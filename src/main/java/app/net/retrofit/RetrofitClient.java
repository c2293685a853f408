/*
 * Builds one shared Retrofit instance on top of an OkHttp client and hands out typed service
 * proxies from it. The constructor adds the caller's interceptors to the HTTP client, then
 * registers converter factories in a fixed order. The static accessors create that object lazily,
 * once, and createService asks the stored Retrofit for an implementation of a service interface.
 */
package app.net.retrofit;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.retrofit.converter.ConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public Retrofit retrofit;
    /**
     * Volatile so that the unlocked null check in getInstanceWithConverters sees a client fully
     * built by another thread.
     */
    public static volatile RetrofitClient instance;

    public RetrofitClient(String baseUrl, List<Interceptor> interceptorList, List<Converter.Factory> converterFactoryList) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).retryOnConnectionFailure(true);
        if(interceptorList != null) {
            for(Interceptor interceptor : interceptorList) {
                okHttpBuilder.addInterceptor(interceptor);
            }
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpBuilder.build());

        // Retrofit tries converter factories in the order they were added, so caller-supplied
        // factories get the first chance at each type, ahead of the fixed ones below.
        if(converterFactoryList != null && converterFactoryList.size() > 0) {
            for(Converter.Factory factory : converterFactoryList) {
                builder.addConverterFactory(factory);
            }
        }
        builder.addConverterFactory(new ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl);
        retrofit = builder.build();
    }

    /**
     * 单例模式
     * @return RetrofitClient
     */
    public static RetrofitClient getInstance(String baseUrl, List<Interceptor> interceptorList) {
        return getInstanceWithConverters(baseUrl, interceptorList, null);
    }

    /**
     * Only the first call builds the client. Once instance is set, every later call returns it,
     * and its baseUrl, interceptor and converter arguments have no effect.
     */
    public static RetrofitClient getInstanceWithConverters(String baseUrl, List<Interceptor> interceptorList, List<Converter.Factory> converterFactoryList) {
        if(instance == null) {
            synchronized (RetrofitClient.class) {
                if(instance == null) {
                    instance = new RetrofitClient(baseUrl, interceptorList, converterFactoryList);
                }
            }
        }
        return instance;
    }

    /**
     * 用于网络请求Service的创建
     */
    public <T>T createService(Class<T> clz) {
        return retrofit.create(clz);
    }

}
