/*
 * Shows the user's chats and keeps that list current. initData creates the adapter and observes
 * ChatManager's chat list with this fragment as lifecycle owner. Each emission goes to
 * updateChats, which swaps the rows and toggles the empty view. Because adapter is lateinit,
 * initData must run before initViews attaches it to rvList. A click on a row navigates to the chat
 * for that row's number.
 */
package br.app.amax.ui.main.tabs.chats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.app.amax.R
import br.app.amax.common.managers.NotifManager
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.utils.StringUtils
import br.app.amax.databinding.FragmentChatsBinding
import br.app.amax.databinding.RowChatBinding
import br.app.amax.sip.chat.Chat
import br.app.amax.sip.chat.ChatManager
import br.app.amax.ui.main.MainFragmentDirections

class ChatsFragment : BaseFragment<FragmentChatsBinding>() {

    private lateinit var adapter: Adapter

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentChatsBinding {

        return FragmentChatsBinding.inflate(inflater, container, false)

    }

    override fun initData() {

        adapter = Adapter().apply {
            onItemClick = { item ->
                nav(
                    MainFragmentDirections.actionChat(
                        item.number
                    )
                )
            }
        }

        // The list on screen changes only through this observer, including after the refresh
        // requested in onResume.
        ChatManager.manager.getChatsData().observe(this) { chatList ->

            updateChats(chatList)

        }

    }

    override fun initViews() {

        binding.vStatus.init(this)

        binding.rvList.adapter = adapter

        binding.bNewMessage.setOnClickListener {

            nav(R.id.action_compose_chat)

        }

    }

    override fun onResume() {
        super.onResume()

        // Asks for fresh chats on every resume; any new list arrives through the observer set in
        // initData.
        ChatManager.manager.updateChats()

    }

    private fun updateChats(chatList: List<Chat>) {

        adapter.submitList(chatList)

        // Runs on every emission, even an empty one, so opening this screen clears the
        // text-message notification.
        NotifManager.getManager().cancelTextNotification()

        binding.lEmptyList.lEmptyList.visibility = if(chatList.isEmpty()) View.VISIBLE else View.GONE

    }

    /**
     * The first comparator treats two rows as the same chat when their numbers match; the second
     * compares whole Chat objects.
     */
    internal class Adapter : BaseAdapter<Chat, RowChatBinding>(
        { oldItem, newItem -> oldItem.number == newItem.number },
        { oldItem, newItem -> oldItem == newItem },
        { inflater, parent ->
            RowChatBinding.inflate(
                inflater,
                parent,
                false
            )
        },
        { item, binding ->

            binding.tvName.text = item.name

            binding.tvMsg.text = item.body

            binding.tvDate.text = item.date

            // The unread marker is visible only when isRead is false.
            binding.readState.visibility = if(item.isRead) View.GONE else View.VISIBLE

            // Rows are recycled, so both branches reset the photo and the icon text; otherwise a
            // reused row could keep the previous chat's picture or initials.
            if (item.image != null) {

                ContactsManager.manager.loadImage(item.image, binding.ivPhoto)

                binding.tvIcon.text = ""

            } else {

                binding.ivPhoto.tag = null
                binding.ivPhoto.setImageResource(R.drawable.sh_empty_contact)

                binding.tvIcon.text = StringUtils.getIconText(item.name)

            }

        })

}
