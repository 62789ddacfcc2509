package br.app.amax.common.managers;

import android.content.Context;

import androidx.core.content.ContextCompat;

import br.app.amax.App;
import br.app.amax.R;
import br.app.amax.common.utils.PrefUtil;

/**
 * Picks the light or the dark theme from the dark-theme preference. Written in Java so that Kotlin
 * callers can reach it as {@code manager}, and both as {@code theme} and {@code getTheme()}.
 */
public class ThemeManager {

    /**
     * Holds no state; every call reads the preference again.
     */
    public static final ThemeManager manager = new ThemeManager();

    public boolean isDark() {
        return PrefUtil.INSTANCE.isDarkTheme();
    }

    /**
     * Read again on every call, so a changed preference applies to the next screen that asks.
     */
    public Theme getTheme() {
        Context context = App.Companion.getApp();
        boolean dark = isDark();
        // Colours are resolved against the application context, not the calling screen's theme.
        return new Theme(
                dark ? R.style.AppTheme_Dark : R.style.AppTheme,
                ContextCompat.getColor(context, dark ? R.color.background_dark : R.color.background_light),
                ContextCompat.getColor(context, dark ? R.color.foreground_dark : R.color.foreground_light),
                ContextCompat.getColor(context, R.color.theme_color));
    }

    /**
     * The style resource for setTheme and the theme's colours as colour ints.
     */
    public static final class Theme {
        public final int id;
        public final int colorBackground;
        public final int colorForeground;
        public final int themeColor;

        /**
         * Package-private, so only ThemeManager creates themes.
         */
        Theme(int id, int colorBackground, int colorForeground, int themeColor) {
            this.id = id;
            this.colorBackground = colorBackground;
            this.colorForeground = colorForeground;
            this.themeColor = themeColor;
        }
    }
}
