/*
 * Shows the phone's contacts in a searchable list grouped under sticky headers, and opens a
 * contact's details or starts an outgoing audio call from a row. initData builds the adapter and
 * decoration and subscribes to contact updates, and initViews then attaches them to the list, so
 * initData must run first. Each contact update and each search edit goes through
 * filterItemsBySearch. It queries ContactsManager with the current search text, submits the
 * result, and then chooses whether the list, the empty state or the permission prompt is shown.
 */
package br.app.amax.ui.main.tabs.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import br.app.amax.R
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.managers.contacts.models.PhoneContact
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.ui.BaseHeaderAdapter
import br.app.amax.common.ui.header.StickyHeaderDecoration
import br.app.amax.common.utils.addScrollToStartCallback
import br.app.amax.common.utils.KeyboardUtil
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.StringUtils
import br.app.amax.databinding.FragmentContactsBinding
import br.app.amax.databinding.RowContactBinding
import br.app.amax.databinding.RowContactHeaderBinding
import br.app.amax.sip.CallManager
import br.app.amax.ui.MainActivity

class ContactsFragment : BaseFragment<FragmentContactsBinding>() {

    private lateinit var adapter: Adapter

    private lateinit var decoration: StickyHeaderDecoration

    override fun initData() {
        // The row's audio button hands the contact's number to CallManager for an outgoing call.
        adapter = Adapter { number ->
            CallManager.manager.startOutCall(this, number, false)
        }

        // The decoration takes the adapter, so it can only be built after the adapter exists.
        decoration = StickyHeaderDecoration(adapter, true)

        // A row tap passes the contact id under the "id" argument and replaces the fl_root
        // container. The back stack entry lets Back return to this list.
        adapter.onItemClick = {
            val fragment = ContactInfoFragment()

            val b = Bundle()
            b.putLong("id", it.id)
            fragment.arguments = b

            parentFragmentManager.beginTransaction().replace(R.id.fl_root, fragment).addToBackStack(null)
                .commit()
        }
        // The RecyclerView is supplied through a lambda, so binding is read only when the callback
        // runs, not here.
        adapter.addScrollToStartCallback {
            binding.rvList
        }

        // The emitted value is ignored and the list is re-queried with the current search text, so
        // a refresh keeps the active filter.
        ContactsManager.manager.getContactsLiveData().observe(this) {
            filterItemsBySearch(binding.etSearch.text.toString())
        }
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentContactsBinding {
        return FragmentContactsBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Until data arrives, the list is treated as non-empty, so only the permission decides
        // between the list and the access prompt.
        checkVisibility(contactIsEmpty = false)

        binding.rvList.setHasFixedSize(true)
        binding.rvList.adapter = adapter
        // An index of -1 appends the decoration after any existing ones.
        binding.rvList.addItemDecoration(decoration, -1)

        binding.ibSearch.setOnClickListener {
            binding.llBaseToolbar.visibility = View.GONE
            binding.llSearchToolbar.visibility = View.VISIBLE

            KeyboardUtil.openKeyboard(requireContext(), binding.etSearch)
        }

        binding.ibCloseSearch.setOnClickListener {
            binding.llBaseToolbar.visibility = View.VISIBLE
            binding.llSearchToolbar.visibility = View.GONE
            // Clearing the text fires onTextChanged with "", which reloads the unfiltered list.
            binding.etSearch.setText("")

            KeyboardUtil.hideKeyboard(requireContext(), binding.etSearch)
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterItemsBySearch(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onPause() {
        // The keyboard is hidden before the fragment leaves the foreground, so it doesn't stay
        // open over another screen.
        KeyboardUtil.hideKeyboard(requireContext(), binding.etSearch)
        super.onPause()
    }

    /**
     * A missing permission overrides contactIsEmpty and hides both the list and the empty state.
     * With the permission granted and zero results, only the empty layout shows.
     */
    private fun checkVisibility(contactIsEmpty: Boolean) {
        val permission = PermissionUtil.checkPermission(PermissionUtil.CONTACTS)
        if (!permission) {
            binding.rvList.visibility = View.GONE
            binding.lEmptyList.lEmptyList.visibility = View.GONE

            binding.layContactsAccess.visibility = View.VISIBLE
        } else {
            binding.rvList.visibility = if (contactIsEmpty) View.GONE else View.VISIBLE
            binding.lEmptyList.lEmptyList.visibility = if (contactIsEmpty) View.VISIBLE else View.GONE

            binding.layContactsAccess.visibility = View.GONE
        }
    }

    private fun filterItemsBySearch(text: String?) {
        // A null search becomes "", the same query used when search is closed.
        val items = ContactsManager.manager.getContactsByQuery(text.orEmpty())
        adapter.submitList(items)

        checkVisibility(contactIsEmpty = items.isEmpty())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btn = view.findViewById<ImageView>(R.id.btn_drawer_toggle)
        // The safe cast means the drawer button does nothing when the host isn't MainActivity.
        val activity = activity as? MainActivity
        btn.setOnClickListener { activity?.openDrawer() }
    }

    /**
     * Rows are matched by contact id when a new list is submitted, and each row's header title
     * comes from headerKey.
     */
    private class Adapter(private val onAudioCall: (String) -> Unit) :
        BaseHeaderAdapter<PhoneContact, RowContactBinding, RowContactHeaderBinding>(
            { oldItem, newItem -> oldItem.id == newItem.id },

            build = { inf, parent ->
                RowContactBinding.inflate(inf, parent, false)
            },
            bind = { item, binding ->
                binding.tvName.text = item.name

                if (item.image != null) {
                    // The image loads asynchronously; the row binding can be recycled before it ends.
                    ContactsManager.manager.loadImage(item.image!!, binding.ivPhoto)

                    // The initials are cleared so a recycled row doesn't show letters over the
                    // photo.
                    binding.tvIcon.text = ""
                } else {
                    // The tag and image are reset so a recycled row drops the previous contact's
                    // photo state.
                    binding.ivPhoto.tag = null
                    binding.ivPhoto.setImageResource(R.drawable.sh_empty_contact)

                    binding.tvIcon.text = StringUtils.getIconText(item.name)
                }

                binding.ibAudioCall.setOnClickListener {
                    // The listener is set again on every bind, so it always dials the number of
                    // the contact currently shown.
                    onAudioCall.invoke(item.number)
                }
            },

            keyHeader = { item ->
                item.headerKey
            },
            buildHeader = { inf, parent ->
                RowContactHeaderBinding.inflate(inf, parent, false)
            },
            bindHeader = { item, binding ->
                binding.tvTitle.text = item.headerKey
            }
        )
}
