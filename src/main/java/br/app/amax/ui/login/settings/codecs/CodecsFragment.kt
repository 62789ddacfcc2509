/*
 * Shows either the audio or the video codecs, chosen by the isAudio navigation argument, as rows
 * that can be toggled and dragged into a new order. initData loads the codecs through CodecsUtil
 * and builds the adapter. initViews attaches that adapter and an ItemTouchHelper driven by
 * DragHelperCallback.
 */
package br.app.amax.ui.login.settings.codecs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.navigation.fragment.navArgs
import br.app.amax.R
import br.app.amax.common.ui.BaseFragment
import br.app.amax.databinding.FragmentSettingsBinding

class CodecsFragment : BaseFragment<FragmentSettingsBinding>() {

    private val args: CodecsFragmentArgs by navArgs()

    /**
     * Set in initData and read in initViews, so initData must run first or the lateinit access
     * throws.
     */
    private lateinit var adapter: CodecsAdapter

    override fun initData() {
        // getCodecs takes isVideo, so the argument passed is the negation of isAudio.
        val data = if (args.isAudio) CodecsUtil.getCodecs(false) else CodecsUtil.getCodecs(true)
        adapter = CodecsAdapter(data,  args.isAudio)
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.rvList.setHasFixedSize(true)
        binding.rvList.adapter = adapter

        val callback: ItemTouchHelper.Callback = DragHelperCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.rvList)

        binding.tvTitle.setText(if (args.isAudio) R.string.audio_codecs else R.string.video_codecs)

        binding.ibBack.setOnClickListener { back() }
    }
}
