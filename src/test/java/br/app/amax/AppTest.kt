package br.app.amax

import android.Manifest
import android.view.View
import android.widget.EditText
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.MainActivity
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer

/**
 * Base of the app's tests: the app as a person opens it, the SIP server stand-in as the network.
 * The app keeps its managers in singletons bound to the first Application of the process, and surefire
 * gives each test class a JVM of its own: so each test class holds one test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var activity: MainActivity

    @Before
    fun startHost() {
        SipServer.reset()
        DeviceHost.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PERMISSIONS)
    }

    fun launch(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DeviceHost.idle()
        return activity
    }

    /** Logs in from the login screen as a person does: types the fields and taps Register. */
    fun login(user: String = "101", password: String = "pass101", domain: String = "sip.test") {
        type(R.id.et_username, user)
        type(R.id.et_password, password)
        type(R.id.et_domain, domain)
        click(R.id.b_register)
    }

    /** Places an outgoing call the way the app's call screens do (a new slot handed to CallManager.startCall). */
    fun dial(number: String, video: Boolean = false): CallSlot =
        CallSlot.build(number, false, video).also {
            CallManager.manager.startCall(activity, it)
            DeviceHost.idle()
        }

    fun view(id: Int): View = activity.findViewById(id)

    fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    fun click(id: Int) {
        view(id).performClick()
        DeviceHost.idle()
    }

    companion object {
        val PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_SIP, Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.SCHEDULE_EXACT_ALARM, Manifest.permission.CALL_PHONE,
        )
    }
}
