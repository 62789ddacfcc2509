/*
 * Groups dark-theme settings with on/off flags for the app-bar logo and background image.
 */
package br.app.amax.common.utils

data class Layout(val darkTheme: DarkTheme, val appBarLogo: Boolean, val backgroundImg: Boolean)
