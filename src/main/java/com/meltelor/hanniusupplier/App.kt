/*
 * Sets up the process-wide Application object: it installs multidex, publishes the application
 * context through the companion object, reads the stored authentication status, and configures the
 * shared OkGo/OkHttp client. The order in onCreate matters: context is assigned before anything
 * else runs, because initOkGo builds the cookie store from it. Reading that property before it is
 * assigned throws. Every request made through OkGo afterwards uses the client, timeouts, cookie
 * jar and common header set up here.
 */
package com.meltelor.hanniusupplier

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.properties.Delegates
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class App : MultiDexApplication() {
    companion object {
        private const val TAG = "Crown_App"
        /**
         * Delegates.notNull makes any read before onCreate assigns it throw IllegalStateException.
         * The private setter leaves App as the only writer.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // This has to come first, since the preference read and SPCookieStore(context) below both
        // run after it.
        context = applicationContext
        PreferenceUtils.getAuthenticationStatus()
        initOkGo()
    }

    /**
     * Application interceptors run in the order they are added. The address rewrite is therefore
     * applied before the logging interceptor, so logged requests show the rewritten URL.
     */
    private fun initOkGo() {
        //初始化OKGO
        val builder = OkHttpClient.Builder()

        // The system property api.url (e.g. http://127.0.0.1:8089) points every request at that
        // server: scheme, host and port are replaced, the path stays.
        System.getProperty("api.url")?.let { HttpUrl.parse(it) }?.let { api ->
            builder.addInterceptor { chain ->
                val url = chain.request().url().newBuilder().scheme(api.scheme()).host(api.host()).port(api.port()).build()
                // Only the URL is swapped on a copy of the request; method, headers and body are
                // carried over unchanged.
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }

        //log相关
        val loggingInterceptor = HttpLoggingInterceptor("OKGO")
        // BODY logs full request and response bodies, including anything sensitive they carry, so
        // only a debuggable build logs at all.
        loggingInterceptor.printLevel = if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.colorLevel = Level.OFF                               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor)                                 //添加OkGo默认debug日志

        //超时时间设置
        builder.readTimeout(60000, TimeUnit.MILLISECONDS)     //全局的读取超时时间
        // All three timeouts are 60000 ms, which is 60 seconds each.
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS)    //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS)  //全局的连接超时时间

        //cookie持久化存储
        builder.cookieJar(CookieJarImpl(SPCookieStore(context)))
        //使用sp保持cookie，如果cookie不过期，则一直有效

        // 其他统一的配置
        val headers = HttpHeaders()

        // Every request carries the header version: v2, because these headers are registered as
        // OkGo's common headers below.
        headers.put("version", "v2")
        // The client built above, with its interceptors, timeouts and cookie jar, replaces OkGo's
        // default client. Requests are never cached and get the fixed retry count.
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)
                .setRetryCount(3) //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
    }
}
