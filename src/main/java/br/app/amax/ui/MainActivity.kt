/*
 * Hosts the app's main screen: a navigation drawer, a nav host fragment and a bottom bar. Other
 * screens call back into it to change drawer selection, bottom-bar visibility and drawer locking.
 * onCreate applies theme and locale, starts the FixedRegister service, checks the exact-alarm
 * permission, builds the drawer menu and registers a broadcast receiver that opens CallActivity.
 * Phone numbers arriving in launch or new intents are stored by parseIntent and handed out once
 * through getParsedTel. The unregister button installs a one-shot SipManager callback that sends
 * the user to the login screen and relocks the drawer.
 */
package br.app.amax.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.R
import br.app.amax.common.AppBroadcast
import br.app.amax.common.alarm.AlarmReceiver
import br.app.amax.common.managers.FixedRegister
import br.app.amax.common.managers.ThemeManager
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.utils.LocaleUtil
import br.app.amax.common.utils.LogUtil
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.PrefUtil
import br.app.amax.sip.CallManager
import br.app.amax.sip.SipManager
import br.app.amax.ui.CustomNavbar.MenuAdapter
import br.app.amax.ui.CustomNavbar.MenuItem
import br.app.amax.ui.call.CallActivity
import br.app.amax.ui.main.helpers.ViewStatus
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var menuAdapter: MenuAdapter

    /**
     * Set only by parseIntent when it finds a non-empty number, and cleared on the first
     * getParsedTel read.
     */
    private var parsedTel : String? = null
    // devolve o número recebido uma única vez e o limpa
    fun getParsedTel() :String? {
        if (parsedTel==null) { return null }
        val parsed = parsedTel
        parsedTel=null
        return parsed
    }
    /**
     * Does not consume the value, so a caller can check for a number before taking it with
     * getParsedTel.
     */
    fun hasParsedTel() :Boolean {
        return parsedTel!=null
    }

    companion object {
        /**
         * NUMBER is the extra key parseIntent reads first; ON_INC_CALL is the name the call
         * receiver is registered under in onCreate.
         */
        const val NUMBER = "number"
        const val ON_INC_CALL = "on_inc_call"
    }

    /**
     * Copies every extra of the received intent into the CallActivity intent; if the broadcast
     * intent is null, CallActivity starts with no extras.
     */
    private val onCallReceiver = AppBroadcast { intent ->
        val callIntent = Intent(this, CallActivity::class.java).apply {
            intent?.let { putExtras(it) }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(callIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Night mode and theme are set before setContentView so the layout inflates with the
        // chosen theme; the light navigation bar flag needs API 26, hence the version check.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
        if (!ThemeManager.manager.isDark() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        setTheme(ThemeManager.manager.theme.id)
        LocaleUtil.updateLocale(this)
        setContentView(R.layout.activity_main)

        drawerLayout = findViewById(R.id.drawer_layout)

        val serviceIntent = Intent(this, FixedRegister::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent)
        } else {
            startService(serviceIntent)
        }
        // Besides asking for the permission, this also schedules the yearly exact alarm once the
        // permission is granted.
        requestExactAlarmPermission()

        setupCloseNavbarButton()

        drawerLayout = findViewById(R.id.drawer_layout)

        val navRecyclerView = findViewById<RecyclerView>(R.id.nav_recycler_view)
        navRecyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter gets the item list and a reference to onMenuItemClicked, so each row tap
        // routes back into this activity.
        menuAdapter = MenuAdapter(this, getMenuItems(), ::onMenuItemClicked)
        navRecyclerView.adapter = menuAdapter

        val navigationDrawer: View = findViewById(R.id.header_layout)
        val vStatus = navigationDrawer.findViewById<ViewStatus>(R.id.v_status_drawer)
        // Falls back to the keypad entry when the nav controller has no current destination yet.
        val currentScreenIdDrawer = getCurrentScreenId() ?: R.id.nav_keypad

        menuAdapter.setSelectedItemById(currentScreenIdDrawer)
        vStatus.init(this)

        // Nullable lookup, so a header layout without an unregister button just skips the
        // listener.
        navigationDrawer.findViewById<Button?>(R.id.unregister)?.setOnClickListener {
            handleUnregisterAction()
        }

        // Handles the intent that created the activity; later intents to the same instance arrive
        // through onNewIntent.
        intent?.let { parseIntent(it) }
        onCallReceiver.register(this, ON_INC_CALL)

        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels

    }

    //region MENU
    //region MENU NAVBAR - Seleção
    fun updateNavigationView(currentDestinationId: Int) {
        // Settings and About are not handled here, so their selection stays as set by the menu
        // click. Recent, Contacts and Chats have no drawer entry, so the highlight is cleared.
        when (currentDestinationId) {
            R.id.nav_keypad -> setSelectedMenuItem(R.id.nav_keypad)
            R.id.nav_recent, R.id.nav_contacts, R.id.nav_chats -> clearSelectedMenuItem()
        }
    }

    fun clearSelectedMenuItem() {
        menuAdapter.clearSelectedItem()
    }

    // seleciona usando ID
    fun setSelectedMenuItem(itemId: Int) {
        menuAdapter.setSelectedItemById(itemId)
    }

    //endregion
    //region MENU NAVBAR - Adapter
    private fun getMenuItems(): List<MenuItem> {
        return listOf(
            MenuItem(R.id.nav_keypad, R.drawable.ic_keypad2, getString(R.string.keypad)),
            MenuItem(R.id.nav_settings, R.drawable.ic_settings, getString(R.string.action_settings)),
            MenuItem(R.id.nav_about, R.drawable.ic_menu_about, getString(R.string.about)),
            MenuItem(R.id.nav_ramais, R.drawable.ic_ramais, getString(R.string.extension_directory)),
        )
    }

    //endregion
    //region MENU NAVBAR - Ação Click
    private fun onMenuItemClicked(menuItem: MenuItem) {
        // The drawer is closed before navigating, so it does not stay open over the new
        // destination.
        drawerLayout.closeDrawer(GravityCompat.START)
        val navController = findNavController(R.id.nav_host_fragment)

        // An id not listed here closes the drawer without navigating.
        when (menuItem.id) {
            R.id.nav_keypad -> {
                navController.navigate(R.id.mainFragment)
            }
            R.id.nav_settings -> {
                navController.navigate(R.id.settingsFragment)
            }
            R.id.nav_about -> {
                navController.navigate(R.id.aboutFragment)
            }
            R.id.nav_ramais -> navController.navigate(R.id.ramaisListFragment)
        }
    }

    private fun getCurrentScreenId(): Int? {
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.currentDestination?.id
    }

    //endregion
    //region MENU NAVBAR - close/open
    private fun setupCloseNavbarButton() {
        findViewById<Button>(R.id.closeNavbar)?.setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only when it is closed does the default back handling
        // run.
        when {
            drawerLayout.isDrawerOpen(GravityCompat.START) -> drawerLayout.closeDrawer(GravityCompat.START)
            else -> super.onBackPressed()
        }
    }

    //endregion
    //region MENU NAVBAR - Outros
    fun updateDrawerVisibility() {
        // When not registered, LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks
        // swipe-opening; this runs on every onResume and after unregistering.
        val isRegistered = PrefUtil.isRegistered
        if (isRegistered) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }
    private fun handleUnregisterAction() {
        // The callback is installed before unregister() so the completion signal finds it; it
        // redirects first and then relocks the drawer based on the updated registration flag.
        SipManager.manager.onUnregisterCompleted = {
            redirectToLoginScreen()
            updateDrawerVisibility()
        }
        SipManager.manager.unregister()
        LogUtil.log("Navigation: Redirected to LoginFragment")
    }
    private fun redirectToLoginScreen() {
        val navController = findNavController(R.id.nav_host_fragment)
        // Skips navigation when login is already showing, so a second login destination is not
        // pushed.
        if (navController.currentDestination?.id != R.id.loginFragment) {
            navController.navigate(R.id.action_global_to_loginFragment)
        }

        // Clearing the callback makes it one-shot: later unregister completions do nothing until
        // handleUnregisterAction sets it again.
        SipManager.manager.onUnregisterCompleted = null
        LogUtil.log("Navigation: Redirected to LoginFragment")
    }
    //endregion
    //endregion

    fun setBottomNavigationViewVisibility(isVisible: Boolean) {
        // GONE removes the bar from layout, so the content takes its space instead of leaving a
        // blank area.
        findViewById<BottomNavigationView>(R.id.bottom_bar).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("MainActivity", "onDestroy called")
        // Paired with the registration in onCreate, so incoming-call broadcasts reach this
        // receiver for the whole life of the activity, even while it is stopped.
        onCallReceiver.unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { parseIntent(it) }
    }
    override fun onResume() {
        super.onResume()
        Log.d("MainActivity", "onResume called")
        updateDrawerVisibility()
        // Runs on every resume, so returning to the app reopens an ongoing call and refreshes
        // contacts.
        CallManager.manager.checkActiveCall(this)
        ContactsManager.manager.updateContacts()
    }
    private fun parseIntent(intent: Intent) {
        // Example: with no extra and data "tel:12345", the split gives ["tel", "12345"] and the
        // number is "12345". With null data the string is "null", there is no second part, and the
        // number stays "".
        var number = intent.getStringExtra(NUMBER) ?: ""
        if (number.isEmpty()) {
            val data = "${intent.data}".split(":").toList()
            number = data.getOrNull(1) ?: ""
        }
        // An empty result leaves any earlier unread number in place.
        if (number.isNotEmpty()) {
            parsedTel = number
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and grant results so PermissionUtil can resolve whichever
        // request is pending.
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults)
    }
    private fun requestExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE)
            val alarmManager = getSystemService(AlarmManager::class.java)
            // The cached flag counts only while the permission is still granted, so a later revoke
            // leads back to the dialog.
            val isPermissionGranted = prefs.getBoolean("ExactAlarmPermissionGranted", false) &&
                alarmManager.canScheduleExactAlarms()

            if (!isPermissionGranted) {
                // Cancel only closes the dialog, so the check and dialog return on the next
                // onCreate until the permission is granted.
                if (!alarmManager.canScheduleExactAlarms()) {
                    AlertDialog.Builder(this)
                        .setTitle("Permissão Necessária")
                        .setMessage("Este aplicativo precisa de permissão para configurar alarmes exatos. Por favor, habilite esta permissão nas configurações do sistema.")
                        .setPositiveButton("Configurações") { _, _ -> startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)) }
                        .setNegativeButton("Cancelar", null)
                        .show()
                } else {
                    // The flag is cached only after canScheduleExactAlarms confirms the grant, and
                    // the alarm is scheduled right away.
                    prefs.edit().putBoolean("ExactAlarmPermissionGranted", true).apply()
                    setupExactAlarm()
                }
            } else {
                setupExactAlarm()
            }
        }
    }
    private fun setupExactAlarm() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, AlarmReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call, so
        // rescheduling replaces the earlier alarm instead of adding another; FLAG_IMMUTABLE is
        // required on Android 12 and later.
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Trigger is now plus 1000L*60*60*24*365 = 31,536,000,000 ms, about one year; the Long
        // literal keeps the product from overflowing Int. RTC_WAKEUP wakes the device, and the
        // AllowWhileIdle variant can fire during Doze.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365), pendingIntent
        )
    }

}
