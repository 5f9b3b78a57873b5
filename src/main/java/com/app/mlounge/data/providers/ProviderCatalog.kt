package com.app.mlounge.data.providers

/** The stream providers this app holds. */
object ProviderCatalog {
    /**
     * The provider view model test expects this exact list, with "EasyNews" as the default choice.
     */
    val names = listOf("EasyNews", "4KHDHub")
}
