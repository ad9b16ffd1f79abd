package com.melrivik.weather.net

import com.google.gson.DefaultDateTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.google.gson.w
import com.google.gson.reflect.TypeToken
import com.melrivik.baselibray.net.host.manager.HostManager
import com.melrivik.baselibray.net.host.manager.Preconditions

import java.sql.Timestamp
import java.text.DateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    private var retrofit: Retrofit? = null

    /**
     * BODY logs headers plus the full request and response bodies.
     */
    private fun provideLoggingInterceptor():HttpLoggingInterceptor{
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private fun provideOkHttpClient(loggingInterceptor:HttpLoggingInterceptor):OkHttpClient{
        val hostManager = HostManager.getInstance()
        val builder = OkHttpClient.Builder()
        Preconditions.checkNotNull(builder, "builder cannot be null")
        // OkHttp runs application interceptors in the order they are added, so logging, added
        // last, sees the request after the host and common interceptors.
        return builder.addInterceptor(hostManager.interceptor)
                .connectTimeout(8,TimeUnit.SECONDS)
                .writeTimeout(5,TimeUnit.SECONDS)
                .addInterceptor(CommonInterceptor())
                .addInterceptor(loggingInterceptor)
                .build()
    }

    private fun getApiService():Retrofit{
        val retrofitBuilder = Retrofit.Builder().baseUrl("https://api.weather.example")
            .client(provideOkHttpClient(provideLoggingInterceptor()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory.create())

        val gsonBuilder = GsonBuilder()
        val factories = ArrayList<TypeAdapterFactory>()
        factories.addAll(gsonBuilder.factories)

        // Reversed so the most recently registered factory is tried first. Hierarchy factories
        // come after.
        Collections.reverse(factories)
        factories.addAll(gsonBuilder.hierarchyFactories)

        val datePattern = gsonBuilder.datePattern
        val dateStyle = gsonBuilder.dateStyle
        val timeStyle = gsonBuilder.timeStyle
        // 注册日期类型适配器
        val dateTypeAdapter: DefaultDateTypeAdapter
        // A date adapter is added only for a non-blank pattern, or when both styles differ from
        // DEFAULT. Otherwise none is registered.
        if (datePattern != null && "" != datePattern.trim()) {
            dateTypeAdapter = DefaultDateTypeAdapter(datePattern)
            factories.add(w.a(TypeToken.get(Date::class.java), dateTypeAdapter))
            factories.add(w.a(TypeToken.get(Timestamp::class.java), dateTypeAdapter))
            factories.add(w.a(TypeToken.get(java.sql.Date::class.java), dateTypeAdapter))
        } else if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            dateTypeAdapter = DefaultDateTypeAdapter(dateStyle, timeStyle)

            factories.add(w.a(TypeToken.get(Date::class.java), dateTypeAdapter))
            factories.add(w.a(TypeToken.get(Timestamp::class.java), dateTypeAdapter))
            factories.add(w.a(TypeToken.get(java.sql.Date::class.java), dateTypeAdapter))
        }

        // Gson is built from the builder's fields so that this hand-assembled factory list is
        // used.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson(
            gsonBuilder.excluder,
            gsonBuilder.fieldNamingPolicy,
            gsonBuilder.instanceCreators,
            gsonBuilder.serializeNulls,
            gsonBuilder.complexMapKeySerialization,
            gsonBuilder.generateNonExecutableJson,
            gsonBuilder.escapeHtmlChars,
            gsonBuilder.prettyPrinting,
            gsonBuilder.lenient,
            gsonBuilder.serializeSpecialFloatingPointValues,
            gsonBuilder.longSerializationPolicy,
            factories)))

        return retrofitBuilder.build()
    }


    /**
     * Builds a new Retrofit and OkHttpClient on every call, while create() below reuses one.
     */
    fun <T> create(service: Class<T>): T {
        return getApiService().create(service)
    }

    fun create(): Api {
        // The Retrofit instance is built on the first call and reused after that.
        if (retrofit == null){
            retrofit = getApiService()
        }
        return  (retrofit?: Retrofit::class.java.newInstance()).create(Api::class.java)
    }

}
