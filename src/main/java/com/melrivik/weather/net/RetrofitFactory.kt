/*
 * Builds a Retrofit client on one OkHttpClient that carries host, common and logging interceptors,
 * Gson conversion and a coroutine call adapter. create(Class) builds a fresh Retrofit on every
 * call, while create() keeps the first one in retrofit and reuses it for Api.
 */
package com.melrivik.weather.net

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.melrivik.baselibray.net.host.manager.HostManager
import com.melrivik.baselibray.net.host.manager.Preconditions

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    /**
     * Only create() sets this; create(Class) neither reads nor writes it.
     */
    private var retrofit: Retrofit? = null

    private fun provideLoggingInterceptor():HttpLoggingInterceptor{
        return HttpLoggingInterceptor().apply {
            // BODY logs headers plus full request and response bodies.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private fun provideOkHttpClient(loggingInterceptor:HttpLoggingInterceptor):OkHttpClient{
        val hostManager = HostManager.getInstance()
        val builder = OkHttpClient.Builder()
        Preconditions.checkNotNull(builder, "builder cannot be null")
        // Interceptors run in the order they are added, so the logger sees requests after the host
        // and common interceptors have changed them.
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
            .addCallAdapterFactory(CoroutineCallAdapterFactory())

        // Gson with default settings converts the bodies.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        return retrofitBuilder.build()
    }


    fun <T> create(service: Class<T>): T {
        return getApiService().create(service)
    }

    fun create(): Api {
        if (retrofit == null){
            retrofit = getApiService()
        }
        return  (retrofit?: Retrofit::class.java.newInstance()).create(Api::class.java)
    }

}
