/*
 * Hosts the main screen: tab content goes into the fl_root child container, and TabsManager keeps
 * the cached tab fragments and the current tab id. initData builds the TabsManager, then, for
 * registered users only, checks the call channel, asks for permissions and then battery
 * optimization, and offers the telecom account prompt. initViews checks the stored tab on the
 * bottom bar and forwards taps to TabsManager. Each resume sends the user to login when the SIP
 * service is not running.
 */
package br.app.amax.ui.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import br.app.amax.R
import br.app.amax.common.BatteryHelper
import br.app.amax.common.managers.NotifManager
import br.app.amax.common.telecom.AppTelecomManager
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.PrefUtil
import br.app.amax.databinding.FragmentMainBinding
import br.app.amax.sip.SipManager
import br.app.amax.ui.MainActivity
import br.app.amax.ui.main.helpers.TabsManager
import br.app.amax.ui.main.tabs.KeyPadFragment
import br.app.amax.ui.main.tabs.contacts.ContactsFragment
import br.app.amax.ui.main.tabs.recents.RecentsFragment

class MainFragment : BaseFragment<FragmentMainBinding>() {
    /**
     * Lateinit and created only in initData, so initData must run before onViewCreated, initViews,
     * onResume or a drawer selection touch it.
     */
    private lateinit var tabsManager: TabsManager // Gerenciador de tabs do aplicativo

    override fun initData() {
        tabsManager = TabsManager(this)

        // The TabsManager is built before this return, so an unregistered user still gets working
        // tabs and skips only the checks below.
        if (!PrefUtil.isRegistered) return

        // Verifica o canal de chamadas
        NotifManager.manager.checkCallChannel(activity)

        // Verifica permissões necessárias
        checkPermissions()

        // Verifica a integração com o framework de telecomunicação
        if (PrefUtil.enableTelecomFramework && !AppTelecomManager.manager.isAccActive()) {
            // Disable turns the preference off and unregisters the account, while Cancel changes
            // nothing, so the prompt appears again on the next initData while the account stays
            // inactive.
            AlertDialog.Builder(requireContext())
                .setMessage("\nSe você deseja usar o Android Telecom Framework, precisa ativar sua conta de telefone.")
                .setPositiveButton("Open Settings") { _, _ ->
                    AppTelecomManager.manager.openAccountsManager()
                }
                .setNegativeButton("Disable") { _, _ ->
                    PrefUtil.enableTelecomFramework = false
                    AppTelecomManager.manager.unregisterAccount()
                }
                .setNeutralButton("Cancel", null)
                .show()
        }
    }

    /**
     * Verifica permissões necessárias para o app.
     */
    private fun checkPermissions() {
        if (!PermissionUtil.checkPermission(PermissionUtil.MAIN_PERMISSIONS)) {
            // Both callbacks are set before the request because the answer arrives later; the
            // battery check follows the dialog whether permissions are granted or denied.
            PermissionUtil.grantedCallback = { checkBatterySave() }
            PermissionUtil.deniedCallback = { checkBatterySave() }
            PermissionUtil.request(this, PermissionUtil.MAIN_PERMISSIONS)
        } else {
            checkBatterySave()
        }
    }

    /**
     * Verifica se o app precisa otimizar o uso da bateria.
     */
    private fun checkBatterySave() {
        // The flag is set before the intent is sent, so later calls skip the prompt even if the
        // user keeps optimization on; when no optimization is needed the flag stays false and the
        // check repeats.
        if (!PrefUtil.isCheckBatterySave) {
            val helper = BatteryHelper()
            if (helper.isNeedToOptimizeBattery()) {
                PrefUtil.isCheckBatterySave = true
                helper.sendIgnoreButteryOptimizationIntent(requireActivity())
            }
        }
    }

    /**
     * Chamado quando o fragmento é retomado.
     */
    override fun onResume() {
        super.onResume()
        Log.d("MainFragment", "onResume called")
        // Without a running SIP service the user is sent to login and all tab logic below is
        // skipped.
        if (!SipManager.manager.checkSipService()) {
            Log.d("MainFragment", "SIP Service not running, navigating to login")
            nav(R.id.action_login)
        } else {
            val mainActivity = activity as? MainActivity
            // setActiveFragment only posts the change, so getCurrentTabId below still returns the
            // previous tab within this same call.
            if (mainActivity != null && mainActivity.hasParsedTel()) {
                Log.d("MainFragment", "Parsed telephone number found, switching to KeyPadFragment")
                tabsManager.setActiveFragment(TabsManager.KEYPAD)
            }
            updateNavigationSelection()
            if (tabsManager.getCurrentTabId() == TabsManager.KEYPAD) {
                val activity = activity as? MainActivity
                activity?.setSelectedMenuItem(TabsManager.KEYPAD)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the stored tab again 300 ms later on the main looper; the returned id is not used
        // here.
        tabsManager.restoreLastFragment()
    }

    /**
     * Registra no log a aba ativa atual.
     */
    private fun updateNavigationSelection() {
        val currentTabId = tabsManager.getCurrentTabId()
        Log.d("MainFragment", "Updating NavigationView selection, current tab ID: $currentTabId")
    }

    /**
     * Troca o fragmento com base na seleção do item do NavigationView.
     */
    fun switchTabBasedOnDrawerSelection(itemId: Int) {
        // Each branch commits a new instance into fl_root at once, then records the id through
        // TabsManager, which posts its own replace with its cached fragment for that id; an
        // unmatched id changes nothing but still shows the bottom bar.
        when (itemId) {
            R.id.nav_contacts -> {
                Log.d("MainFragment", "Switching to ContactsFragment")
                childFragmentManager.beginTransaction()
                    .replace(R.id.fl_root, ContactsFragment())
                    .commit()
                tabsManager.setActiveFragment(TabsManager.CONTACTS)
            }

            R.id.nav_keypad -> {
                Log.d("MainFragment", "Switching to KeyPadFragment")
                childFragmentManager.beginTransaction()
                    .replace(R.id.fl_root, KeyPadFragment())
                    .commit()
                tabsManager.setActiveFragment(TabsManager.KEYPAD)
            }

            R.id.nav_recent -> {
                Log.d("MainFragment", "Switching to RecentsFragment")
                childFragmentManager.beginTransaction()
                    .replace(R.id.fl_root, RecentsFragment())
                    .commit()
                tabsManager.setActiveFragment(TabsManager.RECENT)
            }
        }
        updateNavigationSelection()
        updateBottomNavigationViewVisibility(true)
    }

    /**
     * Atualiza a visibilidade do BottomNavigationView.
     */
    private fun updateBottomNavigationViewVisibility(isExpanded: Boolean) {
        val mainActivity = activity as? MainActivity
        mainActivity?.setBottomNavigationViewVisibility(isExpanded)
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentMainBinding {
        return FragmentMainBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        if (SipManager.manager.checkSipService()) {
            // Shows the stored tab at once (the keypad on first creation), the one the bottom bar
            // checks below, also when the view comes back from a screen opened over it.
            tabsManager.setActiveFragment(tabsManager.getCurrentTabId())
        }
        val menu = binding.bottomBar.menu
        // Also schedules the stored tab to be shown after 300 ms; the returned id picks the bottom
        // bar item to check.
        val lastSelectedTab = tabsManager.restoreLastFragment()
        menu.findItem(lastSelectedTab).isChecked = true

        binding.bottomBar.setOnNavigationItemSelectedListener {
            // Returning true lets the bottom bar display the tapped item as selected.
            tabsManager.setActiveFragment(it.itemId)
            return@setOnNavigationItemSelectedListener true
        }
    }
}
