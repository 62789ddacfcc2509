/*
 * Starts a new chat, either from a typed number or from a contact picked out of a filtered list.
 * Each text change in etNumber queries ContactsManager and replaces the adapter's rows. A row
 * click and the open button both end in selectNumber, which hides the keyboard and then navigates.
 * On resume the fragment closes itself when MainActivity reports a parsed tel number. The adapter
 * is lateinit, so initData must assign it before initViews attaches it.
 */
package br.app.amax.ui.main.tabs.chats

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import br.app.amax.R
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.managers.contacts.models.PhoneContactFull
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.utils.KeyboardUtil
import br.app.amax.common.utils.StringUtils
import br.app.amax.common.utils.t
import br.app.amax.databinding.FragmentChatComposeBinding
import br.app.amax.databinding.RowSearchContactBinding
import br.app.amax.ui.MainActivity

class ComposeChatFragment : BaseFragment<FragmentChatComposeBinding>() {

    private lateinit var adapter: Adapter

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentChatComposeBinding {

        return FragmentChatComposeBinding.inflate(inflater, container, false)

    }

    override fun initData() {

        adapter = Adapter().apply {
            onItemClick = {
                selectNumber(it.number)
            }
        }

    }

    override fun initViews() {

        binding.ibBack.setOnClickListener {

            back()

        }

        binding.rvList.adapter = adapter

        binding.bOpenChat.setOnClickListener {

            // The text is used as typed, without trimming, so a field holding only spaces passes
            // the empty check below and still opens a chat.
            val number = binding.etNumber.text.toString()

            // Empty input stops here and never navigates.
            if (number.isEmpty()) {

                context?.t(R.string.input_number)
                return@setOnClickListener

            }

            selectNumber(number)
        }

        binding.etNumber.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Filters on every keystroke, so typing "12" runs two separate contact queries, one
            // for "1" and one for "12".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                filterItemsBySearch(s.toString())

            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // The watcher fires only on later edits, so this call fills the list from whatever the
        // field holds when the views are built.
        filterItemsBySearch(binding.etNumber.text.toString())

    }

    override fun onResume() {
        super.onResume()

        // If the host is not MainActivity, the safe cast yields null, the comparison is false, and
        // the screen stays open.
        if ((activity as? MainActivity)?.hasParsedTel() == true) {

            back()

        }

    }

    private fun selectNumber(number: String) {

        // The keyboard is hidden before navigating, while etNumber is still attached.
        KeyboardUtil.hideKeyboard(requireContext(), binding.etNumber)

        nav(ComposeChatFragmentDirections.actionChat(number))

    }

    /**
     * Every call runs a fresh query and replaces the whole list; an empty string is passed through
     * unchanged.
     */
    private fun filterItemsBySearch(s: String) {

        val contacts = ContactsManager.manager.getContactsFullByQuery(s)

        adapter.submitList(contacts)

    }

    /**
     * Rows are matched by contact id, so two rows with the same number but different ids count as
     * separate items.
     */
    internal class Adapter : BaseAdapter<PhoneContactFull, RowSearchContactBinding>(
        { oldItem, newItem -> oldItem.id == newItem.id },
        { oldItem, newItem -> oldItem == newItem },
        { inf, parent ->
            RowSearchContactBinding.inflate(
                inf,
                parent,
                false
            )
        },
        { item, binding ->

            binding.tvName.text = item.name

            binding.tvNumber.text = item.number

            if (item.image != null) {

                ContactsManager.manager.loadImage(item.image, binding.ivPhoto)

                binding.tvIcon.text = ""

            } else {

                // Recycled rows need the tag and the image reset, or a reused view could keep
                // another contact's photo.
                binding.ivPhoto.tag = null
                binding.ivPhoto.setImageResource(R.drawable.sh_empty_contact)

                binding.tvIcon.text = StringUtils.getIconText(item.name)

            }

        })
}
