/*
 * Shows the SIP registration state as text and a colored dot, plus the current account name, in a
 * vertical row. The binding is made in onFinishInflate, so the view must be inflated from XML and
 * init called afterwards, or the lateinit binding throws.
 */
package br.app.amax.ui.main.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner

import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.dp
import br.app.amax.databinding.ViewStatusBinding
import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus

class ViewStatus @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ViewStatusBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as parent attaches the inflated children straight into this layout.
        binding = ViewStatusBinding.inflate(LayoutInflater.from(context), this)

        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(context.dp(12).toInt(), 0, 0, 0)
    }

    /**
     * Inicializa o observador de status SIP.
     *
     * @param lifecycleOwner O LifecycleOwner para observar o LiveData.
     */
    fun init(lifecycleOwner: LifecycleOwner) {
        // The observer follows the owner's lifecycle; every status change refreshes the text, the
        // dot and the account name.
        SipManager.manager.sipStatus.observe(lifecycleOwner) { status ->
            binding.tvStatus.text = status.description
            binding.ivStatus.setBackgroundResource(
                when (status) {
                    SipStatus.REGISTERED -> R.drawable.sh_circle_green
                    SipStatus.REGISTERING -> R.drawable.sh_circle_yellow
                    else -> R.drawable.sh_circle_red
                }
            )
            updateAccountName()
        }
    }

    /**
     * Atualiza o nome da conta exibido na interface.
     */
    private fun updateAccountName() {
        val amax = App.app.abtoPhone
        val cfg = amax.config
        // For example, user 1001 with registration disabled and port 5060 gives 1001:5060; no
        // current account gives an empty name.
        val name = cfg.getAccount(amax.currentAccountId)?.run {
            "${sipUserName}${
                if (PrefUtil.isDisableRegistration) ":${cfg.sipPort}" else ""
            }"
        } ?: ""
        binding.tvName.text = name
    }
}
