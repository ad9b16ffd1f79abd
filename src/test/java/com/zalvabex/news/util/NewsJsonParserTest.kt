package com.zalvabex.news.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the news server's answers are read. */
@RunWith(RobolectricTestRunner::class)
class NewsJsonParserTest {

    @Test
    fun newsGetTheirLayoutFromTheirPicturesAndABrokenEntryEndsTheList() {
        val img = """{"src":"s","imgwidth":228,"imgheight":150}"""
        val news = NewsJsonParser.parseNewsList("""{"data":[
            {"topic":"big","bigpic":"1","miniimg":[$img]},
            {"topic":"video","video_link":"v.mp4"},
            {"topic":"one","miniimg":[$img]},
            {"topic":"three","miniimg":[$img,$img,$img]},
            {"topic":"none"},
            "broken",
            {"topic":"after"}]}""", "suoping")
        assertEquals(listOf("big", "video", "one", "three", "none"), news.map { it.topic })
        assertEquals(listOf(1, 1, 0, 2, 2), news.map { it.contentType })
        assertEquals(listOf("0", "1", "2", "3", "4"), news.map { it.position })
        assertEquals(228, news[3].miniimg[2].imgwidth)
        assertNull(news[4].miniimg)

        assertTrue(NewsJsonParser.parseNewsList("null", "suoping").isEmpty())
        assertTrue(NewsJsonParser.parseNewsList("<html>", "suoping").isEmpty())
        assertTrue(NewsJsonParser.parseNewsList("""{"data":[]}""", "suoping").isEmpty())
    }

    @Test
    fun adsWithAVideoAreDroppedAndBlankReportsLeftOut() {
        val ads = NewsJsonParser.parseAdList("""{"data":[
            {"title":"a","mStyle":"001","landingLink":"l","showReport":["s1"," ","null","s2"],"clickReport":[],
             "imageMaterial":[{"src":"i","width":690,"height":388}],"endDownReport":["d"]},
            7,
            {"title":"video","videoMaterial":[{"videoLink":"v","videoTime":"15"}]},
            {"title":"b","showReport":["",null]}]}""")
        assertEquals(listOf("a", "b"), ads.map { it.title })
        val a = ads[0]
        assertEquals("001", a.adType)
        assertEquals("l", a.landingUrl)
        assertEquals(listOf("s1", "s2"), a.trackingUrls)
        assertEquals(listOf("d"), a.downloadReports)
        assertEquals(690, a.imageUrl[0].imgwidth)
        assertNull(a.clickReport)
        assertEquals(emptyList<String>(), ads[1].trackingUrls)
        assertTrue(NewsJsonParser.parseAdList("").isEmpty())
    }
}
