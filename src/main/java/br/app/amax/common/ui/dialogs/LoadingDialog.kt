package br.app.amax.common.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import br.app.amax.databinding.DialogLoadingBinding

/**
 * Modal progress dialog with a message; it cannot be cancelled by the user, only by hide().
 */
class LoadingDialog(activity: AppCompatActivity) {

    private val binding = DialogLoadingBinding.inflate(activity.layoutInflater)

    private val dialog = Dialog(activity).apply {
        // Must come before setContentView, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Transparent window background, so only the layout's own shape shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(binding.root)
        setCancelable(false)
    }

    fun show(@StringRes text: Int) {
        binding.tvMessage.setText(text)
        // Calling it again while showing only changes the message.
        if (!dialog.isShowing) dialog.show()
    }

    /**
     * Safe to call when the dialog is not showing.
     */
    fun hide() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
