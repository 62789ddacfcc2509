/*
 * Shows the call history as a list grouped under sticky date headers, fed by the recents manager's
 * live data. initData builds the adapter and its header decoration, and initViews then attaches
 * both to the RecyclerView, so initData must run first or the lateinit fields are unset. Tapping a
 * row opens a detail screen for that entry, and the row's call button dials its number. Each
 * resume reloads the history and clears missed-call marks, and the overflow menu can wipe all logs
 * after a confirmation.
 */
package br.app.amax.ui.main.tabs.recents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.managers.NotifManager
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.managers.recents.RecentsManager
import br.app.amax.common.managers.recents.models.Recent
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.ui.BaseHeaderAdapter
import br.app.amax.common.ui.header.StickyHeaderDecoration
import br.app.amax.common.utils.StringUtils
import br.app.amax.databinding.FragmentRecentsBinding
import br.app.amax.databinding.RowRecentBinding
import br.app.amax.databinding.RowRecentHeaderBinding
import br.app.amax.sip.CallManager
import br.app.amax.ui.MainActivity

class RecentsFragment : BaseFragment<FragmentRecentsBinding>() {

    private lateinit var adapter: Adapter
    private lateinit var decoration: StickyHeaderDecoration


    override fun initData() {
        // The adapter hands this lambda the number of the row whose call button was pressed, and
        // the call manager places the outgoing call to it.
        adapter = Adapter {
            CallManager.manager.startOutCall(this, it, false)
        }
        // Replaces the content of fl_root and adds the transaction to the back stack, so Back
        // returns to this list. The tapped entry's contact id and number travel as arguments.
        adapter.onItemClick = {
            parentFragmentManager
                .beginTransaction()
                .replace(R.id.fl_root, RecentInfoFragment().apply {
                    arguments = bundleOf(
                        "contact_id" to it.contactId,
                        "number" to it.number
                    )
                })
                .addToBackStack(null)
                .commit()
        }
        // Every emitted list replaces the adapter's content. An empty list shows the placeholder
        // and hides the more button, so the delete-all menu cannot be opened when there is nothing
        // to delete.
        RecentsManager.manager.recentsLiveData.observe(this) {
            adapter.submitList(it)
            binding.lEmptyList.lEmptyList.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            binding.ibMore.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        // Built from the same adapter so that header positions and titles come from its keyHeader
        // and bindHeader.
        decoration = StickyHeaderDecoration(adapter)
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentRecentsBinding {
        return FragmentRecentsBinding.inflate(inflater, container, false)
    }


    override fun initViews() {
        with(binding) {
            ibMore.setOnClickListener { moreMenu(it) }
            rvList.adapter = adapter
            rvList.addItemDecoration(decoration)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets calls made while the screen was away show up. Missed
        // calls are cleared in both managers because the user is now viewing them.
        RecentsManager.manager.update()
        NotifManager.manager.clearMissedCalls()
        RecentsManager.manager.clearMissedCalls()
    }

    private fun moreMenu(v: View) {
        PopupMenu(v.context, v).apply {
            menuInflater.inflate(R.menu.popup_recent, menu)
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.remove -> {
                        AlertDialog.Builder(requireContext())
                            .setMessage(R.string.delete_all_call_logs)
                            .setPositiveButton(R.string.yes) { _, _ ->
                                deleteRecent()
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                    }
                }
                // Reports every menu click as handled, including item ids with no branch above.
                return@setOnMenuItemClickListener true
            }
        }.show()
    }

    /**
     * Removes all logs through the phone library, then asks the manager to reload so the observer
     * receives the emptied list and shows the placeholder.
     */
    private fun deleteRecent() {
        App.app.abtoPhone.removeAllCallLogs()
        RecentsManager.manager.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnDrawerToggle = view.findViewById<ImageView>(R.id.btn_drawer_toggle)
        // as? yields null when the host is not MainActivity. In that case the toggle click does
        // nothing instead of throwing.
        val mainActivity = activity as? MainActivity

        btnDrawerToggle.setOnClickListener {
            mainActivity?.openDrawer()
        }
    }

    // List of recent calls grouped under sticky date headers
    private class Adapter(private val onAudioCall: (String) -> Unit) :
        BaseHeaderAdapter<Recent, RowRecentBinding, RowRecentHeaderBinding>(
            { old, new -> old.id == new.id },
            build = { inf, parent -> RowRecentBinding.inflate(inf, parent, false) },
            bind = { item, binding ->
                binding.tvName.text = item.name
                binding.tvDate.text = item.date
                binding.ivStatus.setImageResource(item.typeRes)
                if (item.image != null) {
                    // Rows are recycled, so both branches set the photo and the initials text.
                    // With a photo, the initials are blanked.
                    ContactsManager.manager.loadImage(item.image!!, binding.ivPhoto)
                    binding.tvIcon.text = ""
                } else {
                    // Without a photo, the tag is cleared and the empty-contact shape is shown
                    // under initials taken from the name. This keeps a reused row from showing the
                    // previous contact's picture.
                    binding.ivPhoto.tag = null
                    binding.ivPhoto.setImageResource(R.drawable.sh_empty_contact)
                    binding.tvIcon.text = StringUtils.getIconText(item.name)
                }
                binding.ibAudioCall.setOnClickListener { onAudioCall(item.number) }
            },
            keyHeader = { it.headerDate },
            buildHeader = { inf, parent -> RowRecentHeaderBinding.inflate(inf, parent, false) },
            bindHeader = { header, binding -> binding.tvTitle.text = header.headerDate }
        )
}
