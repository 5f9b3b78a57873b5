/*
 * Fetches a movie or TV entry by id from the details API and reduces it to a title and an optional
 * four-character year, or gives null.
 */
package com.app.mlounge.data.providers

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject

class TmdbService(
    private val client: OkHttpClient,
    private val apiKey: String,
    private val baseUrl: String = "https://api.themoviedb.org/3",
) {
    class Details(val title: String, val year: String?)

    /** Title and release year of a "movie" or "tv" entry, or null on any failure. */
    suspend fun getDetails(tmdbId: String, mediaType: String): Details? {
        val tv = mediaType == "tv"
        /**
         * Any mediaType other than "tv" is treated as a movie.
         */
        val body = ProviderUtils.fetchPage(client, "$baseUrl/${if (tv) "tv" else "movie"}/$tmdbId?api_key=$apiKey", "")
            ?: return null
        return try {
            val json = JSONObject(body)
            // TV entries carry name and first_air_date, while movies carry title and release_date.
            // "2020-01-02" gives year "2020", and a missing date gives "", which becomes null.
            val title = json.optString(if (tv) "name" else "title")
            val year = json.optString(if (tv) "first_air_date" else "release_date").take(4)
            // A blank or missing title gives null.
            if (title.isBlank()) null else Details(title, year.ifBlank { null })
        } catch (e: JSONException) {
            null
        }
    }
}
