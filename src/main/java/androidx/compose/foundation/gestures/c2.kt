package androidx.compose.foundation.gestures

/** Edits of the stored settings, selected by [kind]. */
class c2(private val time: Long, private val url: Any?, private val kind: Int) : suspend (MutableMap<String, Any>) -> Unit {
    /**
     * Kinds other than 1 leave the map unchanged.
     */
    override suspend fun invoke(map: MutableMap<String, Any>) {
        when (kind) {
            // IPTV reset: the EPG update time and the playlist URL, removed when null
            1 -> {
                map["iptv_epg_updated"] = time
                // The key is removed rather than set to null, because the map holds only non-null
                // values.
                if (url == null) map.remove("iptv_playlist_url") else map["iptv_playlist_url"] = url
            }
        }
    }
}
