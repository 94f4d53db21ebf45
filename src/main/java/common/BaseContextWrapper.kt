/*
 * Returns a context whose configuration uses the app language stored in the region preferences.
 */
package common

import android.content.Context
import android.content.res.Configuration
import com.dorritor.ja.catalogue.di.AppModule
import com.quamenix.data.preferences.RegionPreferencesImpl
import java.util.Locale

/** Gives a screen the language the user chose for the app, if any. */
object BaseContextWrapper {
    fun wrap(context: Context): Context {
        val preferences = context.getSharedPreferences(AppModule.PREFERENCES, Context.MODE_PRIVATE)
        // With no stored language, the incoming context comes back unchanged and keeps the system
        // locale.
        val language = RegionPreferencesImpl(preferences).language ?: return context
        // The configuration is copied first so setLocale leaves the original context untouched.
        val configuration = Configuration(context.resources.configuration).apply { setLocale(Locale(language)) }
        return context.createConfigurationContext(configuration)
    }
}
