@file:JvmName("SettingsAdapterKt")

package br.app.amax.ui.login.settings

// Description of the language row, stored whenever that row is bound
internal var selectedLanguage: String? = null
