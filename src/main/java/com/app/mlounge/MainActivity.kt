package com.app.mlounge

import android.app.Activity
import android.os.Bundle
import androidx.compose.animation.core.c1
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainActivity : Activity() {
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the saved "keep screen on" setting, and each later change of it.
        scope.launch { c1(this@MainActivity, 15).invoke(null) }
    }

    override fun onDestroy() {
        // The collection is cancelled before super, so later setting changes no longer touch this
        // window.
        scope.cancel()
        super.onDestroy()
    }
}
