package br.app.amax.ui.main.helpers

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray

import androidx.fragment.app.Fragment

import br.app.amax.R
import br.app.amax.ui.MainActivity
import br.app.amax.ui.main.tabs.AboutFragment
import br.app.amax.ui.main.tabs.KeyPadFragment
import br.app.amax.ui.main.tabs.chats.ChatsFragment
import br.app.amax.ui.main.tabs.contacts.ContactsFragment
import br.app.amax.ui.main.tabs.recents.RecentsFragment

class TabsManager(private val rootFragment: Fragment) {
    // Mapeamento de IDs de abas para fragmentos
    private val tabs: SparseArray<Fragment> = SparseArray()
    /**
     * Defaults to the keypad until a posted switch finishes; it is updated only after a commit
     * succeeds.
     */
    private var activeFragment: Int = KEYPAD // Fragmento ativo atual

    companion object {
        // IDs de abas
        const val ABOUT = R.id.nav_about
        const val CONTACTS = R.id.nav_contacts
        const val KEYPAD = R.id.nav_keypad
        const val RECENT = R.id.nav_recent
        const val CHATS = R.id.nav_chats
    }

    init {
        // Inicializa o SparseArray com fragmentos correspondentes a cada ID de aba
        tabs.put(KEYPAD, KeyPadFragment())
        tabs.put(CONTACTS, ContactsFragment())
        tabs.put(RECENT, RecentsFragment())
        tabs.put(ABOUT, AboutFragment())
        tabs.put(CHATS, ChatsFragment())
    }

    /**
     * Restaura o último fragmento ativo após um delay.
     *
     * @return O ID do fragmento ativo.
     */
    fun restoreLastFragment(): Int {
        // The 300 ms delay is added on top of the main-looper post inside setActiveFragment, and
        // the id returned below is the value at call time.
        Handler(Looper.getMainLooper()).postDelayed({
            setActiveFragment(activeFragment) // Define o fragmento ativo
        }, 300) // Delay de 300ms
        return activeFragment
    }

    /**
     * Define o fragmento ativo com base no ID da aba fornecido.
     *
     * @param id O ID da aba a ser ativada.
     */
    fun setActiveFragment(id: Int) {
        // The post defers the transaction to a later main-thread pass, so callers never see the
        // change take effect immediately.
        Handler(Looper.getMainLooper()).post {
            try {
                // Verifica se o fragmento está anexado antes de tentar alterá-lo
                if (!rootFragment.isAdded) {
                    Log.e("TabsManager", "Fragment not attached, cannot change active fragment to ID: $id")
                    return@post
                }

                Log.d("TabsManager", "Attempting to change active fragment to ID: $id")
                val transaction = rootFragment.childFragmentManager.beginTransaction()

                // Adiciona animações de transição
                transaction.setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                // An id absent from the array yields a null fragment; the resulting exception is
                // logged by the catch, and the active id stays unchanged.
                transaction.replace(R.id.fl_root, tabs[id]) // Substitui o fragmento
                transaction.commit() // Confirma a transação

                // Atualiza o fragmento ativo
                activeFragment = id
                val mainActivity = rootFragment.activity as? MainActivity
                mainActivity?.updateNavigationView(id) // Atualiza a navegação

                Log.d("TabsManager", "Successfully changed active fragment to ID: $id")
            } catch (e: Exception) {
                Log.e("TabsManager", "Failed to change active fragment", e)
            }
        }
    }

    /**
     * Obtém o ID do fragmento ativo atual.
     *
     * @return O ID do fragmento ativo.
     */
    fun getCurrentTabId(): Int {
        Log.d("TabsManager", "getCurrentTabId called, returning activeFragment ID: $activeFragment")
        return activeFragment
    }
}
