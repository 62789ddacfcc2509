package br.app.amax.ui.main.helpers

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window

import br.app.amax.databinding.DialogAlertBinding

/**
 * The dialog shows itself on construction, and the callback can run twice when it is cancelled,
 * because a cancel is followed by a dismiss.
 */
class SampleAlertDialog(context: Context, callback: () -> Unit) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A zero colour is fully transparent, so only the inflated layout is visible.
        window?.setBackgroundDrawable(ColorDrawable(0)) // Define o fundo do diálogo como transparente

        // Infla o layout personalizado para o diálogo
        val binding = DialogAlertBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Define o listener de cancelamento e dismiss do diálogo
        setOnCancelListener { callback.invoke() } // Executa o callback quando o diálogo é cancelado
        setOnDismissListener { callback.invoke() } // Executa o callback quando o diálogo é dispensado
        show() // Exibe o diálogo
    }
}
