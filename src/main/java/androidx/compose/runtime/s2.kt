/*
 * Bundles six suspend routines behind one function value. Each constructor stores a kind number
 * and its own arguments, in order, in the captured array, and invoke dispatches on that number to
 * a private body that casts the entries back by position. Two bodies turn change signals into flow
 * emissions: snapshot state reads, and the global animator duration scale. Two bodies run steps of
 * the coil3 image pipeline. The last two search stream providers and build ChqStream lists. Only
 * kinds 0 and 1 use invoke's receiver, as the FlowCollector they emit into.
 */
package androidx.compose.runtime

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.snapshots.Snapshot
import com.app.mlounge.data.providers.EasyNewsProvider
import com.app.mlounge.data.providers.FourKHDHubProvider
import com.app.mlounge.data.providers.ProviderUtils
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.util.Logger
import java.net.URLEncoder
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.supervisorScope

/**
 * Suspend block whose behaviour is selected by [kind]: snapshot change flow,
 * animator duration scale flow, image decode/execute steps and stream provider searches.
 */
class s2 private constructor(
    private val kind: Int,
    private vararg val captured: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Kind 0: captured[0] is the block that collectSnapshotChanges re-evaluates inside read-only
     * snapshots.
     */
    constructor(block: () -> Any?) : this(0, block)

    /**
     * Kind 1: the five arguments land in captured[0] to captured[4] in this order, and
     * emitAnimationScale relies on that order when casting them back.
     */
    constructor(
        resolver: ContentResolver,
        uri: Uri,
        observer: androidx.compose.ui.platform.x2,
        channel: Channel<*>,
        context: Context,
    ) : this(1, resolver, uri, observer, channel, context)

    /**
     * Kind 2: three of the arguments are Ref.ObjectRef holders, so decodeFetched reads whatever
     * they hold when it runs, not what they held at construction.
     */
    constructor(
        interceptor: coil3.intercept.f,
        fetchResult: Ref.ObjectRef<coil3.fetch.j>,
        components: Ref.ObjectRef<coil3.d>,
        request: coil3.request.g,
        data: Any,
        options: Ref.ObjectRef<coil3.request.n>,
        eventListener: coil3.f,
    ) : this(2, interceptor, fetchResult, components, request, data, options, eventListener)

    /**
     * Kind 3: cacheKey and chain may be null. A null cacheKey turns off the memory cache write in
     * executeRequest, and a null chain makes the result's last flag false.
     */
    constructor(
        interceptor: coil3.intercept.f,
        request: coil3.request.g,
        data: Any,
        options: coil3.request.n,
        eventListener: coil3.f,
        cacheKey: coil3.memory.a?,
        chain: androidx.media3.exoplayer.source.p?,
    ) : this(3, interceptor, request, data, options, eventListener, cacheKey, chain)

    /**
     * Kinds 4 and 5 take the same TMDB id, media type and optional season and episode. Only the
     * provider type differs, and that decides which search body runs.
     */
    constructor(
        provider: EasyNewsProvider,
        tmdbId: String,
        mediaType: String,
        season: Int?,
        episode: Int?,
    ) : this(4, provider, tmdbId, mediaType, season, episode)

    constructor(
        provider: FourKHDHubProvider,
        tmdbId: String,
        mediaType: String,
        season: Int?,
        episode: Int?,
    ) : this(5, provider, tmdbId, mediaType, season, episode)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> collectSnapshotChanges(receiver as FlowCollector<Any?>)
        1 -> emitAnimationScale(receiver as FlowCollector<Float>)
        2 -> decodeFetched()
        3 -> executeRequest()
        4 -> searchEasyNews()
        else -> searchFourKHd()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun collectSnapshotChanges(collector: FlowCollector<Any?>): Nothing {
        val block = captured[0] as () -> Any?
        val readSet = MutableScatterSet<Any>()
        // Records every state object the block reads while a snapshot taken with this observer is
        // entered. Only changes to these objects trigger a re-read.
        val readObserver: (Any) -> Unit = { readSet.add(it) }
        // With unlimited capacity, trySend in the apply observer never fails for lack of room, so
        // no change set is lost while the collector is busy emitting.
        val appliedChanges = Channel<Set<Any>>(Channel.UNLIMITED)
        val unregisterApplyObserver = Snapshot.registerApplyObserver { changed, _ ->
            appliedChanges.trySend(changed)
        }
        try {
            // A read-only snapshot shields the block from concurrent writes, and dispose in
            // finally releases the snapshot even if the block throws.
            var lastValue = Snapshot.takeSnapshot(readObserver).run {
                try {
                    enter(block)
                } finally {
                    dispose()
                }
            }
            collector.emit(lastValue)
            while (true) {
                var found = false
                var changedObjects = appliedChanges.receive()
                // Drain all pending change sets before re-reading the block
                while (true) {
                    // Once any set hits, found stays true. For example, queued sets {a}, {b} and
                    // {c} with readSet {b} cause one re-read, not three.
                    found = found || readSet.any { it in changedObjects }
                    changedObjects = appliedChanges.tryReceive().getOrNull() ?: break
                }
                if (found) {
                    // Cleared just before the re-read, so the next comparison uses only what the
                    // newest evaluation read. When nothing relevant changed, the old set is kept.
                    readSet.clear()
                    val newValue = Snapshot.takeSnapshot(readObserver).run {
                        try {
                            enter(block)
                        } finally {
                            dispose()
                        }
                    }
                    // Results that are equal by equals are not emitted again, so a change to a
                    // read object that leaves the value the same produces no emission.
                    if (newValue != lastValue) {
                        lastValue = newValue
                        collector.emit(newValue)
                    }
                }
            }
        } finally {
            unregisterApplyObserver.dispose()
        }
    }

    private suspend fun emitAnimationScale(collector: FlowCollector<Float>) {
        val resolver = captured[0] as ContentResolver
        val uri = captured[1] as Uri
        val observer = captured[2] as androidx.compose.ui.platform.x2
        val channel = captured[3] as Channel<*>
        val context = captured[4] as Context
        // The observer is registered before the loop so changes are caught while waiting. The
        // finally unregisters it when the channel closes or the collector is cancelled.
        resolver.registerContentObserver(uri, false, observer)
        try {
            // Each received element is only a signal. Its value is ignored and the setting is read
            // fresh, so each element leads to one emission.
            for (ignored in channel) {
                // Falls back to 1.0 when the global setting is absent.
                val scale = Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
                collector.emit(scale)
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }

    private suspend fun decodeFetched(): Any? {
        val interceptor = captured[0] as coil3.intercept.f
        val fetchResult = captured[1] as Ref.ObjectRef<*>
        val components = captured[2] as Ref.ObjectRef<*>
        val request = captured[3] as coil3.request.g
        val data = captured[4]
        val options = captured[5] as Ref.ObjectRef<*>
        val eventListener = captured[6] as coil3.f
        // Reads the current element of each holder at call time and passes everything to the
        // shared static helper.
        return coil3.intercept.f.a(
            interceptor,
            fetchResult.element as coil3.fetch.j,
            components.element as coil3.d,
            request,
            data,
            options.element as coil3.request.n,
            eventListener,
        )
    }

    private suspend fun executeRequest(): Any {
        val interceptor = captured[0] as coil3.intercept.f
        val request = captured[1] as coil3.request.g
        val data = captured[2]
        val options = captured[3] as coil3.request.n
        val eventListener = captured[4] as coil3.f
        val cacheKey = captured[5] as coil3.memory.a?
        val chain = captured[6] as androidx.media3.exoplayer.source.p?
        val result = coil3.intercept.f.b(interceptor, request, data, options, eventListener)

        // Register the component callbacks once while the image loader is still alive, else shut down
        val callbacks = interceptor.b
        // Because e_2 is checked and set under the same lock, concurrent requests cannot both
        // register. A non-null e_2 marks that registration already happened.
        synchronized(callbacks) {
            val imageLoader = callbacks.b_2.get()
            if (imageLoader != null) {
                if (callbacks.e_2 == null) {
                    val context = imageLoader.a_2.a
                    callbacks.e_2 = context
                    context.registerComponentCallbacks(callbacks.d)
                }
            } else {
                callbacks.c()
            }
        }

        val cacheService = interceptor.d
        var isCached = false
        // All three conditions must hold for the memory cache write, and a null cacheKey alone is
        // enough to skip it.
        if (cacheKey != null && request.i.x && result.a_2.c()) {
            val memoryCache = (cacheService.x_2 as coil3.p).c()
            if (memoryCache != null) {
                // The extras always carry the sampled flag, and carry the disk cache key only when
                // the result has one.
                val extras = LinkedHashMap<String, Any>()
                extras["coil#is_sampled"] = result.b
                val diskCacheKey = result.d
                if (diskCacheKey != null) {
                    extras["coil#disk_cache_key"] = diskCacheKey
                }
                val image = result.a_2
                val immutableExtras = androidx.media3.common.audio.h.f0(extras)
                // check throws IllegalStateException for a negative size, so isCached becomes true
                // only after the entry was written.
                synchronized(memoryCache.c) {
                    val size = image.e()
                    check(size >= 0L) { "Image size must be non-negative: $size" }
                    memoryCache.a.d(cacheKey, image, immutableExtras, size)
                    isCached = true
                }
            }
        }

        // The cache key is reported only when the entry was actually written. Otherwise it is
        // null, even if the caller supplied a key.
        return coil3.request.p(
            result.a_2,
            request,
            result.c,
            if (isCached) cacheKey else null,
            result.d,
            result.b,
            chain != null && chain.b,
        )
    }

    private suspend fun searchEasyNews(): List<ChqStream> {
        val provider = captured[0] as EasyNewsProvider
        val tmdbId = captured[1] as String
        val mediaType = captured[2] as String
        val season = captured[3] as Int?
        val episode = captured[4] as Int?
        val prefs = provider.preferences
        // Returned unchanged on each early exit, so missing credentials, missing details or a
        // failed search all give an empty list.
        var chqStreams: List<ChqStream> = emptyList()
        // first() takes the current stored value of each preference flow.
        val username: String? = prefs.easyNewsUsername.first()
        val password: String? = prefs.easyNewsPassword.first()
        if (username.isNullOrBlank() || password.isNullOrBlank()) return chqStreams

        val details = provider.tmdbService.getDetails(tmdbId, mediaType) ?: return chqStreams

        var searchQuery = details.title
        val year = details.year
        // For TV with both numbers, the episode tag takes the place of the year. Season 1, episode
        // 5 gives Title S01E05, and 12 stays 12 because padStart only pads up to two digits.
        // Otherwise the year is appended when known, for example Title 2010.
        if (mediaType == "tv" && season != null && episode != null) {
            val seasonStr = season.toString().padStart(2, '0')
            val episodeStr = episode.toString().padStart(2, '0')
            searchQuery = "$searchQuery S${seasonStr}E${episodeStr}"
        } else if (year != null) {
            searchQuery = "$searchQuery $year"
        }

        val credentials: String = EasyNewsProvider.encodeCredentials(username, password)
        Logger.debug("EasyNewsProvider", "Searching EasyNews for: $searchQuery")
        val response = provider.searchApi(searchQuery, credentials) ?: return chqStreams

        // Trailing slashes are trimmed so that joining with a slash below does not double it.
        val downUrl = response.optString("downURL").trimEnd('/')
        val dlFarm = response.optString("dlFarm")
        val dlPort = response.optString("dlPort")

        val dataArray = response.optJSONArray("data")
        if (dataArray != null) {
            if (downUrl.isBlank() || dlFarm.isBlank() || dlPort.isBlank()) {
                Logger.debug("EasyNewsProvider", "EasyNews response missing URL fields")
            } else {
                val streams = ArrayList<ChqStream>()
                // The result refers to the list being filled, so missing URL fields or an absent
                // data array leave the result empty.
                chqStreams = streams
                for (i in 0 until dataArray.length()) {
                    val item = dataArray.optJSONObject(i) ?: continue
                    // Password-protected and virus-flagged entries are skipped before any other
                    // check.
                    if (item.optBoolean("passwd")) continue
                    if (item.optBoolean("virus")) continue

                    val type = item.optString("type")
                    if (!type.equals("VIDEO", ignoreCase = true)) continue

                    // Skip clips that only last seconds or a few minutes
                    val duration = item.optString("14")
                    // For example, 45s and 3m 20s are dropped, while 6m, 12m and 1h 5m pass. The
                    // second pattern needs a minute digit from 0 to 5 followed directly by m.
                    if (Pattern.compile("""^\d+s.*""").matcher(duration).matches()) continue
                    if (Pattern.compile("""^[0-5]m.*""").matcher(duration).matches()) continue

                    val id = item.optString("0")
                    val sig = item.optString("10")
                    val subDir = item.optString("11")
                    val contentType = item.optString("4")
                    val fullres = item.optString("fullres")

                    // An entry without an id or signature cannot form a URL, so it is skipped.
                    if (id.isBlank() || sig.isBlank()) continue

                    val queryNormalized = EasyNewsProvider.normalize(searchQuery)
                    val sigNormalized = EasyNewsProvider.normalize(sig)
                    val matches = try {
                        // quote makes any regex characters in the title literal, so a title such
                        // as Who? is matched as plain text.
                        val queryPattern = Pattern.quote(queryNormalized)
                        // Word boundaries stop "Up" from matching inside "Upgrade". If the pattern
                        // fails to compile, a plain case-insensitive contains is used instead.
                        val matchPattern = Pattern.compile("""\b$queryPattern\b""", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                        matchPattern.matcher(sigNormalized).find()
                    } catch (e: Exception) {
                        sigNormalized.contains(queryNormalized, ignoreCase = true)
                    }

                    if (!matches) continue

                    val resolutionPattern = Pattern.compile(
                        """(4320p|2160p|1080p|1080i|720p|720i|576p|576i|480p|480i|360p)""",
                        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE,
                    )
                    val resolutionMatcher = resolutionPattern.matcher(sig)

                    // The first resolution token in the signature wins and is lowercased, so
                    // Film.2160P.HDR gives 2160p. Without one, the fullres field is used, and a
                    // blank fullres leaves resolution null.
                    val resolution = if (resolutionMatcher.find()) {
                        resolutionMatcher.group().lowercase()
                    } else {
                        if (fullres.isBlank()) {
                            null
                        } else fullres
                    }

                    // For example, downURL d, dlFarm f, dlPort p, id abc, subDir .mkv and
                    // signature Film give d/f/p/abc.mkv/Film.mkv.
                    val streamUrl = "$downUrl/$dlFarm/$dlPort/$id$subDir/$sig$subDir"
                    val label = if (resolution != null) "EasyNews $resolution" else "EasyNews"

                    var normalizedContentType: String? = contentType
                    // A blank content type is passed on as null, not as a blank string.
                    if (contentType.isBlank()) normalizedContentType = null

                    // Each stream carries the encoded credentials as its Authorization header.
                    val authHeader = mapOf("Authorization" to credentials)
                    streams.add(
                        ChqStream(
                            label,
                            streamUrl,
                            resolution,
                            "direct",
                            "direct",
                            normalizedContentType,
                            authHeader,
                        )
                    )
                    // At most 15 streams are returned, because the loop stops at the fifteenth
                    // accepted entry.
                    if (streams.size >= 15) {
                        break
                    }
                }
            }
        }

        // Logs the final count, which is zero when URL fields were missing or no entry passed the
        // filters.
        Logger.debug("EasyNewsProvider", "EasyNews returned ${chqStreams.size} streams for: $searchQuery")
        return chqStreams
    }

    private suspend fun searchFourKHd(): List<ChqStream> {
        val provider = captured[0] as FourKHDHubProvider
        val tmdbId = captured[1] as String
        val mediaType = captured[2] as String
        val seasonNum = captured[3] as Int?
        val episodeNum = captured[4] as Int?
        val client = provider.client

        try {
            // Each stage ends the whole search with an empty list when it yields null, and logs
            // which stage failed.
            val domain = provider.getDynamicDomain()
            if (domain == null) {
                Logger.error("4KHDHubProvider", "Failed to get dynamic domain")
                return emptyList()
            }

            val details = provider.tmdbService.getDetails(tmdbId, mediaType)
            if (details == null) {
                Logger.error("4KHDHubProvider", "Failed to get TMDB details for $tmdbId")
                return emptyList()
            }

            val tmdbTitle = details.title
            val tmdbYear = details.year
            Logger.debug("4KHDHubProvider", "Looking up: \"$tmdbTitle\" ($tmdbYear)")

            // URLEncoder uses form encoding, so spaces become plus signs. For example, The Matrix
            // becomes The+Matrix.
            val encodedTitle = URLEncoder.encode(tmdbTitle, "UTF-8")
            val searchUrl = domain + "/?s=" + encodedTitle
            Logger.debug("4KHDHubProvider", "Search URL: $searchUrl")

            val searchHtml = ProviderUtils.fetchPage(client, searchUrl, "")
            if (searchHtml == null) {
                Logger.error("4KHDHubProvider", "fetchPage returned null for search URL")
                return emptyList()
            }

            // Picks one content page from the search results using title and year, and that single
            // page supplies all download links.
            val contentUrl = provider.findBestMatch(domain, searchHtml, tmdbTitle, tmdbYear)
            if (contentUrl == null) {
                Logger.error("4KHDHubProvider", "findBestMatch returned null for \"$tmdbTitle\" ($tmdbYear)")
                return emptyList()
            }

            Logger.debug("4KHDHubProvider", "Content page: $contentUrl")

            val contentHtml = ProviderUtils.fetchPage(client, contentUrl, "")
            if (contentHtml == null) {
                Logger.error("4KHDHubProvider", "fetchPage returned null for content URL: $contentUrl")
                return emptyList()
            }

            val downloadLinks = provider.extractDownloadLinks(contentHtml, mediaType, seasonNum, episodeNum)
            Logger.debug("4KHDHubProvider", "Found ${downloadLinks.size} download links")
            if (downloadLinks.isEmpty()) {
                return emptyList()
            }

            // Each link is awaited on its own and a failed resolveStreams call gives no streams,
            // so one bad link costs only its own streams.
            val rawStreams: List<ChqStream> = supervisorScope {
                // All links are resolved concurrently. Results are flattened in the order of
                // downloadLinks, not in the order they finish.
                downloadLinks.map { link -> async { provider.resolveStreams(link) } }
                    .flatMap { runCatching { it.await() }.getOrDefault(emptyList()) }
            }

            // Drop hosts known to be unreliable
            val unreliableHosts = listOf("zipzap", "10gbps", "pdl", "pixeldrain")
            // The test is a case-insensitive substring match on the name. A stream with no name is
            // treated as an empty name and kept.
            val reliable = rawStreams.filter { stream ->
                val lowerName = (stream.name ?: "").lowercase()
                unreliableHosts.none { lowerName.contains(it) }
            }
            // Keeps the first stream for each URL, so earlier links win over later duplicates.
            val unique = reliable.distinctBy { it.url }

            // Number streams that share the same name so they stay distinguishable
            val nameCounts = unique.groupingBy { it.name ?: "4KHD" }.eachCount()
            // seenCounts holds a running index for each repeated name. Names that occur only once
            // are left untouched.
            val seenCounts = LinkedHashMap<String, Int>()
            val result = unique.map { original ->
                var stream = original
                val name = stream.name ?: "4KHD"
                // For example, two streams named 4KHD [1080p] become 4KHD [1080p 1] and 4KHD
                // [1080p 2]. Every bracketed group gets the index, and a name without brackets
                // stays the same. A repeated null name comes out as 4KHD.
                if ((nameCounts[name] ?: 0) > 1) {
                    val index = (seenCounts[name] ?: 0) + 1
                    seenCounts[name] = index
                    stream = stream.copy(
                        name = Regex("\\[([^]]+)]").replace(name) { match -> "[${match.groupValues[1]} $index]" }
                    )
                }
                stream
            }

            // For example, 10 raw streams with 2 unreliable and 1 duplicate log Total: 7.
            Logger.debug(
                "4KHDHubProvider",
                "Total: ${result.size} (from ${rawStreams.size} raw, ${rawStreams.size - reliable.size} unreliable, " +
                    "${reliable.size - unique.size} dupes removed)"
            )
            for (stream in result) {
                // URLs are cut to 80 characters only in the log, and the returned streams keep
                // their full URLs.
                Logger.debug("4KHDHubProvider", "  ${stream.name}: ${stream.url?.take(80)}")
            }
            return result
        } catch (e: Exception) {
            // A cancelled caller stops here and is not shown an empty result.
            if (e is CancellationException) throw e
            // Any other exception is logged with its message and turned into an empty list.
            Logger.error("4KHDHubProvider", "Error: ${e.message}")
            return emptyList()
        }
    }
}
