package com.melrivik.baselibray.net.host.manager

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import java.util.concurrent.ConcurrentHashMap

/**
 * Points each request at the base URL registered for its `Domain-Name` header, or, for a request
 * without one, for its host. Requests with no registered domain go out unchanged.
 */
class HostManager private constructor() {

    private val domains = ConcurrentHashMap<String, HttpUrl>()

    val interceptor = Interceptor { chain -> chain.proceed(rewrite(chain.request())) }

    fun putDomain(domainName: String, domainUrl: String) {
        Preconditions.checkNotNull(HttpUrl.parse(domainUrl), "illegal domain url: $domainUrl").let {
            domains[domainName] = it
        }
    }

    private fun rewrite(request: Request): Request {
        val name = request.header(DOMAIN_NAME)
        val base = domains[name ?: request.url().host()]
        val builder = request.newBuilder().removeHeader(DOMAIN_NAME)
        if (base == null) return builder.build()
        // the base URL's path goes before the request's own path
        val url = request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath(base.encodedPath().trimEnd('/') + request.url().encodedPath())
                .build()
        return builder.url(url).build()
    }

    companion object {
        const val DOMAIN_NAME = "Domain-Name"
        private val instance = HostManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
