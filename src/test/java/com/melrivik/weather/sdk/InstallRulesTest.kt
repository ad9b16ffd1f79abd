package com.melrivik.weather.sdk

import android.content.Context
import com.sh.sdk.shareinstall.business.helper.ClipboardInstallFlow
import com.sh.sdk.shareinstall.cache.ParamCache
import com.sh.sdk.shareinstall.cache.callback.Loader
import com.sh.sdk.shareinstall.config.provider.ProviderFactory
import com.sh.sdk.shareinstall.params.ParamProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules install attribution rests on behind its app key: the clipboard cache's age, the cached senders. */
@RunWith(RobolectricTestRunner::class)
class InstallRulesTest : SdkTest() {

    @Test
    fun clipboardParamsSeenEarlierCountForTwoHours() {
        val prefs = app.getSharedPreferences("sp_shareinstall", Context.MODE_PRIVATE)
        val seen = mutableListOf<Pair<String, String>>()
        prefs.edit().putString("clip_params", "{\"investCode\":\"EARLY1\"}")
            .putLong("clip_time", System.currentTimeMillis() - 60 * 60 * 1000L).commit()
        ClipboardInstallFlow().checkClipboard(app) { cus, type -> seen += cus to type }
        prefs.edit().putLong("clip_time", System.currentTimeMillis() - 3 * 60 * 60 * 1000L).commit()
        ClipboardInstallFlow().checkClipboard(app) { cus, type -> seen += cus to type }
        assertEquals(listOf("{\"investCode\":\"EARLY1\"}" to "clipboard", "" to "clipboard"), seen)
    }

    @Test
    fun sendersAndProvidersAreMadeOncePerKnownKey() {
        val cache = ParamCache.getInstance()
        assertSame(cache.getOrCreate<Any>("2"), cache.getOrCreate<Any>("2"))
        assertTrue(cache.getOrCreate<Any>("2") is Loader<*>)
        assertNull(cache.getOrCreate<Any>("3"))
        assertTrue(!cache.hasValue("") && !cache.hasValue("3") && cache.hasValue("1"))

        val provider = ProviderFactory.getInstance().get<ParamProvider>("2")
        assertSame(provider, ProviderFactory.getInstance().get<ParamProvider>("2"))
        assertNull(ProviderFactory.getInstance().get<Any>("9"))
    }
}
