package br.app.amax

import android.Manifest
import android.app.KeyguardManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.MainActivity
import br.app.amax.ui.call.CallActivity
import br.app.amax.ui.call.views.AudioCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sipserver.SipServer

/**
 * Base of the app's tests: the app as a person opens it, the SIP server stand-in as the network.
 * The app keeps its managers in singletons bound to the first Application of the process, and surefire
 * gives each test class a JVM of its own: so each test class holds one test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var activity: MainActivity
    lateinit var main: ActivityController<MainActivity>

    @Before
    fun startHost() {
        // This happens before any activity exists, so the first launch sees a fresh server, the
        // host in place and every permission already held.
        SipServer.reset()
        DeviceHost.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PERMISSIONS)
    }

    fun launch(): MainActivity {
        // setup() drives the activity through create, start, resume and visible in one go.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = main.get()
        // The screen is read only after this idle, so work posted during start-up has run.
        DeviceHost.idle()
        return activity
    }

    /** Logs in from the login screen as a person does: types the fields and taps Register. */
    fun login(user: String = "101", password: String = "pass101", domain: String = "sip.test") {
        type(R.id.et_username, user)
        type(R.id.et_password, password)
        type(R.id.et_domain, domain)
        // The fields are filled before the tap, so Register reads all three.
        click(R.id.b_register)
    }

    /** Places an outgoing call the way the app's call screens do (a new slot handed to CallManager.startCall). */
    fun dial(number: String, video: Boolean = false): CallSlot =
        CallSlot.build(number, false, video).also {
            // The slot is returned through also, so a test can follow the call it placed.
            CallManager.manager.startCall(activity, it)
            DeviceHost.idle()
        }

    fun view(id: Int): View = activity.findViewById(id)

    fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    fun click(id: Int) {
        view(id).performClick()
        DeviceHost.idle()
    }

    /** Runs the main looper until the check holds, giving the app's background coroutines time to end (at most ~10 s). */
    fun waitFor(check: () -> Boolean) {
        // This makes 1000 passes of 10 ms, about 10 s in all.
        repeat(1000) {
            if (check()) return
            Thread.sleep(10)
            DeviceHost.idle()
        }
        // The check is tried once more after the last idle, so a check that turns true on the
        // final pass still counts.
        assertTrue("still false after 10 s", check())
    }

    /** The rows of a list as shown: each row's text in the TextView textId. */
    fun rowTexts(listId: Int, textId: Int): List<String> {
        val list = view(listId) as RecyclerView
        // Only rows laid out now are included: childCount counts views on screen, not adapter
        // items.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    /** The row of a list whose TextView textId shows the text. */
    fun row(listId: Int, textId: Int, text: String): View {
        val list = view(listId) as RecyclerView
        // first throws when no row on screen shows the text.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(textId).text.toString() == text }
    }

    /** The texts a view draws, in drawing order: what is painted over it (sticky headers) included. */
    fun drawnTexts(view: View): List<String> {
        // The bitmap is at least 1×1, because createBitmap throws for a zero width or height, such
        // as an unmeasured view has.
        val canvas = TextCanvas(Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888))
        // draw also runs the list's item decorations, which is how text painted over the rows gets
        // recorded.
        view.draw(canvas)
        return canvas.texts
    }

    /** Puts a contact in the device's contacts (the ContactsContract data rows): its name (null: none) and phone numbers. */
    fun addContact(id: Long, name: String?, vararg numbers: String) {
        // The provider is set up once per test and kept, so later contacts go into the same
        // in-memory table.
        val contacts = deviceContacts ?: Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        deviceContacts = contacts
        val row = { mimeType: String, data1: String? -> ContentValues().apply {
            put(ContactsContract.Data.CONTACT_ID, id)
            put(ContactsContract.Data.MIMETYPE, mimeType)
            // The display name is put on every row, phone rows included, since each row is a
            // separate record.
            put(ContactsContract.Data.DISPLAY_NAME, name)
            put(ContactsContract.Data.DATA1, data1)
        } }
        contacts.insert(ContactsContract.Data.CONTENT_URI, row(StructuredName.CONTENT_ITEM_TYPE, name))
        for (number in numbers) {
            // Phone.TYPE is the data2 column, which is why the table declares it.
            contacts.insert(ContactsContract.Data.CONTENT_URI, row(Phone.CONTENT_ITEM_TYPE, number).apply { put(Phone.TYPE, Phone.TYPE_MOBILE) })
        }
    }

    private var deviceContacts: DeviceContacts? = null

    /** The device's contacts provider as far as the app reads it: the data rows of aggregated contacts, in SQLite. */
    class DeviceContacts : ContentProvider() {
        /**
         * The database is in memory (null path), so the table lives only as long as this provider.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, display_name TEXT, photo_uri TEXT, data1 TEXT, data2 TEXT, data3 TEXT)")
        }
        override fun onCreate() = true
        /**
         * The uri is ignored; every query reads the single data table.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            db.query("data", projection, selection, args, null, null, order)
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("data", null, values))
        /**
         * Update and delete change nothing and report 0 rows.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /** A canvas that notes the texts drawn on it. */
    private class TextCanvas(bitmap: Bitmap) : Canvas(bitmap) {
        /**
         * Every drawText and drawTextRun overload is captured, since text layout may reach the
         * canvas through any of them.
         */
        val texts = mutableListOf<String>()
        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) { texts += String(text, index, count) }
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) { texts += text.substring(start, end) }
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) { texts += text.subSequence(start, end).toString() }
        override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) { texts += String(text, index, count) }
        override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) { texts += text.subSequence(start, end).toString() }
    }
    lateinit var callScreen: ActivityController<CallActivity>

    /** The next screen the app started: Robolectric records the start and opens nothing. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Opens the call screen the app asked for as Android does: a new one, or (singleTask) the intent to the open one, paused around it. */
    fun openCallScreen(intent: Intent = nextStarted()!!): CallActivity {
        assertEquals(CallActivity::class.java.name, intent.component?.className)
        // A screen that has finished itself is replaced rather than handed the intent. Only one
        // still open gets the pause, newIntent and resume.
        if (::callScreen.isInitialized && !callScreen.get().isFinishing) callScreen.pause().newIntent(intent).resume()
        else callScreen = buildCallScreen(intent).setup()
        DeviceHost.idle()
        return callScreen.get()
    }

    /**
     * The call screen, not yet created. The device is locked first: Robolectric's keyguard calls the dismiss callback
     * at once when unlocked, and CallActivity passes null, which Android accepts.
     */
    fun buildCallScreen(intent: Intent?): ActivityController<CallActivity> {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        return Robolectric.buildActivity(CallActivity::class.java, intent)
    }

    /** Dials ext from the keypad, the far end answers, and the call screen opens. */
    fun callAnswered(ext: String): CallActivity {
        type(R.id.et_number, ext)
        click(R.id.rl_audio_call)
        // The far end answers only after the dial tap, and the call screen opens only after the
        // answer.
        SipServer.answer(ext)
        DeviceHost.idle()
        return openCallScreen()
    }

    /** The call view of this class on the call screen (the call views repeat their ids). */
    inline fun <reified T : View> callView(): T =
        (callScreen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<T>().first()
        }

    fun tap(parent: View, id: Int) {
        parent.findViewById<View>(id).performClick()
        DeviceHost.idle()
    }

    /** Opens More options on this call view and taps the option. */
    fun more(option: Int, view: View = callView<AudioCallView>()) {
        // The options sheet must be open before tapRow looks for the row in it.
        tap(view, R.id.ib_more)
        tapRow(activity.getString(option))
    }

    /** Types the number in the open dialpad sheet and taps this button of it. */
    fun dialInSheet(number: String, button: Int) {
        sheet().findViewById<EditText>(R.id.et_number).setText(number)
        tap(sheet(), button)
    }

    /** The bottom sheet opened last on the call screen. */
    fun sheet(): View = callScreen.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView

    /** Taps the list row that shows this text (by default in the open bottom sheet). */
    fun tapRow(text: String, root: View = sheet()) {
        // The !! fails the test when no TextView shows exactly this text.
        var row: View = find(root) { it is TextView && it.text.toString() == text }!!
        // This walks up to the list's direct child, the row itself, so the click goes to the row
        // and not to its label.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        DeviceHost.idle()
    }

    /**
     * The search is depth-first and checks a view before its children, so the first match in child
     * order wins.
     */
    fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /** The texts a person sees in this view. */
    fun texts(view: View): List<String> = if (!view.isShown) emptyList() else
        listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** The row of the list on screen (rv_list) whose title reads [title], scrolled into view as a person scrolls. */
    fun row(title: String): View {
        val list = view(R.id.rv_list) as RecyclerView
        // Rows off screen have no view, so each position is scrolled to before the children are
        // read.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            DeviceHost.idle()
            // The ?. lets rows without a tv_title, such as headers, be passed over.
            list.children.firstOrNull { it.findViewById<TextView>(R.id.tv_title)?.text == title }?.let { return it }
        }
        throw AssertionError("no row \"$title\"")
    }

    /** Taps the row titled [title] (a settings row takes the tap on its root_lay). */
    fun tapSetting(title: String) {
        // A row without root_lay is tapped on its own root.
        row(title).let { it.findViewById(R.id.root_lay) ?: it }.performClick()
        DeviceHost.idle()
    }

    /** Opens the drawer with its toggle and taps the item titled [title]. */
    fun drawer(title: String) {
        click(R.id.btn_drawer_toggle)
        val menu = view(R.id.nav_recycler_view) as RecyclerView
        // Only menu rows laid out now can be found.
        menu.children.first { it.findViewById<TextView>(R.id.item_title).text == title }.performClick()
        DeviceHost.idle()
    }

    companion object {
        /**
         * All of these are granted in startHost. A test takes one back with denyPermissions.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_SIP, Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.SCHEDULE_EXACT_ALARM, Manifest.permission.CALL_PHONE,
        )
    }
}
