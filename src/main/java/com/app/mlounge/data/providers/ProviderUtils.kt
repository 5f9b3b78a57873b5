package com.app.mlounge.data.providers

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object ProviderUtils {
    /** The body of [url], or null on a failed status or an I/O error. */
    suspend fun fetchPage(client: OkHttpClient, url: String, referer: String): String? = withContext(Dispatchers.IO) {
        // Only IOException is caught; a URL that cannot be parsed throws IllegalArgumentException
        // to the caller.
        try {
            val request = Request.Builder().url(url)
            // An empty referer sends no Referer header.
            if (referer.isNotEmpty()) request.header("Referer", referer)
            // use closes the response; a missing body also gives null.
            client.newCall(request.build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
        } catch (e: IOException) {
            null
        }
    }
}
