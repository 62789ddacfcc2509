package br.app.amax

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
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

    fun view(id: Int): View = activity.findViewById(id)

    fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    fun click(id: Int) {
        view(id).performClick()
        DeviceHost.idle()
    }

    /** The row of the list on screen (rv_list) whose title reads [title], scrolled into view as a person scrolls. */
    fun row(title: String): View {
        val list = view(R.id.rv_list) as RecyclerView
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            DeviceHost.idle()
            list.children.firstOrNull { it.findViewById<TextView>(R.id.tv_title)?.text == title }?.let { return it }
        }
        throw AssertionError("no row \"$title\"")
    }

    /** Taps the row titled [title] (a settings row takes the tap on its root_lay). */
    fun tapRow(title: String) {
        row(title).let { it.findViewById(R.id.root_lay) ?: it }.performClick()
        DeviceHost.idle()
    }

    /** Opens the drawer with its toggle and taps the item titled [title]. */
    fun drawer(title: String) {
        click(R.id.btn_drawer_toggle)
        val menu = view(R.id.nav_recycler_view) as RecyclerView
        menu.children.first { it.findViewById<TextView>(R.id.item_title).text == title }.performClick()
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
