/*
 * Finds direct streams for a title on a site whose current domain comes from a JSON list of
 * domains. getDynamicDomain gives the base URL, and findBestMatch picks the title's page from a
 * listing page. extractDownloadLinks keeps the links whose label names a resolution, plus the
 * episode tag for TV, and resolveStreams turns each kept link's page into .mkv or .mp4 streams.
 * Failed statuses and I/O errors come back from ProviderUtils.fetchPage as null.
 */
package com.app.mlounge.data.providers

import com.app.mlounge.data.remote.model.ChqStream
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup

class FourKHDHubProvider(
    val client: OkHttpClient,
    val tmdbService: TmdbService,
    val domainsUrl: String = "https://raw.githubusercontent.com/phisher98/TVVVV/refs/heads/main/domains.json",
) {
    class DownloadLink(val url: String, val text: String)

    suspend fun getDynamicDomain(): String? = try {
        ProviderUtils.fetchPage(client, domainsUrl, "")
            ?.let { JSONObject(it).optString("4khdhub").trimEnd('/').ifBlank { null } }
    } catch (e: JSONException) {
        null
    }

    /**
     * Parsing with "$domain/" as the base lets relative hrefs resolve against the domain. The
     * first link whose text holds the title, in any case, and the year when one is given wins.
     * With year "2019", "The Film (2018)" is skipped and "The Film (2019) 4K" is chosen. An href
     * that can't be resolved gives "", which becomes null.
     */
    fun findBestMatch(domain: String, html: String, title: String, year: String?): String? =
        Jsoup.parse(html, "$domain/").select("a[href]").firstOrNull {
            val text = it.text()
            text.contains(title, ignoreCase = true) && (year == null || text.contains(year))
        }?.absUrl("href")?.ifEmpty { null }

    fun extractDownloadLinks(html: String, mediaType: String, season: Int?, episode: Int?): List<DownloadLink> {
        // Season 3 episode 7 gives "S03E07". Outside TV the tag is empty, and every text contains
        // "", so only the resolution test filters.
        val tag = if (mediaType == "tv" && season != null && episode != null) "S%02dE%02d".format(season, episode) else ""
        return Jsoup.parse(html).select("a[href]")
            .map { DownloadLink(it.attr("href"), it.text()) }
            .filter { RESOLUTION.containsMatchIn(it.text) && it.text.contains(tag, ignoreCase = true) }
    }

    /** A direct stream per .mkv or .mp4 link on the page of [link]. */
    suspend fun resolveStreams(link: DownloadLink): List<ChqStream> {
        val html = ProviderUtils.fetchPage(client, link.url, "") ?: return emptyList()
        // Takes the first resolution in the label, lowercased: "720P Mirror" gives "720p", and a
        // label with none gives null.
        val quality = RESOLUTION.find(link.text)?.value?.lowercase()
        // Relative hrefs resolve against link.url. The query string is cut off before the
        // extension test, so "x.mp4?t=1" passes while "notes.txt" is dropped.
        return Jsoup.parse(html, link.url).select("a[href]").map { it.absUrl("href") }
            .filter { it.substringBefore('?').lowercase().run { endsWith(".mkv") || endsWith(".mp4") } }
            .map { ChqStream("4KHDHub [${link.text}]", it, quality, "direct", "direct", null, null) }
    }

    private companion object {
        /**
         * Matches three or four digits followed by p in any case, such as "720P", "1080p" or
         * "2160p".
         */
        val RESOLUTION = Regex("""\d{3,4}p""", RegexOption.IGNORE_CASE)
    }
}
