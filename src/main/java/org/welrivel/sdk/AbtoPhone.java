/*
 * Wraps a bound SIP service behind one facade object. init creates the object and registers its
 * receivers, initialize or initializeForeground starts and binds the service, and the public
 * methods then forward to the ISipService binder. While no binder is held, most methods return
 * quietly, and call methods do the same when the call id is not active. Events come back as
 * Messages that the service sends to mMessenger; mHandler decodes each Bundle and calls whichever
 * listener is set. Two sparse maps link calls to native video window ids and to app views, filled
 * by setVideoWindows and media-state events in either order.
 */
package org.welrivel.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.welrivel.api.AbtoPhoneMediaQuality;
import org.welrivel.api.ISipService;
import org.welrivel.api.SipCallSession;
import org.welrivel.api.SipManager;
import org.welrivel.api.SipMessage;
import org.welrivel.api.SipProfile;
import org.welrivel.api.SipProfileState;
import org.welrivel.api.SipUri;
import org.welrivel.db.DBProvider;
import org.welrivel.jni.pjsua;
import org.welrivel.service.ABTOSipService;
import org.welrivel.utils.CallLog;
import org.welrivel.utils.Compatibility;
import org.welrivel.utils.Log;
import org.welrivel.utils.PreferencesWrapper;

public class AbtoPhone {
	
	
	private static final String THIS_FILE = "AbtoPhone";
	/**
	 * Per call id: the native local and remote window ids reported by media-state events, plus
	 * weak references to the views the app supplied. An entry is created by whichever of
	 * setVideoWindows or ON_MEDIA_STATE comes first, and the DISCONNECTED handler removes it.
	 */
	private SparseArray<CallVideoViews> videoViews = new SparseArray<CallVideoViews>();
	/**
	 * Keyed by native window id rather than call id, so a window shared by several calls keeps one
	 * set of surface callbacks. Its callIds list records the calls using the window.
	 * resetWindowInternal with removeCallId true drops the entry once the last call leaves.
	 */
	private SparseArray<CallVideoWindowIds> videoWindowIds = new SparseArray<CallVideoWindowIds>();
	
	/** Services **/
	private static Context mContext = null;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected. Nearly every public method
	 * checks it first; when it is null they do nothing or return false, -1, null or an empty Rect
	 * instead of calling the service.
	 */
	private ISipService mService = null;
	
	/** Listeners **/
	private OnInitializeListener mInitializeListener = null;
	
	/**
	 * Listeners are plain fields that mHandler reads when each event arrives, so a setter may be
	 * called at any time and the next event uses the new value. A null listener means the event is
	 * only logged.
	 */
	private OnIncomingCallListener mIncomingCallListener = null;
	private OnCallConnectedListener mCallConnectedListener = null;
	private OnCallDisconnectedListener mCallDisconnectedListener = null;
	private OnCallHeldListener mOnCallHeldListener = null;
	private OnRegistrationListener mRegistrationListener = null;
	private OnTextMessageListener mInMessageListener = null;
	private OnTextMessageStatusListener mTextMessageStatusListener = null;
	private OnNetworkEventListener mNetworkEventListener = null;
	private OnPlayFinishedListener mPlayFinishedListener = null;
	private OnRemoteAlertingListener mRemoteAlertingListener = null;
	private OnCallErrorListener mCallErrorListener = null;
	private OnToneReceivedListener mToneReceivedListener = null;
	private OnCallLogAddedListener mCallLogAddedListener = null;
	private OnPresenceListener mPresenceListener = null;
	private OnCallTransferListener mCallTransferListener = null;
	private OnZRTPEventListener mZrtpEventListener = null;
	private OnMwiEventListener mMwiEventListener = null;
	private OnNotifyEventListener mNotifyEventListener = null;
	private OnSipMessageEventListener mSipMsgEventListener = null;
	private OnVideoEventListener mVideoEventListener = null;
	private OnInfoEventListener mSipInfoMsgEventListener = null;
	
	/** Configuration **/
	private AbtoPhoneCfg mCfg = null;
	
	/** Video views **/
	private SurfaceView capturer;
	private ViewGroup capturerParent;
	private WeakReference<View> capturerView;
	private SurfaceView renderer;
	private ViewGroup rendererParent;
	private WeakReference<View> rendererView;
	
	/**
	 * Static, so the notification channel is built and registered at most once per process. That
	 * happens on the first initializeForeground that must create a default notification on Android
	 * O or later, and the channel name and description come from that call's ticker text.
	 */
	private static NotificationChannel channelCall;
	
	/** Call state codes **/
	public static final int INCOMING = 0;
	/**
	 * Call state codes share the Message.what number space with the event codes below. All values
	 * from 0 to 27 must stay distinct, or the switch in mHandler would route one kind of message
	 * to another's case.
	 */
	public static final int CONFIRMED = 1;
	public static final int DISCONNECTED = 2;
	
	/** Event codes **/
	public static final int ON_MEDIA_STATE = 3;
	public static final int ON_REGISTERED = 4;
	public static final int ON_UNREGISTERED = 5;
	public static final int ON_REGISTRATION_FAILED = 6;
	public static final int ON_PAGER = 7;
	public static final int ON_INITIALIZE = 8;
	public static final int ON_SIP_RESTARTED = 9;
	public static final int ON_NETWORK_EVENT = 10;
	public static final int ON_PLAY_FINISHED = 11;
	public static final int ON_REMOTE_ALLERTING = 12;
	public static final int ON_CALL_ERROR = 13;
	public static final int ON_DTMF_RECEIVED = 14;
	public static final int SET_CALL_ID = 15;
	public static final int ON_BUDDY_STATE = 16;
	public static final int ON_PAGER_STATUS = 17;
	public static final int ON_CALL_TRANSFER_STATUS = 18;
	public static final int ON_ZRTP_SHOW_SAS = 19;
	public static final int ON_MWI_INFO = 20;
	public static final int ON_ZRTP_ERROR = 21;
	public static final int ON_ZRTP_SECURE_STATE = 22;
	public static final int ON_SIP_NOTIFY_EVENT = 23;
	public static final int ON_CALL_TRANSFER_REQUEST = 24;
	public static final int ON_SIP_MSG_UPDATE_EVENT = 25;
	public static final int ON_VIDEO_FMT_CHANGED = 26;
	public static final int ON_SIP_MSG_INFO_EVENT = 27;
	
	/** INTENT extra parameters **/
	public static final String CALL_ID = "call_id";
	/**
	 * Bundle keys that mHandler reads from the data attached to each event message. A key's value
	 * type depends on the event: ON_PAGER_STATUS reads a long message id under MESSAGE, and
	 * ON_PAGER reads the account as a string under ACCOUNT_ID.
	 */
	public static final String STATUS_CODE = "status_code";
	public static final String STATUS_TEXT = "status_text";
	public static final String EXPIRES = "status_text";
	public static final String ACCOUNT_ID = "acc_id";
	public static final String CALL_LOG_ID = "call_log_id";
	public static final String DTMF_TONE = "tone_digit";
	public static final String HOLD_STATUS = "is_held";
	public static final String FMT_WIDTH = "fmt_width";
	public static final String FMT_HEIGHT = "fmt_height";
	public static final String CODE = "code";
	public static final String MESSAGE = "message";
	public static final String MIME = "mime";
	public static final String REMOTE_CONTACT = "remote_contact";
	public static final String SIP_PACKET = "sipPacket";
	public static final String LOCAL_WND_ID = "localWndId";
	public static final String REMOTE_WND_ID = "remoteWndId";
	public static final String HAS_VIDEO = "hasVideo";
	public static final String IS_INCOMING = "isIncoming";
	public static final String IS_SECURE = "is_secure";
	public static final String NETWORK_CONNECTED = "is_connected";
	public static final String NETWORK_TYPE = "network_type";
	//zrtp
	public static final String ZRTP_SAS_KEY = "zrtp_sas";
	public static final String ZRTP_SAS_VERIFIED_KEY = "zrtp_sasi_verified";
	public static final String ZRTP_SECURE_STATE_KEY = "zrtp_secure_state";
	public static final String ZRTP_ERROR_CODE_KEY = "zrtp_error_code";
	public static final String ZRTP_ERROR_SUBCODE_KEY = "zrtp_error_subcode";
	
	public static final String ABTO_SERVICE_MARKER = "STARTED_BY_SDK_SERVICE";
	/**
	 * Also serves as the notification channel id, both when the channel is created and when the
	 * Notification.Builder is tied to it on Android O and later.
	 */
	public static final String CHANEL_SERVICE_ID = "abto_phone_service";
	/**
	 * Accepts an optional quoted display name, optional angle brackets, a sip, sips or tel scheme,
	 * a user part and a host joined by one @. For example "<sip:100@host>" matches with scheme
	 * sip, user 100 and host "host". "100" or "sip:host" fail because there is no @.
	 */
	public static final String DESTINATION_PATTERN = "^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?(sip(?:s)?|tel):([^@]+)@([^>]+)(?:>)?$";
	
	/**
	 * Returned by startCall and startVideoCall when nothing was dialled. CallVideoViews also uses
	 * it as the "no native window yet" marker, which is why the window checks test for values
	 * below zero.
	 */
	public static final int INVALID_CALL_ID = -1;
    public static final String ACTION_ABTO_CALL_EVENT = "welrivel.intent.VOIP.call";
    public static final String ACTION_CALL_LOG_ADDED = "org.welrivel.calllog.ACTION_CALL_LOG_ADDED";
    public static final String ACTION_REFRESH_CAPTURE = "org.welrivel.action.ACTION_REFRESH_CAPTURE";
    public static final String ACTION_SHUT_DOWN = "org.welrivel.action.ACTION_SHUT_DOWN";


    private boolean isRecording = false;
   
    /**
     * Set by a local hangUp. The next DISCONNECTED event that still finds its call in the
     * service's list consumes it: it writes is_local_hangup into that call's log row and clears
     * the flag.
     */
    private boolean isLocalHangUp = false;
    
    /**
     * Records whether the last bindService call succeeded; destroy unbinds only while it is true.
     */
    private boolean mBound = false;
    private boolean isVideoMute = false;
  
    /**
     * Native callback handles kept as longs, where zero means unset. The setters apply them at
     * once when the stack exists. The ON_INITIALIZE handler re-applies the non-zero ones after
     * every successful initialization, so they may be set before initialize is called.
     */
    private long protect_callback = 0;
    private long unprotect_callback = 0;
    private long record_callback = 0;
    private long playback_callback = 0;
    
	/** Constructor **/
    private AbtoPhone(Context context) {
    	// The context is static, so the most recent init decides what getContext returns and what
    	// every provider query uses, in every instance.
    	mContext = context;
    	mCfg = new AbtoPhoneCfg(context);
    }
    
	public static Context getContext() {
		return mContext;
	}
    
	/**
	 * Reports success through the same Messenger the service uses. The listener is therefore
	 * reached via mHandler exactly as for a service-sent ON_INITIALIZE, which also re-applies
	 * stored native callbacks. Used when the service turns out to be already running.
	 */
	private void notifyStackInitialized() {
    	Bundle bundle = new Bundle();
	    bundle.putInt("init_state", OnInitializeListener.InitializeState.SUCCESS.getValue());
        bundle.putString(MESSAGE, "Initialization success");

		Message msg = Message.obtain();
		msg.what = ON_INITIALIZE;
        msg.getData().putAll(bundle);
        
        try {
			// Message.obtain(msg) sends a copy, so msg itself is never queued. Send failures of
			// either kind are logged and swallowed, and the caller never sees them.
			mMessenger.send(Message.obtain(msg));
		} catch (RemoteException e) {
			Log.w(getClass().getName(), "Exception sending message", e);
		} catch (RuntimeException e) {
			Log.w(getClass().getName(), "Exception Message.obtain", e);
		}
    }
    
    /**
     * Must be called to start UDP Transport
     */
    void startTransport() throws RemoteException {
    	// Package-private and unguarded: call it only after onServiceConnected has set mService.
    	mService.createTransports(); 
    }

    /**
     * Initialization routine
     */
    public static AbtoPhone init(Context context) {
    	// Must come before any other method, because it sets the static context the rest of the
    	// class relies on. It neither starts nor binds the service; that is left to initialize or
    	// initializeForeground.
    	Log.init(context);
    	
    	AbtoPhone phone = new AbtoPhone(context);
    	// Both receivers keep a reference to the new phone, so call-log and shutdown broadcasts
    	// act on this instance for as long as they stay registered.
    	CallLogReceiver receiver = new CallLogReceiver(phone);
        IntentFilter filter = new IntentFilter(ACTION_CALL_LOG_ADDED);
        
        // From API 34, dynamic receivers must state whether they are exported.
        if (Compatibility.isCompatible(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
        	mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	mContext.registerReceiver(receiver, filter);
        }
        
        // Listens for both the standard shutdown broadcast and the quick-boot power-off action, so
        // destroy runs on either path.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        ifilter.addAction(ShutdownReceiver.ACTION_QUICKBOOT_POWEROFF);
        ShutdownReceiver sreceiver = new ShutdownReceiver(phone);
        if (Compatibility.isCompatible(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
        	mContext.registerReceiver(sreceiver, ifilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	mContext.registerReceiver(sreceiver, ifilter);
        }
        
    	return phone;
    }
    
    /**
     * Binds without calling startService, so the service lives only while bound. The startSip and
     * sticky flags travel as intent extras for the service to read.
     */
    private void bindToService(boolean startSip, boolean serviceStartSticky) {
        Intent intent = new Intent(mContext, ABTOSipService.class);
        
        intent.putExtra("startSip", startSip);
        intent.putExtra("SERVICE_START_STICKY", serviceStartSticky);
        intent.setAction("org.welrivel.service.ABTOSipService");
        
	    // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in mConnection,
	    // not on return.
	    mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Hands mMessenger to the service so its event messages reach mHandler. onServiceConnected
     * calls this on every connection, so a reconnected service is registered again.
     */
    private void setServiceMessenger() {
    	if (mService == null) return;
    	
    	Intent intent = new Intent("org.welrivel.action.SET_MESSENGER");
        intent.putExtra("EXTRA_MESSENGER", mMessenger);
        try {
			mService.addMessenger(intent);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Get the configuration object
     * @return {@link AbtoPhoneCfg}
     */
    public AbtoPhoneCfg getConfig() {
    	return mCfg;
    }
    
    /**
     * Set the callback to handle stack initialization state
     * @param initializeListener {@link OnInitializeListener}
     */
    public void setInitializeListener(OnInitializeListener initializeListener) {
    	mInitializeListener = initializeListener;
    }
    
    /**
     * Set the callback to handle registration state
     * @param registrationStateListener {@link OnRegistrationListener}
     */
    public void setRegistrationStateListener(OnRegistrationListener registrationStateListener) {
    	mRegistrationListener = registrationStateListener;
    }
    
    /**
     * Set the callback to handle incoming calls
     * @param incomingCallListener {@link OnIncomingCallListener}
     */
    public void setIncomingCallListener(OnIncomingCallListener incomingCallListener) {
    	mIncomingCallListener = incomingCallListener;
    }
    
    /**
     * Set the callback to handle call connection
     * @param callConnectedListener {@link OnCallConnectedListener}
     */
    public void setCallConnectedListener(OnCallConnectedListener callConnectedListener) {
    	mCallConnectedListener = callConnectedListener;
    }
    
    /**
     * Set the callback to handle call disconnection
     * @param callDisconnectedListener {@link OnCallDisconnectedListener}
     */
    public void setCallDisconnectedListener(OnCallDisconnectedListener callDisconnectedListener) {
    	mCallDisconnectedListener = callDisconnectedListener;
    }
    
    /**
     * Set the callback to handle call hold
     * @param onCallHeldListener {@link OnCallHeldListener}
     */
    public void setOnCallHeldListener(OnCallHeldListener onCallHeldListener) {
    	mOnCallHeldListener = onCallHeldListener;
    }
    
    /**
     * Set the callback to handle incoming message
     * @param inMessageListener {@link OnTextMessageListener}
     */
    public void setInMessageListener(OnTextMessageListener inMessageListener) {
    	mInMessageListener = inMessageListener;
    }
    
    /**
     * Set the callback to handle message status
     * @param textMessageStatusListener {@link OnTextMessageStatusListener}
     */
    public void setTextMessageStatusListener(OnTextMessageStatusListener textMessageStatusListener) {
    	mTextMessageStatusListener = textMessageStatusListener;
    }
    
    /**
     * Set the callback to handle network connection
     * @param networkEventListener {@link OnNetworkEventListener}
     */
    public void setNetworkEventListener(OnNetworkEventListener networkEventListener) {
    	mNetworkEventListener = networkEventListener;
    }
    
    /**
     * Set the callback to handle finished wave file playing
     * @param playFinishedListener {@link OnPlayFinishedListener}
     */
    public void setPlayFinishedListener(OnPlayFinishedListener playFinishedListener) {
    	mPlayFinishedListener = playFinishedListener;
    }
    
    /**
     * Set the callback to handle call errors
     * @param callErrorListener {@link OnCallErrorListener}
     */
    public void setCallErrorListener(OnCallErrorListener callErrorListener) {
    	mCallErrorListener = callErrorListener;
    }
    
    /**
     * Set the callback to handle remote alerting 
     * @param remoteAlertingListener {@link OnRemoteAlertingListener}
     */
    public void setRemoteAlertingListener(OnRemoteAlertingListener remoteAlertingListener) {
    	mRemoteAlertingListener = remoteAlertingListener;
    }
    
    /**
     * Set the callback to handle buddy presence status
     * @param presenceListener {@link OnPresenceListener}
     */
    public void setPresenceListener(OnPresenceListener presenceListener) {
    	mPresenceListener = presenceListener;
    }
    
    /**
     * Set the callback to handle received DTMF
     * @param toneReceivedListener {@link OnToneReceivedListener}
     */
    public void setToneReceivedListener(OnToneReceivedListener toneReceivedListener) {
    	mToneReceivedListener = toneReceivedListener;
    }
    
    /**
     * Set the callback to handle added to call log
     * @param callLogAddedListener {@link OnCallLogAddedListener}
     */
    public void setCallLogAddedListener(OnCallLogAddedListener callLogAddedListener) {
    	mCallLogAddedListener = callLogAddedListener;
    }
    
    /**
     * Set the callback to handle call transfer requests or call transfer status updates
     * @param callTransferListener {@link OnCallTransferListener}
     */
    public void setCallTransferListener(OnCallTransferListener callTransferListener) {
    	mCallTransferListener = callTransferListener;
    }
    
    /**
     * Set the callback to handle ZRTP events
     * @param zrtpEventListener {@link OnZRTPEventListener}
     */
    public void setZrtpEventListener(OnZRTPEventListener zrtpEventListener) {
    	mZrtpEventListener = zrtpEventListener;
    }
    
    /**
     * Set the callback to handle MWI events
     * @param mwiEventListener {@link OnMwiEventListener}
     */
    public void setMwiEventListener(OnMwiEventListener mwiEventListener) {
    	mMwiEventListener = mwiEventListener;
    }
    
    /**
     * Set a listener to handle all SIP NOTIFY messages.
     * @param notifyEventListener {@link OnNotifyEventListener}
     */
    public void setNotifyEventListener(OnNotifyEventListener notifyEventListener) {
    	mNotifyEventListener = notifyEventListener;
    }
    
    /**
     * Set a listener to handle all SIP UPDATE messages.
     * @param sipMsgEventListener {@link OnSipMessageEventListener}
     */
    public void setSipMessageEventListener(OnSipMessageEventListener sipMsgEventListener) {
    	mSipMsgEventListener = sipMsgEventListener;
    }
    
    /**
     * Set a listener to handle all video events by Video Call interface.
     * @param videoEventListener {@link OnVideoEventListener}
     */
    public void setVideoEventListener(OnVideoEventListener videoEventListener) {
    	mVideoEventListener = videoEventListener;
    }
    
    /**
     * Set the callback to handle SIP INFO messages
     * @param sipInfoMsgEventListener {@link OnInfoEventListener}
     */
    public void setInfoEventListener(OnInfoEventListener sipInfoMsgEventListener) {
    	mSipInfoMsgEventListener = sipInfoMsgEventListener;
    }
    
    /**
     * Get the stack initialization status
     * @return {@link boolean}
     */
    public boolean isActive() {
    	// False while unbound, when the service reports its stack as not created, or when that
    	// binder call fails.
    	return isCreated();
    }
    
    /**
     * Initialize stack
     */
    public void initialize() {
    	// Same as initialize(false): the service is started without the sticky flag.
    	this.initialize(false);
    }
    
    /**
     * Initialize stack
     * @param serviceStartSticky a sticky value passed to Android service
     */
    public void initialize(boolean serviceStartSticky) {
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: initialize sticky %b", serviceStartSticky));
    	
    	// If this phone is already bound to a service whose stack exists, nothing is restarted.
    	// Video devices are refreshed unless the disableVideoDeviceRefresh preference is set, and
    	// success is reported at once. If the isCreated call fails, the method falls through to a
    	// normal start.
    	if (mService != null) {
    		if (mConnection == null) {
    	        bindToService(false, true);
    		} else {
	    		try {
	    			if (mService.isCreated()) {
	    				if (mCfg != null && !mCfg.getConfigService().getPreferenceBooleanValue("disableVideoDeviceRefresh")) {
	    					Log.d(THIS_FILE, "already initialized, refresh video list");
	    					mService.refreshVideoDevices();
	    				} else {
	    					Log.d(THIS_FILE, "already initialized, skip video list refresh as per config setup");
	    				}
	    				
	    				notifyStackInitialized();
	    				return;
	    			}
	    		} catch (RemoteException e) {
	    			e.printStackTrace();
	    		}
    		}
    	}
    	Log.d(THIS_FILE, "Start ABTO Service"); 
        Intent intent = new Intent(mContext, ABTOSipService.class);
        
        intent.putExtra("startSip", true);
        intent.putExtra("SERVICE_START_STICKY", serviceStartSticky);
        intent.setAction("org.welrivel.service.ABTOSipService");
        // Starting the service before binding keeps it alive after a later unbind, and startSip
        // true asks it to bring up the SIP stack. Success arrives later as ON_INITIALIZE or
        // through onServiceConnected, never on return from this method.
        mContext.startService(intent);
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // A failed bind is only logged. The service was still started, but no binder or events
        // reach this phone.
        if (!mBound) { Log.e(THIS_FILE, "Bind failed"); } 
        
        Log.d("AbtoSDK", "build: 20240614"); 
        
        Log.d("AbtoSDK", "API level: " + Build.VERSION.SDK_INT);
        Log.d("AbtoSDK", "Device: " + Build.MANUFACTURER + " ! " + Build.MODEL + " ! " + Build.PRODUCT);

        PreferencesWrapper prefsWrapper = new PreferencesWrapper(mContext);
		// Cleared on every start. ShutdownReceiver sets it to true when the device powers off.
		prefsWrapper.setPreferenceBooleanValue("has_been_quit", false);
    }
       
    /**
     * Initialize stack in foreground mode
     * @param notification Custom notification to be used as foreground. Will attempt to create default one if null provided.
     */
    public void initializeForeground(Notification notification) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: initialize foreground %s", notification));
    	// Read only when no notification is supplied. It stays null, and the notification gets no
    	// title, unless the manifest provides AbtoVoipForegroundTitle.
    	String abtoNotificationTitle = null;
    	
    	if (mService != null) {
    		if (mConnection == null) {
    	        bindToService(false, true);
    		} else {
	    		try {
	    			if (mService.isCreated()) {
	    				if (mCfg != null && !mCfg.getConfigService().getPreferenceBooleanValue("disableVideoDeviceRefresh")) {
	    					Log.d(THIS_FILE, "already initialized, refresh video list");
	    					mService.refreshVideoDevices();
	    				} else {
	    					Log.d(THIS_FILE, "already initialized, skip video list refresh as per config setup");
	    				}
	    				
	    				notifyStackInitialized();
	    				return;
	    			}
	    		} catch (RemoteException e) {
	    			e.printStackTrace();
	    		}
    		}
    	}
    	
    	// A default notification is assembled from the application's label and icon, then
    	// overridden by manifest meta-data. Any lookup failure keeps whatever values were found
    	// before it.
    	if (notification == null) {
        	
        	int abtoNotificationIcon = 0;
        	String abtoNotificationActivityText = null;
        	String abtoNotificationTickerText = null;
        	
	        try {
	        	// Ticker text preference order: the localized label resource, then a non-empty
	        	// non-localized label, then the application class name.
	        	ApplicationInfo ai = AbtoNotificationApplication.getApp().getApplicationContext().getApplicationInfo();
	        	if (ai != null) {
					if (ai.labelRes != 0) {
						abtoNotificationTickerText = mContext.getString(ai.labelRes);
					} else {
						if(ai.nonLocalizedLabel != null && ai.nonLocalizedLabel.length() > 0) {
							abtoNotificationTickerText = String.valueOf(ai.nonLocalizedLabel);
						} else {
							abtoNotificationTickerText = ai.name;
						}
					}
					abtoNotificationIcon = ai.icon;
	        	}			
			} catch (Exception e) {
				
			}
	
	        try {
	            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in. A
	            // package-name lookup failure skips the meta-data step and keeps the earlier
	            // values.
	            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
	            Bundle metaData = ai.metaData;
	            
	            if (metaData != null) {
	            	// Meta-data wins when a key is present. Because each getter receives the
	            	// current value as its default, an absent AbtoVoipForegroundIcon or
	            	// AbtoVoipForegroundName key keeps the app's icon or label.
	            	abtoNotificationIcon = metaData.getInt("AbtoVoipForegroundIcon", abtoNotificationIcon);
	            	abtoNotificationTickerText = metaData.getString("AbtoVoipForegroundName", abtoNotificationTickerText);
	            	abtoNotificationTitle = metaData.getString("AbtoVoipForegroundTitle", null);
	            	abtoNotificationActivityText = metaData.getString("AbtoVoipForegroundActivity", null);
	            }
	        
	        } catch (PackageManager.NameNotFoundException e) {
	            
	        }
	        
	        // An empty or missing ticker text falls back to a fixed product name, so the channel
	        // name and description are never empty.
	        abtoNotificationTickerText = abtoNotificationTickerText == null || abtoNotificationTickerText.length() == 0 ?
	        		"ABTO VoIP SDK" : abtoNotificationTickerText;
	
	        Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Create Foreground Notification [%s]", abtoNotificationTickerText));
			if (Compatibility.isCompatible(Build.VERSION_CODES.O)) {
				if (channelCall == null) {
					// IMPORTANCE_HIGH applies to the channel only the first time it is registered
					// with the system.
					channelCall = new NotificationChannel(CHANEL_SERVICE_ID, abtoNotificationTickerText, NotificationManager.IMPORTANCE_HIGH);
					channelCall.setDescription(abtoNotificationTickerText);
					NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					if (notificationManager != null) {
						notificationManager.createNotificationChannel(channelCall);
					}
				}
			}

	        // On O and later a builder must name a channel, hence CHANEL_SERVICE_ID; older
	        // releases use the constructor without a channel.
	        Notification.Builder notificationBuilder = Compatibility.isCompatible(Build.VERSION_CODES.O) ?
					new Notification.Builder(mContext, CHANEL_SERVICE_ID) : new Notification.Builder(mContext);
	        notificationBuilder.setAutoCancel(false);
	        notificationBuilder.setOngoing(true);
	        notificationBuilder.setOnlyAlertOnce(true);
	         
	        notificationBuilder.setSmallIcon(abtoNotificationIcon);
	        if (abtoNotificationTitle != null) {
	        	notificationBuilder.setContentTitle(abtoNotificationTitle);
	        }
	
	        // Tapping the notification opens the named activity only when
	        // AbtoVoipForegroundActivity is set; otherwise the notification has no content intent.
	        if (abtoNotificationActivityText != null) {
	            Intent notificationIntent = new Intent();
	            notificationIntent.setClassName(mContext, abtoNotificationActivityText);
	            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            
	            int flags = 0;
	            // FLAG_IMMUTABLE exists from API 23, and newer platform releases require
	            // PendingIntents to declare mutability. FLAG_CANCEL_CURRENT replaces any earlier
	            // intent registered with request code 0.
	            flags |= Compatibility.isCompatible(Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0;
	            flags |= PendingIntent.FLAG_CANCEL_CURRENT;
	            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, flags);

	            notificationBuilder.setContentIntent(contentIntent);
	        }
	        
	        // build() replaced getNotification() in API 16.
	        notification = Compatibility.isCompatible(Build.VERSION_CODES.JELLY_BEAN) ? notificationBuilder.build() : notificationBuilder.getNotification();
    	}
    	
    	Log.d(THIS_FILE, "Start ABTO Service"); 
        Intent intent = new Intent(mContext, ABTOSipService.class);
        
        intent.putExtra("startSip", true);
        intent.putExtra("SERVICE_START_STICKY", true);
        intent.setAction("org.welrivel.service.ABTOSipService");

        // The notification travels as an intent extra for the service to use when it enters the
        // foreground. On this path the sticky flag is always true.
        intent.putExtra("SERVICE_START_FOREGROUND", notification);
        
        
		if (Compatibility.isCompatible(Build.VERSION_CODES.O)) {
			// From O, starting a service from the background needs startForegroundService, which
			// also obliges the service to call startForeground shortly after starting.
			mContext.startForegroundService(intent);
		} else {
			mContext.startService(intent);
		}
		mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        if (!mBound) { Log.e(THIS_FILE, "Bind foreground failed"); } 
        
        Log.d("AbtoSDK", "build: 20240614"); 
        
        Log.d("AbtoSDK", "API level: " + Build.VERSION.SDK_INT);
        Log.d("AbtoSDK", "Device: " + Build.MANUFACTURER + " ! " + Build.MODEL + " ! " + Build.PRODUCT);

        PreferencesWrapper prefsWrapper = new PreferencesWrapper(mContext);
		prefsWrapper.setPreferenceBooleanValue("has_been_quit", false);
    }
     

    /**
     * Stop foreground and leave application as a normal non-background mode
     */
    public void stopForeground() throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: stopForeground"));
    	
    	// Unlike most methods here there is no null check, so call it only after the service has
    	// connected.
    	mService.stopForeground();
    }
    
    /**
     * Make outgoing call
     * @param callee Callee number
     * @return call id
     */
    public int startCall(String callee, long accountId) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: startCall [%s]", callee));
    	
    	if (mService == null) {
    		return -1;
    	}
    	
    	// Returns the service's call id, which later event messages carry under CALL_ID. The -1
    	// above means the service was not bound.
    	return mService.makeCall(callee, accountId);
    }
    
    private boolean isCreated() {
    	try {
    		Log.d(THIS_FILE, "Service " + (mService != null ? "not" : "is") + " null");
			// Needs both a bound binder and a created stack. A failing binder call counts as not
			// created.
			return mService != null && mService.isCreated();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
    
    /**
     * Make outgoing video call
     * @param callee Callee number
     * @param accountId Account ID
     * @return call id
     * @throws RemoteException
     */
    public int startVideoCall(String callee, long accountId) throws RemoteException {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: startVideoCall [%s]", callee));
    	
    	// Returns -1 without dialling when video calls are disabled in the configuration; it does
    	// not fall back to an audio call.
    	if (mService == null || !getConfig().isVideoCallEnabled()) {
    		return -1;
    	}
    	Bundle bundle = new Bundle();
		// opt_call_video asks the service to offer video in the outgoing call.
		bundle.putBoolean("opt_call_video", true);
		
    	return mService.makeCallWithOptions(callee, accountId, bundle);
    }
    
    /**
     * Cut off call
     * @param callId Call Id
     * @param status Disconnect status (SIP response code)
     */
    public void hangUp(int callId, int status) throws RemoteException {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: hangUp call %d with status %d", callId, status));
    	
    	if (mService == null) {
    		return;
    	}

    	// After the invalid-id check, the order matters. Recording and playback are stopped first,
    	// then speaker and mute are reset so the next call starts from defaults, and only then is
    	// the call ended. The two stop calls quietly skip a call that is no longer active.
    	if (callId == INVALID_CALL_ID) {
    		return;
    	}
    			
    	//Stop recording if it enabled
    	stopRecording(callId);
    	
		//Stop playing if it enabled
		stopPlayback(callId);

		setSpeakerphoneOn(false);
		setMicrophoneMute(false);
		mService.hangup(callId, status);
		// Read by the DISCONNECTED handler to mark this call's log row as a local hangup.
		isLocalHangUp = true;
    }
    
    /**
     * Cut off call
     * @param callId Call Id
     */
    public void hangUp(int callId) throws RemoteException {
    	this.hangUp(callId, 0);
    }
    
    /** 
     * Enable bluetooth SCO connection
     * @param option true to enable Bluetooth, false otherwise
     */
    public void setBluetoothOn(boolean option) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setBluetoothOn %b", option));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	mService.setBluetoothOn(option);
    }
    
    /** 
     * Checks if Bluetooth is connected
     * @return true if Bluetooth is connected, false otherwise
     */
    public boolean isBluetoothConnected() throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: isBluetoothConnected"));
    	
    	if (mService == null) {
    		return false;
    	}
    	
    	return mService.getCurrentMediaState().isBluetoothScoOn;
    }
    
    /**
     * Answer incoming call
     * @param callId Call Id
     * @param status Connect status (SIP response code)
     * @param allowVideo Whether incoming video is considered as acceptable
     */
    public void answerCall(int callId, int status, boolean allowVideo) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: answerCall call %d with status %d and video %b", callId, status, allowVideo));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	// Only calls in the INCOMING or EARLY state pass canAnswerCall. Answering a confirmed call
    	// or an unknown id does nothing.
    	if (callId == INVALID_CALL_ID || !canAnswerCall(callId)) {
    		return;
    	}
    	
		// Video is accepted only when the caller allows it and the configuration enables video
		// calls.
		mService.answer(callId, status, allowVideo && getConfig().isVideoCallEnabled());
    }
    
    /**
     * Reject incoming call
     * @param callId Call Id
     */
    public void rejectCall(int callId) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: rejectCall call %d", callId));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
    		return;
    	}
    	
		// 486 is the SIP Busy Here response code.
		mService.hangup(callId, 486);
    }
    
    /**
     * callHoldStatus holds the hold state this class last requested for each call.
     * processedCallHoldStatus records whether the held listener was last told that the call is
     * held. The DISCONNECTED handler deletes both entries.
     */
    private SparseBooleanArray callHoldStatus = new SparseBooleanArray();
    private SparseBooleanArray processedCallHoldStatus = new SparseBooleanArray();
    
    /**
     * Hold/Retrive Call
     * @param callId Call Id
     */
    public void holdRetriveCall(int callId) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: holdRetriveCall call %d", callId));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
    		return;
    	}
  
    	// Toggles from the last local request, not from the real media state. The first call for
    	// call 3 stores true and sends hold; the second stores false and sends a re-invite to
    	// resume. A hold started by the remote side is not reflected here.
    	boolean isHeld = !callHoldStatus.get(callId, false);
    	callHoldStatus.put(callId, isHeld);
    	
    	if (isHeld) {
			mService.hold(callId);
		} else {
			mService.reinvite(callId, true);
		}
    }
    
    /**
     * Allows update call
     * @param callId Call Id
     */
    public void callUpdate(int callId, boolean enableVideo, boolean allowVideo) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: callUpdate call %d with video %b", callId, enableVideo));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
    		return;
    	}
    	
    	// enableVideo and allowVideo go to the service unchanged; the video configuration is not
    	// checked on this path.
    	mService.callUpdate(callId, enableVideo, allowVideo);
    }
    
    public void callXfer(int callId, String xferUri) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: callXfer call %d to [%s]", callId, xferUri));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
    		return;
    	}
    	
		try {
			// Missing parts of the target come from the first account, whichever account the call
			// uses. An empty scheme comes from its registration URI and an empty domain from its
			// SIP domain. An empty transport stays empty for UDP accounts; otherwise it becomes
			// the account's transport name. So "200" on a TCP account gains that account's domain
			// and TCP.
			SipUri.ParsedSipContactInfos parsed = SipUri.parseSipContact(xferUri);
			SipProfile acc = getConfig().getAccount(getCurrentAccountId());
			if(parsed.scheme.equals("")) {
				parsed.scheme = SipUri.parseSipUri(acc.reg_uri).scheme;
			}
			if(parsed.domain.equals("")) {
				parsed.domain = acc.getSipDomain();
			}
			if(parsed.transport.equals("")) {
				if(acc.transport.intValue() != AbtoPhoneCfg.SignalingTransportType.UDP.getValue()) {
					parsed.transport = AbtoPhoneCfg.SignalingTransportType.getTypeByValue(acc.transport).toString();
				}
			}
			Log.e(THIS_FILE, parsed.toString(false));
			mService.xfer(callId, parsed.toString(false));
		} catch (RemoteException e) {
			// Only RemoteException is caught; its message is logged and the transfer is dropped.
			Log.e(THIS_FILE, e.getMessage());
		}
    }
    
    /**
     * Transfer this call to another one
     * @param callId Call Id
     * @param destCallId Other call Id to transfer current call to
     */
    public void attendedTransferCall(int callId, int destCallId) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: attendedTransferCall call %d to %d", callId, destCallId));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
    		return;
    	}
    	
    	// Both calls must be live before xferReplace is sent with a zero options value.
    	if (destCallId == INVALID_CALL_ID || !isActiveCall(destCallId)) {
    		return;
    	}
    	
		mService.xferReplace(callId, destCallId, 0);
    }
    
    /**
     * Checks the mobile network first, and Wi-Fi only when mobile is not connected. Any other
     * transport counts as offline, and any exception gives false.
     */
    private boolean isNetworkOnline() {
    	boolean status = false;
    	
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
				status = true;
			} else {
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
					status = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}
		return status;
    }

    
    /**
     * Play the sound from wave file to the specified call
     * @param callId Call Id
     * @param fileToPlay Path to filename
     * @param way To what stream to play
     */
    public void playFile(int callId, String fileToPlay, PlayFileWay way) throws RemoteException {
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: playFile to calll %d name %s", callId, fileToPlay));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	// LOCAL playback needs no live call, so any call id is accepted; REMOTE and BOTH require
    	// an active call. The PlayFileWay numeric value is what the service receives.
    	if (way != PlayFileWay.LOCAL && (callId == INVALID_CALL_ID || !isActiveCall(callId))) {
			return;
		}
		
		mService.playWaveFile(fileToPlay, callId, way.getValue());
    }
    
    /**
     * Stop playing on the specified call
     * @param callId Call Id
     */
    public void stopPlayback(int callId) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: stopPlayback to calll %d", callId));
    	
    	if (mService == null) {
    		return;
    	}

		if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
			return;
		}
		
		mService.stopWaveFile(callId);
    }
    
    /**
     * Start recording of the call call binary data
     * @param callId Call Id
     * @param filePath Full path to save filename
     */
    public void startRecording(int callId, String filePath) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: startRecording of calll %d to path %s", callId, filePath));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	// Unlike stopRecording, this rejects only the invalid id; whether the call is live is left
    	// to the service.
    	if (callId == INVALID_CALL_ID) {
    		return;
    	}
    	mService.startRecording(callId, filePath);
    }
    
    /**
     * Stop recording of the call call binary data to file
     * @param callId Call Id
     */
    public void stopRecording(int callId) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: stopRecording of calll %d", callId));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
    		return;
    	}
    	mService.stopRecording(callId);
	}
    
    /**
     * Send text message
     * @param message Text message
     * @param destination Destination address
     */
    public void sendTextMessage(long accId, String message, String destination) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: sendTextMessage to [%s] with body [%s]", destination, message));
    	
    	if (mService == null) {
    		return;
    	}
    	// Delivery results come back as ON_PAGER_STATUS events, which look up the stored message
    	// by id.
    	mService.sendMessage(message, destination, accId);
    }
    
    /**
     * Send DTMF tone
     * @param callId Call Id
     * @param keyCode Integer code of the digit
     */
    public void sendTone(int callId, int keyCode) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: sendTone to call %d with code %d", callId, keyCode));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
    		return;
    	}
    	
    	mService.sendDtmf(callId, keyCode);
    }
    
    /**
     * Send DTMF tone
     * @param callId Call Id
     * @param ch DTMF character
     */
    public void sendTone(int callId, char ch) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: sendTone to call %d with char %c", callId, ch));
		
		// Maps a DTMF character to the Android key code the overload above sends. Letters are
		// accepted in either case. Any other character, such as 'E' or a space, sends nothing.
		switch (ch) {
    	case '0': 
    		sendTone(callId, KeyEvent.KEYCODE_0); break;
    	case '1':
    		sendTone(callId, KeyEvent.KEYCODE_1); break;
    	case '2':
    		sendTone(callId, KeyEvent.KEYCODE_2); break;
    	case '3':
    		sendTone(callId, KeyEvent.KEYCODE_3); break;
    	case '4':
    		sendTone(callId, KeyEvent.KEYCODE_4); break;
    	case '5':
    		sendTone(callId, KeyEvent.KEYCODE_5); break;
    	case '6':
    		sendTone(callId, KeyEvent.KEYCODE_6); break;
    	case '7':
    		sendTone(callId, KeyEvent.KEYCODE_7); break;
    	case '8':
    		sendTone(callId, KeyEvent.KEYCODE_8); break;
    	case '9':
    		sendTone(callId, KeyEvent.KEYCODE_9); break;
    	case 'A':
    	case 'a':
    		sendTone(callId, KeyEvent.KEYCODE_A); break;
    	case 'B':
    	case 'b':
    		sendTone(callId, KeyEvent.KEYCODE_B); break;
    	case 'C':
    	case 'c':
    		sendTone(callId, KeyEvent.KEYCODE_C); break;
    	case 'D':
    	case 'd':
    		sendTone(callId, KeyEvent.KEYCODE_D); break;
    	case 'F':
    	case 'f':
    		sendTone(callId, KeyEvent.KEYCODE_F); break;
    	case '#':
    		sendTone(callId, KeyEvent.KEYCODE_POUND); break;
    	case '*':
    		sendTone(callId, KeyEvent.KEYCODE_STAR); break;
    	default:
			break;
    	}
    }
    
    /**
     * Register to server
     */
    public void register() throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: register"));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	// Registration results arrive later as ON_REGISTERED or ON_REGISTRATION_FAILED events
    	// carrying the account id.
    	mService.addAllAccounts();
    }
    
    /**
     * Register a buddy
     * @param id Buddy SIP id
     */
    public void addBuddy(String id) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: addBuddy [%s]", id));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	try {
			mService.addBuddy(id);
		} catch (RemoteException e) {
			Log.e(THIS_FILE, e.getMessage());
		}
    }
    
    /**
     * Remove a buddy
     * @param id Buddy SIP id
     */
    public void removeBuddy(String id) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: removeBuddy [%s]", id));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	try {
			mService.removeBuddy(id);
		} catch (RemoteException e) {
			Log.e(THIS_FILE, e.getMessage());
		}
    }
    
    /**
     * Set current presence state
     * @param status Set one of the available {@link SipManager.PresenceStatus} states
     * @param statusText Set custom status text
     */
    public void setPresence(long accountId, SipManager.PresenceStatus status, String statusText) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setPresence for %d to [%s]", accountId, statusText));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	try {
			// The enum's ordinal is sent, and ON_BUDDY_STATE maps incoming values back with
			// PresenceStatus.values(). Reordering the enum therefore changes the meaning on both
			// paths.
			mService.setPresence(status.ordinal(), statusText, accountId);
		} catch (RemoteException e) {
			Log.e(THIS_FILE, e.getMessage());
		}
    }
    
    /**
     * Unregister from server
     */
    public void unregister() throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: unregister"));
    	
    	if (mService == null) {
    		return;
    	}
    	mService.removeAllAccounts();
    }
    
    /**
     * Unregister from server
     */
    public void unregister(long accountID) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: unregister for %d", accountID));
    	
    	if (mService == null) {
    		return;
    	}
    	mService.removeAccount(accountID);
    }

    public void sendUnregister(long accountID) throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: sendUnregister"));
    	
    	if (mService == null) {
    		return;
    	}
    	// Keeps the account in the stack and passes 0 as its registration value, whereas
    	// unregister(long) removes the account entirely.
    	mService.setAccountRegistration(accountID, 0);
    }
    
    /**
     * Switch to loudspeaker
     * @param enable Turn on speakerphone
     */
    public void setSpeakerphoneOn(boolean enable) throws RemoteException {
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setSpeakerphoneOn %b", enable));
    	
    	if (mService == null) {
    		return;
    	}
    	mService.setSpeakerphoneOn(enable);
    }
    
    /**
     * Mute microphone by setting its level to 0 during active call
     * @param on Turn on microphone mute
     */
    public void setMicrophoneMute(boolean on) throws RemoteException {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setMicrophoneMute %b", on));
    	
    	if (mService == null) {
    		return;
    	}
    	mService.setMicrophoneMute(on);
    }
    
    /**
     * Restart PJSIP
     */
    public void restartSip() {
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: restartSip"));
    	
    	if (mService == null) {
    		return;
    	}
    	
		try {
			// Stop then start on the same binder. A RemoteException from the stop also skips the
			// start, and the exception is only printed.
			mService.sipStop();
			mService.sipStart();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Destroy and terminate program and free all resources
     */
    public void destroy() throws RemoteException {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: destroy"));
    	
    	if (mService != null) {
    		// The service is told to stop while the binder is still usable, and only then is the
    		// binding dropped. mBound prevents a second unbind, and the configuration is released
    		// even when no service was bound.
    		mService.forceStopService();	
    	}
    	if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        mCfg.onDestroy();
    }
    
    /**
	 * Check call state for active or not?
	 * @param callId Call Id
	 */
	public boolean isActiveCall(int callId) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: isActiveCall call %d", callId));
		
		if (mService == null) {
    		return false;
    	}
		
		try {
			SipCallSession[] calls = mService.getCalls();
			for (SipCallSession c : calls) {
				// A session counts only if its id matches and it is not past its end. A call still
				// listed after hangup is therefore rejected by every method that checks this.
				if (!c.isAfterEnded() && (c.getCallId() == callId)) {
					return true;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} 
		
		return false;
	}
    
	/**
	 * Check what call is incoming or outgoing
	 * @param callId Call Id
	 */
    public boolean isIncomingCall(int callId) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: isIncomingCall call %d", callId));
		
	    try {
	    	SipCallSession[] calls = mService.getCalls();
			for (SipCallSession c : calls) {
				// Unlike isActiveCall, this does not skip ended sessions. It returns false for an
				// unknown id or a binder failure.
				if (c.getCallId() == callId) {
					return c.isIncoming();
				} 
			}
		} catch (RemoteException e) {
			Log.e(THIS_FILE, e.getMessage());
		}
	    return false;
	}

	/**
	 * Check what incoming call can be answered
	 * @param callId Call Id
	 */
    public boolean canAnswerCall(int callId) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: canAnswerCall call %d", callId));
		
		try {
			SipCallSession[] calls = mService.getCalls();
			for (SipCallSession c : calls) {
				if (c.getCallId() == callId) {
					int s = c.getCallState();
					// only incoming (2) or early (3) calls can be answered
					return s == SipCallSession.InvState.INCOMING || s == SipCallSession.InvState.EARLY;
				}
			}
		} catch (RemoteException e) {
			Log.e(THIS_FILE, e.getMessage());
		}
	    return false;
	}
    
    /** 
     * Provides a way to send ICE re-inviting
     * @param callId Call Id
     */
    public void reinvite(int callId) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: reinvite call %d", callId));
    	
    	if (mService == null) {
    		return;
    	}
    	
    	try {
			if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
				return;
			}
			// Sent with true, the same form holdRetriveCall uses to resume a held call.
			mService.reinvite(callId, true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Get current ID of the first account
     */
    public long getCurrentAccountId() {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getCurrentAccountId"));
    	// -1 means no account. getCallLog returns an empty list on it, and the remote-alerting
    	// handler uses this method to replace an account id of -1.
    	long acc_id = -1;
    	// The authority must be initialized before SipProfile.ACCOUNT_URI is used. The query goes
    	// through the application object, which must implement AbtoApplicationInterface or the
    	// cast throws.
    	SipProfile.initializeSipManagerAuthority(mContext.getApplicationContext());
		Cursor accsCursor = ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider()
				.query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, 
						null, null, null);
		if (accsCursor != null) {
			try {
				if (accsCursor.getCount() > 0) {
					// Only the first row in the provider's order is used, so with several accounts
					// the current one is whichever the provider lists first.
					accsCursor.moveToFirst();
					SipProfile account = new SipProfile(accsCursor);
					acc_id = account.id;
				}
			} catch (Exception e) {
				Log.e("Login Screen", "Error on looping over sip profiles", e);
			} finally {
				accsCursor.close();
			}
		}

		return acc_id;
    }
    
    /**
     * Get IDs of all the accounts
     * @return List of accounts IDs
     */
    public List<Long> getCurrentMultiAccountId() {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getCurrentMultiAccountId"));
    	List<Long> accId = new ArrayList<Long>();

    	SipProfile.initializeSipManagerAuthority(mContext.getApplicationContext());
		Cursor accsCursor = ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider()
				.query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION,
						null, null, null);
		if (accsCursor != null) {
			try {
				if (accsCursor.getCount() > 0) {

					// Collects every account id in cursor order. An empty provider gives an empty
					// list; a failure part way through gives the ids read so far.
					accsCursor.moveToFirst();
					do {
						SipProfile account = new SipProfile(accsCursor);
						accId.add(account.id);
					} while (accsCursor.moveToNext());
				}
			} catch (Exception e) {
				Log.e("Login Screen", "Error on looping over sip profiles", e);
			} finally {
				accsCursor.close();
			}
		}

		return accId;
    }
    
    /**
     * Get text message
     * @param id Message ID
     * @return {@link SipMessage}
     */
    public SipMessage getMessage(long id) {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getMessage by id %d", id));
    	
    	SipMessage sipMessage = null;
    	SipMessage.initializeSipManagerAuthority(mContext.getApplicationContext());
		Cursor c = ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().query(
				ContentUris.withAppendedId(SipMessage.MESSAGE_ID_URI_BASE, id), null, null, null, null);
		if (c != null) {
	    	try {
	    		if (c.getCount() > 0) {
	    			c.moveToFirst();
	    			// Null when the id has no row or reading the row fails.
	    			sipMessage = new SipMessage(c);
				}
			} catch (Exception e) {
				Log.e("Login Screen", "Error on looping over sip profiles", e);
			} finally {
				c.close();
			}
		}
		
    	return sipMessage;
    }
    
    /**
     * Remove unread message by id 
     * @param id Message ID
     */
    public void removeMessage(long id) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: removeMessage by id %d", id));
    	
    	// Negative ids, such as the -1 used elsewhere for "none", are ignored.
    	if (id > -1) {
    		SipMessage.initializeSipManagerAuthority(mContext.getApplicationContext());
    		((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().
    		delete(ContentUris.withAppendedId(SipMessage.MESSAGE_URI, id), null, null);

		}
    }
    
    /**
     * Matches a peer as sender, full sender or stored contact. Callers fill the first two
     * placeholders with the id as given and the third with its outer characters removed.
     */
    private static final String NO_CHECK_LOG_SELECTION = "sender LIKE ? OR full_sender LIKE ? OR contact LIKE ?";
    
    /**
     * Get text message list
     * @param idSrc Source ID
     * @return List of {@link SipMessage}
     */
    public List<SipMessage> getAllMessages(String idSrc) {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getAllMessages with limit [%s]", idSrc));
    	
    	List<SipMessage> list = new LinkedList<>();
    	// The third argument drops the first and last characters, expecting an id wrapped in angle
    	// brackets. "<sip:100@host>" matches the sender fields as given and the contact as
    	// "sip:100@host". The id must be at least two characters long. No % is added, so each
    	// field must match the whole value.
    	String[] args = new String[]{idSrc, idSrc, idSrc.substring(1, idSrc.length()  - 1)};
    	SipMessage.initializeSipManagerAuthority(mContext.getApplicationContext());
    	Cursor c = ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().query(SipMessage.MESSAGE_URI, 
    			null, NO_CHECK_LOG_SELECTION, args, null);
		if (c != null) {
	    	try {
	    		if (c.getCount() > 0) {
	    			c.moveToFirst();
	    			do {
	    				SipMessage sipMessage = new SipMessage(c);
	    				list.add(sipMessage);
	    			} while (c.moveToNext());
				}
			} catch (Exception e) {
				Log.e("Login Screen", "Error on getting messages", e);
			} finally {
				c.close();
			}
		}
		
    	return list;
    }
    
    /**
     * Get text message list
     * @param idSrc Source ID
     * @param idDst Destination ID
     * @return List of {@link SipMessage}
     */
    public List<SipMessage> getAllMessages(String idSrc, String idDst) {

    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getAllMessages from [%s] to [%s]", idSrc, idDst));
    	
    	List<SipMessage> list = new LinkedList<>();
    	// Matches both directions: messages from idSrc whose contact is idDst, and messages from
    	// idDst whose contact is idSrc. Each contact has its outer brackets removed, as in the
    	// single-argument overload.
    	String[] args = new String[]{idSrc, idSrc, idDst.substring(1, idDst.length()  - 1), 
    			idDst, idDst, idSrc.substring(1, idSrc.length()  - 1)};
    	SipMessage.initializeSipManagerAuthority(mContext.getApplicationContext());
    	Cursor c = ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().query(SipMessage.MESSAGE_URI, 
    			null, "( (sender LIKE ? OR full_sender LIKE ?) AND contact LIKE ? ) OR ( (sender LIKE ? OR full_sender LIKE ?) AND contact LIKE ? )", args, null);
		if (c != null) {
	    	try {
	    		if (c.getCount() > 0) {
	    			c.moveToFirst();
	    			do {
	    				SipMessage sipMessage = new SipMessage(c);
	    				list.add(sipMessage);
	    			} while (c.moveToNext());
				}
			} catch (Exception e) {
				Log.e("Login Screen", "Error on getting messages", e);
			} finally {
				c.close();
			}
		}
		
    	return list;
    }
    
    /**
     * Get a list of unread messages from the contact
     * @param id Contact ID
     * @return List of {@link SipMessage}
     * @see {@link SipMessage}
     */
    public List<SipMessage> getUnreadedMessages(String id) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getUnreadedMessages to [%s]", id));
    	
    	List<SipMessage> list = new LinkedList<SipMessage>();
    	
    	// Ids not shaped like a sip, sips or tel address give an empty list without querying.
    	if (!Pattern.matches(DESTINATION_PATTERN, id)) {
    		return list;
    	}
    	
    	// The angle brackets, where present, are not part of the stored contact.
    	String[] args = new String[]{id.startsWith("<") && id.endsWith(">") ? id.substring(1, id.length()  - 1) : id};
    	SipMessage.initializeSipManagerAuthority(mContext.getApplicationContext());
		Cursor c = ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().query(SipMessage.MESSAGE_URI, 
			null, "contact LIKE ? AND read=0", args, null);
		
		if (c != null) {
	    	try {
	    		if (c.getCount() > 0) {
	    			Log.d("AbtoPhone.getUnreadMessages", "found "+c.getCount()+" unread messages");
	    			c.moveToFirst();
	    			do {
	    				SipMessage sipMessage = new SipMessage(c);
	    				list.add(sipMessage);
	    			} while (c.moveToNext());
				}
			} catch (Exception e) {
				Log.e(THIS_FILE, "Error on getting messages", e);
			} finally {
				c.close();
			}
		}
		
    	return list;
    }
    
    /**
     * Set message read or unread
     * @param message {@link SipMessage}
     * @param readed Status of message
     */
    public void setMessageRead(SipMessage message, boolean readed) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setMessageRead with body [%s] to read %b", message, readed));
    	
    	if (message == null) return;
    	
    	ContentValues cv = new ContentValues();
        // Stored as 1 or 0 in the read column, the same column getUnreadedMessages filters on.
        cv.put("read", readed ? 1 : 0);
    	
        // Rows are matched on full sender, receiver and date together, with the date passed as its
        // decimal string. Every row sharing all three values is updated.
        String selection = String.format("%1$s=? AND %2$s=? AND %3$s=?", "full_sender", "receiver", "date");
        String[] args = new String[] {
        		message.getFullFrom(),
				message.getTo(),
				message.getDate() + ""};
        
        SipMessage.initializeSipManagerAuthority(mContext.getApplicationContext());
		((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().update(SipMessage.MESSAGE_URI, cv, selection, args);
    }
    
    /**
     * Get calls log
     * @return List of {@link CallLog}
     */
    public List<CallLog> getCallLog(int limitQuery) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getCallLog with limit %d", limitQuery));
    	
    	List<CallLog> logs = new LinkedList<>();
    	ContentValues cv = new ContentValues();
    	
    	// No account gives an empty list. Otherwise getCurrentAccountId runs again below, so the
    	// first account is looked up twice.
    	if (getCurrentAccountId() == -1) {
    		return logs;
    	}
    	
    	SipProfile account = SipProfile.getProfileFromDbId(mContext, getCurrentAccountId(), DBProvider.ACCOUNT_FULL_PROJECTION);
    	SipMessage.initializeSipManagerAuthority(mContext.getApplicationContext());
    	AbtoApplicationInterface api = ((AbtoApplicationInterface) mContext.getApplicationContext());
    	
    	// The row limit travels as a URI parameter for the provider to apply; for example 20
    	// becomes query_limit=20.
    	Uri newURL = SipManager.CALLLOG_URI.buildUpon().appendQueryParameter("query_limit", String.valueOf(limitQuery)).build();
		Cursor c = api.getContentProvider().query(newURL, 
    			null, "account_id LIKE ?", new String[]{account.acc_id}, null);
		if (c != null) {
	    	try {
	    		if (c.getCount() > 0) {
	    			c.moveToFirst();
	    			do {
	    				// One ContentValues object is refilled from each row before a CallLog is
	    				// built from it.
	    				DatabaseUtils.cursorRowToContentValues(c, cv);
	    				logs.add(new CallLog(cv));
	    			} while (c.moveToNext());
				}
			} catch (Exception e) {
				Log.e("getCallLog", "Error on getting recent calls", e);
			} finally {
				c.close();
			}
		}
		
    	return logs;
    }
    
    /**
     * Get call log entry
     * @param id The id of the call log
     * @return {@link CallLog} or null if not found
     */
    public CallLog getCallLogById(long id) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getCallLogById with id %d", id));

    	
        SipManager.initializeSipManagerAuthority(mContext.getApplicationContext());
        Cursor callLog = ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().
        		query(ContentUris.withAppendedId(SipManager.CALLLOG_ID_URI_BASE, id), 
        		null, null, null, null);
        
        ContentValues cv = new ContentValues();
        CallLog fullCallLog = null;
        if(callLog != null) {
        	try {
        		if (callLog.getCount() > 0) {
        			callLog.moveToFirst();
        			DatabaseUtils.cursorRowToContentValues(callLog, cv);
        			// Null when the id has no row or conversion fails.
        			fullCallLog = new CallLog(cv);
        		}
        	} catch (Exception e) {
				Log.e("AbtoPhone", "Something went wrong while retrieving the call log", e);
        	} finally {
				callLog.close();
			}
        }
        
    	return fullCallLog;
    }
    
    /**
     * Delete call log entry
     * @param id The id of the call log
     */
    public void removeCallLog(long id) {
    	
    	Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getCallLogById with id %d", id));
    	
    	
        SipManager.initializeSipManagerAuthority(mContext.getApplicationContext());
        ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().
		delete(ContentUris.withAppendedId(SipManager.CALLLOG_ID_URI_BASE, id), null, null);
    }
    
    /**
     * Delete all call logs from database
     */
    public void removeAllCallLogs() {
    	
        // Deletes every call log row for all accounts; no selection is given.
        SipManager.initializeSipManagerAuthority(mContext.getApplicationContext());
        ((AbtoApplicationInterface) mContext.getApplicationContext()).getContentProvider().
        	delete(SipManager.CALLLOG_URI, null, null);
    }
    
    /**
	 * Set video windows for current call. You need add SurfaceView to current layout
	 * and pass here within current video resolution
	 * @param callId Call Id
	 * @param windowCapturer SurfaceView for local video
	 * @param windowRenderer SurfaceView for remote video
	 * @see SurfaceView, TextureView
	 */
	public void setVideoWindows(int callId, SurfaceView windowCapturer, SurfaceView windowRenderer) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setVideoWindows[Surface] call %d with capturer [%s] and renderer [%s]", callId, windowCapturer, windowRenderer));
		
		if (mService == null) {
    		return;
    	}
		
		// Views given before the call's first media-state event are only remembered. The window
		// ids are still -1 then, so setWindowInternal returns at once, and ON_MEDIA_STATE attaches
		// the views later. Inactive calls and configurations without video are ignored.
		if (!getConfig().isVideoCallEnabled() || !isActiveCall(callId))  return;
		
		CallVideoViews callVideoViews = videoViews.get(callId);
		boolean bFound = false;
		
		boolean bCapturerCreated = false;
		boolean bRendererCreated = false;
		
		if (callVideoViews == null) {
			callVideoViews = new CallVideoViews();
			videoViews.put(callId, callVideoViews);
			bFound = true;
		}
		
		if (callVideoViews != null) {
			// A view counts as changed when it differs by identity from the view attached to the
			// call's window. When there is no window yet, it is compared with the view remembered
			// for the call. Passing the same views again is a no-op once the entry exists.
			if (callVideoViews.localWindowId >= 0) {
				CallVideoWindowIds caps = videoWindowIds.get(callVideoViews.localWindowId);
				if ((caps == null) || (caps.view.get() != windowCapturer)) bCapturerCreated = true;
			} else {
				if (callVideoViews.capturerView.get() != windowCapturer) {
					bCapturerCreated = true;
				}
			}
			
			if (callVideoViews.remoteWindowId >= 0) {
				CallVideoWindowIds rends = videoWindowIds.get(callVideoViews.remoteWindowId);
				if ((rends == null) || (rends.view.get() != windowRenderer)) bRendererCreated = true;
			} else {
				if (callVideoViews.rendererView.get() != windowRenderer) {
					bRendererCreated = true;
				}
			}
		}

		if (!bFound && !bCapturerCreated && !bRendererCreated) return;
		
		if (bCapturerCreated) {
			// The old view is detached first, with removeCallId false so the window entry
			// survives; the new view is then attached in the capturer role.
			resetWindowInternal(callVideoViews.localWindowId, callId, false);
			callVideoViews.capturerView = new WeakReference<View>(windowCapturer);
			setWindowInternal(callVideoViews.localWindowId, windowCapturer, true);
		}
		
		if (bRendererCreated) {
			resetWindowInternal(callVideoViews.remoteWindowId, callId, false);
			callVideoViews.rendererView = new WeakReference<View>(windowRenderer);
			setWindowInternal(callVideoViews.remoteWindowId, windowRenderer, false);
		}
	}

	/**
	 * Set video windows for current call. You need add TextureView to current layout
	 * and pass here within current video resolution
	 * @param windowCapturer TextureView for local video
	 * @param windowRenderer TextureView for remote video
	 * @param callId Call Id
	 * @see TextureView, SurfaceView
	 */
	public void setVideoWindows(int callId, TextureView windowCapturer, TextureView windowRenderer) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setVideoWindows[Texture] call %d with capturer [%s] and renderer [%s]", callId, windowCapturer, windowRenderer));
		
		if (mService == null) {
    		return;
    	}
		
		// Same flow as the SurfaceView overload. Stored references are plain Views, so a call may
		// switch between SurfaceView and TextureView, and resetWindowInternal detaches whichever
		// kind is current.
		if (!getConfig().isVideoCallEnabled() || !isActiveCall(callId))  return;
		
		CallVideoViews callVideoViews = videoViews.get(callId);
		boolean bFound = false;
		
		boolean bCapturerCreated = false;
		boolean bRendererCreated = false;

		if (callVideoViews == null) {
			callVideoViews = new CallVideoViews();
			videoViews.put(callId, callVideoViews);
			bFound = true;
		}
		
		if (callVideoViews != null) {
			if (callVideoViews.localWindowId >= 0) {
				CallVideoWindowIds caps = videoWindowIds.get(callVideoViews.localWindowId);
				if ((caps == null) || (caps.view.get() != windowCapturer)) bCapturerCreated = true;
			} else {
				if (callVideoViews.capturerView.get() != windowCapturer) {
					bCapturerCreated = true;
				}
			}
			
			if (callVideoViews.remoteWindowId >= 0) {
				CallVideoWindowIds rends = videoWindowIds.get(callVideoViews.remoteWindowId);
				if ((rends == null) || (rends.view.get() != windowRenderer)) bRendererCreated = true;
			} else {
				if (callVideoViews.rendererView.get() != windowRenderer) {
					bRendererCreated = true;
				}
			}
		}

		if (!bFound && !bCapturerCreated && !bRendererCreated) return;
		
		if (bCapturerCreated) {
			resetWindowInternal(callVideoViews.localWindowId, callId, false);
			callVideoViews.capturerView = new WeakReference<View>(windowCapturer);
			setWindowInternal(callVideoViews.localWindowId, windowCapturer, true);
		}
		
		if (bRendererCreated) {
			resetWindowInternal(callVideoViews.remoteWindowId, callId, false);
			callVideoViews.rendererView = new WeakReference<View>(windowRenderer);
			setWindowInternal(callVideoViews.remoteWindowId, windowRenderer, false);
		}
	}

	/**
	 * Builds one surface callback and one texture listener bound to this window id and role, so
	 * either view type can drive the window. For a capturer, a new surface starts the local
	 * preview and a destroyed one stops it. Otherwise the surface becomes, or stops being, the
	 * remote render target. The entry is registered in videoWindowIds before it is returned.
	 */
	private CallVideoWindowIds createWindowInternal(final int windowId, final boolean isCapturer) {
		CallVideoWindowIds videoWindowIds = new CallVideoWindowIds();
	
		videoWindowIds.surfaceCallback = new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (isCapturer) ABTOSipService.startVideoPreview(windowId, true, holder.getSurface());
				else ABTOSipService.setVideoWindow(windowId, holder.getSurface());
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				Log.e(this.getClass().toString(), "holder surfaceChanged: " + String.valueOf(width)+ "x" + String.valueOf(height));
			}
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (isCapturer) ABTOSipService.startVideoPreview(windowId, false, null);
				else ABTOSipService.setVideoWindow(windowId, null);
			}
		};
		
		videoWindowIds.textureListener = new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// A new Surface is wrapped around the texture each time it becomes available.
				if (isCapturer) ABTOSipService.startVideoPreview(windowId, true, new Surface(surface));
				else ABTOSipService.setVideoWindow(windowId, new Surface(surface));
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				if (isCapturer) ABTOSipService.startVideoPreview(windowId, false, null);
				else ABTOSipService.setVideoWindow(windowId, null);
				
				// Returning true lets the TextureView release the SurfaceTexture.
				return true;
			}
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		};

		videoWindowIds.callIds = new ArrayList<Integer>();
		// Starts with no view; ON_MEDIA_STATE replaces this with the call's remembered weak
		// reference.
		videoWindowIds.view = new WeakReference<View>(null);
	
		this.videoWindowIds.put(windowId, videoWindowIds);
	
		return videoWindowIds;
	}

	private void setWindowInternal(int windowId, SurfaceView surfaceView, boolean isCapturere) {
		// A negative id means the call has no native window yet, and an unknown id means no
		// media-state event has created one. In both cases the view is left for later.
		if (windowId < 0) return;
		CallVideoWindowIds videoWindowIds = this.videoWindowIds.get(windowId);
		if (videoWindowIds == null) return;
		
		videoWindowIds.view = new WeakReference<View>(surfaceView);
		
		Surface surface = null;
		if (surfaceView != null) {
			surface = surfaceView.getHolder().getSurface();
			// Adding the callback catches later surface changes. A holder does not repeat
			// surfaceCreated for a surface that already exists, so a valid surface is pushed right
			// away; otherwise the native side is detached until the callback fires.
			surfaceView.getHolder().addCallback(videoWindowIds.surfaceCallback);
		}
		if ((surface != null) && (surface.isValid())) {
			videoWindowIds.surfaceCallback.surfaceCreated(surfaceView.getHolder());
		} else {
			videoWindowIds.surfaceCallback.surfaceDestroyed(null);
		}
	}
	
	private void setWindowInternal(int windowId, TextureView textureView, boolean isCapturere) {
		if (windowId < 0) return;
		CallVideoWindowIds videoWindowIds = this.videoWindowIds.get(windowId);
		if (videoWindowIds == null) return;
		videoWindowIds.view = new WeakReference<View>(textureView);

		
		if (textureView != null) {
			textureView.setSurfaceTextureListener(videoWindowIds.textureListener);
		}
		// Same immediate push as the SurfaceView variant. An available texture is handed over at
		// once with sizes 0, which the listener ignores; an unavailable one detaches the native
		// window.
		if ((textureView != null) && (textureView.isAvailable()) && (textureView.getSurfaceTexture() != null)) {
			videoWindowIds.textureListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), 0, 0);
		} else {
			videoWindowIds.textureListener.onSurfaceTextureDestroyed(null);
		}
	}
	
	private void resetWindowInternal(int windowId, int callId, boolean removeCallId) {
		if (windowId < 0) {
			return;
		}

		CallVideoWindowIds videoWindowIds = this.videoWindowIds.get(windowId);
		if (videoWindowIds == null) {
			return;
		}

		// The native side is detached before the view's listener is removed. The entry's view is
		// cleared whether or not a view was attached.
		View currentView = videoWindowIds.view.get();
		if (currentView != null) {
			if (currentView instanceof SurfaceView) {
				videoWindowIds.surfaceCallback.surfaceDestroyed(null);
				((SurfaceView) currentView).getHolder().removeCallback(videoWindowIds.surfaceCallback);
			} else if (currentView instanceof TextureView) {
				videoWindowIds.textureListener.onSurfaceTextureDestroyed(null);
				((TextureView) currentView).setSurfaceTextureListener(null);
			}
		}

		videoWindowIds.view = new WeakReference<View>(null);

		if (removeCallId) {
			// Boxing to Integer selects remove(Object); remove(int) would treat the call id as a
			// list index. The entry is dropped once no call uses the window.
			videoWindowIds.callIds.remove(new Integer(callId));
			if (videoWindowIds.callIds.size() == 0) {
				this.videoWindowIds.remove(windowId);
			}
		}
	}
	
	public void rotateRemoteVideo(int callId, Rotation rotation) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: rotateRemoteVideo call %d to %s", callId, rotation.toString()));
		
		if (mService == null) {
    		return;
    	}
		
		if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
			return;
		}
		
		// true selects the remote stream. The Rotation value is passed as given, for example -90
		// for ROTATION_270.
		mService.rotateVideo(callId, true, rotation.getValue());
	}
	
	public void rotateLocalVideo(int callId, Rotation rotation) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: rotateLocalVideo call %d to %s", callId, rotation.toString()));
		
		if (mService == null) {
    		return;
    	}
		
		if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
			return;
		}
		
		// false selects the local stream, with the same rotation values as rotateRemoteVideo.
		mService.rotateVideo(callId, false, rotation.getValue());
	}
	
	public void rotateCapturer(int callId, Rotation rotation) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: rotateCapturer call %d to %s", callId, rotation.toString()));
		
		if (mService == null) {
    		return;
    	}
		
		if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
			return;
		}
		
		// Goes to the service's capturer rotation rather than to a stream.
		mService.rotateCapturer(callId, rotation.getValue());
	}

	/**
	 * Set speaker level
	 * @param gain Gain level
	 */
	public void setSpeakerLevel(float gain) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setSpeakerLevel %f", gain));
		
		if (mService == null) {
    		return;
    	}
	
		// Slot 0 is adjusted. The gain is then stored under the Bluetooth or the normal speaker
		// key, depending on the audio route at this moment, so each route keeps its own level.
		mService.confAdjustTxLevel(0, gain);
		
		String gainPrefIndex = isBluetoothConnected() ? "snd_bt_speaker_level" : "snd_speaker_level";
		mCfg.getConfigService().setPreferenceFloatValue(gainPrefIndex, gain);
	}
	
	/**
	 * Set microphone level
	 * @param gain Gain level
	 */
	public void setMicrophoneLevel(float gain) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setMicrophoneLevel %f", gain));
		
		if (mService == null) {
    		return;
    	}
		mService.confAdjustRxLevel(0, gain);
		
		// Mirrors setSpeakerLevel, using the receive level and the microphone keys.
		String gainPrefIndex = isBluetoothConnected() ? "snd_bt_mic_level" : "snd_mic_level";
		mCfg.getConfigService().setPreferenceFloatValue(gainPrefIndex, gain);
	}
	
	/**
	 * Get microphone level
	 */
	public float getMicrophoneLevel() throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getMicrophoneLevel"));
		
		// Reads slot 0 with no null check, so the service must be connected.
		return mService.confGetRxLevel(0);
	}
	
	/**
	 * Get speaker level
	 */
	public float getSpeakerLevel() throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getSpeakerLevel"));
		
		return mService.confGetTxLevel(0);
	}
	
	
		
	/**
	 * Switch camera to front position. True for front and false otherwise.
	 * @param callId Call Id
	 * @param front Front direction
	 */
	public void switchCameraToFront(int callId, boolean front) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: switchCameraToFront call %d to front %b", callId, front));
		
		CallVideoViews callVideoViews = videoViews.get(callId);
		
		// Needs the local window id from a media-state event. Before that event, or for an unknown
		// call, the switch is skipped without error. The service's result is only logged.
		if ((callVideoViews == null) || (callVideoViews.localWindowId < 0)) return;
		
		boolean isSuccess = mService.switchCameraToFront(callVideoViews.localWindowId, front);
		Log.d(THIS_FILE, isSuccess ? "camera switched" : "switch error"); 
	}
	
	/************************************************************************/
	/**
	 * Return first part of contact number without domain.
	 * @param number Full contact number
	 * @return Just first part
	 */
	public String sipUriUsername(String number) {
		return SipUri.getSipNumberSimpleContact(number);
	}
	
	/**
	 * Get domain from a contact number
	 * @param number Full contact number
	 * @return Domain name
	 */
	public String sipUriDomain(String number) {
		SipUri.ParsedSipContactInfos parsedInfo = SipUri.parseSipContact(number);
		// Empty string when the parsed contact has no domain.
		return (parsedInfo.domain != null) ? parsedInfo.domain : "";
	}
	
	/**
	 * Return a contact display name
	 * @param number Full contact number
	 * @return Display name
	 */
	public String sipUriDisplayName(String number) {
		return SipUri.getDisplayedSimpleContact(number);
	}
	
	/************************************************************************/
	public AbtoPhoneMediaQuality readCallMediaQuality (int callId, boolean transmit) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: readCallMediaQuality call %d video %b", callId, transmit));
		
		
		// No null check here, so the service must be connected.
		return mService.readCallMediaQuality(callId, transmit);
	}
	
	/**
	 * Stop/continue sending RTP packet on video stream. Usually when  you mute call
	 * @param callId Call Id
	 * @param enable Is send RTP video stream
	 */
	public void setSendingRtpVideo(int callId, boolean enable) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setSendingRtpVideo call %d to %b", callId, enable));
		
		if (mService == null) {
    		return;
    	}
		
		// The active-call and video checks both call into the service. isVideoCall also requires
		// video to be enabled in the configuration, so audio-only calls are ignored.
		if (callId == INVALID_CALL_ID || !isActiveCall(callId) || !isVideoCall(callId)) {
			return;
		}
		
		mService.setSendingRtpVideo(callId, enable);
	}
	
	/**
	 * Stop/continue sending RTP packet on audio stream. Usually when  you mute call
	 * @param callId Call Id
	 * @param enable Is send RTP audio stream
	 */
	public void setSendingRtpAudio(int callId, boolean enable) throws RemoteException {

		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setSendingRtpAudio call %d to %b", callId, enable));
		
		if (mService == null) {
    		return;
    	}
		
		if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
			return;
		}
		
		mService.setSendingRtpAudio(callId, enable);
	}
	
	/**
	 * Mute local video stream
	 * @param callId Call Id
	 * @param enable Is mute local video stream
	 */
	public void muteLocalVideo(int callId, boolean enable) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: muteLocalVideo call %d to %b", callId, enable));
		
		if (mService == null) {
    		return;
    	}
		
		if (callId == INVALID_CALL_ID || !isActiveCall(callId) || !isVideoCall(callId)) {
			return;
		}
		
		// Stored before the service call, so the field holds the last requested state even if the
		// binder call throws.
		isVideoMute = enable;
		mService.setVideoMuteOn(callId, enable);
		
	}
	
	public void setSendingVideo(int callId, boolean enable) {

		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setSendingVideo call %d to %b", callId, enable));
		
		if (mService == null) {
    		return;
    	}
		
		if (!getConfig().isVideoCallEnabled()) return;
		if (callId == INVALID_CALL_ID || !isActiveCall(callId) || !isVideoCall(callId)) {
			return;
		}
		
		Bundle bundle = new Bundle();
		// Changes the call's opt_call_video option through updateCallOptions, whereas
		// setSendingRtpVideo only switches RTP sending on the video stream.
		bundle.putBoolean("opt_call_video", enable);
		if (callId == INVALID_CALL_ID) return;
		try {
			mService.updateCallOptions(callId, bundle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Return if provided call id is a call that contains video or not.
	 * @param callId Call Id
	 */
	public boolean isVideoCall(int callId) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: isVideoCall call %d", callId));
		
		try {
			// False when video is disabled in the configuration, when the service lists no calls,
			// or when the id is unknown; otherwise the session's media decides.
			if (mCfg.isVideoCallEnabled()) {
				SipCallSession[] sipCallSessions = mService.getCalls();
				if(sipCallSessions == null || sipCallSessions.length == 0) {
					return false;
				}
				for (SipCallSession sipCallSession : sipCallSessions) {
					if (sipCallSession.getCallId() == callId) {
						return sipCallSession.mediaHasVideo();
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	/**
     * Get a list of active calls
     * @return List of {@link SipCallSession}
     * @see SipCallSession
     */
    public SipCallSession[] getActiveCalls() throws RemoteException {
    	// Needs a connected service. The result is a new array holding only sessions not past
    	// their end; the service's array is left as is.
    	SipCallSession[] sipCallSessions = mService.getCalls();
    
    	List<SipCallSession> tmpCallSessions = new ArrayList<SipCallSession>();
		for(SipCallSession sipCallSession : sipCallSessions) {
			if(!sipCallSession.isAfterEnded()) {
				tmpCallSessions.add(sipCallSession);
			}
		}
		return tmpCallSessions.toArray(new SipCallSession[0]);
    }

	public synchronized void refreshVideoView(int callId) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: refreshVideoView call %d", callId));
		
		if (mService == null) {
    		return;
    	}
    	
		if (!getConfig().isVideoCallEnabled()) return;
	}
	
	public void setCallSasValidity(int callId, boolean validity) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setCallSasValidity call %d to %b", callId, validity));
		
		if (mService == null) {
    		return;
    	}
		
		if (callId == INVALID_CALL_ID || !isActiveCall(callId)) {
			return;
		}
		
		// Marks the ZRTP short authentication string of a live call as verified, or revokes that
		// mark.
		if (validity) {
			mService.zrtpSASVerified(callId);
		} else {
			mService.zrtpSASRevoke(callId);
		}
	}
	
	public void sendRequestNotify(long accId, String to, String body) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: sendRequestNotify to [%s] with body [%s]", to, body));
		
		if (mService == null) {
    		return;
    	}
    	
    	// The event package is fixed to dialog.
    	mService.sendNotify(body, to, accId, "dialog");
	}
	
	public void joinAllCallsToConf() throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: joinAllCallsToConf"));
		
		if (mService == null) {
    		return;
    	}
    	
    	mService.joinAllCallsToConf();
	}
	
	public boolean setCurrentCall(int callId) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setCurrentCall call %d", callId));
		
		if (mService == null) {
    		return false;
    	}
		
		// The service's answer is returned unchanged; false also means the service is not bound.
		return mService.setCurrentCall(callId);
	}
	
	public SipProfileState getSipProfileState(long accountId) throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getSipProfileState acc %d", accountId));
    	
		if (mService == null) {
    		return null;
    	}
    	
    	return mService.getSipProfileState(accountId);
	}
	
	public synchronized Rect getRawVideoFrame(int callId, boolean capturer, long time_stamp_ms, int texture_id) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getRawVideoFrame call %d is capturer", callId, capturer));
		
		if (mService == null) {
    		// An empty Rect is returned when unbound or given the invalid id; otherwise the static
    		// service method supplies the frame bounds.
    		return new Rect();
    	}
    	
		if (callId == INVALID_CALL_ID ) {
			return new Rect();
		}
		return ABTOSipService.getRawVideoFrame(callId, capturer, time_stamp_ms, texture_id);
	}
	
	public synchronized Rect getRawVideoFrameSize(int callId, boolean capturer) {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: getRawVideoFrameSize call %d is capturer", callId, capturer));
		
		if (mService == null) {
    		return new Rect();
    	}
    	
		if (callId == INVALID_CALL_ID) {
			return new Rect();
		}
		return ABTOSipService.getRawVideoFrameSize(callId, capturer);
	}
	
	public void setMediaProtectionCallback(long protect_callback, long unprotect_callback) {
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setMediaProtectionCallback to 0x%X and 0x%X", protect_callback, unprotect_callback));
		
		this.protect_callback = protect_callback;
		this.unprotect_callback = unprotect_callback;
		
		if (isCreated()) {
			// Applied at once when the stack exists; otherwise the ON_INITIALIZE handler applies
			// the values after startup. Zero for both leaves nothing to apply there.
			pjsua.set_media_protection_callback(this.protect_callback, this.unprotect_callback);
		}

	}
	
	public void setRecordProcessing(long callback) {
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setRecordProcessing to 0x%X", callback));
		
        this.record_callback = callback;
        
        if (isCreated()) {
        	// Same deferred scheme as setMediaProtectionCallback: stored now, and applied now or
        	// after the next successful initialization.
        	pjsua.set_media_record_processing(this.record_callback);
        }
	}
	
	public void setPlaybackProcessing(long callback) {
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: setPlaybackProcessing to 0x%X", callback));
		
        this.playback_callback = callback;
        
        if (isCreated()) {
        	pjsua.set_media_playback_processing(this.playback_callback);
        }
	}
	
	public void refreshVideoDevices() throws RemoteException {
		
		Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Method: refreshVideoDevices"));
		
		// Skipped while unbound or before the stack is created.
		if ((mService != null) && isCreated()) {
			mService.refreshVideoDevices();
		}
	}
	
	/**
	 * State for one native window: the two callbacks made by createWindowInternal, the calls
	 * sharing the window, and a weak reference to the attached view.
	 */
	private class CallVideoWindowIds {
		public SurfaceHolder.Callback surfaceCallback;
		public TextureView.SurfaceTextureListener textureListener;
		
		public boolean isCapturer = false;
		public ArrayList<Integer> callIds;
		public WeakReference<View> view;
		
		CallVideoWindowIds() {
			this.isCapturer = false;
			this.callIds = new ArrayList<Integer>();
			this.view = new WeakReference<View>(null);
		}
	}
	
	/**
	 * Per-call link between app views and native windows. Views are held weakly, and both window
	 * ids start at -1 until a media-state event fills them.
	 */
	private class CallVideoViews {
		public WeakReference<View> capturerView;
		public WeakReference<View> rendererView;
		public int localWindowId;
		public int remoteWindowId;
		
		public CallVideoViews() {
			this.capturerView = new WeakReference<>(null);
			this.rendererView = new WeakReference<>(null);
			this.localWindowId = INVALID_CALL_ID;
			this.remoteWindowId = INVALID_CALL_ID;
		}
	}
	
	/************************************************************************/
	
	private ServiceConnection mConnection = new ServiceConnection() {

		// With the binder cleared, every guarded method becomes a no-op until the service connects
		// again.
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			Log.d(THIS_FILE, "service disconnected");
		}

		public void onServiceConnected(ComponentName className, IBinder service) {
			// Only the first connection, when no binder was held, checks whether the stack already
			// exists and reports initialization. The messenger is registered again on every
			// connection.
			boolean createdNow = (mService == null);
			mService = ISipService.Stub.asInterface(service);
			setServiceMessenger();
			if (createdNow) {
				try {
					if (mService.isCreated()) {
						if (mCfg != null && !mCfg.getConfigService().getPreferenceBooleanValue("disableVideoDeviceRefresh")) {
							mService.refreshVideoDevices();
						}
						notifyStackInitialized();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
			Log.d(THIS_FILE, "service connected");
		}

		@Override
		public void onBindingDied(ComponentName name) {
			// Only logged; the binder field is not cleared here.
			Log.e(THIS_FILE, "service binding dead");
		}
	};
	
	
	/** Receives messages from the services **/
	private Handler mHandler = new Handler() {
		 // The Handler is built without a looper, so it runs on the looper of the thread that
		 // created this phone, and mMessenger delivers every service event here. Each case reads
		 // its values from the message Bundle and calls the matching listener if one is set.
		 @Override
         public void handleMessage(Message msg) {
             
			 Bundle b = msg.getData();
			 
			switch (msg.what) {
			case ON_INITIALIZE: {
				// valueOf may give null for an unknown code. The listener is then skipped and the
				// state is logged as "null".
				OnInitializeListener.InitializeState initState = OnInitializeListener.InitializeState.valueOf(b.getInt("init_state"));
				String msgText = b.getString(MESSAGE);
				String stateText = initState == null ? "null" : String.valueOf(initState.getValue());
				
				Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Initialize state [%s]: [%s] notify %b",  
						stateText,
						msgText,
						(mInitializeListener != null)
						));
        		if (mInitializeListener != null && initState != null) {
        			mInitializeListener.onInitializeState(initState, msgText);
        		}
        		
        		// After each successful initialization the stored native callbacks are applied
        		// again, which covers setters called before the stack existed.
        		if ((initState == OnInitializeListener.InitializeState.SUCCESS) && isCreated()) {
        			
        			if ((protect_callback != 0) || (unprotect_callback != 0)) {
        				pjsua.set_media_protection_callback(protect_callback, unprotect_callback);
        			}
        			
        			if (record_callback != 0) {
        				pjsua.set_media_record_processing(record_callback);
        			}
        			
        			if (playback_callback != 0) {
        				pjsua.set_media_playback_processing(playback_callback);
        			}
        		}
        		
        		
        		break;
			} 
		     case ON_REGISTRATION_FAILED:
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Register failed acc %d notify %b",  
    		    		 b.getLong(ACCOUNT_ID),
    		    		 (mRegistrationListener != null)
    		    		 ));
		    	 if (mRegistrationListener != null) {
		    		 mRegistrationListener.onRegistrationFailed(b.getLong(ACCOUNT_ID), b.getInt(STATUS_CODE), b.getString(STATUS_TEXT));
		    	 }
		    	 break;
		     case ON_UNREGISTERED:
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Unregistered acc %d notify %b",  
    		    		 b.getLong(ACCOUNT_ID),
    		    		 (mRegistrationListener != null)
    		    		 ));
		    	 if (mRegistrationListener != null) {
		    		 mRegistrationListener.onUnRegistered(b.getLong(ACCOUNT_ID));
		    	 }
		    	 break;
		     case ON_REGISTERED:
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Registered acc %d notify %b",  
    		    		 b.getLong(ACCOUNT_ID),
    		    		 (mRegistrationListener != null)
    		    		 ));
		    	 if (mRegistrationListener != null) {
		    		 mRegistrationListener.onRegistered(b.getLong(ACCOUNT_ID));
		    	 } 
		    	 break;
		     case ON_CALL_ERROR:
		    	 if (mCallErrorListener != null) {
		    		 mCallErrorListener.onCallError(b.getString(REMOTE_CONTACT), b.getInt(CODE), b.getString(MESSAGE));
		    	 }
		    	 break;
		     case INCOMING:
		    	 String remoteContact = b.getString(REMOTE_CONTACT);
		    	 long accountId = b.getLong(ACCOUNT_ID);
		    	 int inCallId = b.getInt(CALL_ID);
		    	 
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Incoming call %d from [%s] notify %b",  
		    		 inCallId, remoteContact,
		    		 (mIncomingCallListener != null)
		    		 ));
		    	 
		    	 if (mIncomingCallListener != null) {
		    		 // Listeners implementing the 2 variant also receive the raw SIP packet text;
		    		 // plain ones get only the id, contact and account.
		    		 if (mIncomingCallListener instanceof OnIncomingCallListener2) {
		    			 ((OnIncomingCallListener2) mIncomingCallListener)
		    				 .OnIncomingCall(inCallId, remoteContact, accountId, b.getString(SIP_PACKET));
		    		 } else {
		    			 mIncomingCallListener.OnIncomingCall(inCallId, remoteContact, accountId);
		    		 }
		    	 }
		    	 
		    	 break;
		     case CONFIRMED:
		    	 inCallId = b.getInt(CALL_ID);
		    	 remoteContact = b.getString(REMOTE_CONTACT);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Connect call %d from [%s] notify %b",  
		    		 inCallId, remoteContact,
		    		 (mCallConnectedListener != null)
		    		 ));
		    	 
		    	 try {
		    		 // getTk is asked on every confirmed call, and when it is true a timed hangup
		    		 // is scheduled.
		    		 if (mService.getTk()) {
		    			 // hang up the call after a one minute limit
		    			 int callId = b.getInt(CALL_ID);
		    			 if (callId != INVALID_CALL_ID) {

		    				 CallTimeoutTask task = new CallTimeoutTask(AbtoPhone.this, callId, demoRunnable);

		    				 // The task is keyed by call id, and any pending task for the call is
		    				 // cancelled. CONFIRMED events at 0 s and 20 s therefore end the call
		    				 // at 80 s.
		    				 Runnable oldTask = demoRunnable.get(callId);
		    				 demoRunnable.put(callId, task);

		    				 if (oldTask != null) demoTask.removeCallbacks(oldTask);
		    				 demoTask.postDelayed(task, 60 * 1000);
		    			 }
		    		 }
		    	 } catch (RemoteException exception) {
		    		 exception.printStackTrace();
		    	 }
		    	 
		    	 if (mCallConnectedListener != null) {
		    		 if (mCallConnectedListener instanceof OnCallConnectedListener2) {
		    			 ((OnCallConnectedListener2) mCallConnectedListener)
		    				 .onCallConnected(inCallId, remoteContact, b.getString(SIP_PACKET));
		    		 } else {
		    			 mCallConnectedListener.onCallConnected(inCallId, remoteContact);
		    		 }
		    	 }
		    	 break;
		     case SET_CALL_ID:
		    	 inCallId = b.getInt(CALL_ID, INVALID_CALL_ID);
		    	 Log.d(THIS_FILE, "Event: Set call " + inCallId);
		    	 break;
		     case DISCONNECTED:
		    	 // The call log id is read as an int and widened to long for the provider update
		    	 // below.
		    	 long callLogId = b.getInt(CALL_LOG_ID);
		    	 inCallId = b.getInt(CALL_ID);
		    	 int statusCode = b.getInt(CODE);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Disconnect call %d with status %d notify %b",  
		    		 inCallId, statusCode,
		    		 (mCallDisconnectedListener != null)
		    		 ));
		    	 
		    	 CallVideoViews callVideoViews = videoViews.get(inCallId);
		    	 if (callVideoViews != null) {
		    		// With the memory renderer only the local preview is stopped. Otherwise both
		    		// windows are detached and the call id is removed from them, which drops
		    		// windows no other call uses.
		    		if(mCfg.getConfigService().getPreferenceBooleanValue("useMemoryVideoRenderer")) {
		    			ABTOSipService.startVideoPreview(callVideoViews.localWindowId, false, null);
		    		}else {
	    				resetWindowInternal(callVideoViews.localWindowId, inCallId, true);
	    				resetWindowInternal(callVideoViews.remoteWindowId, inCallId, true);
		    		}
		    		// The call's entry is removed even when its windows remain for other calls.
		    		videoViews.remove(inCallId);
		    	 }
		    	 
		    	 if (mCallDisconnectedListener != null) {
			    	 String rmC = b.getString(REMOTE_CONTACT);
			    	 String reason = b.getString(MESSAGE);
			    	 if (mCallDisconnectedListener instanceof OnCallDisconnectedListener2) {
		    			 ((OnCallDisconnectedListener2) mCallDisconnectedListener)
		    				 .onCallDisconnected(inCallId, rmC, statusCode, reason, b.getString(SIP_PACKET));
		    		 } else {
		    			 mCallDisconnectedListener.onCallDisconnected(inCallId, rmC, statusCode, reason);
		    		 }
		    	 }
		    	 
		    	 // Bookkeeping runs only if the service still lists the call. In that case a
		    	 // pending local-hangup flag is written to its log row, the hold maps are cleared,
		    	 // and any timed hangup is cancelled.
		    	 boolean mealyHasCallId = false;
		    	 try {
		    		 SipCallSession[] sipCallSessions = mService.getCalls();
		    		 
		    		 for(SipCallSession sipCallSession : sipCallSessions) {
		    			 if(sipCallSession.getCallId() == inCallId) {
		    				 mealyHasCallId = true;
		    				 break;
		    			 }
		    		 }
		    	 } catch (RemoteException e) {
		    		 e.printStackTrace();
		    	 }
		    	 
		    	 if (mealyHasCallId) {
		    		 if (isLocalHangUp) {
		    			ContentValues values = new ContentValues();
		    			values.put("is_local_hangup", isLocalHangUp ? 1 : 0);
		    		    SipProfile.initializeSipManagerAuthority(AbtoPhone.mContext.getApplicationContext());
		    			((AbtoApplicationInterface) AbtoPhone.mContext.getApplicationContext()).getContentProvider()
		    				.update(SipManager.CALLLOG_URI, values, "_id=?", new String[]{"" + callLogId});
		    			isLocalHangUp = false;
		    		 }
		    		 callHoldStatus.delete(inCallId);
		    		 processedCallHoldStatus.delete(inCallId);
		    		 
		    		 try {
		    			 if (mService.getTk()) {
		    				 Runnable oldTask = demoRunnable.get(inCallId);
		    				 if (oldTask != null) {
		    					 demoRunnable.remove(inCallId);
		    					 demoTask.removeCallbacks(oldTask);
		    					 oldTask = null;
		    				 }
		    			 }
		    		 } catch (RemoteException e) {
		    			 e.printStackTrace();
		    		 }
		    	 }
		    	 
		    	 break;
		     case ON_REMOTE_ALLERTING:
		    	 accountId = b.getLong(ACCOUNT_ID);
		    	 statusCode = b.getInt(STATUS_CODE);
		    	 inCallId = b.getInt(CALL_ID);
		    	 // -1 means the service gave no account, so the first account is reported instead.
		    	 if (accountId == -1) accountId = getCurrentAccountId();
		    	 
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Remote alerting call %d status %d notify %b",  
		    		 inCallId, statusCode,
		    		 (mRemoteAlertingListener != null)
		    		 ));
		    	 if (mRemoteAlertingListener != null) {
		    		 mRemoteAlertingListener.onRemoteAlerting(inCallId, statusCode, accountId);
		    	 }
		    	 break;
		     case ON_PLAY_FINISHED:
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Play file finished notify %b", 
		    		 (mPlayFinishedListener != null)
		    		 ));
		    	 if (mPlayFinishedListener != null) {
		    		 mPlayFinishedListener.onPlayFinished();
		    	 }
		    	 break;
		     case ON_PAGER:
		    	 String msgBody = b.getString(MESSAGE);
		    	 remoteContact = b.getString(REMOTE_CONTACT);
		    	 // The account arrives as a string under ACCOUNT_ID and is passed as the
		    	 // listener's third argument.
		    	 String fullCallId = b.getString(ACCOUNT_ID);
		    	 
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Text message received from [%s]: [%s] notify %b",  
		    		 remoteContact,
		    		 msgBody,
		    		 (mInMessageListener != null)
		    		 ));
		    	 if (mInMessageListener != null) {
		    		 mInMessageListener.onTextMessageReceived(msgBody, remoteContact, fullCallId);
		    	 }
		    	 break;
		     case ON_PAGER_STATUS:
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Message status notify %b", 
		    		 (mTextMessageStatusListener != null)
		    		 ));
		    	 if (mTextMessageStatusListener != null) {
		    		 
		    		 // The MESSAGE key carries a stored message id here. -1 skips the callback,
		    		 // and an id with no row makes getMessage pass null to the listener.
		    		 long messageId = b.getLong(MESSAGE);
		    		 if(messageId != -1) {
		    			 mTextMessageStatusListener.onTextMessageStatus(getMessage(messageId));
		    		 }
		    	 }
		    	 break;
		     case ON_NETWORK_EVENT:
		    	 String networkType = b.getString(NETWORK_TYPE);
		    	 boolean networkStatus = b.getBoolean(NETWORK_CONNECTED);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Network [%s] %s notify %b",  
		    		 networkType, (networkStatus) ? "conntected" : "disconnected",
		    		 (mNetworkEventListener != null)
		    		 ));
		    	 if (mNetworkEventListener != null) {
		    		 mNetworkEventListener.onNetworkStateChanged(networkStatus, networkType);
		    	 }
		    	 break;
		     case ON_MEDIA_STATE:
		    	 statusCode = b.getInt(HOLD_STATUS);
		    	 int localWndId = b.getInt(LOCAL_WND_ID);
		    	 int remoteWndId = b.getInt(REMOTE_WND_ID);
		    	 int callId = b.getInt(CALL_ID);
		    	 // Whether the listener was last told this call is held; used below to send a
		    	 // single release notice.
		    	 boolean isHold = processedCallHoldStatus.get(callId, false);
		    	 
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Hold state for call %d with status %s [%b] notify %b",  
		    		 callId,
		    		 OnCallHeldListener.HoldState.getByValue(statusCode).toString(),
		    		 isHold,
		    		 (mOnCallHeldListener != null)
		    		 ));
		    	 
		    	 // The event may carry new window ids. A new call entry takes them as given, and
		    	 // the memory renderer just overwrites them. Otherwise each changed id first
		    	 // releases this call from its old window.
		    	 final boolean useMemoryVideoRenderer = mCfg.getConfigService().getPreferenceBooleanValue("useMemoryVideoRenderer");
		    	 callVideoViews = videoViews.get(callId);
		    	 final boolean isNewCallVideoViews = callVideoViews == null;
		    	 
		    	 if (isNewCallVideoViews) {callVideoViews = new CallVideoViews();
		    	 callVideoViews.localWindowId = localWndId;
		    	 callVideoViews.remoteWindowId = remoteWndId;
		    	 videoViews.put(callId, callVideoViews);
		    	 } else {
		    		 if(useMemoryVideoRenderer){
		    			 callVideoViews.localWindowId = localWndId;
		    			 callVideoViews.remoteWindowId = remoteWndId;
		    		 }else {
		    			 if(localWndId != callVideoViews.localWindowId) {
			    			resetWindowInternal(callVideoViews.localWindowId, callId, true);
		    				callVideoViews.localWindowId = localWndId;
		    			 }
		    			 
		    			 if(remoteWndId != callVideoViews.remoteWindowId) {
			    			resetWindowInternal(callVideoViews.remoteWindowId, callId, true);
		    				callVideoViews.remoteWindowId = remoteWndId;
		    			 }
		    		 }
		    	}
		    	 
		    	CallVideoWindowIds videoWindowIds;
		    	// A window seen for the first time is created and bound to the call's remembered
		    	// view, so views given earlier through setVideoWindows attach now. A known window
		    	// only gains this call id.
		    	if (localWndId >= 0) {
		    		videoWindowIds = AbtoPhone.this.videoWindowIds.get(localWndId);
		    		if(videoWindowIds == null) {
		    			videoWindowIds = createWindowInternal(localWndId, true);
		    			videoWindowIds.view = callVideoViews.capturerView;
		    			videoWindowIds.callIds.add(callId);
		    		}else if(!videoWindowIds.callIds.contains(callId)) {
		    			videoWindowIds.callIds.add(callId);
		    		}
		    		
		    		if(useMemoryVideoRenderer) {
		    			// The memory renderer starts the preview with no surface. Otherwise the
		    			// window's current view is attached again, which pushes a valid surface
		    			// once more.
		    			ABTOSipService.startVideoPreview(callVideoViews.localWindowId, true, null);
		    		}else {
		    			if (videoWindowIds.view.get() instanceof SurfaceView) {
		    				AbtoPhone.this.setWindowInternal(localWndId, (SurfaceView) videoWindowIds.view.get(), true);
		    			} else if (videoWindowIds.view.get() instanceof TextureView) {
		    				AbtoPhone.this.setWindowInternal(localWndId, (TextureView) videoWindowIds.view.get(), true);
		    			}
		    		}
		    	}
		    			 
		    	if (remoteWndId >= 0 ) {
		    			videoWindowIds = AbtoPhone.this.videoWindowIds.get(remoteWndId);
		    			if(videoWindowIds == null) {
		    				videoWindowIds = createWindowInternal(remoteWndId, false);
		    				videoWindowIds.view = callVideoViews.rendererView;
		    				videoWindowIds.callIds.add(callId);
		    			}else if(!videoWindowIds.callIds.contains(callId)) {
		    				videoWindowIds.callIds.add(callId);
		    			}
		    			
		    			// Remote frames need a view only when the memory renderer is off.
		    			if(!useMemoryVideoRenderer) {		    			
		    				if (videoWindowIds.view.get() instanceof SurfaceView) {
		    					AbtoPhone.this.setWindowInternal(remoteWndId, (SurfaceView) videoWindowIds.view.get(), false);
		    				}
		    				if (videoWindowIds.view.get() instanceof TextureView) {
		    					AbtoPhone.this.setWindowInternal(remoteWndId, (TextureView) videoWindowIds.view.get(), false);
		    				}
		    			}
		    	}
		    	 
		    	 // For example, LOCAL_HOLD stores true and notifies. The next event with any other
		    	 // status finds isHold true, stores false and notifies with that status. Later
		    	 // events notify nothing until a new hold arrives.
		    	 if ((statusCode == OnCallHeldListener.HoldState.LOCAL_HOLD.getValue()) 
		    			 || (statusCode == OnCallHeldListener.HoldState.REMOTE_HOLD.getValue())) {
		    		 
		    		 processedCallHoldStatus.put(callId, true);
	    			 if (mOnCallHeldListener != null) {
	    				 mOnCallHeldListener.onCallHeld(callId, OnCallHeldListener.HoldState.getByValue(statusCode));
	    			 }
	    			
		    	 } else if (isHold) {
		    		 processedCallHoldStatus.put(callId, false);
	    			 if (mOnCallHeldListener != null) {
	    				 mOnCallHeldListener.onCallHeld(callId, OnCallHeldListener.HoldState.getByValue(statusCode));
	    			 }
		    	 }
		    	 break;
		     case ON_DTMF_RECEIVED:
		    	 statusCode = b.getInt(DTMF_TONE);
		    	 callId = b.getInt(CALL_ID);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Received DTMF call %d tone %d notify %b",  
		    		 callId, statusCode,
		    		 (mToneReceivedListener != null)
		    		 ));
		    	 if (mToneReceivedListener != null) {
		    		 // The tone arrives as an int and is cast straight to char.
		    		 mToneReceivedListener.onToneReceived(callId, (char) statusCode);
		    	 }
		    	 break;
		     case ON_BUDDY_STATE:
		    	 remoteContact = b.getString(REMOTE_CONTACT);
		    	 statusCode = b.getInt(STATUS_CODE);
		    	 msgBody = b.getString(STATUS_TEXT);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Presence uri [%s] state %d note [%s] notify %b",  
		    		 remoteContact, statusCode, msgBody,
		    		 (mPresenceListener != null)
		    		 ));
		    	 if (mPresenceListener != null) {
		    		 // The status indexes PresenceStatus by ordinal, matching what setPresence
		    		 // sends; a value outside the enum's range throws.
		    		 mPresenceListener.onPresenceChanged(remoteContact, SipManager.PresenceStatus.values()[statusCode], msgBody);
		    	 }
		    	 break;
		     case ON_CALL_TRANSFER_STATUS:
		    	 inCallId = b.getInt(CALL_ID);
		    	 statusCode = b.getInt(STATUS_CODE);
		    	 msgBody = b.getString(STATUS_TEXT);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Transfer call %d status %d text [%s] notify %b",  
		    		 inCallId, statusCode, msgBody,
		    		 (mCallTransferListener != null)
		    		 ));
		    	 if (mCallTransferListener != null) {
		    		 mCallTransferListener.onCallTransferState(inCallId, statusCode, msgBody);
		    	 }
		    	 break;
		     case ON_CALL_TRANSFER_REQUEST:
		    	 inCallId = b.getInt(CALL_ID);
		    	 remoteContact = b.getString(REMOTE_CONTACT);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Transfer call %d request from [%s] notify %b",  
		    		 inCallId, remoteContact,
		    		 (mCallTransferListener != null)
		    		 ));
		    	 if (mCallTransferListener != null) {
		    		 mCallTransferListener.onCallTransferRequest(inCallId, remoteContact);
		    	 }
		    	 break;
		     case ON_ZRTP_SHOW_SAS:
		    	 inCallId = b.getInt(CALL_ID);
		    	 msgBody = b.getString(ZRTP_SAS_KEY);
		    	 // A non-zero int means the SAS was verified.
		    	 boolean isVerified = b.getInt(ZRTP_SAS_VERIFIED_KEY) != 0;
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: ZRTP call %d SAS [%s] verified %b notify %b",  
		    		 inCallId, msgBody, isVerified,
		    		 (mZrtpEventListener != null)
		    		 ));
		    	 if (mZrtpEventListener != null) {
		    		 mZrtpEventListener.onZrtpSas(b.getInt(CALL_ID), msgBody, isVerified);
		    	 }
		    	 break;
		     case ON_ZRTP_SECURE_STATE:
		    	 inCallId = b.getInt(CALL_ID);
		    	 boolean secured = b.getBoolean(ZRTP_SECURE_STATE_KEY);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: ZRTP call %d secured %b notify %b",  
		    		 inCallId, secured,
		    		 (mZrtpEventListener != null)
		    		 ));
		    	 if (mZrtpEventListener != null) {
		    		 mZrtpEventListener.onZrtpSecureState(inCallId, secured);
		    	 }
		    	 break;
		     case ON_ZRTP_ERROR:
		    	 inCallId = b.getInt(CALL_ID);
		    	 statusCode = b.getInt(ZRTP_ERROR_CODE_KEY);
		    	 int subCode = b.getInt(ZRTP_ERROR_SUBCODE_KEY);
		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: ZRTP call %d error %d subcode %d notify %b",  
		    		 inCallId, statusCode, subCode,
		    		 (mZrtpEventListener != null)
		    		 ));
		    	 if (mZrtpEventListener != null) {
		    		 mZrtpEventListener.onZrtpError(inCallId, statusCode, subCode);
		    	 }
		    	 break;
		     case ON_VIDEO_FMT_CHANGED:
		    	 inCallId = b.getInt(CALL_ID);
		    	 int fmtWidth = b.getInt(FMT_WIDTH);
		    	 int fmtHeight = b.getInt(FMT_HEIGHT);

		    	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: Video resolution call %d changed to %dx%d notify %b",
		    		 inCallId, fmtWidth, fmtHeight,
		    		 (mVideoEventListener != null)
		    		 ));
		    	 if (mVideoEventListener != null) {
		    		 mVideoEventListener.onRenderResolutionChanged(inCallId, fmtWidth, fmtHeight);
		    	 }
		    	 break;
		     case ON_MWI_INFO:
		     	 long accId = b.getLong(ACCOUNT_ID);
		     	 msgBody = b.getString(MESSAGE);
		     	 String mimeType = b.getString(MIME);
		     	 
		     	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: MWI acc %d text [%s] mime [%s] notify %b",
		     		 accId, msgBody, mimeType,
		     		 (mMwiEventListener != null)
		     		 ));
		     	 if (mMwiEventListener != null) {
		     		 mMwiEventListener.onMwiInfo(accId, mimeType, msgBody);
		     	 }
		     	 break;
	         case ON_SIP_NOTIFY_EVENT:
	        	 accId = b.getLong(ACCOUNT_ID);
	        	 msgBody = b.getString(MESSAGE);
	        	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: SIP NOTIFY acc %d body [%s] notify %b",
		     		 accId, msgBody, (mNotifyEventListener != null)
		     		 ));
	        	 if (mNotifyEventListener != null) {
	        		 // Only the body is forwarded; the account id is read just for the log.
	        		 mNotifyEventListener.onReceivedSipNotifyMsg(msgBody);
	        	 }
	        	 break;
	         case ON_SIP_MSG_UPDATE_EVENT:
	        	 accId = b.getLong(ACCOUNT_ID);
	        	 callId = b.getInt(CALL_ID);
	        	 msgBody = b.getString(MESSAGE);
	        	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: SIP UPDATE call %d body [%s] notify %b",
	        			 callId, msgBody,
	        			 (mSipMsgEventListener != null)
	        			 ));
	        	 if(mSipMsgEventListener != null) {
	        		 mSipMsgEventListener.onReceivedSipUpdateMsg(callId, msgBody);
	        	 }
	        	 break;
	        case ON_SIP_MSG_INFO_EVENT:
	        	 accId = b.getLong(ACCOUNT_ID);
	        	 callId = b.getInt(CALL_ID);
	        	 msgBody = b.getString(MESSAGE);
	        	 Log.d(THIS_FILE, String.format(Locale.ENGLISH, "Event: SIP INFO call %d packet [%s] notify %b",
	        			 callId, msgBody,
	        			 (mSipInfoMsgEventListener != null)
	        			 ));
	        	 if(mSipInfoMsgEventListener != null) {
	        		 // Only the body is passed on, while the UPDATE case above also passes the
	        		 // call id.
	        		 mSipInfoMsgEventListener.onReceivedSipInfoMsg(msgBody);
	        	 }
	        	 break;
		     default:
		    	 // Unknown codes are only logged.
		    	 Log.w(THIS_FILE, "Unknown event type");
		    	 break;
		     }
		 }
	};
	 /** Receives messages from service */
	private final Messenger mMessenger = new Messenger(mHandler);
		
	/**
	 * Runs Runnables one at a time on the shared background looper. A task that throws is logged,
	 * and the thread goes on to the next task.
	 */
	public static class AbtoPhoneExecutor extends Handler {
        AbtoPhoneExecutor() {
            super(createLooper());
        }
        public void execute(Runnable task) {
            // what is ignored. The Runnable rides in obj, and handleMessage dispatches on its
            // type.
            Message.obtain(this, 0 /* don't care */, task).sendToTarget();
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Runnable) {
                executeInternal((Runnable) msg.obj);
            } else {
                Log.w(THIS_FILE, "can't handle msg: " + msg);
            }
        }
        private void executeInternal(Runnable task) {
            try {
                task.run();
            } catch (Throwable t) {
                Log.e(THIS_FILE, "run task: " + task, t);
            }
        }
    }
	
	/**
	 * Static, so one HandlerThread serves every executor of every phone instance.
	 */
	private static HandlerThread executorThread;
	private AbtoPhoneExecutor mExecutor;

	 /**
	  * Created lazily on first use; createLooper starts the shared thread the first time any
	  * executor needs it.
	  */
	 public AbtoPhoneExecutor getExecutor() {
	        if (mExecutor == null) {
	            mExecutor = new AbtoPhoneExecutor();
	        }
	        return mExecutor;
	 }
	 
	 /**
	  * The thread is started before its looper is requested, because getLooper has no looper to
	  * return for a thread that was never started.
	  */
	 private static Looper createLooper() {
	        if (executorThread == null) {
	            Log.d(THIS_FILE, "Creating new handler thread");
	            executorThread = new HandlerThread("SipService.Executor");
	            executorThread.start();
	        }
	        return executorThread.getLooper();
	 }
	 
	 /**
	  * Built without a looper argument, so the hangup timers run on the thread that created this
	  * phone.
	  */
	 private Handler demoTask = new Handler();

	 /**
	  * Pending timed hangup per call id. A second CONFIRMED replaces the timer, and DISCONNECTED
	  * cancels it.
	  */
	 private SparseArray<Runnable> demoRunnable = new SparseArray<>();
	 /**
	  * Timed hangup: removes its own map entry, hangs up with status 0, and then drops its
	  * references to the map and the phone.
	  */
	 private static class CallTimeoutTask implements Runnable {

			private int callId;
			private AbtoPhone phone;
			private SparseArray<Runnable> demoRunnable;

			public CallTimeoutTask(AbtoPhone phone, int callId, SparseArray<Runnable> demoRunnable) {
				this.callId = callId;
				this.phone = phone;
				this.demoRunnable = demoRunnable;
			}

			@Override
			public void run() {
				demoRunnable.remove(callId);
				demoRunnable = null;
				try {
					phone.hangUp(callId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				phone = null;
			}
	 }
	
	 
	/**
	 * Rotation degree for video rendering
	 */
	public enum Rotation {
		/**
		 * Values go to the service as given; ROTATION_270 is sent as -90.
		 */
		ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(-90);

		private int val;
		Rotation(int val) {
			this.val = val;
		}
		
		public int getValue() {
			return val;
		}
	};
	
	public enum PlayFileWay {
		/**
		 * The numeric value is what playWaveFile receives. LOCAL also skips playFile's active-call
		 * check.
		 */
		LOCAL(2), REMOTE(1), BOTH(3);

		private int value;
		PlayFileWay(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	};
	
	/**
	 * Get version
	 * @return {@link String}
	 */
	public String version() {
		return "20240614";
	}
	
	/**
	 * Receiver of changes to call log
	 *
	 */
	private static class CallLogReceiver extends BroadcastReceiver {
		private AbtoPhone phone;
		public CallLogReceiver(AbtoPhone phone) {
			this.phone = phone;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards the call_log_id extra, or -1 when it is missing, to the listener if one is
			// set.
			if (intent.getAction().equalsIgnoreCase(ACTION_CALL_LOG_ADDED)) {
				if (phone.mCallLogAddedListener != null) {
					long callLogId = intent.getLongExtra(CALL_LOG_ID, -1);
					phone.mCallLogAddedListener.onCallLogAdded(callLogId);
				}
			}
		}
	}
	
	/** 
	 * Receiver of device shutdown
	 *
	 */
	private static class ShutdownReceiver extends BroadcastReceiver {
		public static final String ACTION_QUICKBOOT_POWEROFF = "android.intent.action.QUICKBOOT_POWEROFF";
		private AbtoPhone phone;
		public ShutdownReceiver(AbtoPhone phone) {
			this.phone = phone;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {			
			String action = intent.getAction();
			// Sets has_been_quit, which initialize clears again, and then stops the service
			// through destroy.
			if(action.equalsIgnoreCase(Intent.ACTION_SHUTDOWN) || action.equalsIgnoreCase(ACTION_QUICKBOOT_POWEROFF)) {
				try {
					Log.d("Shutdown", "Device Shutdown");
					PreferencesWrapper prefsWrapper = new PreferencesWrapper(context);
					prefsWrapper.setPreferenceBooleanValue("has_been_quit", true);
					
					// With no first account the network check is skipped; destroy runs either way,
					// and a RemoteException from it is printed.
					SipProfile acc = phone.getConfig().getAccount(phone.getCurrentAccountId());
					if (acc != null) {
						phone.isNetworkOnline();
					}
					
					phone.destroy();
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
