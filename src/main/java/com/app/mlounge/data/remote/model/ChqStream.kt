/*
 * Holds one stream result; data-class equality compares every field, which the tests rely on.
 */
package com.app.mlounge.data.remote.model

data class ChqStream(
    val name: String?,
    val url: String?,
    val quality: String?,
    val type: String?,
    val source: String?,
    val mimeType: String?,
    val headers: Map<String, String>?,
)
