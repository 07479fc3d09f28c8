/*
 * Each boolean setting uses a property delegate that keeps its value in a private
 * SharedPreferences file and in Compose state.
 */
package com.calnovo.app.profile.preferences

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's persisted settings, each also Compose state, so that what reads one follows its changes. */
@Singleton
class Preferences @Inject constructor(application: Application) {
    private val store = application.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /**
     * The default holds only while the key has never been written.
     */
    var darkTheme by persisted("dark_theme", false)

    var mobileDataDownloads by persisted("mobile_data_downloads", true)

    private fun persisted(key: String, default: Boolean) = object : ReadWriteProperty<Any?, Boolean> {
        // The store is read once, when the delegate is created; after that, reads come from the
        // state alone.
        val state = mutableStateOf(store.getBoolean(key, default))

        override fun getValue(thisRef: Any?, property: KProperty<*>) = state.value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            state.value = value
            // apply writes in the background, so the state changes at once while the disk write
            // follows.
            store.edit().putBoolean(key, value).apply()
        }
    }
}
