/*
 * Drives one SIP account through the phone library held by the app object: it builds the library
 * configuration from stored preferences, starts the library, registers or unregisters the account
 * and publishes every step as a status. Control runs from checkSipService or init, through the
 * library's initialize listener, into register, which adds the account and asks the library to
 * register. The library's registration callbacks then set the status, retry failed registrations
 * with a growing delay, or tear everything down through finishUnregister. Shared state is the
 * status, the one-shot init callback, the retry counter and PrefUtil.isRegistered, which decides
 * whether failures are retried and whether checkSipService restarts anything.
 */
package br.app.amax.sip

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LiveData
import br.app.amax.App
import br.app.amax.common.BaseLiveData
import br.app.amax.common.managers.NotifManager
import br.app.amax.common.managers.recents.RecentsManager
import br.app.amax.common.telecom.AppTelecomManager
import br.app.amax.common.utils.CodecMapper
import br.app.amax.common.utils.Config
import br.app.amax.common.utils.ConfigManager
import br.app.amax.common.utils.LogUtil
import br.app.amax.common.utils.NetworkUtil
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.StringUtils
import br.app.amax.common.utils.t
import br.app.amax.sip.chat.ChatManager
import br.app.amax.sip.models.SipStatus
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import org.welrivel.sdk.AbtoPhone
import org.welrivel.sdk.AbtoPhoneCfg
import org.welrivel.sdk.OnInitializeListener
import org.welrivel.sdk.OnRegistrationListener
import org.welrivel.utils.CallLog
import org.welrivel.utils.network.NetworkType
import org.json.JSONArray
import org.json.JSONException
import java.util.Random

class SipManager {

    /**
     * Starts UNREGISTERED; every transition in this class goes through this value.
     */
    private val statusData = BaseLiveData<SipStatus>(SipStatus.UNREGISTERED)

    val sipStatus: LiveData<SipStatus>
        get() = statusData

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that first
     * touches the manager; it only schedules registration retries.
     */
    private val handler = Handler()
    private val registerRunnable = Runnable { register() }

    /**
     * One-shot hook set by initWithCallback; when present, a successful initialize runs it instead
     * of register and then clears it.
     */
    private var initCallback: (() -> Unit)? = null
    /**
     * Runs at the end of every teardown, whether the server confirmed the unregistration or it was
     * done locally.
     */
    var onUnregisterCompleted: (() -> Unit)? = null

    /**
     * Retry step for failed registrations: the next retry waits this many seconds, capped at 10,
     * and onRegistered resets it to 0.
     */
    private var registerCount = 0

    /**
     * Listeners are attached before anything can start the library, so no initialize or
     * registration event is missed.
     */
    init {
        initListeners()
        initFirstLaunchConfig()
    }

    /*
    * @return whether the service is active or its registration was started
    * */
    fun checkSipService(): Boolean {
        // Restart is needed when the status is idle or failed, or the library or its current
        // account is inactive.
        if (statusData.value == SipStatus.UNREGISTERED ||
            statusData.value == SipStatus.ERROR ||
            !App.app.abtoPhone.isActive || !isCurrentAccActive()
        ) {

            // With no earlier successful registration there is nothing to restore, so nothing is
            // started and false is returned.
            if (!PrefUtil.isRegistered) {
                return false
            }

            init()
        }

        return true
    }

    /**
     * Only starts the library; the actual registration happens later in the initialize listener
     * once the library reports SUCCESS.
     */
    fun init() {
        LogUtil.log("SipManager: init")

        // Sets the status by posting rather than direct assignment, unlike the rest of the class.
        statusData.postValue(SipStatus.REGISTERING)

        initConfig()

        // Runs asynchronously; the token is only stored here and is read by a later register call,
        // which uses whatever token is stored at that time.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener<String> { task ->
                if (!task.isSuccessful) {
                    Log.w(
                        "Firebase",
                        "Fetching FCM registration token failed",
                        task.exception
                    )
                    return@OnCompleteListener
                }
                val token = task.result
                val msg = "Token do Firebase: $token"
                Log.d("Firebase", msg)
                PrefUtil.firebaseToken = token
                Log.d("Firebase", "Token as string: $msg")
            })

        // From the background the library is started with the foreground-service notification; the
        // initialize listener calls stopForeground once start-up succeeds.
        if (App.appInBackground) {
            App.app.abtoPhone.initializeForeground(NotifManager.manager.buildSipServiceNotification())
        } else {
            App.app.abtoPhone.initialize(true)
        }
    }

    /**
     * The callback replaces the register step: on success it runs and the status is set to
     * REGISTERED without a server registration.
     */
    fun initWithCallback(callback: () -> Unit) {
        LogUtil.log("SipManager: initWithCallback")
        initCallback = callback
        init()
    }

    /**
     * Copies preferences into the library configuration and must run before initialize so the
     * library starts with these values.
     */
    private fun initConfig() {
        LogUtil.log("SipManager: initConfig")

        val config = App.app.abtoPhone.config

        config.licenseUserId =
            "{LICENSE_USER_ID}"
        config.licenseKey =
            "{LICENSE_KEY}"

        val isEnableStun: Boolean = PrefUtil.isEnableStun
        config.STUNEnabled = isEnableStun
        val stunServerName: String = PrefUtil.stunServer
        val stunPort: String = PrefUtil.stunPort
        // The STUN server is written only when STUN is on and both host and port are non-empty,
        // e.g. host and port "3478" give "host:3478"; otherwise it is cleared.
        if (isEnableStun && stunServerName.length > 0 && stunPort.length > 0) {
            config.STUNServer = "$stunServerName:$stunPort"
        } else {
            config.STUNServer = ""
        }
        config.ICEEnabled = PrefUtil.isEnableIce

        config.codecPTime = PrefUtil.ptime //packet time

        config.userAgent = PrefUtil.userAgent

        val sipPort: Int = PrefUtil.sipPort
        // A port of 0 means random: nextInt(64000) + 1000 yields a port from 1000 to 64999.
        if (sipPort == 0) {
            config.sipPort = Random().nextInt(64000) + 1000
        } else {
            config.sipPort = sipPort
        }

        try {
            App.app.abtoPhone.setBluetoothOn(true)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        val signallingTransport =
            AbtoPhoneCfg.SignalingTransportType.getTypeByValue(PrefUtil.signallingTransport)
        config.signallingTransport = signallingTransport

        val networkType =
            NetworkType.values()
        var networkTypeSelected: BooleanArray
        // The preference holds a JSON array of booleans in NetworkType order; if it does not
        // parse, every network type is deselected.
        try {
            networkTypeSelected =
                StringUtils.JSONArrayToBoolArray(JSONArray(PrefUtil.networkTypeList))
        } catch (e: JSONException) {
            networkTypeSelected = BooleanArray(networkType.size)
            for (i in networkTypeSelected.indices) {
                networkTypeSelected[i] = false
            }
        }
        // Flag i applies to NetworkType value i, so the stored array's order must match the enum's
        // order.
        for (i in networkTypeSelected.indices) {
            config.setNetworkSelected(networkType[i], networkTypeSelected[i])
        }

        config.useSRTP = PrefUtil.isEnableSrtp

        AbtoPhoneCfg.setLogLevel(PrefUtil.logLevel, PrefUtil.isWriteLogsToFile)

        config.enableRingbacktone(PrefUtil.isEnableRingbackTone)

        // The keep-alive interval is set for the transport chosen just above.
        config.setKeepAliveInterval(signallingTransport, PrefUtil.keepAliveInterval.toInt())
        config.hangupTimeout = PrefUtil.hangupTimeout.toInt()
        config.registerTimeout = PrefUtil.registerTimeout.toInt()
        config.inviteTimeout = PrefUtil.inviteTimeout.toInt()


        //videoquality
        val videoQualityName = PrefUtil.videoQuality
        // With no stored name the configured mode is left as is; an unknown name falls back to the
        // 352x288 portrait mode.
        if (videoQualityName != null) {
            var videoQualityMode: AbtoPhoneCfg.VIDEO_QUALITY_MODE =
                AbtoPhoneCfg.VIDEO_QUALITY_MODE.VIDEO_MODE_352_288_PORTRAIT
            for (vqm in AbtoPhoneCfg.VIDEO_QUALITY_MODE.values()) {
                if (vqm.name == videoQualityName) {
                    videoQualityMode = vqm
                    break
                }
            }
            config.videoQualityMode = videoQualityMode
        }

        // Configurar codecs de áudio - apenas os selecionados pelo usuário
        val audioCodecs = PrefUtil.audioCodecs
        Log.d("SipManager", "Configuring audio codecs: $audioCodecs")

        // Set priorities only for selected audio codecs
        for ((index, codecName) in audioCodecs.withIndex()) {
            // Unknown codec names are skipped but still use up their index, so with the second
            // name unknown the third gets 248.
            val codec = CodecMapper.getCodec(codecName)
            if (codec != null) {
                // List order becomes priority: the first audio codec gets 250, the second 249, and
                // so on.
                val priority = (250 - index).toShort() // Higher priority for earlier codecs
                Log.d("SipManager", "Setting audio codec: $codecName with priority $priority")
                config.setCodecPriority(codec, priority)
            }
        }

        // Configurar codecs de vídeo - apenas os selecionados pelo usuário
        val videoCodecs = PrefUtil.videoCodecs
        Log.d("SipManager", "Configuring video codecs: $videoCodecs")

        // Set priorities only for selected video codecs
        for ((index, codecName) in videoCodecs.withIndex()) {
            val codec = CodecMapper.getCodec(codecName)
            if (codec != null) {
                // Video codecs count down from Short.MAX_VALUE: 32767, 32766, and so on.
                val priority = (Short.MAX_VALUE - index).toShort() // Higher priority for earlier codecs
                Log.d("SipManager", "Setting video codec: $codecName with priority $priority")
                config.setCodecPriority(codec, priority)
            }
        }
    }

    /**
     * Builds the account from preferences and adds it to the library configuration; register calls
     * it before every registration, and the initialize listener calls it when the account is not
     * active.
     */
    fun addAccount() {
        val login: String = PrefUtil.login
        var password: String = PrefUtil.password
        var sipServer: String = PrefUtil.domain
        var expire: Int
        // With registration disabled the server and password are both empty and the expiry is 0.
        if (PrefUtil.isDisableRegistration) {
            expire = 0
            sipServer = ""
            password = sipServer
        } else {
            expire = PrefUtil.expireTimeout.toInt()
        }

        Log.d("Double Registration", "Is double registration active? false")

        val contactDetails = App.app.abtoPhone.config.contactDetails
        val contactDetailsUri = App.app.abtoPhone.config.contactDetailsUri


        val push = PrefUtil.isPushEnabled
        val enableProxy = PrefUtil.isEnableProxy
        var doubleRegistrationServer = ""
        // Push selects the first secondary server whatever the proxy setting; proxy without push
        // selects the second; neither leaves it empty.
        doubleRegistrationServer = if ((push && enableProxy) || (push && !enableProxy)) {
            "203.0.113.10:5065"
        } else if (!push && enableProxy) {
            "203.0.113.11:5065"
        } else {
            ""
        }

        App.app.abtoPhone.config.addAccount(
            sipServer,
            doubleRegistrationServer,
            login,
            password,
            PrefUtil.authenticationId,
            "",
            expire,
            false,
            true,
            contactDetails,
            contactDetailsUri,
            ""
        )
        LogUtil.log("SipManager: addAccount: $login:***:$sipServer")
    }

    /**
     * Called from the initialize listener, from the retry runnable and directly; it always re-adds
     * the account before asking the library to register.
     */
    fun register() {
        // Without USE_SIP the attempt stops at ERROR and no retry is scheduled.
        if (!PermissionUtil.checkPermission(Manifest.permission.USE_SIP)) {
            statusData.value = SipStatus.ERROR
            return
        }
        if (PrefUtil.enableTelecomFramework) {
            AppTelecomManager.manager.registerAccount(PrefUtil.login)
        }

        LogUtil.log("SipManager: register")
        try {

            var firebaseToken = PrefUtil.firebaseToken

            // Colons in the token are percent-encoded as %3A before it goes into the contact
            // parameters.
            firebaseToken = firebaseToken?.replace(":", "%3A")

            // Push parameters go into the contact only when push is on and a token is stored; in
            // every other case the contact details are cleared.
            if (PrefUtil.isPushEnabled) {
                if (!firebaseToken.isNullOrEmpty()) {
                    App.app.abtoPhone.config.setContactDetails(";pn-provider=fcm;pn-param=voip;pn-prid=$firebaseToken")
                } else {
                    App.app.abtoPhone.config.setContactDetails("")
                }
            } else App.app.abtoPhone.config.setContactDetails("")

            addAccount()
            App.app.abtoPhone.register()

        } catch (e: RemoteException) {
            e.printStackTrace()
            // A failed library call is treated like a completed unregistration, which also clears
            // isRegistered.
            finishUnregister()
        }
    }

    /**
     * Pending retries are cancelled first so a queued register cannot run after the unregister.
     */
    fun unregister() {
        handler.removeCallbacks(registerRunnable)

        LogUtil.log("SipManager: unregister")
        // When the server cannot or need not be told, teardown happens at once; otherwise the
        // status becomes UNREGISTERING and teardown waits for onUnRegistered.
        if (!NetworkUtil.isInternetAccess() ||
            !App.app.abtoPhone.isActive ||
            statusData.value == SipStatus.ERROR
        ) {

            finishUnregister()
        } else {
            statusData.value = SipStatus.UNREGISTERING
            try {
                App.app.abtoPhone.unregister()
            } catch (e: RemoteException) {
                e.printStackTrace()
                finishUnregister()
            }

        }
    }

    //releaseResources
    private fun finishUnregister() {
        // Ordering: isRegistered is cleared before the status changes, so later failures are not
        // retried and checkSipService will not restart anything.
        NotifManager.manager.cancelAllNotification()
        PrefUtil.isRegistered = false
        statusData.value = SipStatus.UNREGISTERED

        try {
            // Destroying the library means the next init must start it again from scratch.
            App.app.abtoPhone.destroy()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        onUnregisterCompleted?.invoke()
    }

    private fun initListeners() {
        val phone: AbtoPhone = App.app.abtoPhone

        // Only SUCCESS is acted on; other initialize states are just logged.
        phone.setInitializeListener { state, errorMessage ->
            LogUtil.log("SipManager InitializeListener: $state - $errorMessage")
            if (state == OnInitializeListener.InitializeState.SUCCESS) {

                phone.stopForeground()
                // The account is re-added when the account has never registered or the current one
                // is inactive, ahead of register or the callback.
                if (!PrefUtil.isRegistered || !isCurrentAccActive()) {
                    addAccount()
                }

                if (initCallback == null) {
                    this.register()
                } else {
                    // The callback is cleared after running, so later initializations fall back to
                    // register.
                    initCallback!!.invoke()
                    initCallback = null
                    statusData.value = SipStatus.REGISTERED
                }
            }
        }

        phone.setRegistrationStateListener(object : OnRegistrationListener {
            override fun onRegistered(accountId: Long) {
                LogUtil.log("SipManager onRegistered")
                PrefUtil.isRegistered = true
                statusData.setValue(SipStatus.REGISTERED)
                handler.removeCallbacks(registerRunnable)
                // A successful registration cancels any queued retry and resets the backoff.
                registerCount = 0

                try {
                    App.app.abtoPhone.setBluetoothOn(true)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            override fun onUnRegistered(accountId: Long) {
                LogUtil.log("SipManager onUnRegistered")
                finishUnregister()
            }

            override fun onRegistrationFailed(accountId: Long, statusCode: Int, statusText: String) {
                // Status code 100 is ignored completely.
                if (statusCode == 100) return

                LogUtil.log("SipManager onRegistrationFailed $statusCode $statusText")

                // A failure while unregistering still counts as unregistered and goes through the
                // normal teardown.
                if (statusData.value == SipStatus.UNREGISTERING) {
                    onUnRegistered(accountId)
                    return
                }

                // The code and text are written onto the ERROR value itself before it is
                // published.
                val status = SipStatus.ERROR
                status.code = statusCode
                status.error = statusText
                statusData.value = status


                if (PrefUtil.isRegistered) {
                    // Retries use the current count as seconds, then raise it: the first retry is
                    // immediate, the next waits 1 s, then 2 s, up to a steady 10 s.
                    handler.postDelayed(registerRunnable, registerCount * 1000L)
                    if (registerCount < 10) {
                        registerCount++
                    }
                } else {
                    // Without an earlier successful registration a failure is not retried and the
                    // status drops from ERROR to UNREGISTERED.
                    statusData.value = SipStatus.UNREGISTERED
                }
            }
        })

        // Only loss of access changes the status; regained access leaves it as is.
        phone.setNetworkEventListener { hasAccess, networkInfo ->
            if (!hasAccess) {
                statusData.value = SipStatus.LOST_CONNECTION
            }
        }

        phone.setCallLogAddedListener { callLogId ->
            val callRecord: CallLog? = phone.getCallLogById(callLogId)

            // A call counts as missed when it was incoming, lasted 0 and was not hung up locally;
            // a null record is skipped.
            if (callRecord?.isIncoming == true &&
                callRecord.duration == 0L &&
                !callRecord.isLocalHangUp
            ) {
                RecentsManager.manager.addMissedCallId(callRecord._id)
                NotifManager.manager.notifyMissedCall()
            }
        }

        // Every incoming message refreshes the chats and raises a notification with the sender
        // shortened.
        phone.setInMessageListener { msgContents, whoSend, mimetype ->
            ChatManager.manager.updateChats()
            NotifManager.manager.notifyTextMessage(
                StringUtils.minifyNumberWithSip(whoSend),
                msgContents
            )
        }

        phone.setNotifyEventListener { message ->
            App.app.t("NOTIFY: $message")
        }
    }

    private fun isCurrentAccActive(): Boolean {
        val currentAccId = App.app.abtoPhone.currentAccountId
        // An id of -1 means the library has no current account.
        if (currentAccId == -1L) return false

        return App.app.abtoPhone.config.getAccount(currentAccId).active
    }

    /**
     * Runs at most once per first-launch flag: it seeds the codec lists from the default config,
     * if present, then clears the flag.
     */
    private fun initFirstLaunchConfig() {
        if (!PrefUtil.isFirstLaunch) {
            return
        }

        val config: Config? = ConfigManager.config
        config?.settings?.codec?.default?.let {
            PrefUtil.audioCodecs = it.audio
            PrefUtil.videoCodecs = it.video
        }

        PrefUtil.isFirstLaunch = false
    }

    //app control
    fun restoreSettings() {
        // Codec lists are seeded again only if the cleared preferences report a first launch.
        PrefUtil.clearAll()
        initFirstLaunchConfig()
    }

    /**
     * Must be paired with stopUpdateReceiver on the same context.
     */
    fun initUpdateReceiver(context: Context) {
        val filter = IntentFilter(Intent.ACTION_MY_PACKAGE_REPLACED)
        context.registerReceiver(updateReceiver, filter)
    }

    fun stopUpdateReceiver(context: Context) {
        context.unregisterReceiver(updateReceiver)
    }

    //==============================================================================================
    // Receivers
    //==============================================================================================
    private val updateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // On an app update the account is unregistered.
            if (Intent.ACTION_MY_PACKAGE_REPLACED != intent.action) return
            this@SipManager.unregister()
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so one instance is created on first access.
         */
        val manager: SipManager by lazy {
            SipManager()
        }
    }
}
