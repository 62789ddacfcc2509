/*
 * Picks a locale and applies it both as the JVM default and to the given context's resources.
 */
package br.app.amax.common.utils

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

object LocaleUtil {

    fun updateLocale(context: Context) {
        // A null config, features or multiLanguage along this chain compares as false, so the
        // fallback applies.
        val isEditable = ConfigManager.config?.features?.multiLanguage?.editable == true
        val locale = if (isEditable) {
            Locale(PrefUtil.selectedLanguage)
        } else {
            Locale("pt") // Default to Portuguese if not editable
        }

        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
