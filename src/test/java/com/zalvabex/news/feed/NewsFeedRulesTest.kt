package com.zalvabex.news.feed

import android.provider.Settings
import android.widget.ListView
import com.melrivik.weather.BackendTest
import com.sh.sdk.shareinstall.R
import com.zalvabex.news.bean.AdInfo
import com.zalvabex.news.bean.News
import com.zalvabex.news.bean.SdkConfig
import com.zalvabex.news.core.DeviceIdProvider
import com.zalvabex.news.ui.LockScreenNewsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The feed's ad cache and paging, as new news screens use them. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedRulesTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val cache = NewsCache.getInstance()

    @Before
    fun device() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9f3c2a7e51d04b68")
    }

    /** A new news screen's first rows. */
    private fun newScreen(): List<News> {
        val list = Robolectric.buildActivity(LockScreenNewsActivity::class.java).setup().get().findViewById<ListView>(R.id.lock_news_list)
        waitFor("the news") { list.adapter.count > list.footerViewsCount }
        return (0 until list.adapter.count - list.footerViewsCount).map { list.adapter.getItem(it) as News }
    }

    /** The ad's number at the server, which hands them out in turn. */
    private fun id(ad: AdInfo) = ad.trackingUrls[0].substringAfterLast('/').toInt()

    private fun placed(rows: List<News>) = rows.mapNotNull { it.adInfo }.map(::id)

    @Test
    fun theCacheKeepsFiveAdsAPageTakesTheOldestAndFetchesWhatTheCacheLacks() {
        cache.cachedNews.clear()
        cache.prefetch(app)
        waitFor("five ads") { cache.cachedNews.size == 5 }
        val first = id(cache.cachedNews[0])
        assertEquals((first..first + 4).toList(), cache.cachedNews.map(::id))
        cache.prefetch(app)

        // two slots on a page of five: the two oldest, then two more behind the three left
        assertEquals(listOf(first, first + 1), placed(newScreen()))
        waitFor("the refill") { cache.cachedNews.size == 5 }
        assertEquals((first + 2..first + 6).toList(), cache.cachedNews.map(::id))

        // one cached for two slots: it, then one fetched; then five more
        while (cache.cachedNews.size > 1) cache.cachedNews.removeAt(1)
        assertEquals(listOf(first + 2, first + 7), placed(newScreen()))
        waitFor("the refill") { cache.cachedNews.size == 5 }
        assertEquals((first + 8..first + 12).toList(), cache.cachedNews.map(::id))
    }

    @Test
    fun aNewScreenGoesOnFromTheSavedKeysWithinTheFullRefreshIntervalAndStartsOverAfterIt() {
        val prefs = app.getSharedPreferences("lock_screen_news_prefs", 0)
        fun lastFullRefresh(minutesAgo: Long) = prefs.edit()
            .putLong("key_last_full_refresh_time", System.currentTimeMillis() - minutesAgo * 60_000)
            .putString("key_last_start_key", "5").apply()
        fun news() = newScreen().filter { it.adInfo == null }.map { it.url.substringAfterLast('/') }

        lastFullRefresh(89)
        assertEquals(listOf("n6", "n7", "n8", "n9", "n10"), news())
        lastFullRefresh(91)
        assertEquals(listOf("n1", "n2", "n3", "n4", "n5"), news())
        DeviceIdProvider.getInstance().config = SdkConfig().also { it.fullRefreshInterval = 10 * 60_000L }
        lastFullRefresh(11)
        assertEquals(listOf("n1", "n2", "n3", "n4", "n5"), news())
    }
}
