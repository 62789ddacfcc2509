/*
 * Persists the softphone's login, SIP, media and interface settings in one private
 * SharedPreferences file and exposes each setting as a typed property on a singleton. The first
 * access to the object loads the app configuration through ConfigManager. Many getters then use
 * that configuration only as the fallback for when nothing has been stored. Every property reads
 * and writes through the private get, getNotNull and put overloads, which fetch the preferences
 * from App.app on each call and save with apply. A few getters change state as they read:
 * isRestart clears itself once it is true, and isShowedAlert records that it was read.
 */
package br.app.amax.common.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import br.app.amax.App
import java.util.Locale
import org.welrivel.sdk.AbtoPhoneCfg

object PrefUtil {

    /**
     * Name of the SharedPreferences file that holds every key below. Renaming it makes all saved
     * values look unset, so every getter falls back to its default.
     */
    private const val KEY_PREFERENCES = "KEY_PREFERENCES_ABTO"

    /**
     * Public, unlike the other keys, so code outside this object can address this entry directly
     * through prefs.
     */
    const val NOTIFICATION_STATUS = "NOTIFICATION_STATUS"
    private const val LOGIN = "LOGIN"
    private const val PASSWORD = "PASSWORD"
    private const val DOMAIN = "DOMAIN"
    private const val MISSED_CALLS = "MISSED_CALLS"
    private const val LOG_IN_AUTOMATICALLY = "LOG_IN_AUTOMATICALLY"
    private const val DISABLE_REGISTRATION = "DISABLE_REGISTRATION"
    /**
     * Keys are case-sensitive strings, and a few, such as this one and RESTART, are lower case.
     * Renaming any key orphans the values already saved under the old name.
     */
    private const val DARK_THEME = "dark_theme"
    private const val APP_NAME = "APP_NAME"
    private const val APP_BAR_LOGO = "APP_BAR_LOGO"
    private const val FIRST_LAUNCH = "FIRST_LAUNCH"
    private const val REGISTERED = "REGISTERED"
    private const val RESTART = "restart"
    private const val PTIME = "PTIME"
    private const val AUDIO_CODECS = "AUDIO_CODECS"
    private const val VIDEO_CODECS = "VIDEO_CODECS"
    private const val REGISTRATION_PROXY = "REGISTRATION_PROXY"
    private const val ENABLE_PROXY = "ENABLE_PROXY"
    private const val PUSHSWITCH = "PUSHSWITCH"
    private const val FIREBASE_TOKEN = "FIREBASE_TOKEN"
    private const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"
    private const val APP_VERSION = "APP_VERSION"
    private const val ALERT = "ALERT"
    private const val ENABLE_STUN = "ENABLE_STUN"
    private const val STUN_SERVER = "STUN_SERVER"
    private const val STUN_PORT = "STUN_PORT"
    private const val ENABLE_ICE = "ENABLE_ICE"
    private const val USER_AGENT = "USER_AGENT"
    private const val SIP_PORT = "SIP_PORT"
    private const val SIGNALLING_TRANSPORT = "SIGNALLING_TRANSPORT"
    private const val NETWORK_TYPE_LIST = "NETWORK_TYPE_LIST"
    private const val DOUBLE_REGISTRATION = "DOUBLE_REGISTRATION"
    private const val AUTHENTICATION_ID = "AUTHENTICATION_ID"
    private const val ENABLE_SRTP = "ENABLE_SRTP"
    private const val LOG_LEVEL = "LOG_LEVEL"
    private const val ENABLE_RINGBACK_TONE = "ENABLE_RINGBACK_TONE"
    private const val CHECK_BATTERY_SAVE = "CHECK_BATTERY_SAVE"
    private const val KEEP_ALIVE_INTERVAL = "KEEP_ALIVE_INTERVAL"
    private const val INVITE_TIMEOUT = "INVITE_TIMEOUT"
    private const val HANGUP_TIMEOUT = "HANGUP_TIMEOUT"
    private const val REGISTER_TIMEOUT = "REGISTER_TIMEOUT"
    private const val EXPIRE_TIMEOUT = "EXPIRE_TIMEOUT"
    private const val VIDEO_QUALITY = "VIDEO_QUALITY"
    private const val ENABLE_TELECOM = "enable_telecom_framework"
    private const val WRITE_LOGS_TO_FILE = "WRITE_LOGS_TO_FILE"
    private const val CONTACT_PERMISSION = "CONTACT_PERMISSION"

    init {
        // The init block runs once, on the first access to PrefUtil, so ConfigManager.config is
        // loaded before any getter below reads it. App.app must already be available at that
        // point.
        Log.d("PrefUtil", "Inicializando PrefUtil")
        // Carrega a configuração ao inicializar
        ConfigManager.loadConfig(App.app)
    }

    val enabled: Boolean get() = true
    var appBarLogo: Boolean
        get() {
            val config = ConfigManager.config
            // The config supplies only the default, and a value the user has stored always wins.
            // The same layering applies to every getter that reads ConfigManager.config.
            val defaultValue = config?.layout?.appBarLogo ?: false
            // A stored false still beats a config default of true, because getBoolean falls back
            // only when the key is absent.
            val value = get(APP_BAR_LOGO, defaultValue)
            Log.d("PrefUtil", "isDarkTheme: $value")
            return value
        }
        set(value) = put(APP_BAR_LOGO, value)

    var appName: String
        get() {
            val config = ConfigManager.config
            val defaultValue: String? = config?.id?.appName ?: "Softphone Whitelabel"
            val value: String? = get(APP_NAME, defaultValue)
            Log.d("PrefUtil", "getAppName: $value")
            // The fallback name appears twice: once as the default for a missing key, and again
            // here so that a null from getString still yields a non-null String.
            return value ?: "Softphone Whitelabel"
        }
        set(value) = put(APP_NAME, value)
    /**
     * Credentials and the domain read through getNotNull, so a missing key gives an empty string
     * rather than null. An empty value here means nothing has been saved.
     */
    var login: String
        get() = getNotNull(LOGIN, "")
        set(value) = put(LOGIN, value)

    var password: String
        get() = getNotNull(PASSWORD, "")
        set(value) = put(PASSWORD, value)

    var domain: String
        get() = getNotNull(DOMAIN, "")
        set(value) = put(DOMAIN, value)

    /**
     * Has no default, so it is null until setMissedCalls stores a value. Writes go through that
     * separate function, which accepts only a non-null String.
     */
    val missedCalls: String?
        get() = get(MISSED_CALLS)

    fun setMissedCalls(value: String) = put(MISSED_CALLS, value)

    var isAutoLogin: Boolean
        get() = get(LOG_IN_AUTOMATICALLY, false)
        set(value) = put(LOG_IN_AUTOMATICALLY, value)

    var isDisableRegistration: Boolean
        get() = get(DISABLE_REGISTRATION, false)
        set(value) = put(DISABLE_REGISTRATION, value)

    /**
     * Defaults to true, so it reads true on a fresh install, and again after clearAll, until some
     * code sets it to false.
     */
    var isFirstLaunch: Boolean
        get() = get(FIRST_LAUNCH, true)
        set(value) = put(FIRST_LAUNCH, value)

    var isRegistered: Boolean
        get() = get(REGISTERED, false)
        set(value) = put(REGISTERED, value)


    var isDarkTheme: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.layout?.darkTheme?.default ?: false
            val value = get(DARK_THEME, defaultValue)
            Log.d("PrefUtil", "isDarkTheme: $value")
            return value
        }
        set(value) = put(DARK_THEME, value)


    var isRestart: Boolean
        get() {
            // One-shot flag: a read that finds true writes false straight back through this
            // property's setter, so only the first read after a restart request sees true. For
            // example, set true, then read, read gives true, false. A read that finds false writes
            // nothing.
            return get(RESTART, false).also { if (it) isRestart = false }
        }
        set(value) = put(RESTART, value)




    /**
     * Read-only here, with a default of 20. Nothing in this object writes PTIME.
     */
    val ptime: Int
        get() = get(PTIME, 20)

    var audioCodecs: List<String>
        get() = get(AUDIO_CODECS, "")?.split(",")!!.filter { it.isNotEmpty() }.also { codecs -> Log.d("PrefUtil", "Get Audio Codecs: $codecs") }
        set(codecs) {
            // joinToString adds no escaping, so a codec name that contains a comma would come back
            // as two entries on the next read.
            val codecsString = codecs.joinToString(",")
            Log.d("PrefUtil", "Set Audio Codecs: $codecsString")
            put(AUDIO_CODECS, codecsString)
        }

    var videoCodecs: List<String>
        get() = get(VIDEO_CODECS, "")?.split(",")!!.filter { it.isNotEmpty() }.also { codecs -> Log.d("PrefUtil", "Get Video Codecs: $codecs") }
        set(codecs) {
            val codecsString = codecs.joinToString(",")
            Log.d("PrefUtil", "Set Video Codecs: $codecsString")
            put(VIDEO_CODECS, codecsString)
        }

    var isEnableProxy: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.ipv6?.default ?: false
            val value = get(ENABLE_PROXY, defaultValue)
            Log.d("PrefUtil", "isEnableIpv6: $value")
            return value
        }
        set(value) = put(ENABLE_PROXY, value)

    var isPushEnabled: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.features?.push?.default ?: false
            val value = get(PUSHSWITCH, defaultValue)
            Log.d("PrefUtil", "isEnablePush: $value")
            return value
        }

        set(value) = put(PUSHSWITCH, value)

    var firebaseToken: String?
        get() = get(FIREBASE_TOKEN, null)
        set(value) = put(FIREBASE_TOKEN, value)
    var isShowNotification: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.statusBar?.default ?: false
            val value = get(NOTIFICATION_STATUS, defaultValue)
            Log.d("PrefUtil", "isShowNotification: $value")
            return value
        }
        set(value) = put(NOTIFICATION_STATUS, value)

    var selectedLanguage: String
        get() {
            val defaultLanguage = Locale.getDefault().language
            // Falls back to the device locale's language code, for example "pt" on a Portuguese
            // device, whenever no language has been chosen. The trailing elvis only covers
            // getString returning null.
            return get(SELECTED_LANGUAGE, defaultLanguage) ?: defaultLanguage
        }
        set(language) = put(SELECTED_LANGUAGE, language)

    val appVersion: String?
        get() = get(APP_VERSION, "")

    fun setAppVersion(value: String) = put(APP_VERSION, value)

    var isEnableStun: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.stun?.enabled ?: false
            val value = get(ENABLE_STUN, defaultValue)
            Log.d("PrefUtil", "isEnableStun: $value")
            return value
        }
        set(value) = put(ENABLE_STUN, value)


    var stunServer: String
        get() {
            val config = ConfigManager.config
            // This literal is used only when the config has no STUN server and nothing is stored.
            val defaultValue = config?.settings?.stun?.stunserver ?: "default_server"
            val value = getNotNull(STUN_SERVER, defaultValue)
            Log.d("PrefUtil", "getStunServer: $value")
            return value
        }
        set(value) = put(STUN_SERVER, value)

    var stunPort: String
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.stun?.stunport.toString()
            val value = getNotNull(STUN_PORT, defaultValue)
            Log.d("PrefUtil", "getStunPort: $value")
            return value
        }
        set(value) = put(STUN_PORT, value)

    var isEnableIce: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.ice?.default ?: false
            val value = get(ENABLE_ICE, defaultValue)
            Log.d("PrefUtil", "isEnableIce: $value")
            return value
        }
        set(value) = put(ENABLE_ICE, value)

    var userAgent: String
        get() {
            val config = ConfigManager.config

            val defaultValue = config?.id?.userAgent ?: "AMAX.APP"
            val value = getNotNull(USER_AGENT, defaultValue)
            Log.d("PrefUtil", "getStunPort: $value")

            return value
        }
        set(value) = put(USER_AGENT, value)

    var sipPort: Int
        get() {
            val config = ConfigManager.config
            // The port is stored as a String, not an Int, and is converted on each read. For
            // example, a stored "5060" gives 5060. A stored "abc" or "" fails toIntOrNull and
            // gives 0, as does the "0" fallback when the config has no port. Writing this key with
            // putInt would make getString throw ClassCastException on the next read.
            val defaultValue = config?.settings?.sipPort?.default?.toString() ?: "0"
            return get(SIP_PORT, defaultValue).also { sipPort ->
                Log.d("PrefUtil", "getSipPort: $sipPort")
            }?.toIntOrNull() ?: 0
        }
        set(value) = put(SIP_PORT, value.toString())

    var signallingTransport: Int
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.signalingTransport?.default ?: "UDP"
            // The transport is kept as an Int. The config's text value is converted with
            // SignalingTransportTypeConverter on every read, even when a stored value makes the
            // result unused.
            val value = get(SIGNALLING_TRANSPORT, SignalingTransportTypeConverter.fromString(defaultValue))
            Log.d("PrefUtil", "getSignallingTransport: $value")
            return value
        }
        set(value) = put(SIGNALLING_TRANSPORT, value)

    var networkTypeList: String
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.connectionType?.default ?: "Any network"

            // Unlike the transport, the network type is kept as a String. NetworkTypeConverter
            // maps the config text, or "Any network" when the config has none, to the stored form.
            val value = getNotNull(NETWORK_TYPE_LIST, NetworkTypeConverter.fromString(defaultValue))
            Log.d("PrefUtil", "getNetworkTypeList: $value")

            return value
        }
        set(value) = put(NETWORK_TYPE_LIST, value)

    var isDoubleRegistration: Boolean
        get() = get(DOUBLE_REGISTRATION, false)
        set(value) = put(DOUBLE_REGISTRATION, value)

    var authenticationId: String?
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.authenticationId?.default
            // A stored empty string counts as unset, because takeIf turns "" into null. Only a
            // missing key falls back to the config value.
            return get(AUTHENTICATION_ID, defaultValue).takeIf { !it.isNullOrEmpty() }
        }
        set(value) = if (value == null) put(AUTHENTICATION_ID, "") else put(AUTHENTICATION_ID, value)

    var isEnableSrtp: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.srtp?.default ?: false
            val value = get(ENABLE_SRTP, defaultValue)
            Log.d("PrefUtil", "isEnableSrtp: $value")
            return value
        }
        set(value) = put(ENABLE_SRTP, value)

    var logLevel: Int
        get() = get(LOG_LEVEL, 7)
        set(value) = put(LOG_LEVEL, value)

    var isEnableRingbackTone: Boolean
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.ringtone?.default ?: false
            val value = get(ENABLE_RINGBACK_TONE, defaultValue)
            Log.d("PrefUtil", "isEnableRingtone: $value")
            return value
        }
        set(value) = put(ENABLE_RINGBACK_TONE, value)

    var isCheckBatterySave: Boolean
        get() = get(CHECK_BATTERY_SAVE, false)
        set(value) = put(CHECK_BATTERY_SAVE, value)

    var keepAliveInterval: String
        get() {
            val config = ConfigManager.config
            // This and the following timeout getters share one shape: the config default is turned
            // into text, and any stored string wins. Callers receive a String and must parse it
            // themselves.
            val defaultValue = config?.settings?.liveInterval?.default.toString()
            val value = getNotNull(KEEP_ALIVE_INTERVAL, defaultValue)
            Log.d("PrefUtil", "getKeepAliveInterval: $value")
            return value
        }
        set(value) = put(KEEP_ALIVE_INTERVAL, value)

    var inviteTimeout: String
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.inviteInterval?.default.toString()
            val value = getNotNull(INVITE_TIMEOUT, defaultValue)
            Log.d("PrefUtil", "getInviteTimeout: $value")
            return value
        }
        set(value) = put(INVITE_TIMEOUT, value)

        var hangupTimeout: String
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.endInterval?.default.toString()
            val value = getNotNull(HANGUP_TIMEOUT, defaultValue)
            Log.d("PrefUtil", "getInviteTimeout: $value")
            return value
        }
        set(value) = put(HANGUP_TIMEOUT, value)

    var registerTimeout: String
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.registerInterval?.default.toString()
            val value = getNotNull(REGISTER_TIMEOUT, defaultValue)
            Log.d("PrefUtil", "getRegisterTimeout: $value")
            return value
        }
        set(value) = put(REGISTER_TIMEOUT, value)

    var expireTimeout: String
        get() {
            val config = ConfigManager.config
            val defaultValue = config?.settings?.expireInterval?.default.toString()
            val value = getNotNull(EXPIRE_TIMEOUT, defaultValue)
            Log.d("PrefUtil", "getExpireTimeout: $value")
            return value
        }
        set(value) = put(EXPIRE_TIMEOUT, value)

    var videoQuality: String
        get() = getNotNull(VIDEO_QUALITY, AbtoPhoneCfg.VIDEO_QUALITY_MODE.VIDEO_MODE_352_288_PORTRAIT.name)
        set(value) = put(VIDEO_QUALITY, value)

    /**
     * Java callers see the getter as isEnabledTelecomFramework() instead of
     * getEnableTelecomFramework().
     */
    @get:JvmName("isEnabledTelecomFramework")
    var enableTelecomFramework: Boolean
        get() = get(ENABLE_TELECOM, false)
        set(value) = put(ENABLE_TELECOM, value)

    var isWriteLogsToFile: Boolean
        get() = get(WRITE_LOGS_TO_FILE, false)
        set(value) = put(WRITE_LOGS_TO_FILE, value)

    val isShowedAlert: Boolean
        get() = get(ALERT, false).also { if (!it) put(ALERT, true) }

    fun clearAll() {
        // Removes every key in the file, including credentials and one-shot flags, so later reads
        // return config or hard-coded defaults and isFirstLaunch is true again. apply writes to
        // disk in the background, but reads in the same process see the cleared state at once.
        prefs.edit().clear().apply()
    }

    /**
     * Looked up on each access rather than cached here. Android returns the same instance for a
     * given file name within a process.
     */
    val prefs: SharedPreferences
        get() = App.app.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE)

    private fun edit(): SharedPreferences.Editor = prefs.edit()

    /**
     * Every put overload saves with apply, which updates memory immediately and writes to disk in
     * the background. No write result or disk error reaches the caller.
     */
    private fun put(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

    private fun put(key: String, value: String?) = edit().putString(key, value).apply()

    private fun put(key: String, value: Int) = edit().putInt(key, value).apply()

    private fun put(key: String, value: Long) = edit().putLong(key, value).apply()

    /**
     * Each get overload returns its second argument only when the key is absent. Reading a key
     * that was written with a different type throws ClassCastException.
     */
    private fun get(key: String, value: Boolean): Boolean = prefs.getBoolean(key, value)

    private fun get(key: String, value: String? = null): String? = prefs.getString(key, value)
    /**
     * Serves the non-null String properties: when getString gives null, the default passed in is
     * returned instead.
     */
    private fun getNotNull(key: String, value: String): String = prefs.getString(key, value) ?: value
    private fun get(key: String, value: Int): Int = prefs.getInt(key, value)

    private fun get(key: String, value: Long): Long = prefs.getLong(key, value)

    private fun remove(key: String) = edit().remove(key).apply()
}
