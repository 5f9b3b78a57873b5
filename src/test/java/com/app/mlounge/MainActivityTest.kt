/*
 * Checks that MainActivity applies the stored keep_screen_on value at creation and follows later
 * changes. The value is first written straight into the settings SharedPreferences, and later
 * edited through DataStoreEdits on the store PrefsDataStore builds over that file. Idling the main
 * looper lets the activity's MainScope coroutine run before each check of the window flag.
 */
package com.app.mlounge

import android.content.Context
import android.os.Looper
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.app.mlounge.data.local.prefs.PrefsDataStore
import com.app.mlounge.data.providers.DataStoreEdits
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun appliesSavedKeepScreenOnAndLaterChanges() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the value is present before the activity is created.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("keep_screen_on", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FLAG_KEEP_SCREEN_ON, activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON)

        // getDataStore returns the store cached for this same SharedPreferences instance, so the
        // edit reaches the flow the activity collects.
        runBlocking { DataStoreEdits.edit(PrefsDataStore.getDataStore(app)) { it["keep_screen_on"] = false } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
    }
}
