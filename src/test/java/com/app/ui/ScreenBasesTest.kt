package com.app.ui

import android.arch.lifecycle.ViewModel
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.app.ui.base.StatefulFragment
import com.kingja.loadsir.core.LoadLayout
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.R
import com.melrivik.weather.activity.MessageActivity
import com.melrivik.weather.emulateDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** A screen that reloads from the error page, as the screens that call setReloadAction do. */
class ReloadingScreen : BaseActivity() {
    var reloads = 0
    var viewsReady = false

    override fun getLayoutId() = R.layout.activity_message

    override fun initData(savedInstanceState: Bundle?) {
        setReloadAction { reloads++ }
    }

    override fun initViews() {
        viewsReady = true
    }
}

/** A tab built on StatefulFragment, counting what the base hands it. */
class StatefulTab : StatefulFragment<ViewModel>() {
    override val viewModel = object : ViewModel() {}
    var observersSet = 0
    var viewsSet = 0
    var reloads = 0

    override fun getLayoutId() = R.layout.activity_message

    override fun initViews() {
        observersSet++
    }

    override fun initViews2() {
        viewsSet++
    }

    override fun onNetReload(v: View?) {
        super.onNetReload(v)
        reloads++
    }
}

/** The screen bases: layout, start-up order, loading, the error page and reloading from it. */
@RunWith(RobolectricTestRunner::class)
class ScreenBasesTest {

    @Before
    fun setUpDevice() = emulateDevice()

    @Test
    fun screenShowsItsLayoutAndTitleBar() {
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val topBar = screen.findViewById<LinearLayout>(R.id.ll_topbar)
        assertEquals(View.VISIBLE, topBar.visibility)
        // a blank title keeps the layout's text and takes the default colour
        assertEquals(0xFF222222.toInt(), screen.findViewById<TextView>(R.id.tv_title).currentTextColor)
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun loadingDialogShowsAndEnds() {
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        screen.onLoadingStarted()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        screen.onLoadingFinished()
        assertFalse(dialog.isShowing)
        // the same dialog is shown again next time
        screen.onLoadingStarted()
        assertTrue(dialog === ShadowDialog.getLatestDialog() && dialog.isShowing)
    }

    @Test
    fun notFoundShowsTheErrorPageAndATapReloads() {
        val screen = Robolectric.buildActivity(ReloadingScreen::class.java).setup().get()
        assertTrue(screen.viewsReady)
        val frame = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LoadLayout
        val content = frame.getChildAt(0)
        assertEquals(View.VISIBLE, content.visibility)

        screen.onError(500, "busy")
        assertEquals("busy", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, content.visibility)

        screen.onError(404, "")
        assertEquals(View.GONE, content.visibility)
        val errorPage = frame.getChildAt(1)
        assertEquals(View.VISIBLE, errorPage.visibility)
        assertEquals(NetErrorCallback::class.java, screen.loadService!!.currentCallback)

        errorPage.performClick()
        assertEquals(1, screen.reloads)
        screen.onLoadingFinished()
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, errorPage.visibility)
    }

    @Test
    fun statefulTabSetsUpOnceAndSwapsItsStatePages() {
        val host = Robolectric.buildActivity(ReloadingScreen::class.java).setup().get()
        val tab = StatefulTab()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        ShadowLooper.idleMainLooper()
        assertEquals(1, tab.observersSet)
        assertEquals(1, tab.viewsSet)

        val frame = tab.view as LoadLayout
        val content = frame.getChildAt(0)
        tab.requireLoadService().showCallback(LoadingCallback::class.java)
        assertEquals(View.GONE, content.visibility)
        // the loading page takes taps without reloading
        frame.getChildAt(1).performClick()
        assertEquals(0, tab.reloads)

        tab.onLoadingFinished()
        assertEquals(View.VISIBLE, content.visibility)
        assertNull(tab.loadService.currentCallback)

        tab.loadService.showCallback(NetErrorCallback::class.java)
        frame.getChildAt(2).performClick()
        assertEquals(1, tab.reloads)
    }
}
