/*
 * Builds and posts the app's notifications through the platform NotificationManager, creating each
 * channel just before it is used. Incoming calls get one notification per call, keyed by a tag and
 * the call id, and those ids are tracked in incomingCallIds. The first incoming call registers
 * callListener with CallManager, and on each later call event it removes the notification of every
 * tracked call whose slot is gone or connected. Missed calls and text messages each reuse a fixed
 * id, so a new one replaces the last. Every PendingIntent shares FLAGS, and per-call request codes
 * keep each call's four intents apart.
 */
package br.app.amax.common.managers;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import br.app.amax.App;
import br.app.amax.R;
import br.app.amax.common.managers.recents.RecentsManager;
import br.app.amax.sip.CallManager;
import br.app.amax.sip.models.CallEventCallback;
import br.app.amax.sip.models.CallSlot;
import br.app.amax.ui.MainActivity;
import br.app.amax.ui.call.CallActivity;
import org.welrivel.sdk.AbtoPhone;

/**
 * Posts and clears the app's notifications: the SIP service, incoming calls, missed calls and text
 * messages. Written in Java so that Kotlin callers can reach it both as {@code manager} and
 * {@code getManager()}.
 */
public class NotifManager {

    /**
     * Single shared instance, so the tracked call ids and the listening flag are shared by every
     * caller for the life of the process.
     */
    public static final NotifManager manager = new NotifManager();

    /**
     * Channel ids. On Android O and later a notification posted to a channel that was never
     * created is not shown, which is why each post creates its channel first.
     */
    private static final String CHANNEL_SERVICE = "sip_service_channel";
    private static final String CHANNEL_CALLS = "incoming_call_channel";
    private static final String CHANNEL_MISSED = "missed_call_channel";
    private static final String CHANNEL_MESSAGES = "message_channel";

    /**
     * Android identifies a notification by tag and id together, so call ids posted under this tag
     * never clash with the untagged ids 3 and 4 below.
     */
    private static final String TAG_INC_CALL = "incoming_call";
    private static final int ID_MISSED_CALL = 3;
    private static final int ID_TEXT = 4;

    /**
     * FLAG_IMMUTABLE gives the mutability flag that Android 12 and later require.
     * FLAG_UPDATE_CURRENT makes a repeated post with a matching PendingIntent carry the latest
     * extras.
     */
    private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Calls whose incoming notification is up; it goes once the call is answered or gone.
     */
    private final Set<Integer> incomingCallIds = new HashSet<>();

    /**
     * The key and slot passed in are not used; each event rechecks every tracked call against
     * CallManager's current slots.
     */
    private final CallEventCallback callListener = (key, callSlot) -> {
        // Iterates a copy because cancelIncCallNotification removes ids from incomingCallIds,
        // which would otherwise throw ConcurrentModificationException in the middle of the loop.
        for (Integer callId : new ArrayList<>(incomingCallIds)) {
            CallSlot slot = CallManager.Companion.getManager().getSlots().get(callId);
            // In both cases, whether no slot is left for the call or it is connected, the incoming
            // notification is removed and the id stops being tracked.
            if (slot == null || slot.isConnected()) {
                cancelIncCallNotification(callId);
            }
        }
    };

    /**
     * Becomes true once callListener is registered, so the listener is added to CallManager only
     * on the first incoming call and never twice.
     */
    private boolean listening = false;

    public static NotifManager getManager() {
        return manager;
    }

    /**
     * The notification the SIP service shows while it runs in the foreground.
     */
    public Notification buildSipServiceNotification() {
        Context context = App.Companion.getApp();
        // IMPORTANCE_LOW keeps the service notification silent, and setOngoing stops the user from
        // swiping it away while the service runs.
        createChannel(context, CHANNEL_SERVICE, R.string.notif_channel_service, NotificationManager.IMPORTANCE_LOW);
        return new NotificationCompat.Builder(context, CHANNEL_SERVICE)
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notif_sip_service))
                .setContentIntent(mainIntent(context))
                .setOngoing(true)
                .build();
    }

    public void cancelAllNotification() {
        // Clears the tracked ids as well, so the set still matches what is posted after every
        // notification of the app is removed.
        nm(App.Companion.getApp()).cancelAll();
        incomingCallIds.clear();
    }

    /**
     * Registers the call with CallManager and posts the incoming-call notification. Its content and
     * full-screen intent open the call screen; its actions answer with audio, with video or reject
     * the call.
     */
    public void buildIncomingCallNotification(Context context, Bundle bundle) {
        CallManager callManager = CallManager.Companion.getManager();
        // The slot is added before the lookup below so that the title can come from the slot's
        // info. If no slot exists for the id, the remote contact from the bundle is used instead.
        callManager.addIncomingSlot(bundle);
        if (!listening) {
            callManager.addCallEventListener(callListener);
            listening = true;
        }

        // Falls back to -10 when the bundle has no call id; the notification is then still posted
        // and tracked under -10.
        int callId = bundle.getInt(AbtoPhone.CALL_ID, -10);
        boolean hasVideo = bundle.getBoolean(AbtoPhone.HAS_VIDEO, false);
        CallSlot slot = callManager.getSlots().get(callId);
        String name = slot != null ? slot.getInfo().getName() : bundle.getString(AbtoPhone.REMOTE_CONTACT);

        createCallChannel(context);
        // Request codes are callId * 4 plus 0 to 3. For call 5, open is 20, audio answer 21, video
        // answer 22 and reject 23. The activity intents differ only in their extras, which do not
        // make PendingIntents distinct, so equal codes would merge them into one.
        PendingIntent open = callIntent(context, callId, 0, null);
        // The call category, high priority and full-screen intent let the system raise the call
        // screen. Ongoing keeps the notification from being dismissed while it rings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_CALLS)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(name)
                .setContentText(context.getString(hasVideo ? R.string.notif_incoming_video_call : R.string.notif_incoming_call))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setContentIntent(open)
                .setFullScreenIntent(open, true)
                .addAction(android.R.drawable.sym_call_incoming, context.getString(R.string.notif_answer),
                        callIntent(context, callId, 1, "KEY_PICK_UP_AUDIO"));
        builder.addAction(android.R.drawable.sym_call_incoming, context.getString(R.string.notif_answer_video),
                callIntent(context, callId, 2, "KEY_PICK_UP_VIDEO"));
        // Reject is a broadcast limited to this package rather than a CallActivity start. It
        // carries the same call id extra as the answer actions.
        Intent reject = new Intent(AbtoPhone.ACTION_ABTO_CALL_EVENT)
                .setPackage(context.getPackageName())
                .putExtra("KEY_REJECT_CALL", true)
                .putExtra(AbtoPhone.CALL_ID, callId);
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.notif_reject),
                PendingIntent.getBroadcast(context, callId * 4 + 3, reject, FLAGS));

        // The id is tracked before posting, so the next call event can find it and cancel the
        // notification.
        incomingCallIds.add(callId);
        // Tag plus call id gives each concurrent incoming call its own notification.
        nm(context).notify(TAG_INC_CALL, callId, builder.build());
    }

    public void cancelIncCallNotification(int callId) {
        // Cancels by the same tag and id used when posting. Cancelling an id that is not showing
        // has no effect.
        nm(App.Companion.getApp()).cancel(TAG_INC_CALL, callId);
        incomingCallIds.remove(callId);
    }

    /**
     * Creates the incoming-call channel and, when the user has lowered it so that calls would not
     * ring, offers to open its settings.
     */
    public void checkCallChannel(Activity activity) {
        // Without an activity the channel is still created, but no dialog can be shown, so the
        // method returns after that.
        Context context = activity != null ? activity : App.Companion.getApp();
        createCallChannel(context);
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // The channel is read after being created. Creating an existing channel again keeps the
        // importance the user set, so a lowered value shows up here.
        NotificationChannel channel = nm(context).getNotificationChannel(CHANNEL_CALLS);
        // Below HIGH, the call notification no longer pops up or opens full screen. The dialog's
        // positive button opens this channel's own settings page.
        if (channel != null && channel.getImportance() < NotificationManager.IMPORTANCE_HIGH) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.notif_call_channel_off)
                    .setPositiveButton(R.string.notif_open_settings, (dialog, which) -> activity.startActivity(
                            new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                                    .putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_CALLS)))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Shows how many calls were missed since the recents list was last opened.
     */
    public void notifyMissedCall() {
        Context context = App.Companion.getApp();
        // Posted under the fixed id 3, so each missed call replaces the previous notification with
        // the new total from RecentsManager. Auto-cancel removes it once tapped.
        createChannel(context, CHANNEL_MISSED, R.string.notif_channel_missed, NotificationManager.IMPORTANCE_DEFAULT);
        int count = RecentsManager.Companion.getManager().getMissedCallsCount();
        nm(context).notify(ID_MISSED_CALL, new NotificationCompat.Builder(context, CHANNEL_MISSED)
                .setSmallIcon(android.R.drawable.sym_call_missed)
                .setContentTitle(context.getString(R.string.notif_missed_call))
                .setContentText(context.getString(R.string.notif_missed_calls_count, count))
                .setContentIntent(mainIntent(context))
                .setAutoCancel(true)
                .build());
    }

    public void clearMissedCalls() {
        nm(App.Companion.getApp()).cancel(ID_MISSED_CALL);
    }

    public void notifyTextMessage(String from, String text) {
        Context context = App.Companion.getApp();
        createChannel(context, CHANNEL_MESSAGES, R.string.notif_channel_messages, NotificationManager.IMPORTANCE_DEFAULT);
        // Fixed id 4: a new message replaces the previous notification, so only the latest sender
        // and text are shown.
        nm(context).notify(ID_TEXT, new NotificationCompat.Builder(context, CHANNEL_MESSAGES)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(from)
                .setContentText(text)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(mainIntent(context))
                .setAutoCancel(true)
                .build());
    }

    public void cancelTextNotification() {
        nm(App.Companion.getApp()).cancel(ID_TEXT);
    }

    /**
     * action is the request-code offset: 0 opens, 1 answers with audio, 2 answers with video. When
     * pickUpKey is given it is added as a true extra. NEW_TASK is set because the intent is
     * started from a notification, outside any activity.
     */
    private PendingIntent callIntent(Context context, int callId, int action, String pickUpKey) {
        Intent intent = new Intent(context, CallActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(AbtoPhone.CALL_ID, callId);
        if (pickUpKey != null) {
            intent.putExtra(pickUpKey, true);
        }
        return PendingIntent.getActivity(context, callId * 4 + action, intent, FLAGS);
    }

    private PendingIntent mainIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every main intent is the same intent with request code 0, so all these notifications
        // share one PendingIntent.
        return PendingIntent.getActivity(context, 0, intent, FLAGS);
    }

    /**
     * High importance with the ringtone, so an incoming call rings and can open full screen.
     */
    private void createCallChannel(Context context) {
        // Channels exist only from Android O; on earlier versions the builder ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_CALLS,
                    context.getString(R.string.notif_channel_calls), NotificationManager.IMPORTANCE_HIGH);
            // Ringtone usage plays the sound through the ring stream, like a phone call rather
            // than a short alert.
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());
            nm(context).createNotificationChannel(channel);
        }
    }

    private void createChannel(Context context, String id, int name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm(context).createNotificationChannel(new NotificationChannel(id, context.getString(name), importance));
        }
    }

    private NotificationManager nm(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
