/*
 * Manages SIP calls on top of the AbtoPhone instance held by App. It keeps one CallSlot per SDK
 * call id in `slots` and marks one of them current through currentCallId. UI code starts, answers,
 * holds and configures calls through the public methods. SDK listeners, registered once when the
 * instance is built, update slot state. Every change is broadcast as a CallEvent to the registered
 * CallEventCallbacks through postEvent. The flags isConference, isBackCamera and
 * isBluetoothEnabled are shared by all slots. isConference decides whether the option toggles act
 * on the current slot alone or on every connected slot. Most SDK calls go through doTry, which
 * prints and logs a RemoteException and carries on.
 */
package br.app.amax.sip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Environment
import android.os.RemoteException
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.managers.NotifManager
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.telecom.AppTelecomManager
import br.app.amax.common.utils.LogUtil
import br.app.amax.common.utils.NetworkUtil
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.StringUtils
import br.app.amax.common.utils.getFirst
import br.app.amax.common.utils.t
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallEventCallback
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.call.CallActivity
import br.app.amax.ui.call.dialogs.DialogPlayFile
import br.app.amax.ui.call.dialogs.DialogSelectSlot
import java.io.File
import org.welrivel.sdk.AbtoPhone
import org.welrivel.sdk.OnCallHeldListener
import org.welrivel.sdk.OnCallTransferListener

/**
 * Only one instance is used, through `manager`. Its constructor registers listeners on
 * App.app.abtoPhone, so that phone object must exist before `manager` is first read.
 */
class CallManager {
    /**
     * Reset to false whenever a call starts with no slots present, in startCall and in
     * checkIncomingCall(Activity). Flipped by switchCamera.
     */
    var isBackCamera = false
    var isBluetoothEnabled = false
    /**
     * Overwritten with phone().isActive in both checkIncomingCall overloads. Set back to true once
     * the SipManager init callback runs.
     */
    var initialized = true
    var isShowFeedback = false
    /**
     * Set by joinAllToConf and cleared by changeCurrentCall and by every call-connected event.
     * While true, currentCallSlots covers all connected slots.
     */
    var isConference = false

    /**
     * -1 means no current call. currentCallSlot is then null, unless a slot was stored under that
     * key.
     */
    var currentCallId = -1
    /**
     * Keyed by the SDK call id. Entries are added by startCall, addIncomingSlot,
     * checkIncomingCall(Bundle) and the connected listener. They are removed only in the
     * disconnected listener.
     */
    val slots = hashMapOf<Int, CallSlot>()
    /**
     * A HashSet, so registering the same callback twice still delivers each event once.
     */
    private val callbacks = hashSetOf<CallEventCallback>()

    init {
        initListeners()
    }

    companion object {
        /**
         * `lazy` builds the instance, and so registers the SDK listeners, on the first access
         * only.
         */
        val manager by lazy { CallManager() }
    }

    // region PUBLIC API

    fun isActiveVideoCall(): Boolean = currentCallSlot?.isVideoCall ?: false

    /**
     * Returns true only if every slot is connected audio. One ringing slot, or one connected video
     * slot, makes it false. An empty map returns true.
     */
    fun isEnableProximity(): Boolean {
        for (slot in slots.values) {
            if (!slot.isConnected || slot.isConnected && slot.isVideoCall) {
                return false
            }
        }
        return true
    }

    /**
     * The slot is looked up when the event fires, so callbacks may get null. This happens with -1
     * from changeBluetoothStatus, and for CALL_DISCONNECTED, whose slot is already removed.
     */
    internal fun postEvent(key: CallEvent, callId: Int) {
        val slot = slots[callId]
        for (callback in callbacks) {
            callback.onEvent(key, slot)
        }
    }

    fun addCallEventListener(callback: CallEventCallback) {
        this.callbacks.add(callback)
    }

    fun removeCallEventListener(callback: CallEventCallback) {
        this.callbacks.remove(callback)
    }

    /**
     * Without permission, grant and deny handlers are registered and a request is made, then the
     * method returns. On grant it calls itself again. The video path first initialises SipManager.
     */
    fun startOutCall(fragment: Fragment, number: String, isVideo: Boolean) {
        if (!PermissionUtil.checkPermission(if (isVideo) PermissionUtil.VIDEO_CALL else PermissionUtil.AUDIO_CALL)) {
            PermissionUtil.initCallbacks({
                if (isVideo) {
                    SipManager.manager.initWithCallback { startOutCall(fragment, number, true) }
                } else {
                    startOutCall(fragment, number, false)
                }
            }, {
                if (isVideo) {
                    PermissionUtil.alert(fragment.requireContext(), PermissionUtil.VIDEO_DENIED_PERMISSIONS_MSG)
                } else {
                    PermissionUtil.alert(fragment.requireContext(), PermissionUtil.AUDIO_DENIED_PERMISSIONS_MSG)
                }
            })
            PermissionUtil.request(fragment, if (isVideo) PermissionUtil.VIDEO_CALL else PermissionUtil.AUDIO_CALL)
            return
        }
        // The same builder is called with true as its second argument on the incoming paths.
        val slot = CallSlot.build(number, false, isVideo)
        val activity = fragment.requireActivity()
        startCall(activity, slot)
    }

    /**
     * Serves both outgoing slots and incoming ones passed in by checkIncomingCall. An incoming
     * slot skips the network check and dialling, and gets only the contact lookup and the speaker
     * step.
     */
    fun startCall(activity: Activity, slot: CallSlot) {
        if (slots.isEmpty()) { // first slot
            isBackCamera = false
        }

        // Outgoing calls stop here with a toast when there is no internet access.
        if (!slot.status.isIncomingCall && !NetworkUtil.isInternetAccess()) {
            App.app.t(R.string.no_network_available)
            return
        }

        val phone = phone()
        phone.config.setAlarmTimerEnabled(false)
        // A null address means no domain could be found for an outgoing number, and
        // initCallContact has already shown a toast.
        val number: String = initCallContact(slot) ?: return

        LogUtil.log("CallManager: startCall: number: $number")
        if (!slot.status.isIncomingCall) {
            try {
                val accId = phone.currentAccountId
                // The dialled string comes from the full address built by initCallContact, not
                // from the raw slot number.
                val dest = StringUtils.minifyNumberWithoutSip(number)
                // Puts every connected, not locally held call on hold, so the new call is the only
                // one running.
                holdUnheld()
                if (slot.video.isSendVideoEnabled) {
                    LogUtil.log("CallManager: startCall: phone.startVideoCall: $dest, $accId")
                    slot.callId = phone.startVideoCall(dest, accId)
                } else {
                    LogUtil.log("CallManager: startCall: phone.startCall: $dest, $accId")
                    slot.callId = phone.startCall(dest, accId)
                }
                // The slot can only be stored once the SDK has returned the new call id.
                slots[slot.callId] = slot
                currentCallId = slot.callId

                // Only the first call opens CallActivity or starts the telecom call. Later calls
                // post UPDATE_ALL to the screen that is already open.
                if (slots.size == 1) {
                    if (isTelecomMode()) {
                        LogUtil.log("CallManager: startCall: start app telecom out call")
                        AppTelecomManager.manager.startOutgoingCall(slot.info.name)
                    } else {
                        LogUtil.log("CallManager: startCall: startActivity")
                        activity.startActivity(Intent(activity, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                } else {
                    postEvent(CallEvent.UPDATE_ALL, slot.callId)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        // Runs for incoming and outgoing slots alike, including after a RemoteException in the
        // dialling block.
        if (slot.options.isSpeakerOn) {
            try {
                phone.setSpeakerphoneOn(true)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    private fun initCallContact(callSlot: CallSlot): String? {
        val phone = phone()
        val contact = ContactsManager.manager.findContact(callSlot.info.number)
        val number = callSlot.info.number

        contact?.let {
            callSlot.info.name = it.name
            callSlot.info.image = it.image
            callSlot.info.number = number
        } ?: run {
            callSlot.info.name = StringUtils.minifyNumberWithSip(number)
            callSlot.info.number = number
        }

        // With registration disabled, the domain comes from the current account, or is empty when
        // that account's expire is 0. Otherwise the domain stored in preferences is used.
        val domain = if (PrefUtil.isDisableRegistration) {
            val accId = phone.currentAccountId
            if (phone.config.getAccountExpire(accId) == 0) {
                ""
            } else {
                phone.config.getAccountDomain(accId)
            }
        } else {
            PrefUtil.domain
        }

        // Only outgoing calls need a domain or an explicit "@"; incoming slots always get an
        // address.
        if (!callSlot.status.isIncomingCall && TextUtils.isEmpty(domain) && !number.contains("@")) {
            App.app.t("Specify remote side address as 'number@domain:port'")
            return null
        }

        var finalCall = number
        // The check is a plain substring test, so "sip" anywhere in the number skips the prefix.
        if (!finalCall.contains("sip")) {
            finalCall = "sip:$finalCall"
        }
        if (!finalCall.contains("@")) {
            finalCall += "@$domain"
        }

        return finalCall
    }

    /**
     * Answers with SIP code 200 and makes the call current in the SDK. The video flags are
     * mirrored only if a slot exists for the id; the SDK answer happens either way.
     */
    fun answerCall(isVideo: Boolean, callId: Int) {
        LogUtil.log("CallManager: answerCall: isVideo: $isVideo, callId: $callId")
        try {
            phone().answerCall(callId, 200, isVideo)
            phone().setCurrentCall(callId)

            slots[callId]?.video?.apply {
                isSendVideoEnabled = isVideo
                isShowVideoScreen = isVideo
                this.isVideoCall = isVideo
            }
            currentCallId = callId
            postEvent(CallEvent.UPDATE_ALL, callId)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * A missing call id falls back to -10. A missing remote contact throws at the `!!`. The slot
     * is stored before NEW_INC_CALL is posted, so callbacks receive it.
     */
    fun addIncomingSlot(args: Bundle) {
        val callId = args.getInt(AbtoPhone.CALL_ID, -10)
        val remoteContact = args.getString(AbtoPhone.REMOTE_CONTACT)
        val isVideoCall = args.getBoolean(AbtoPhone.HAS_VIDEO, false)
        val number = StringUtils.minifyNumberWithoutSip(remoteContact!!)
        val slot = CallSlot.build(number, true, isVideoCall)

        initCallContact(slot)
        slot.callId = callId
        slots[callId] = slot

        LogUtil.log("CallManager: addIncomingSlot: callId: $callId, remoteContact: $remoteContact, isVideoCall: $isVideoCall" + "number: $number")
        postEvent(CallEvent.NEW_INC_CALL, callId)
    }

    /**
     * Reopens the call screen when any call is still tracked.
     */
    fun checkActiveCall(activity: Activity) {
        LogUtil.log("CallManager: checkActiveCall")
        if (slots.isNotEmpty()) {
            activity.startActivity(Intent(activity, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Expects the slot to be registered already under the intent's call id and returns silently
     * otherwise. It cancels the notification and runs startCall for contact and speaker setup. It
     * then answers as the intent asks, after SIP init if the phone is inactive and the call is not
     * yet connected.
     */
    fun checkIncomingCall(callActivity: Activity) {
        LogUtil.log("CallManager: checkIncomingCall by callActivity")
        if (slots.isEmpty()) { // first slot
            isBackCamera = false
        }

        val extras = callActivity.intent.extras ?: return
        val callId = extras.getInt(AbtoPhone.CALL_ID, -10)
        val slot = slots[callId] ?: return
        NotifManager.manager.cancelIncCallNotification(callId)
        startCall(callActivity, slot)

        initialized = phone().isActive

        // UPDATE_INIT_STATE is posted twice: before init, with initialized false, and again after
        // the callback sets it to true.
        if (!initialized && !slot.status.isCallConnected) {
            LogUtil.log("CallManager: checkIncomingCall: init")
            postEvent(CallEvent.UPDATE_INIT_STATE, slot.callId)
            SipManager.manager.initWithCallback {
                initialized = true
                postEvent(CallEvent.UPDATE_INIT_STATE, slot.callId)
                answerCallByIntent(extras, slot.callId)
            }
        } else {
            answerCallByIntent(extras, slot.callId)
        }
    }

    /**
     * Registers the incoming slot and starts SIP init if the phone is inactive, but never answers.
     * Answering is left to checkIncomingCall(Activity) or answerCall.
     */
    fun checkIncomingCall(args: Bundle) {
        LogUtil.log("CallManager: checkIncomingCall by args")
        val callId = args.getInt(AbtoPhone.CALL_ID, -10)
        val contact = args.getString(AbtoPhone.REMOTE_CONTACT, "")
        val isVideoCall = args.getBoolean(AbtoPhone.HAS_VIDEO, false)
        val number = StringUtils.minifyNumberWithoutSip(contact)
        val slot =
            CallSlot.build(number, true, isVideoCall).apply { this.callId = callId }

        initialized = phone().isActive
        // The slot is stored before initCallContact, so it stays in `slots` even when that returns
        // null and the init step is skipped.
        slots[callId] = slot
        initCallContact(slot) ?: return

        if (!initialized) {
            SipManager.manager.initWithCallback { initialized = true }
        }
    }

    /**
     * Audio pickup wins if both keys are set. With neither key set, the call is left ringing.
     */
    private fun answerCallByIntent(args: Bundle, callId: Int) {
        LogUtil.log("CallManager: answerCallByIntent")
        if (args.getBoolean("KEY_PICK_UP_AUDIO", false)) {
            answerCall(false, callId)
        } else if (args.getBoolean("KEY_PICK_UP_VIDEO", false)) {
            answerCall(true, callId)
        }
    }

    // hangs up connected calls not on hold, rejects unconnected outgoing calls
    fun hangUpActiveCalls() {
        LogUtil.log("CallManager: hangUpActiveCalls")
        for (slot in slots.values) {
            if (slot.isConnected && !slot.isHeld) {
                doTry { phone().hangUp(slot.callId) }
            }
        }
        // Unconnected incoming calls are left ringing by this second pass.
        for (slot in slots.values) {
            if (!slot.isConnected && !slot.isIncoming) {
                doTry { phone().rejectCall(slot.callId) }
            }
        }
    }

    /**
     * Calls that have not connected are not touched. Also run when a transfer reports status 200.
     */
    fun hangAllCalls() {
        LogUtil.log("CallManager: hangAllCalls")
        for (slot in slots.values) {
            if (slot.isConnected) {
                try {
                    phone().hangUp(slot.callId)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun rejectCall(callId: Int) {
        LogUtil.log("CallManager: rejectCall: callId: " + callId)
        doTry {
            phone().rejectCall(callId)
        }
    }

    /**
     * Sends to every connected call not on hold. sendTone(Int) instead uses currentCallSlots.
     */
    fun sendDtmf(dtmfCode: Char) {
        LogUtil.log("CallManager: sendDtmf: " + dtmfCode)
        for (slot in slots.values) {
            if (slot.isConnected && !slot.isHeld) {
                doTry { phone().sendTone(slot.callId, dtmfCode) }
            }
        }
    }

    /**
     * Each SDK callback updates `slots` first and then posts events, so callbacks read state that
     * is already updated.
     */
    private fun initListeners() {
        LogUtil.log("CallManager: answerCallByIntent")

        val phone = phone()
        phone.setCallConnectedListener { callId, remoteContact ->
            LogUtil.log("CallManager: CallConnected: callId: $callId, $remoteContact")
            // A call that connects without a known slot gets one here. Its video flag is copied
            // from the current slot's video state.
            if (!slots.containsKey(callId)) {
                val isVideoCall = isActiveVideoCall()
                val number = StringUtils.minifyNumberWithoutSip(remoteContact)
                val slot = CallSlot.build(number, true, isVideoCall)
                initCallContact(slot)
                slot.callId = callId
                slots[callId] = slot
            }
            slots[callId]?.apply {
                isConference = false
                // This time is read when the call disconnects, to decide isShowFeedback.
                info.startCallTime = System.currentTimeMillis()
                status.isCallConnected = true
                phone().setCurrentCall(callId)
                currentCallId = callId

                // Connected video calls always switch the speaker on.
                if (video.isVideoCall) {
                    speaker(callId, true)
                }

                postEvent(CallEvent.CALL_CONNECTED, callId)
                postEvent(CallEvent.UPDATE_VIDEO, callId)
            }

            if (isTelecomMode()) AppTelecomManager.manager.activeCall()
        }

        phone.setCallDisconnectedListener { callId, from, code, message ->
            LogUtil.log("CallManager: CallDisconnected: callId: $callId, $from, $code")
            // A toast is shown only for non-200 codes that carry a message.
            if (code != 200 && message.isNotEmpty()) {
                val text = "On call disconnected:\ncode: $code\nmessage: $message"
                App.app.t(text)
            }
            // Removed before CALL_DISCONNECTED is posted, so callbacks get a null slot for it.
            val removedSlot = slots.remove(callId)
            // Feedback is offered only when the last call ends and it lasted over 2000 ms; a call
            // that never connected keeps startCallTime at 0 and gets none.
            isShowFeedback =
                if (slots.isEmpty()) {
                    (removedSlot?.info?.startCallTime ?: 0L).let { it > 0L && System.currentTimeMillis() - it > 2000L }
                } else false

            // When the current call ended and another connected call remains, that one becomes
            // current, which holds every other connected call and resumes it if it was locally
            // held; a call being answered (already current) keeps its place.
            val slot = slots.values.getFirst { it.isConnected }
            if (currentCallSlot == null) slot?.let { changeCurrentCall(slot) }
            postEvent(CallEvent.CALL_DISCONNECTED, callId)
            if (isTelecomMode()) AppTelecomManager.manager.closeCall()

        }

        // REMOTE_HOLD and LOCAL_HOLD each set only their own flag; ACTIVE clears both.
        // checkReadyToConference runs afterwards, so a pending conference joins once the last hold
        // is released.
        phone.setOnCallHeldListener { callId, holdStatus ->
            slots[callId]?.apply {
                this.info.status = App.app.getString(
                    when (holdStatus) {
                        OnCallHeldListener.HoldState.LOCAL_HOLD -> {
                            hold.isLocalHold = true
                            R.string.local_hold
                        }
                        OnCallHeldListener.HoldState.REMOTE_HOLD -> {
                            hold.isRemoteHold = true
                            R.string.remote_hold
                        }
                        OnCallHeldListener.HoldState.ACTIVE -> {
                            hold.isRemoteHold = false
                            hold.isLocalHold = false
                            R.string.active
                        }
                        else -> {
                            R.string.error
                        }
                    }
                )
                postEvent(CallEvent.UPDATE_OPTIONS, callId)
                postEvent(CallEvent.UPDATE_STATUS, callId)
                checkReadyToConference()
            }
        }

        // 100, 180 and 183 are the SIP provisional responses Trying, Ringing and Session Progress.
        // Any other code shows the error string.
        phone.setRemoteAlertingListener { callId: Int, alertCode: Int, _: Long ->
            slots[callId]?.apply {
                this.info.status = App.app.getString(
                    when (alertCode) {
                        180 -> R.string.ringing
                        183 -> R.string.in_progress
                        100 -> R.string.trying
                        else -> R.string.error
                    }
                )
                postEvent(CallEvent.UPDATE_STATUS, callId)
            }
        }

        phone.setToneReceivedListener { _, tone ->
            App.app.t("DTMF received: $tone")
        }

        phone.setVideoEventListener { callId, width, height ->
            App.app.t("Resize video: $width x $height")
            slots[callId]?.let {
                it.video.videoScreenSize = Point(width, height)
                postEvent(CallEvent.RESIZE_VIDEO_WINDOW, callId)
            }
        }

        phone.setCallTransferListener(object : OnCallTransferListener {
            override fun onCallTransferState(callId: Int, statusCode: Int, statusText: String?) {
                LogUtil.log("CallManager: onCallTransferState: callId: $callId, $statusCode, $statusText")
                // A final 200 for the transfer ends every connected call here.
                if (statusCode == 200) {
                    hangAllCalls()
                }
            }

            override fun onCallTransferRequest(callId: Int, remoteContact: String) {
                LogUtil.log("CallManager: onCallTransferRequest: callId: $callId, $remoteContact")
            }
        })

        // The event carries no call id, so every slot marked as playing is cleared.
        phone.setPlayFinishedListener {
            for (slot in slots.values) if (slot.options.isPlayFile) {
                slot.options.isPlayFile = false
                postEvent(CallEvent.UPDATE_OPTIONS, slot.callId)
            }
        }

    }

    /**
     * setMicrophoneMute takes no call id, so in conference the microphone ends in the state of the
     * last slot toggled.
     */
    fun mute() {
        for (slot in currentCallSlots) {
            slot.options.isMuted = !slot.options.isMuted
            doTry { phone().setMicrophoneMute(slot.options.isMuted) }
            postEvent(CallEvent.UPDATE_OPTIONS, slot.callId)
        }
    }

    fun mute(slot: CallSlot) {
        slot.options.isMuted = !slot.options.isMuted
        doTry { phone().setMicrophoneMute(slot.options.isMuted) }
        postEvent(CallEvent.UPDATE_OPTIONS, slot.callId)
    }

    /**
     * As with mute, the speakerphone ends in the last toggled slot's state.
     */
    fun speaker() {
        for (slot in currentCallSlots) {
            slot.options.isSpeakerOn = !slot.options.isSpeakerOn
            doTry { phone().setSpeakerphoneOn(slot.options.isSpeakerOn) }
            postEvent(CallEvent.UPDATE_OPTIONS, slot.callId)
        }
    }

    /**
     * Evaluates to null when no slot has the id.
     */
    fun speaker(callId: Int, enable: Boolean) = slots[callId]?.let {
        it.options.isSpeakerOn = enable
        doTry { phone().setSpeakerphoneOn(it.options.isSpeakerOn) }
        postEvent(CallEvent.UPDATE_OPTIONS, it.callId)
    }

    /**
     * holdRetriveCall toggles. holdUnheld uses it to hold and unholdHeld uses it to resume, so
     * calling this twice returns a call to its earlier state.
     */
    fun hold() {
        for (slot in currentCallSlots) {
            doTry { phone().holdRetriveCall(slot.callId) }
        }
    }

    /**
     * Skips calls already locally held and the excepted id. The default -1 makes startCall hold
     * every other connected call.
     */
    fun holdUnheld(exceptCallId: Int = -1) {
        for (slot in connectedCallSlots) {
            if (slot.hold.isLocalHold || slot.callId == exceptCallId) {
                continue
            }
            doTry { phone().holdRetriveCall(slot.callId) }
        }
    }

    fun unholdHeld() {
        for (slot in connectedCallSlots) {
            if (slot.hold.isLocalHold) {
                doTry { phone().holdRetriveCall(slot.callId) }
            }
        }
    }

    fun hold(slot: CallSlot) {
        doTry { phone().holdRetriveCall(slot.callId) }
    }

    /**
     * Toggles sending only for connected slots showing video; every other current slot gets a "Not
     * enabled" toast.
     */
    fun sendVideo() {
        for (slot in currentCallSlots) {
            if (slot.status.isCallConnected && slot.video.isShowVideoScreen) {
                slot.video.isSendVideoEnabled = !slot.video.isSendVideoEnabled
                phone().setSendingVideo(
                    slot.callId,
                    slot.video.isSendVideoEnabled
                )
                postEvent(CallEvent.UPDATE_VIDEO, slot.callId)
                postEvent(CallEvent.UPDATE_OPTIONS, slot.callId)
            } else {
                App.app.t("Not enabled")
            }
        }
    }

    /**
     * Opens the file dialog for slots not playing; a slot that is playing has its playback stopped
     * instead.
     */
    fun playFile(activity: AppCompatActivity) {
        for (slot in currentCallSlots) {
            if (!slot.options.isPlayFile) {
                DialogPlayFile.show(activity)
            } else {
                doTry { phone().stopPlayback(slot.callId) }
                slot.options.isPlayFile = false
                postEvent(CallEvent.PLAY_FILE, slot.callId)
                postEvent(CallEvent.UPDATE_OPTIONS, slot.callId)
            }
        }
    }

    /**
     * The flag and events follow playFile inside the same doTry, so a RemoteException leaves the
     * slot unmarked.
     */
    fun playFile(item: String) {
        for (slot in currentCallSlots) {
            doTry {
                phone().playFile(slot.callId, item, AbtoPhone.PlayFileWay.BOTH)
                slot.options.isPlayFile = true
                postEvent(CallEvent.PLAY_FILE, slot.callId)
                postEvent(CallEvent.UPDATE_OPTIONS, slot.callId)
            }
        }
    }

    /**
     * Without write permission, it requests it and calls itself again on grant. The file goes to
     * the public Downloads folder as "audio <date>.wav".
     */
    fun recordCall(callId: Int, activity: AppCompatActivity) {
        slots[callId]?.let {
            doTry {
                if (!PermissionUtil.checkPermission(PermissionUtil.WRITE_FILE)) {
                    PermissionUtil.initCallbacks({
                        recordCall(callId, activity)
                    }, {
                        PermissionUtil.alert(activity, PermissionUtil.FILES_DENIED_PERMISSIONS_MSG)
                    })
                    PermissionUtil.request(activity, PermissionUtil.WRITE_FILE)
                    return@doTry
                } else { // have permission
                    it.options.recordFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "audio " + StringUtils.getCurrentDate() + ".wav"
                    phone().startRecording(callId, it.options.recordFilePath)
                    it.options.isRecordCall = true
                    postEvent(CallEvent.UPDATE_OPTIONS, callId)
                }
            }
        }
    }

    /**
     * The path is shown in a toast before it is cleared.
     */
    fun stopRecordCall(callId: Int) = slots[callId]?.let {
        doTry {
            phone().stopRecording(it.callId)
            App.app.t("Audio saved to: " + it.options.recordFilePath)
            it.options.recordFilePath = null
            it.options.isRecordCall = false
            postEvent(CallEvent.UPDATE_OPTIONS, it.callId)
        }
    }

    /**
     * Bluetooth is global, so the event uses -1 and callbacks receive a null slot.
     */
    fun changeBluetoothStatus() {
        isBluetoothEnabled = !isBluetoothEnabled
        doTry { phone().setBluetoothOn(isBluetoothEnabled) }
        postEvent(CallEvent.UPDATE_OPTIONS, -1)
    }

    /**
     * The flag is flipped once, then applied to every slot. Front camera is used when isBackCamera
     * is false.
     */
    fun switchCamera() {
        isBackCamera = !isBackCamera
        for (slot in slots.values) {
            doTry {
                phone().switchCameraToFront(slot.callId, !isBackCamera)
            }
            postEvent(CallEvent.UPDATE_VIDEO, slot.callId)
        }
    }

    /**
     * One doTry wraps the whole loop, so an exception stops the rotation of the remaining slots.
     */
    fun rotateVideo(rotation: AbtoPhone.Rotation) {
        doTry {
            val phone = phone()
            for (slot in slots.values) {
                if (slot.isConnected && slot.isVideoCall) {
                    phone.rotateCapturer(slot.callId, rotation)
                    phone.rotateLocalVideo(slot.callId, rotation)
                }
            }
        }
    }

    fun transferCall(number: String, callId: Int) {
        phone().callXfer(callId, number)
    }

    fun sendTone(dtmfCode: Int) {
        for (slot in currentCallSlots) {
            doTry { phone().sendTone(slot.callId, dtmfCode) }
        }
    }

    /**
     * Example output for two slots: "3 -> name; 4 -> name; ".
     */
    private fun slotToString(list: Collection<CallSlot>): String {
        val builder = StringBuilder()
        for (slot in list) {
            builder.append(slot.callId).append(" -> ").append(slot.info.name).append("; ")
        }
        return builder.toString()
    }

    /**
     * Holds every other connected call. If the chosen call is locally held, toggling it resumes
     * it. It then makes the call current in both the SDK and currentCallId.
     */
    fun changeCurrentCall(slot: CallSlot) {
        LogUtil.log("CallManager: changeCurrentCall: slot: ${slot.callId}")
        isConference = false
        holdUnheld(slot.callId)
        if (slot.hold.isLocalHold) {
            hold(slot)
        }
        phone().setCurrentCall(slot.callId)
        currentCallId = slot.callId
        postEvent(CallEvent.UPDATE_ALL, slot.callId)
    }

    /**
     * Resumes held calls and stops recording on the current call. It copies the current call's
     * speaker and mute states to the others. The actual join waits in checkReadyToConference until
     * no call is held.
     */
    fun joinAllToConf() {
        unholdHeld()
        currentCallSlot?.let {
            if (it.options.isRecordCall) {
                stopRecordCall(it.callId)
            }

            for (slot in slots.values) {
                if (slot.callId == currentCallId) {
                    continue
                }
                if (it.options.isSpeakerOn != slot.options.isSpeakerOn) {
                    speaker(slot.callId, it.options.isSpeakerOn)
                }

                if (it.options.isMuted != slot.options.isMuted) {
                    mute(slot)
                }
            }
        }
        isConference = true
        checkReadyToConference()
    }

    /**
     * Joins only when isConference is set and no slot is held. The hold listener calls it again as
     * each retrieve completes, so the join happens after the last one.
     */
    private fun checkReadyToConference() {
        val hasHold = slots.values.any { it.isHeld }
        LogUtil.log("CallManager: joinAllToConf: checkReadyToConference hasHold: $hasHold, isConference: $isConference")
        if (!hasHold && isConference) {
            App.app.abtoPhone.joinAllCallsToConf()
            for (call in slots.values) {
                postEvent(CallEvent.UPDATE_OPTIONS, call.callId)
            }
        }
    }

    /**
     * The first dialog picks the call to transfer; the second lists every other slot as the target
     * for the attended transfer.
     */
    fun attendedTransfer(c: Context) {
        DialogSelectSlot.show {
            context = c
            title = R.string.transfer_for_slot
            autoSelect = false
            callback = { slot, context ->
                DialogSelectSlot.show {
                    this.context = context
                    title = R.string.transfer_for_slot
                    list = slots.values.filter { it.callId != slot.callId }
                    autoSelect = false
                    callback = { toSlot, _ ->
                        phone().attendedTransferCall(slot.callId, toSlot.callId)
                    }
                }
            }
        }
    }

    fun getCountOfConnectedCalls(): Int = slots.values.count { it.isConnected }


    // endregion

    // region MISC

    val currentCallSlot: CallSlot?
        get() = slots[currentCallId]

    /**
     * In conference, every connected slot; otherwise at most the slot under currentCallId.
     */
    private val currentCallSlots: List<CallSlot>
        get() = if (isConference)
            slots.values.filter { it.isConnected }
        else slots.values.filter { it.callId == currentCallId }

    private val connectedCallSlots: List<CallSlot>
        get() = slots.values.filter { it.isConnected }

    /**
     * Only RemoteException is caught; other exceptions propagate to the caller.
     */
    private fun doTry(func: () -> Unit) {
        try {
            func()
        } catch (e: RemoteException) {
            e.printStackTrace()
            LogUtil.log(e)
        }
    }

    internal fun phone(): AbtoPhone = App.app.abtoPhone

    /**
     * Telecom handling needs the preference enabled, an active telecom account and no video slot;
     * any video call turns it off.
     */
    private fun isTelecomMode(): Boolean {
        return if (PrefUtil.enableTelecomFramework && AppTelecomManager.manager.isAccActive()) {
            slots.values.none { it.isVideoCall }
        } else false
    }

    // endregion
}
