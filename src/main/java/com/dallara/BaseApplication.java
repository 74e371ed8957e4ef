/*
 * Sets up app-wide services once at start: it keeps the application context in a static field,
 * starts the push and toast helpers, and builds one OkHttpClient that both OkGo and Glide use. The
 * client's interceptor reads the system property api.server on every request. When the property
 * parses as an HTTP URL, it swaps the request's scheme, host and port for it.
 */
package com.dallara;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;

import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import toast.ToastUtil;

/**
 * Description:应用入口；系统属性 api.server（如 http://127.0.0.1:PORT）设置时，所有请求（含 Glide 的图片）改发到该地址，路径与参数不变
 */
public class BaseApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        JPushInterface.init(this);
        ToastUtil.init(this);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // The empty default makes HttpUrl.parse return null, so requests go out unchanged
            // while the property is unset. The property is read per request, so setting it later
            // takes effect without rebuilding the client.
            HttpUrl server = HttpUrl.parse(System.getProperty("api.server", ""));
            if (server != null) {
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        // Glide's URL loads now go through the same client, so images follow the same redirect as
        // API calls.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
