package br.app.amax.ui.call.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEventCallback

/**
 * Base class for call views. Base class does the following:
 * - This view implements [LifecycleObserver], so when the hosting activity is destroyed (in [OnLifecycleEvent])
 * the listener registered with [CallManager.addCallEventListener] is removed again
 * - [CallManager.addCallEventListener] is called here for every view
 *
 * In constructor, [initView] is called; it must be implemented in every subclass derived from this class.
 * The view's context must be an [AppCompatActivity]
 */
abstract class BaseCallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), CallEventCallback, LifecycleObserver {
    init {
        // Runs before the observer and listener are registered, so initView can't receive call
        // events yet; it also runs before subclass property initializers, so fields set there may
        // be overwritten.
        initView()
        (getContext() as AppCompatActivity).lifecycle.addObserver(this)
        CallManager.manager.addCallEventListener(this)
    }

    abstract fun initView()

    @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Without this removal, CallManager keeps a reference to the view and its activity after
        // destroy and keeps delivering events to it.
        CallManager.manager.removeCallEventListener(this)
    }
}
