/*
 * Dialer keypad screen that builds a phone number in a text field, plays a DTMF tone for each key,
 * and starts audio or video calls through CallManager. Key presses go through addSymbol, which
 * inserts at the cursor, while the backspace handler deletes relative to the current selection.
 * The last number dialed is kept in shared preferences, so an empty field can be refilled with it.
 * The tone generator is created in initViews and released in onDestroyView. The SIP registration
 * status drives the loading dialog and sends the user to the login screen once unregistered.
 */
package br.app.amax.ui.main.tabs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import br.app.amax.R
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.ui.dialogs.LoadingDialog
import br.app.amax.common.utils.ConfigManager
import br.app.amax.common.utils.KeyboardUtil
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.trimText
import br.app.amax.databinding.FragmentKeyPadBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus
import br.app.amax.ui.MainActivity

class KeyPadFragment : BaseFragment<FragmentKeyPadBinding>() {

	/**
	 * Assigned in initViews; calling playTone before initViews throws because the property is
	 * lateinit.
	 */
	private lateinit var toneGenerator: ToneGenerator


	private var enableKeyboard = false
	/**
	 * Stays null until the first onPause, so the first onResume leaves the text size untouched.
	 */
	private var lastTextSize: Float? = null

	/**
	 * Lazy, so the dialog is built the first time a status update or the unregister action touches
	 * it.
	 */
	private val dialogLoading by lazy {
		LoadingDialog(getAct())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val btnDrawerToggle = view.findViewById<ImageView>(R.id.btn_drawer_toggle)
		val mainActivity = activity as? MainActivity

		btnDrawerToggle.setOnClickListener {
			mainActivity?.openDrawer()
		}

		//  LÓGICA PARA RECEBER DADOS
		arguments?.let {
			// A number passed in the navigation arguments replaces the field text, though onResume
			// may overwrite it with the activity's parsed number.
			val safeArgs = KeyPadFragmentArgs.fromBundle(it)
			val receivedNumber = safeArgs.phoneNumber
			Log.d("KeyPadFragment", "Received number: $receivedNumber")

			// Preenche o input automaticamente
			binding.etNumber.setText(receivedNumber)
		}

	}



	override fun initData() {
		// The fragment itself is the lifecycle owner, so updates arrive only while the fragment is
		// at least started.
		SipManager.manager.sipStatus.observe(this) {
			onRegisterStatus(it)
		}

	}

	override fun inflate(
		inflater: LayoutInflater,
		container: ViewGroup?
	) = FragmentKeyPadBinding.inflate(inflater, container, false)

	override fun initViews() {

		val config = ConfigManager.config
		val appName = config?.id?.appName ?: getString(R.string.app_name)

		if (PrefUtil.appBarLogo) {
			binding.root.findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
			binding.root.findViewById<TextView>(R.id.tv_status).visibility = View.GONE
		} else {
			val tvStatus = binding.root.findViewById<TextView>(R.id.tv_status)
			tvStatus.text = appName
			tvStatus.visibility = View.VISIBLE

			binding.root.findViewById<ImageView>(R.id.iv_logo).visibility = View.GONE
		}


		// Volume is on ToneGenerator's 0 to 100 scale, so 50 is half volume.
		toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, 50)


		// Each key is a container whose first child holds the symbol to dial
		val keyPadClick = View.OnClickListener { view ->
			val dialString = ((view as ViewGroup).getChildAt(0) as TextView).text.toString()
			// Pressing "5" inserts "5" at the cursor and then plays the DTMF 5 tone.
			addSymbol(dialString)
			playTone(dialString)
		}

		binding.incKeypad.apply {
			tv1.setOnClickListener(keyPadClick)
			tv2.setOnClickListener(keyPadClick)
			tv3.setOnClickListener(keyPadClick)
			tv4.setOnClickListener(keyPadClick)
			tv5.setOnClickListener(keyPadClick)
			tv6.setOnClickListener(keyPadClick)
			tv7.setOnClickListener(keyPadClick)
			tv8.setOnClickListener(keyPadClick)
			tv9.setOnClickListener(keyPadClick)
			tv0.setOnClickListener(keyPadClick)
			tvAsterisk.setOnClickListener(keyPadClick)
			tvNumberSign.setOnClickListener(keyPadClick)
		}

		// With an empty field, the first tap only recalls the last number and puts the cursor at
		// its end; a second tap dials it. Audio calls clear the field after dialing.
		binding.rlAudioCall.setOnClickListener{
			val number = binding.etNumber.trimText
			if(number.isEmpty()) {
				val lastDialedNumber = getLastDialedNumber(requireContext())
				if (!lastDialedNumber.isNullOrEmpty()) {
					binding.etNumber.setText(lastDialedNumber)
					binding.etNumber.requestFocus()
					binding.etNumber.setSelection(binding.etNumber.text!!.length)
				} else {
					Toast.makeText(requireContext(), "Digite um número para Ligar.", Toast.LENGTH_SHORT).show()
				}			}
			else {
				CallManager.manager.startOutCall(this, number, false)
				binding.etNumber.setText("")
				saveLastDialedNumber(requireContext(), number)
			}
		}

		binding.rlVideoCall.setOnClickListener{
			val number = binding.etNumber.trimText
			if(number.isEmpty()) {
				val lastDialedNumber = getLastDialedNumber(requireContext())
				if (!lastDialedNumber.isNullOrEmpty()) {
					binding.etNumber.setText(lastDialedNumber)
					binding.etNumber.requestFocus()
					binding.etNumber.setSelection(binding.etNumber.text!!.length)
				} else {
					Toast.makeText(requireContext(), "Digite um número para Ligar.", Toast.LENGTH_SHORT).show()
				}
			} else {
				// Unlike the audio path, the field keeps the number after a video call starts.
				CallManager.manager.startOutCall(this, number, true)
				saveLastDialedNumber(requireContext(), number)
			}
		}

		binding.rlAddContact.setOnClickListener {
			val number = binding.etNumber.trimText
			if (number.isNotEmpty()) {
				// Opens the system's new-contact screen with the trimmed number prefilled.
				val intent = Intent(ContactsContract.Intents.Insert.ACTION)
				intent.type = ContactsContract.Contacts.CONTENT_TYPE
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
				startActivity(intent)
			} else {
				Toast.makeText(requireContext(), "Por favor, insira um número para salvar o contato.", Toast.LENGTH_SHORT).show()
			}
		}

		binding.ivBackspace.setOnClickListener{
			val number = binding.etNumber.text.toString()
			if(number.isEmpty()) return@setOnClickListener
			val start = binding.etNumber.selectionStart
			val end = binding.etNumber.selectionEnd

			if (start==end) {
				if (start==0) return@setOnClickListener
				// With a collapsed cursor, backspace removes the one character before it; at
				// position 0 there is nothing to delete. The indices and the text are both the
				// field's raw text.
				val phone = number.substring(0,start-1) + number.substring(start)
				binding.etNumber.setText(phone)
				binding.etNumber.setSelection(start-1)
			} else {
				// A selected range [start, end) is removed and the cursor lands at start; for
				// example, "12345" with 1..3 selected becomes "145" with the cursor at 1.
				val phone = number.substring(0,start) + number.substring(end)
				binding.etNumber.setText(phone)
				binding.etNumber.setSelection(start)
			}
		}

		binding.ivBackspace.setOnLongClickListener{
			// A long press on backspace clears the whole number in one step.
			binding.etNumber.setText("")
			true
		}

		binding.incKeypad.tv0.setOnLongClickListener {
			// A long press on 0 inserts "+" at the cursor.
			addSymbol("+")
			true
		}

		KeyboardUtil.hideKeyboard(requireContext(), binding.etNumber)
	}

	fun playTone(digit: String) {

		// Only the twelve keypad symbols produce a tone; anything else, such as "+", returns
		// silently.
		val tone = when (digit) {
			"0" -> ToneGenerator.TONE_DTMF_0
			"1" -> ToneGenerator.TONE_DTMF_1
			"2" -> ToneGenerator.TONE_DTMF_2
			"3" -> ToneGenerator.TONE_DTMF_3
			"4" -> ToneGenerator.TONE_DTMF_4
			"5" -> ToneGenerator.TONE_DTMF_5
			"6" -> ToneGenerator.TONE_DTMF_6
			"7" -> ToneGenerator.TONE_DTMF_7
			"8" -> ToneGenerator.TONE_DTMF_8
			"9" -> ToneGenerator.TONE_DTMF_9
			"*" -> ToneGenerator.TONE_DTMF_S
			"#" -> ToneGenerator.TONE_DTMF_P
			else -> return
		}

		// Each tone lasts 150 ms.
		toneGenerator.startTone(tone, 150)
	}

	@SuppressLint("SetTextI18n")
	private fun addSymbol(c: String) {
		val phone = binding.etNumber.text.toString()
		// At 100 or more characters, further key presses are ignored.
		if(phone.length >= 100) return
		val start = binding.etNumber.selectionStart
		val end = binding.etNumber.selectionEnd
		// Replaces any selection with the symbol; for example, "123" with the cursor at 1 plus "9"
		// gives "1923". Placing the cursor at start + 1 assumes a one-character symbol, which
		// every caller here passes.
		binding.etNumber.setText(phone.substring(0, start) + c + phone.substring(end))
		binding.etNumber.setSelection(start+1)
	}

	override fun onPause() {
		super.onPause()
		// Saves the paint's text size so it can be restored after the view comes back.
		lastTextSize = binding.etNumber.paint.textSize
	}
	override fun onResume() {
		super.onResume()
		lastTextSize?.let {
			binding.etNumber.paint.textSize = it
		}

		(activity as? MainActivity)?.getParsedTel()?.let { binding.etNumber.setText(it) }
	}

	override fun onDestroyView() {

		val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
		// Hides the soft keyboard while the field's window token is still valid, before the view
		// is torn down.
		imm?.hideSoftInputFromWindow(binding.etNumber.windowToken, 0)

		// Frees the generator's audio resources; playTone must not run after this.
		toneGenerator.release()

		super.onDestroyView()
	}

	private fun moreMenu(v: View) {
		val popup = PopupMenu(v.context, v)
		popup.menuInflater.inflate(R.menu.popup_main, popup.menu)
		popup.setOnMenuItemClickListener {
			if (it.itemId == R.id.unregister) {
				dialogLoading.show(R.string.unregistering)
				SipManager.manager.unregister()
			}
			true
		}
		popup.show()
	}

	private fun onRegisterStatus(sipStatus: SipStatus) {
		// Registration success or error just dismisses the loading dialog; after unregistering it
		// also navigates to the login action. Other states change nothing.
		when (sipStatus) {
			SipStatus.REGISTERED,
			SipStatus.ERROR -> dialogLoading.hide()

			SipStatus.UNREGISTERED -> {
				dialogLoading.hide()
				nav(R.id.action_login)
			}

			else -> {}
		}
	}

	fun saveLastDialedNumber(context: Context, number: String) {
		// Uses its own "DialerPrefs" file under a single key, so each call overwrites the
		// previously stored number.
		val prefs = context.getSharedPreferences("DialerPrefs", Context.MODE_PRIVATE)
		prefs.edit().putString("last_dialed_number", number).apply()
	}

	fun getLastDialedNumber(context: Context): String? {
		val prefs = context.getSharedPreferences("DialerPrefs", Context.MODE_PRIVATE)
		// Returns null when no call has been placed yet, which the call buttons treat as nothing
		// to recall.
		return prefs.getString("last_dialed_number", null)
	}
}
