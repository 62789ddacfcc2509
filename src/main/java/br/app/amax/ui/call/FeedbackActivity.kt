/*
 * Shows a feedback dialog after a call and turns what the user enters into an email draft offered
 * through a chooser. Submit and skip both close the dialog; submit first builds the message from
 * the name, email, trial checkbox, rating and feedback fields.
 */
package br.app.amax.ui.call

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import br.app.amax.R
import br.app.amax.common.utils.trimText
import br.app.amax.common.utils.PrefUtil
import br.app.amax.databinding.ActivityDialogFeedbackBinding

class FeedbackActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDialogFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(if (PrefUtil.isDarkTheme) R.style.DialogDark else R.style.DialogLight)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // requestFeature must come before setContentView, or the window rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityDialogFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.bSubmit.setOnClickListener { submit() }

        binding.bSkip.setOnClickListener { finish() }
    }

    private fun submit() {
        // Each non-empty field adds a part: name N, email E, trial checked, rating 4.0 and
        // feedback F give "N (E)\nGet Trial SDK\nRating: 4.0\nF". The rating is only included
        // along with feedback text.
        var text = ""

        val name = binding.etFullName.trimText
        if (name.isNotEmpty()) {
            text += name
        }

        val email = binding.etEmail.trimText
        if (email.isNotEmpty()) {
            text += " ($email)"
        }

        if (binding.cbTrial.isChecked) {
            text += "\nGet Trial SDK"
        }

        val feedback = binding.etFeedback.trimText
        if (feedback.isNotEmpty()) {
            text += "\nRating: ${binding.ratingBar.rating}\n$feedback"
        }

        // With every field empty no email is offered, but the dialog still closes below.
        if (text.isNotEmpty()) {
            val uri = Uri.fromParts("mailto", "feedback@feedback.example", null)
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            // An empty name leaves the subject as " feedback".
            intent.putExtra(Intent.EXTRA_SUBJECT, "${binding.etFullName.trimText} feedback")
            intent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(intent, "Send email..."))
        }
        // Closes the dialog whether or not an email chooser was started.
        onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard of whichever view has focus so it doesn't stay open once the dialog
        // leaves the foreground.
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
