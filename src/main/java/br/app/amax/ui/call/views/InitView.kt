/*
 * Shows an overlay while the call manager reports it is not initialized. Only the
 * UPDATE_INIT_STATE event re-checks that state.
 */
package br.app.amax.ui.call.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import br.app.amax.databinding.ViewCallInitBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.call.common.BaseCallView

class InitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCallView(context, attrs, defStyle) {
    private  lateinit var binding: ViewCallInitBinding

    override fun initView() {
        binding = ViewCallInitBinding.inflate(LayoutInflater.from(context), this)

        // The view starts hidden and stays so until the first UPDATE_INIT_STATE event, even if the
        // manager is not yet initialized.
        visibility = GONE
    }

    override fun onEvent(key: CallEvent, callSlot: CallSlot?) {
        // All other events are ignored.
        if(key== CallEvent.UPDATE_INIT_STATE) {
            visibility = if (!CallManager.manager.initialized) VISIBLE else GONE
        }
    }
}
