package com.library.http;

import android.content.Context;

import com.library.R;
import com.library.utils.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one HTTP client of the app: Retrofit on the API base of the settings resource (api_base_url),
 * Gson answers, RxJava 1 calls. When user_session is set, every request carries it as the
 * JSESSIONID cookie.
 */
public class Http {

    public static Http http;

    public static String user_session;

    private Retrofit retrofit;

    private Http(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        if (!StringUtil.isEmpty(user_session)) {
                            request = request.newBuilder().header("Cookie", "JSESSIONID=" + user_session).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new RequestLogInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Builds the client on the API base of the settings; the Application calls it first.
     */
    public static void init(Context context) {
        http = new Http(context.getString(R.string.api_base_url));
    }

    public <T> T createApi(Class<T> api) {
        return retrofit.create(api);
    }
}
