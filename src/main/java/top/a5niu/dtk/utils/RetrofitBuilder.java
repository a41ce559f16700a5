/*
 * Provides one process-wide Retrofit for BaseUrl.Host, created on first use through a holder-class
 * singleton. It parses JSON with lenient Gson, supports RxJava Observable return types, and uses
 * an OkHttp client that logs full request and response bodies to Logcat.
 */
package top.a5niu.dtk.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import top.a5niu.dtk.BaseUrl;

/**
 * retrofit生成器
 */
public class RetrofitBuilder {

    private Retrofit mRetrofit;
    private OkHttpClient.Builder client;

    private RetrofitBuilder() {
    }

    /**
     * The nested holder class is loaded on the first call, so the JVM creates the single instance
     * once without explicit locking.
     */
    public static RetrofitBuilder instance() {
        return RetrofitBuilder.SingletonHolder.INSTANCE;
    }


    /**
     * 默认生成器
     */
    public Retrofit retrofit() {
        // The OkHttp builder is built into Retrofit only on the first call; later calls return the
        // cached mRetrofit.
        defaultClient();
        if (mRetrofit == null) {
            Gson gson = new GsonBuilder()
                    .setLenient()// 宽松解析json
                    .create();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.Host)
                    .addConverterFactory(GsonConverterFactory.create(gson))  //增加返回值为Gson的支持(以实体类返回)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) // 增加返回值为Observable<T>的支持
                    .client(client.build())
                    .build();
        }

        return mRetrofit;
    }

    /**
     * 默认OkHttp客户端以及拦截器参数配置
     */
    private OkHttpClient.Builder defaultClient() {
        if (client == null) {
            client = new OkHttpClient.Builder();
        }
        // 打印返回值
        HttpLoggingInterceptor log = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("返回值", message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        client.addInterceptor(log);
        return client;
    }

    private static class SingletonHolder {
        private static final RetrofitBuilder INSTANCE = new RetrofitBuilder();
    }
}
