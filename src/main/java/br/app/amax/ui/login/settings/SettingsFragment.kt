/*
 * Builds the settings screen as a list that is rebuilt from stored values each time refresh runs.
 * refresh runs on resume, after every dialog that saves, and after a restore that keeps the same
 * theme and language. The row helpers share one rule: only an explicit false from the config hides
 * a row, while a missing config or field leaves it shown. Text and choice rows open a dialog on
 * tap, store the value, then rebuild the list so the description shows the new value. A theme or
 * language change recreates the activity instead of refreshing.
 */
package br.app.amax.ui.login.settings

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import br.app.amax.R
import br.app.amax.common.BatteryHelper
import br.app.amax.common.telecom.AppTelecomManager
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.utils.ConfigManager
import br.app.amax.common.utils.NetworkTypeConverter
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.SignalingTransportTypeConverter
import br.app.amax.common.utils.trimText
import br.app.amax.databinding.FragmentSettingsBinding
import br.app.amax.sip.SipManager
import br.app.amax.ui.login.settings.codecs.CodecsUtil
import org.welrivel.sdk.AbtoPhoneCfg

/**
 * One row per preference, grouped under headers; a row the client config marks not editable is
 * left out. Rows only write PrefUtil: SipManager applies them at the next registration.
 */
class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {

    /**
     * lateinit: initData must set it before initViews or refresh read it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SettingsAdapter
    /**
     * Reads whether battery optimisation is on for the battery row, and opens the system request
     * when that row is tapped.
     */
    private val battery = BatteryHelper()

    override fun initData() {
        adapter = SettingsAdapter()
    }

    /**
     * The container is passed with attach false, so the binding's root is not added to it here.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding =
        FragmentSettingsBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.tvTitle.setText(R.string.action_settings)
        binding.ibBack.setOnClickListener { back() }
        binding.rvList.adapter = adapter
    }

    // Also refreshes after the codecs screen or the battery settings come back.
    override fun onResume() {
        // refresh runs on every resume, so values changed on the codecs, logs or battery screens
        // show up on return.
        super.onResume()
        refresh()
    }

    private fun refresh() {
        // A theme or language change recreates the screen, and the old view is gone by then.
        if (_binding == null) return
        // Both can be null when no client config is loaded; every editable lookup below then
        // yields null, which keeps the row.
        val settings = ConfigManager.config?.settings
        val features = ConfigManager.config?.features
        // The helpers return null for a locked row, and listOfNotNull drops those rows. For
        // example, with settings null, settings?.sipPort?.editable is null, so the SIP port row
        // stays. The language row compares with == true instead, so with no config it is hidden.
        adapter.submitList(listOfNotNull(
            SettingRow(R.string.settings_account),
            textRow(R.string.settings_login, { PrefUtil.login }) { PrefUtil.login = it },
            textRow(R.string.settings_password, { PrefUtil.password }, inputType = PASSWORD,
                shown = "*".repeat(PrefUtil.password.length)) { PrefUtil.password = it },
            textRow(R.string.settings_domain, { PrefUtil.domain }) { PrefUtil.domain = it },
            textRow(R.string.settings_authentication_id, { PrefUtil.authenticationId.orEmpty() },
                settings?.authenticationId?.editable) { PrefUtil.authenticationId = it.ifEmpty { null } },
            switchRow(R.string.settings_disable_registration, PrefUtil.isDisableRegistration) { PrefUtil.isDisableRegistration = it },

            SettingRow(R.string.settings_network),
            textRow(R.string.settings_sip_port, { PrefUtil.sipPort.toString() }, settings?.sipPort?.editable, NUMBER) { PrefUtil.sipPort = it.toInt() },
            choiceRow(R.string.settings_transport, TRANSPORTS,
                TRANSPORTS.indexOf(SignalingTransportTypeConverter.toString(PrefUtil.signallingTransport)),
                settings?.signalingTransport?.editable) { PrefUtil.signallingTransport = SignalingTransportTypeConverter.fromString(TRANSPORTS[it]) },
            choiceRow(R.string.settings_connection_type, NETWORK_TYPES,
                NETWORK_TYPES.indexOf(NetworkTypeConverter.toString(PrefUtil.networkTypeList)),
                settings?.connectionType?.editable) { PrefUtil.networkTypeList = NetworkTypeConverter.fromString(NETWORK_TYPES[it]) },
            switchRow(R.string.settings_stun, PrefUtil.isEnableStun, settings?.stun?.editable) { PrefUtil.isEnableStun = it },
            textRow(R.string.settings_stun_server, { PrefUtil.stunServer }, settings?.stun?.editable) { PrefUtil.stunServer = it },
            textRow(R.string.settings_stun_port, { PrefUtil.stunPort }, settings?.stun?.editable, NUMBER) { PrefUtil.stunPort = it },
            switchRow(R.string.settings_ice, PrefUtil.isEnableIce, settings?.ice?.editable) { PrefUtil.isEnableIce = it },
            switchRow(R.string.settings_srtp, PrefUtil.isEnableSrtp, settings?.srtp?.editable) { PrefUtil.isEnableSrtp = it },
            switchRow(R.string.settings_proxy, PrefUtil.isEnableProxy, settings?.ipv6?.editable) { PrefUtil.isEnableProxy = it },
            textRow(R.string.settings_keep_alive, { PrefUtil.keepAliveInterval }, settings?.liveInterval?.editable, NUMBER) { PrefUtil.keepAliveInterval = it },
            textRow(R.string.settings_invite_timeout, { PrefUtil.inviteTimeout }, settings?.inviteInterval?.editable, NUMBER) { PrefUtil.inviteTimeout = it },
            textRow(R.string.settings_hangup_timeout, { PrefUtil.hangupTimeout }, settings?.endInterval?.editable, NUMBER) { PrefUtil.hangupTimeout = it },
            textRow(R.string.settings_register_timeout, { PrefUtil.registerTimeout }, settings?.registerInterval?.editable, NUMBER) { PrefUtil.registerTimeout = it },
            textRow(R.string.settings_expire_timeout, { PrefUtil.expireTimeout }, settings?.expireInterval?.editable, NUMBER) { PrefUtil.expireTimeout = it },
            textRow(R.string.settings_user_agent, { PrefUtil.userAgent }) { PrefUtil.userAgent = it },

            SettingRow(R.string.settings_media),
            clickRow(R.string.audio_codecs, CodecsUtil.getEnabledCodecs(false), settings?.codec?.editable) {
                // The audio row passes isAudio true and the video row passes false to the same
                // codecs screen.
                nav(SettingsFragmentDirections.actionCodecs(true))
            },
            clickRow(R.string.video_codecs, CodecsUtil.getEnabledCodecs(true), settings?.codec?.editable) {
                nav(SettingsFragmentDirections.actionCodecs(false))
            },
            choiceRow(R.string.settings_video_quality, VIDEO_QUALITIES, VIDEO_QUALITIES.indexOf(PrefUtil.videoQuality)) {
                // The quality is stored as the enum constant's name, so indexOf finds it again on
                // the next refresh.
                PrefUtil.videoQuality = VIDEO_QUALITIES[it]
            },
            switchRow(R.string.settings_ringback_tone, PrefUtil.isEnableRingbackTone, settings?.ringtone?.editable) { PrefUtil.isEnableRingbackTone = it },

            SettingRow(R.string.settings_logs),
            choiceRow(R.string.settings_log_level, LOG_LEVELS, PrefUtil.logLevel) { PrefUtil.logLevel = it },
            switchRow(R.string.settings_write_logs, PrefUtil.isWriteLogsToFile) { PrefUtil.isWriteLogsToFile = it },
            clickRow(R.string.settings_view_logs, null) { nav(SettingsFragmentDirections.actionLogs()) },

            SettingRow(R.string.settings_app),
            switchRow(R.string.settings_dark_theme, PrefUtil.isDarkTheme, ConfigManager.config?.layout?.darkTheme?.editable) {
                PrefUtil.isDarkTheme = it
                // Recreating the activity applies the new theme; refresh is not needed because the
                // screen is rebuilt.
                activity?.recreate()
            },
            // LocaleUtil uses the stored language only when the config says it is editable.
            choiceRow(R.string.language, listOf(getString(R.string.language_english), getString(R.string.language_portuguese)),
                LANGUAGES.indexOf(PrefUtil.selectedLanguage), features?.multiLanguage?.editable == true) {
                // LANGUAGES is in the same order as the two labels, so the tapped index picks the
                // matching code. A stored language outside LANGUAGES gives index -1, which means
                // no description and no checked item.
                PrefUtil.selectedLanguage = LANGUAGES[it]
                activity?.recreate()
            },
            switchRow(R.string.settings_status_notification, PrefUtil.isShowNotification, settings?.statusBar?.editable) { PrefUtil.isShowNotification = it },
            switchRow(R.string.settings_push, PrefUtil.isPushEnabled, features?.push?.editable) { PrefUtil.isPushEnabled = it },
            switchRow(R.string.settings_telecom, PrefUtil.enableTelecomFramework) {
                PrefUtil.enableTelecomFramework = it
                // Besides storing the flag, this registers the current login with the telecom
                // manager or removes the account right away.
                if (it) AppTelecomManager.manager.registerAccount(PrefUtil.login) else AppTelecomManager.manager.unregisterAccount()
            },
            clickRow(R.string.settings_battery, getString(
                if (battery.isNeedToOptimizeBattery()) R.string.settings_battery_on else R.string.settings_battery_off)) {
                // No refresh here; the system screen returns through onResume, which rebuilds the
                // row.
                battery.sendIgnoreButteryOptimizationIntent(requireActivity())
            },
            clickRow(R.string.settings_restore_defaults, null) { restoreDefaults() }
        ))
    }

    private fun restoreDefaults() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.settings_restore_defaults_confirm)
            .setPositiveButton(R.string.yes) { _, _ ->
                val shown = PrefUtil.isDarkTheme to PrefUtil.selectedLanguage
                // Settings are restored before the codec lists are re-seeded, so the codec
                // defaults are applied on top of the restored settings.
                SipManager.manager.restoreSettings()
                // The re-seeded codec lists replace the priorities the codecs screen shows.
                CodecsUtil.applyInitialCodecSettings()
                // For example, if dark theme was on and the defaults turn it off, the pairs differ
                // and the activity recreates; if neither changed, only the list is rebuilt.
                if (shown != (PrefUtil.isDarkTheme to PrefUtil.selectedLanguage)) activity?.recreate() else refresh()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Editable is nullable so that an absent config value counts as editable; only false removes
     * the row.
     */
    private fun clickRow(@StringRes title: Int, description: String?, editable: Boolean? = true, onClick: () -> Unit) =
        if (editable == false) null else SettingRow(title = title, description = description, onClick = onClick)

    /**
     * The checked value is read when refresh builds the row, so a stale row is replaced on the
     * next refresh.
     */
    private fun switchRow(@StringRes title: Int, checked: Boolean, editable: Boolean? = true, onCheck: (Boolean) -> Unit) =
        if (editable == false) null else SettingRow(title = title, onCheck = onCheck, checked = checked)

    /**
     * The dialog starts from the value stored when it opens; a number row keeps the old value when
     * the entry is empty or not an Int.
     */
    private fun textRow(
        @StringRes title: Int,
        value: () -> String,
        editable: Boolean? = true,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        shown: String = value(),
        set: (String) -> Unit
    ) = clickRow(title, shown, editable) {
        // Reads value() again when the dialog opens, unlike the description, which shown computed
        // while the list was being built.
        val input = EditText(requireContext()).apply {
            this.inputType = inputType
            setText(value())
        }
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                val text = input.trimText
                // Number rows store only text that parses as an Int. Both "" and "99999999999"
                // give null from toIntOrNull, so the old value stays and no refresh runs. Text
                // rows store anything, including an empty string.
                if (inputType != NUMBER || text.toIntOrNull() != null) {
                    set(text)
                    refresh()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * selected is used both for the description and for the checked item; an index of -1 from a
     * failed indexOf shows neither.
     */
    private fun choiceRow(@StringRes title: Int, items: List<String>, selected: Int, editable: Boolean? = true, set: (Int) -> Unit) =
        clickRow(title, items.getOrNull(selected), editable) {
            // Tapping an item dismisses the dialog, then stores the index and rebuilds the list;
            // cancelling changes nothing.
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(items.toTypedArray(), selected) { dialog, which ->
                    dialog.dismiss()
                    set(which)
                    refresh()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

    companion object {
        private const val NUMBER = InputType.TYPE_CLASS_NUMBER
        /**
         * Combining the text class with the password variation masks what is typed in the dialog.
         */
        private const val PASSWORD = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        /**
         * The order must match the strings the transport converter produces, because the row
         * stores TRANSPORTS at the tapped index.
         */
        private val TRANSPORTS = listOf("UDP", "TCP", "TLS")
        // The names NetworkTypeConverter knows, each storing one flag at its own position.
        private val NETWORK_TYPES = listOf("Any network", "Wi-Fi", "GPRS", "3G", "EDGE", "Other network")
        /**
         * The enum's names in declaration order; the tapped index maps back to one of these names.
         */
        private val VIDEO_QUALITIES = AbtoPhoneCfg.VIDEO_QUALITY_MODE.values().map { it.name }
        /**
         * "0" to "7" in order, so a stored level is also its own index; for example, level 3
         * selects "3".
         */
        private val LOG_LEVELS = (0..7).map { it.toString() }
        /**
         * Codes in the same order as the English and Portuguese labels built in refresh.
         */
        private val LANGUAGES = listOf("en", "pt")
    }
}
