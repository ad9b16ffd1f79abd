package com.zalvabex.news

import android.app.DownloadManager
import android.content.Intent
import android.provider.Settings
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.melrivik.weather.BackendTest
import com.sh.sdk.shareinstall.R
import com.zalvabex.news.bean.News
import com.zalvabex.news.ui.LockScreenNewsActivity
import com.zalvabex.news.ui.LockScreenNewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The lock-screen news as the system's broadcasts and the person at the phone drive it. */
@RunWith(RobolectricTestRunner::class)
class LockScreenNewsTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var list: ListView

    @Before
    fun device() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9f3c2a7e51d04b68")
    }

    /** The screen goes off; the news screen it opens shows its first page. */
    private fun screenOff(): LockScreenNewsActivity {
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        ShadowLooper.idleMainLooper()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenNewsActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(LockScreenNewsActivity::class.java, started).setup().get()
        list = activity.findViewById(R.id.lock_news_list)
        waitFor("the first page") { rows().isNotEmpty() }
        return activity
    }

    private fun rows(): List<News> = (0 until list.adapter.count - list.footerViewsCount).map { list.adapter.getItem(it) as News }

    /** Each row's news, or AD. */
    private fun shown(rows: List<News>) = rows.map { if (it.adInfo != null) "AD" else it.url.substringAfterLast('/') }

    private fun footer(): View = list.adapter.getView(list.adapter.count - 1, null, list)

    /** The tracking hits of one of the URLs an ad carries, as page/place. */
    private fun hits(url: String) = backend.reports("news_track").filter { url.endsWith(it.path) }.map { it.params["pgnum"] + "/" + it.params["idx"] }

    private fun tap(row: Int) = list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())

    @Test
    fun screenOffShowsTheNewsWithAdsAndPullAndLoadMoreAddPages() {
        val activity = screenOff()
        assertEquals(listOf("n1", "n2", "AD", "n3", "n4", "n5", "AD"), shown(rows()))
        waitFor("the ads' show reports") {
            hits(rows()[2].adInfo.trackingUrls[0]) == listOf("0/2") && hits(rows()[6].adInfo.trackingUrls[0]) == listOf("0/6")
        }

        // a pull on the list: once its spinner has settled (an animation Robolectric does not play) the layout tells its listener
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.lock_news_refresh)
        val pulled = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
        (pulled as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("the pulled page") { rows().size == 14 }
        assertEquals(listOf("n6", "n7", "AD", "n8", "n9", "n10", "AD", "n1"), shown(rows()).take(8))

        footer().performClick()
        waitFor("the next page") { rows().size > 14 }
        assertEquals(listOf("n11", "n12", "AD"), shown(rows().drop(14)))
        val label = footer().findViewById<TextView>(R.id.loadmore_default_footer_tv)
        assertEquals("点击加载更多", label.text.toString())
        footer().performClick()
        waitFor("the end of the news") { label.text.toString() == "没有更多数据了" }
        assertEquals(17, rows().size)
    }

    @Test
    fun openingANewsShowsItsPageWithTheTrackingParameters() {
        screenOff()
        tap(1)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenNewsDetailActivity::class.java.name, started.component!!.className)
        val url = started.getStringExtra("url")!!
        assertTrue(url, url.startsWith(backend.baseUrl() + "news/detail/n2?mq=mp016&ime="))
        assertTrue(url, url.endsWith("&pgnum=0&idx=1&fr=lock&ishot=0&suptop=0&batchid=b1&recommendtype=0&appkey=null"))

        val detail = Robolectric.buildActivity(LockScreenNewsDetailActivity::class.java, started).setup().get()
        val web = detail.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(url, shadowOf(web as android.webkit.WebView).lastLoadedUrl)
    }

    @Test
    fun aTapOnANewsAdDownloadsItsAppAndReportsTheTapTheStartAndTheEnd() {
        screenOff()
        val row = rows().indexOfFirst { it.adInfo?.downLink != null }
        val ad = rows()[row].adInfo
        tap(row)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        assertEquals(ad.downLink, shadowOf(downloads.getRequest(0)).uri.toString())
        waitFor("the tap and download start reports") { hits(ad.clickReport[0]).isNotEmpty() && hits(ad.startDownReport[0]).isNotEmpty() }
        assertEquals(listOf("0/$row"), hits(ad.startDownReport[0]))

        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        ShadowLooper.idleMainLooper()
        assertEquals("下载任务完成~", ShadowToast.getTextOfLatestToast())
        waitFor("the download report") { hits(ad.downloadReports[0]).isNotEmpty() }
        assertEquals(listOf("0/$row"), hits(ad.downloadReports[0]))
    }
}
