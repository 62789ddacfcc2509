/*
 * Shows the phone contact chosen by the navigation argument id: its name, its avatar and a list of
 * its numbers, each with a button that starts an outgoing audio call. adapter is lateinit, so
 * initData must create it before initViews attaches it to the list. The contacts LiveData drives
 * every refresh, and the fragment calls back() if the contact is no longer found.
 */
package br.app.amax.ui.main.tabs.contacts

import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs

import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.managers.contacts.models.PhoneContact
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseFragment
import br.app.amax.databinding.FragmentContactInfoBinding
import br.app.amax.databinding.RowNumberBinding
import br.app.amax.sip.CallManager
import br.app.amax.ui.MainActivity

class ContactInfoFragment : BaseFragment<FragmentContactInfoBinding>() {

    private val args: ContactInfoFragmentArgs by navArgs()

    private lateinit var adapter: Adapter

    override fun initData() {
        adapter = Adapter{
            CallManager.manager.startOutCall(this, it, false)
        }
        // With the fragment as lifecycle owner, this fires with the current value once active and
        // again on each later change to the contacts.
        ContactsManager.manager.getContactsLiveData().observe(this) { updateContact() }
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentContactInfoBinding =
        FragmentContactInfoBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.ibBack.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.ibEdit.setOnClickListener { edit() }
        binding.rvList.setHasFixedSize(true)
        binding.rvList.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The safe cast yields null for any other activity, which leaves this screen in place.
        if ((activity as? MainActivity)?.hasParsedTel() == true) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun edit() {
        val intent = Intent(Intent.ACTION_EDIT)
        // Appends the contact id to the Contacts content URI, so id 42 opens the editor for
        // contacts/42.
        val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, args.id)
        intent.data = uri
        startActivityForResult(intent, 1)
    }

    private fun updateContact() {
        val contact = ContactsManager.manager.findContact(args.id)
        if (contact != null) {
            adapter.submitList(contact.numbers)
            binding.tvName.text = contact.name

            contact.image?.let { image ->
                ContactsManager.manager.loadImageContactInfo(image) {
                    // The safe calls on _binding drop the bitmap if the binding is null when the
                    // image arrives.
                    _binding?.ivAvatar?.setImageBitmap(it)
                }
            }
        } else {
            back()
        }
    }

    /**
     * Rows are diffed by equality, and each call button passes its own row's number to
     * onAudioCall.
     */
    private class Adapter(private val onAudioCall: (String) -> Unit) :
        BaseAdapter<PhoneContact.Number, RowNumberBinding>({ old, new -> old == new },
            build = { inf, parent -> RowNumberBinding.inflate(inf, parent, false) },
            bind = { item, binding ->
                binding.tvNumber.text = item.number
                binding.ibAudioCall.setOnClickListener { onAudioCall(item.number) }
            })
}
