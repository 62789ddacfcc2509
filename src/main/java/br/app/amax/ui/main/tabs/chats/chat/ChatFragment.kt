package br.app.amax.ui.main.tabs.chats.chat

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.utils.clear
import br.app.amax.common.utils.trimText
import br.app.amax.databinding.FragmentChatBinding
import br.app.amax.databinding.RowMessageBinding
import br.app.amax.sip.chat.Message

/**
 * The literal is above Int.MAX_VALUE, so it is a Long. toInt() keeps the same 32 bits as an ARGB
 * colour int with full alpha.
 */
private const val OUTGOING_COLOR = 0xFFD4E9FF.toInt()
private const val INCOMING_COLOR = 0xFFE6E6E6.toInt()

/**
 * One conversation: the messages with a number, newest at the bottom, and a field to send more.
 */
class ChatFragment : BaseFragment<FragmentChatBinding>() {

    private val args: ChatFragmentArgs by navArgs()
    private val viewModel: ChatViewModel by viewModels()

    private lateinit var adapter: Adapter
    private lateinit var name: String

    // This runs apart from the views, so the adapter and the title survive a view rebuild. The
    // observer is bound to the fragment, not to its view, which is why the scroll callback goes
    // through _binding: the view may already be gone.
    override fun initData() {
        adapter = Adapter()
        // When init gives no name, the number itself is used as the title.
        name = viewModel.init(args.number)?.name ?: args.number
        // Messages come newest first; the list is laid out reversed, so position 0 is the bottom.
        viewModel.messagesData.observe(this) { messages ->
            adapter.submitList(messages) { _binding?.rvList?.scrollToPosition(0) }
        }
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentChatBinding =
        FragmentChatBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.ibBack.setOnClickListener { back() }
        binding.tvName.text = name
        binding.rvList.adapter = adapter
        binding.bSend.setOnClickListener {
            val text = binding.etMessage.trimText
            // Blank input, trimmed to empty, sends nothing and leaves the field as it is.
            if (text.isEmpty()) return@setOnClickListener
            viewModel.send(text)
            // The field is cleared only after the text has been handed to send.
            binding.etMessage.clear()
        }
    }

    /**
     * Outgoing messages sit on the right, incoming ones on the left, each in its own colour.
     */
    private class Adapter : BaseAdapter<Message, RowMessageBinding>(
        { oldItem, newItem -> oldItem.id == newItem.id },
        { oldItem, newItem -> oldItem == newItem },
        { inflater, parent -> RowMessageBinding.inflate(inflater, parent, false) },
        { item, binding ->
            binding.root.gravity = if (item.isOutgoing) Gravity.END else Gravity.START
            binding.tvBody.setBackgroundColor(if (item.isOutgoing) OUTGOING_COLOR else INCOMING_COLOR)
            binding.tvBody.text = item.body
            binding.tvDate.text = item.date
        })
}
