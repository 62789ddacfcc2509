/*
 * Shows the call history for one phone number taken from the navigation arguments, with the
 * matching contact's name and avatar, or an add-contact button when no contact matches. The
 * adapter and sticky header decoration are built in initData and then attached to the list in
 * initViews. Every emission of the contacts live data re-runs updateContact, which refreshes the
 * header and resubmits the recents list. Buttons go back, start an outgoing audio call to the
 * number, or open the system contact insert screen prefilled with it.
 */
package br.app.amax.ui.main.tabs.recents

import android.content.Intent
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.managers.recents.RecentsManager
import br.app.amax.common.managers.recents.models.Recent
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.ui.BaseHeaderAdapter
import br.app.amax.common.ui.header.StickyHeaderDecoration
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.databinding.FragmentRecentInfoBinding
import br.app.amax.databinding.RowRecentForContactBinding
import br.app.amax.databinding.RowRecentHeaderBinding
import br.app.amax.sip.CallManager
import br.app.amax.ui.MainActivity

class RecentInfoFragment : BaseFragment<FragmentRecentInfoBinding>() {

    private val args: RecentInfoFragmentArgs by navArgs()

    override fun initData() {
        adapter = Adapter()
        stickyHeaderDecoration = StickyHeaderDecoration(adapter)

        // The observer is bound to this fragment's lifecycle, so each contacts change redraws the
        // name, the avatar and the recents list together.
        ContactsManager.manager.getContactsLiveData().observe(this) {
            updateContact()
        }

    }

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRecentInfoBinding {
        return FragmentRecentInfoBinding.inflate(inflater, container, false)
    }

    /**
     * Both fields are assigned in initData; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: Adapter
    private lateinit var stickyHeaderDecoration: StickyHeaderDecoration

    override fun initViews() {
        binding.ibBack.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.ibAudioCall.setOnClickListener {
            CallManager.manager.startOutCall(this, args.number, false)
        }

        binding.bAdd.setOnClickListener {
            val i = Intent(Intent.ACTION_INSERT)
            i.type = ContactsContract.Contacts.CONTENT_TYPE
            i.putExtra(ContactsContract.Intents.Insert.PHONE, args.number)
            // Asks the contact editor to close after saving so the user comes back to this screen.
            i.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForResult(i, 1)
        }

        binding.rvList.apply {
            setHasFixedSize(true)
            adapter = this@RecentInfoFragment.adapter
            addItemDecoration(stickyHeaderDecoration)
        }

        binding.tvNumber.text = args.number
    }

    override fun onResume() {
        super.onResume()

        // Leave this screen when the activity was opened with a tel: link
        if ((activity as? MainActivity)?.hasParsedTel() == true) {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        perm: Array<out String>,
        result: IntArray
    ) {
        // Only the request code and grant results are forwarded; the permission names are dropped.
        PermissionUtil.onRequestPermissionsResult(requestCode, result)
    }

    private fun updateContact() {

        // A contactId of -1 means no id was passed, so the contact is looked up by number instead,
        // e.g. contactId -1 with number "555" searches by "555".
        val contact =
            if (args.contactId != -1L)
                ContactsManager.manager.findContact(args.contactId)
            else
                ContactsManager.manager.findContact(args.number)

        if (contact != null) {
            binding.tvName.visibility = View.VISIBLE
            // A known contact hides the add button; otherwise the name is hidden and the button
            // shown.
            binding.bAdd.visibility = View.GONE
            binding.tvName.text = contact.name

            val image = contact.image
            // With no image the avatar is left as it was, and it is set later from the loader's
            // callback.
            if (image != null) {
                ContactsManager.manager.loadImageContactInfo(image) {
                    binding.ivAvatar.setImageBitmap(it)
                }
            }
        } else {
            binding.bAdd.visibility = View.VISIBLE
            binding.tvName.visibility = View.GONE
        }

        adapter.submitList(RecentsManager.manager.getRecentsList(args.number))

    }

    /**
     * Rows count as the same item when they are equal, and recents sharing a headerDate are
     * grouped under one header that shows that date.
     */
    private class Adapter : BaseHeaderAdapter<Recent, RowRecentForContactBinding, RowRecentHeaderBinding>(
        compareId = { oldItem, newItem -> oldItem == newItem },
        build = { inf, parent -> RowRecentForContactBinding.inflate(inf, parent, false) },
        bind = { item, binding ->
            binding.tvName.text = item.name

            binding.tvDate.text = item.date

            binding.ivStatus.setImageResource(item.typeRes)
        },
        keyHeader = { it.headerDate },
        buildHeader = { inf, parent -> RowRecentHeaderBinding.inflate(inf, parent, false) },
        bindHeader = { header, binding -> binding.tvTitle.text = header.headerDate }
    )

}
