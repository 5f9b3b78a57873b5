/*
 * Runs the EasyNewsProvider and FourKHDHubProvider search jobs, started through s2, against a
 * MockWebServer. Its dispatcher serves whatever body the test put in pages for a path and answers
 * 404 otherwise. The search, details and domain URLs all point at that server, so every call stays
 * local. item and searchResult build search JSON, and fourKHd lays out a domain list, a listing, a
 * title page and three link pages before it runs the provider.
 */
package com.app.mlounge.data.providers

import androidx.compose.runtime.s2
import com.app.mlounge.data.local.prefs.AppPreferences
import com.app.mlounge.data.local.prefs.PrefsDataStore
import com.app.mlounge.data.remote.model.ChqStream
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProviderSearchTest {
    /**
     * Response bodies keyed by encoded path, filled by each test before the job runs.
     */
    private val pages = HashMap<String, String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // encodedPath leaves out the query, so "/search" matches whatever parameters the
            // provider adds.
            override fun dispatch(request: RecordedRequest) = pages[request.requestUrl?.encodedPath]
                ?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
    }
    private val client = OkHttpClient()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * With base "/tmdb", details for id 9 come from "/tmdb/movie/9" or "/tmdb/tv/9".
     */
    private val tmdb = TmdbService(client, "key", url("/tmdb"))
    private val easyNews = EasyNewsProvider(client, AppPreferences(context), tmdb, url("/search"))

    @After
    fun tearDown() = server.shutdown()

    private fun url(path: String) = server.url(path).toString()

    /**
     * Writes both credential keys through the same settings store that AppPreferences reads.
     */
    private suspend fun saveCredentials() = DataStoreEdits.edit(PrefsDataStore.getDataStore(context)) {
        it["easynews_username"] = "u"
        it["easynews_password"] = "p"
    }

    /**
     * Builds one search entry from id, sig, duration and type, with extra appended raw so a test
     * can add flag fields.
     */
    private fun item(id: String, sig: String, extra: String = "", type: String = "VIDEO", duration: String = "42m") =
        """{"0":"$id","10":"$sig","11":".mkv","4":"video/x-matroska","14":"$duration","type":"$type"$extra}"""

    /**
     * The stream URL is built from downURL, dlFarm and dlPort; an empty dlFarm is the case the
     * second test checks.
     */
    private fun searchResult(dlFarm: String, vararg items: String) =
        """{"downURL":"http://dl/","dlFarm":"$dlFarm","dlPort":"443","data":[${items.joinToString()}]}"""

    @Test
    fun easyNewsKeepsOnlyWholeTitleVideos() = runBlocking<Unit> {
        saveCredentials()
        pages["/tmdb/tv/9"] = """{"name":"The Show","first_air_date":"2020-01-02"}"""
        pages["/search"] = searchResult(
            "farm",
            item("a1", "The.Show.S03E07.1080p"),
            item("a2", "The.Show.S03E07", ""","passwd":true"""),
            item("a3", "The.Show.S03E07", ""","virus":true"""),
            item("a4", "The.Show.S03E07", type = "AUDIO"),
            item("a5", "The.Show.S03E07", duration = "3m20s"),
            item("a6", "The.Shows.S03E07"),
            item("", "The.Show.S03E07"),
        )
        val auth = mapOf("Authorization" to "Basic dTpw")
        // Joins downURL, dlFarm, dlPort, the id with its extension, then the release name with its
        // extension.
        val url = "http://dl/farm/443/a1.mkv/The.Show.S03E07.1080p.mkv"
        val expected = ChqStream("EasyNews 1080p", url, "1080p", "direct", "direct", "video/x-matroska", auth)
        assertEquals(listOf(expected), s2(easyNews, "9", "tv", 3, 7).invoke(null))
        // The first request is the details lookup. The second is the search, whose query is the
        // normalized title plus the episode tag.
        server.takeRequest()
        assertEquals("The Show S03E07", server.takeRequest().requestUrl?.queryParameter("gps"))
    }

    @Test
    fun easyNewsNeedsCredentialsAndDownloadFarm() = runBlocking<Unit> {
        pages["/tmdb/movie/9"] = """{"title":"The Film","release_date":"2019-05-01"}"""
        pages["/search"] = searchResult("", item("a1", "The.Film.2019.1080p"))
        // Without saved credentials, no request is made at all.
        assertEquals(emptyList<ChqStream>(), s2(easyNews, "9", "movie", null, null).invoke(null))
        assertEquals(0, server.requestCount)
        saveCredentials()
        // With credentials, the details and search calls both run, but an empty dlFarm still gives
        // no streams.
        assertEquals(emptyList<ChqStream>(), s2(easyNews, "9", "movie", null, null).invoke(null))
        assertEquals(2, server.requestCount)
    }

    private fun fourKHd(vararg links: String): Any? = runBlocking {
        // The listed domain ends in a slash, which getDynamicDomain trims.
        pages["/domains.json"] = """{"4khdhub":"${url("/site")}/"}"""
        pages["/tmdb/movie/9"] = """{"title":"The Film","release_date":"2019-05-01"}"""
        // The listing holds both the 2018 and the 2019 film; the year picks "/site/film". The
        // "About" link on that page has no resolution, so it is never followed.
        pages["/site/"] = """<a href="/site/old">The Film (2018)</a><a href="/site/film">The Film (2019) 4K</a>"""
        pages["/site/film"] = """<a href="/site/about">About</a>""" + links.joinToString("")
        // l1 offers a relative a.mkv, an absolute b.mp4 and a .txt file that is dropped; l3
        // repeats a.mkv.
        pages["/l1"] = """<a href="a.mkv">a</a><a href="/b.mp4">b</a><a href="notes.txt">n</a>"""
        pages["/l2"] = """<a href="/c.mkv">c</a>"""
        pages["/l3"] = """<a href="/a.mkv">a</a><a href="/d.mkv">d</a>"""
        s2(FourKHDHubProvider(client, tmdb, url("/domains.json")), "9", "movie", null, null).invoke(null)
    }

    private fun link(href: String, text: String) = """<a href="$href">$text</a>"""

    private fun stream(name: String, path: String, quality: String) =
        ChqStream("4KHDHub [$name]", url(path), quality, "direct", "direct", null, null)

    @Test
    fun fourKHdDropsUnreliableAndRepeatedStreamsAndNumbersNames() {
        val streams = fourKHd(link(url("/l1"), "1080p HubCloud"), link(url("/l2"), "2160p PixelDrain"), link(url("/l3"), "720P Mirror"))
        val expected = listOf(
            stream("1080p HubCloud 1", "/a.mkv", "1080p"),
            stream("1080p HubCloud 2", "/b.mp4", "1080p"),
            stream("720P Mirror", "/d.mkv", "720p"),
        )
        assertEquals(expected, streams)
    }

    @Test
    fun fourKHdBadLinkCostsOnlyItsStreamsAndMissingDomainGivesNothing() {
        // The link with a bad host fails on its own, while the other link still yields c.mkv.
        val streams = fourKHd(link("http://bad host/x", "480p Bad"), link(url("/l2"), "1080p Fast"))
        assertEquals(listOf(stream("1080p Fast", "/c.mkv", "1080p")), streams)
        // Once the domain list answers 404, the job is expected to return an empty list.
        pages.remove("/domains.json")
        val provider = FourKHDHubProvider(client, tmdb, url("/domains.json"))
        assertEquals(emptyList<ChqStream>(), runBlocking { s2(provider, "9", "movie", null, null).invoke(null) })
    }
}
