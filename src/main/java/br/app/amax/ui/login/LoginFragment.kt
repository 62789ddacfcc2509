/*
 * Login screen that fills SIP username, password and domain from saved preferences, by typing, or
 * from a scanned QR code, then stores them in PrefUtil and starts SipManager registration. A tap
 * on register first needs the LOGIN permissions; without them it sets callbacks and requests them,
 * and registration waits for a later call of register(). The outcome comes back through
 * SipManager's sipStatus, observed from initData. REGISTERED and ERROR both close the loading
 * dialog that register() opened. A scanned QR code only fills the fields, so the user still taps
 * register afterwards.
 */
package br.app.amax.ui.login

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import br.app.amax.R
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.ui.dialogs.LoadingDialog
import br.app.amax.common.utils.ConfigManager
import br.app.amax.common.utils.KeyboardUtil
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.trimText
import br.app.amax.common.utils.t
import br.app.amax.databinding.FragmentLoginBinding
import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus

import com.google.zxing.integration.android.IntentIntegrator

import org.json.JSONObject

class LoginFragment : BaseFragment<FragmentLoginBinding>() {

    /**
     * Lazy so the dialog is built only after the fragment has an activity.
     */
    private val dialogLoading by lazy { LoadingDialog(getAct()) }

    /**
     * The soft input mode is set on the activity's window, not the fragment, which is why onPause
     * puts back ADJUST_NOTHING; otherwise the resize-and-hide mode would stay for whatever the
     * activity shows next.
     */
    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        getAct().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onPause() {
        super.onPause()
        getAct().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun initData() {
        // nav does not end initData, so the status observer below is still attached when the
        // restart redirect happens.
        if (PrefUtil.isRestart) nav(R.id.action_settings_restart)

        // Each status change goes to onSipStatus, with this fragment as the lifecycle owner.
        SipManager.manager.sipStatus.observe(this) { onSipStatus(it) }
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun initViews() {
        val background_container = binding.root.findViewById<FrameLayout>(R.id.background_container)
        // A missing config or layout counts as false, so with no config the theme colour branch
        // runs.
        if (ConfigManager.config?.layout?.backgroundImg ?: false) {
            background_container.setBackgroundResource(R.drawable.background_login)
        } else {
            val typedValue = TypedValue();
            // Passing true resolves references, so typedValue.data holds the final colour value
            // rather than a reference id.
            requireContext().getTheme().resolveAttribute(R.attr.color_background, typedValue, true);
            background_container.setBackgroundColor(typedValue.data)
        }
        binding.ibSettings.setOnClickListener { nav(R.id.action_settings) }

        // Each field is prefilled from preferences and its cursor is put at the end of the text.
        binding.etUsername.setText(PrefUtil.login)
        binding.etUsername.setSelection(binding.etUsername.length())

        binding.etPassword.setText(PrefUtil.password)
        binding.etPassword.setSelection(binding.etPassword.length())

        binding.etDomain.setText(PrefUtil.domain)
        binding.etDomain.setSelection(binding.etDomain.length())

        showDisableReg()

        binding.bRegister.setOnClickListener { register() }

        binding.bScanQRCode.setOnClickListener { startQRCodeScanner() }
        binding.btnTogglePasswordVisibility.setOnClickListener { togglePasswordVisibility()  }
    }

    fun togglePasswordVisibility() {
        // This is an identity check against the shared instance. Any other method, including none,
        // counts as visible, so that state switches back to masked text.
        if (binding.etPassword.transformationMethod == PasswordTransformationMethod.getInstance()) {
            binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.btnTogglePasswordVisibility.setImageResource(R.drawable.eyes_open)
        } else {
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.btnTogglePasswordVisibility.setImageResource(R.drawable.eyes)
        }
    }


    @SuppressLint("ResourceType")
    private fun startQRCodeScanner() {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult.
        val integrator = IntentIntegrator.forSupportFragment(this)
        integrator.apply {
            setPrompt(getString(R.string.scan_qr_code))
            setCameraId(0)
            // The lock works together with the portrait CaptureActivity subclass set below.
            setOrientationLocked(true)
            setBeepEnabled(true)
            setCaptureActivity(CaptureActivityPortrait::class.java)
        }
        integrator.initiateScan()
    }



    @SuppressLint("SuspiciousIndentation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled scan gives null contents and is ignored, so the fields keep their current
        // text.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null && result.contents != null) {
                val qrCodeText = result.contents
                registerWithQRCode(qrCodeText)
            }
        }
    }

    /**
     * Expects JSON like {"sipaccounts":[{"sipusername":..,"sippassword":..,"subdomain":..}]}, and
     * only the first account is used. All three keys are read before any field is set, so a
     * missing key throws, goes to the catch and leaves every field unchanged. An empty array does
     * nothing.
     */
    private fun registerWithQRCode(qrCodeText: String) {
        try {

            val jsonObject = JSONObject(qrCodeText)
            val sipAccountsArray = jsonObject.getJSONArray("sipaccounts")
            if (sipAccountsArray.length() > 0) {
                val sipAccountObject = sipAccountsArray.getJSONObject(0)
                val sipUsername = sipAccountObject.getString("sipusername")
                val sipPassword = sipAccountObject.getString("sippassword")
                val subDomain = sipAccountObject.getString("subdomain")

                Log.d("LoginFragment", "QR Code Data - Username: $sipUsername, Domain: $subDomain")

                binding.etUsername.setText(sipUsername)
                binding.etPassword.setText(sipPassword)
                binding.etDomain.setText(subDomain)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun showDisableReg() {

        PrefUtil.isDisableRegistration

        // Only focus on the password or domain field hides the keyboard; with focus on the
        // username field it stays open.
        if (activity?.currentFocus?.id == R.id.et_password) {
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        }
        if (activity?.currentFocus?.id == R.id.et_domain) {
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        }
    }


    private fun register() {

        // The keyboard is hidden before reading the fields, so it is not over the loading dialog.
        KeyboardUtil.hideKeyboard(requireActivity())

        val username = binding.etUsername.trimText
        val password = binding.etPassword.trimText
        val domain = binding.etDomain.trimText

        Log.d("LoginFragment", "Username: $username, Domain: $domain")

        // Verifica se as credenciais são de teste
        if (username == "SampleLogin") {
            // For this username, the typed password and domain are ignored, empty strings are
            // stored, and the empty-field check below is skipped.
            PrefUtil.login = username
            PrefUtil.password = ""  // Deixa em branco senha e domínio
            PrefUtil.domain = ""

            // Verifica permissões e inicia o login
            if (!PermissionUtil.checkPermission(PermissionUtil.LOGIN)) {
                // The first callback runs on grant and calls register() again, which rereads the
                // fields. The second runs on denial: if the system will no longer show the prompt,
                // it sends the user to settings, otherwise it repeats the denied-permissions
                // message.
                PermissionUtil.initCallbacks(
                    { register() },
                    {
                        if (!PermissionUtil.isAppCanRequestPermissions(requireActivity(), PermissionUtil.LOGIN)) {
                            PermissionUtil.alertForPhoneStateOpenSettings(requireContext())
                        } else {
                            PermissionUtil.alert(
                                requireContext(),
                                PermissionUtil.LOGIN_DENIED_PERMISSIONS_MSG
                            )
                        }
                    }
                )
                PermissionUtil.request(this, PermissionUtil.LOGIN)
                // Returning here means nothing is registered until the permission result comes
                // back through the callbacks.
                return
            }

            // Exibe um diálogo de carregamento e inicia o registro de todo modo
            dialogLoading.show(R.string.registering)
            // Only this branch sets isDisableRegistration before starting SipManager.
            PrefUtil.isDisableRegistration = true
            SipManager.manager.init()

        } else {
            // Verifica se todos os campos estão preenchidos
            if (username.isNotEmpty() && password.isNotEmpty() && domain.isNotEmpty()) {
                // Credentials are saved before the permission check, so they stay stored even if
                // permission is denied.
                PrefUtil.login = username
                PrefUtil.password = password
                PrefUtil.domain = domain

                // Verifica permissões e inicia o login
                if (!PermissionUtil.checkPermission(PermissionUtil.LOGIN)) {
                    PermissionUtil.initCallbacks(
                        { register() },
                        {
                            if (!PermissionUtil.isAppCanRequestPermissions(requireActivity(), PermissionUtil.LOGIN)) {
                                PermissionUtil.alertForPhoneStateOpenSettings(requireContext())
                            } else {
                                PermissionUtil.alert(
                                    requireContext(),
                                    PermissionUtil.LOGIN_DENIED_PERMISSIONS_MSG
                                )
                            }
                        }
                    )
                    PermissionUtil.request(this, PermissionUtil.LOGIN)
                    return
                }

                // Exibe um diálogo de carregamento e inicia o registro
                dialogLoading.show(R.string.registering)
                // Registration finishes later: the dialog stays open until sipStatus reports
                // REGISTERED or ERROR to onSipStatus.
                SipManager.manager.init()
            } else {
                // Exibe uma mensagem toast se algum campo estiver vazio
                context?.let {
                    // With any field empty, nothing is saved to preferences and no registration
                    // starts.
                    it.t(R.string.please_fill_all_fields)
                }
            }
        }
    }


    private fun onSipStatus(state: SipStatus) {
        // Any other status leaves the loading dialog showing.
        when (state) {
            SipStatus.REGISTERED -> {
                dialogLoading.hide()
                // The dialog is hidden before leaving, so it does not stay attached to a screen
                // that is going away.
                nav(R.id.action_main)
            }

            SipStatus.ERROR -> {
                dialogLoading.hide()
                // The alert shows the description carried by the ERROR status, and the user stays
                // on this screen to try again.
                AlertDialog.Builder(requireContext())
                    .setMessage(state.description)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }

            else -> {
            }
        }
    }

    private fun help() {
        try {
            // Opens an external page about which credentials to enter, using any app that can view
            // the URI.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://voipsipsdk.com/support/documents/which-credentials-should-i-enter-on-registration-screen")
            )
            startActivity(intent)
        } catch (anf: ActivityNotFoundException) {
            // With no app able to handle ACTION_VIEW, a toast explains this; context is checked
            // because the fragment may already be detached.
            context?.let {
                it.t(
                    "No application can handle this request. Please install a web browser or check your URL."
                )
            }
        }
    }
}
