package br.app.amax.ui.main.helpers

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window

import br.app.amax.databinding.DialogAlertBinding

/**
 * The dialog shows itself on construction. The callback runs once when it closes: a cancel is
 * followed by a dismiss.
 */
class SampleAlertDialog(context: Context, callback: () -> Unit) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A zero colour is fully transparent, so only the inflated layout is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // Define o fundo do diálogo como transparente

        // Infla o layout personalizado para o diálogo
        val binding = DialogAlertBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Define o listener de dismiss do diálogo
        setOnDismissListener { callback.invoke() } // Executa o callback quando o diálogo é dispensado
        show() // Exibe o diálogo
    }
}
