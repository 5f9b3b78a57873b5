/*
 * Queries the search API for video files using a Basic authorization header, and offers static
 * helpers that build that header and normalize release names. searchApi runs the blocking OkHttp
 * call on the IO dispatcher. It returns the parsed JSON body, or null on an error status or any
 * exception.
 */
package com.app.mlounge.data.providers

import com.app.mlounge.data.local.prefs.AppPreferences
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class EasyNewsProvider(
    val client: OkHttpClient,
    val preferences: AppPreferences,
    val tmdbService: TmdbService,
    val searchUrl: String = "https://members.easynews.com/2.0/search/solr-search/",
) {
    /** The search response for [query] among video files, or null on any failure. */
    suspend fun searchApi(query: String, credentials: String): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val url = searchUrl.toHttpUrl().newBuilder()
                .addQueryParameter("gps", query)
                .addQueryParameter("fty[]", "VIDEO")
                .addQueryParameter("pby", "100")
                .build()
            val request = Request.Builder().url(url).header("Authorization", credentials).build()
            // use closes the response. A non-2xx status gives null, and a missing or non-JSON body
            // throws, which the catch below turns into null.
            client.newCall(request).execute().use { if (it.isSuccessful) JSONObject(it.body!!.string()) else null }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Example: "u" and "p" encode to "Basic dTpw", the header value the provider tests expect.
         */
        @JvmStatic
        fun encodeCredentials(username: String, password: String): String =
            "Basic " + Base64.getEncoder().encodeToString("$username:$password".toByteArray())

        /**
         * Each run of dots, underscores, whitespace or hyphens becomes one space and the ends are
         * trimmed, so "The.Show.S03E07" becomes "The Show S03E07".
         */
        @JvmStatic
        fun normalize(text: String): String = text.replace(Regex("""[._\s-]+"""), " ").trim()
    }
}
