package com.melrivik.weather.config

import com.melrivik.baselibray.net.host.manager.HostManager
import com.melrivik.weather.BackendTest
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/** The request runner's branches: the envelope's data to ok, a server error code or a failed call to failed and the screen. */
@RunWith(RobolectricTestRunner::class)
class RequestLauncherTest : BackendTest() {

    private class Recorder<T> : CallResult<T>() {
        var data: T? = null
        var failure: String? = null
        override fun ok(result: T?) { data = result }
        override fun failed(code: Int, msg: String) { failure = "$code $msg" }
    }

    @Test
    fun successHandsTheEnvelopesDataOnWhileTheScreenShowsLoading() {
        val cb = Recorder<SyscBean>()
        RequestLauncher.request({ RetrofitFactory.create().同步应用信息() }, screen, cb)
        waitFor("the answer") { cb.data != null }
        assertNotNull(cb.data!!.boot_page)
        assertNull(cb.failure)
        assertEquals(listOf("job", "loading", "loaded"), screen.events)
    }

    @Test
    fun serverErrorCodeGoesToFailedAndTheScreen() {
        val cb = Recorder<CoinBean>()
        // the coin balance needs a session; nobody has signed in
        RequestLauncher.request({ RetrofitFactory.create().积分查询() }, screen, cb, false)
        waitFor("the answer") { cb.failure != null }
        assertEquals("406 请先登录", cb.failure)
        assertNull(cb.data)
        assertEquals(listOf("job", "loaded", "error 406 请先登录"), screen.events)
    }

    @Test
    fun unreachableServerFailsWithTheNetworkErrorCode() {
        val cb = Recorder<SyscBean>()
        val closedPort = ServerSocket(0).use { it.localPort }
        HostManager.getInstance().putDomain("native", "http://127.0.0.1:$closedPort/")
        RequestLauncher.request({ RetrofitFactory.create().同步应用信息() }, screen, cb)
        waitFor("the failure") { cb.failure != null }
        assertEquals("404", cb.failure!!.substringBefore(' '))
        assertNull(cb.data)
        assertEquals(listOf("job", "loading", "loaded", "error ${cb.failure}"), screen.events)
    }
}
