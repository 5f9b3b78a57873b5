/*
 * Thin wrappers that send debug and error messages to Android's Log under the given tag.
 */
package com.app.mlounge.util

import android.util.Log

object Logger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
