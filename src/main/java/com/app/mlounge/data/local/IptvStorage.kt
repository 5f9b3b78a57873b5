package com.app.mlounge.data.local

import android.content.Context
import java.io.File

/** Where the custom IPTV channel and EPG files are kept. */
class IptvStorage(context: Context) {
    /**
     * Created at construction, so callers can write into dir at once.
     */
    val dir = File(context.filesDir, "iptv").apply { mkdirs() }
}
