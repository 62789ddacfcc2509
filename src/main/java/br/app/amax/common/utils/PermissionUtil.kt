/*
 * Holds permission sets, checks and requests them, and routes the system's answer to one shared
 * pair of callbacks. A caller sets callbacks, calls request, and the host's result handler
 * forwards the answer to onRequestPermissionsResult. That method runs one callback and clears
 * both, so a request started before the last answer arrives replaces the earlier callbacks.
 */
package br.app.amax.common.utils

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.SCHEDULE_EXACT_ALARM
import android.Manifest.permission.USE_SIP
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import br.app.amax.App

object PermissionUtil {

    const val LOGIN_DENIED_PERMISSIONS_MSG =
        "Se você quiser entrar, você deve ter permissão para acessar o status do seu telefone."
    const val AUDIO_DENIED_PERMISSIONS_MSG =
        "\nSe você deseja fazer uma chamada de áudio, deve ter permissão de acesso ao microfone."
    const val VIDEO_DENIED_PERMISSIONS_MSG =
        "Se você deseja fazer uma chamada de vídeo, deve ter permissão de acesso ao microfone e à câmera."
    const val FILES_DENIED_PERMISSIONS_MSG =
        "\nSe você deseja que o aplicativo grave e leia arquivos, você deve ter permissão para acessar o armazenamento externo."
    const val TELECOM_DENIED_PERMISSIONS_MSG =
        "Se você deseja que o aplicativo use o Telecom Framework, deve ter permissão de acesso para fazer uma chamada."

    /**
     * Every request uses this code, and results carrying any other code are ignored.
     */
    private const val REQUEST_CODE = 121

    /**
     * Shared nullable state, set by initCallbacks and reset to null after each matching result.
     */
    var grantedCallback: (() -> Unit)? = null
    var deniedCallback: (() -> Unit)? = null

    val LOGIN = arrayOf(
        READ_PHONE_STATE,
        USE_SIP,
    )

    val MAIN_PERMISSIONS = arrayOf(
        READ_CONTACTS,
        RECORD_AUDIO,
        CAMERA,
        POST_NOTIFICATIONS,
        SCHEDULE_EXACT_ALARM
    )

    val CONTACTS = arrayOf(READ_CONTACTS)

    /**
     * From Android Q on this is empty, so checkPermission(WRITE_FILE) returns true there.
     */
    val WRITE_FILE: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf()
        } else {
            arrayOf(
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE
            )
        }

    /**
     * Both SDK branches give the same single-element array.
     */
    val AUDIO_CALL: Array<String>
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            arrayOf(RECORD_AUDIO)
        } else {
            arrayOf(
                RECORD_AUDIO,

                )
        }

    val VIDEO_CALL: Array<String>
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            arrayOf(
                RECORD_AUDIO, CAMERA
            )
        } else {
            arrayOf(
                RECORD_AUDIO, CAMERA

            )
        }

    val TELECOM = arrayOf(CALL_PHONE)

    /**
     * Uses App.app as the context rather than one passed in by the caller.
     */
    fun checkPermission(key: String): Boolean =
        ActivityCompat.checkSelfPermission(App.app, key) == PackageManager.PERMISSION_GRANTED

    /**
     * Stops at the first key not granted, and an empty array counts as all granted.
     */
    fun checkPermission(keys: Array<String>): Boolean {
        keys.forEach {
            if (ActivityCompat.checkSelfPermission(App.app, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * The activity's onRequestPermissionsResult receives the answer and must pass it on here for
     * the callbacks to run.
     */
    fun request(activity: AppCompatActivity, keys: Array<String>) {
        activity.requestPermissions(keys, REQUEST_CODE)
    }

    /**
     * The answer goes to this fragment's own onRequestPermissionsResult.
     */
    fun request(fragment: Fragment, keys: Array<String>) {
        fragment.requestPermissions(keys, REQUEST_CODE)
    }

    /**
     * One denial among the results, or an empty result array (the request was dismissed), runs
     * only the denied callback. A result with a different request code is not for these callbacks.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // For example, results [GRANTED, DENIED] take the denied branch at the second entry, while
        // [GRANTED, GRANTED] fall through to the granted callback.
        if (requestCode == REQUEST_CODE) {
            grantResults.forEach {
                if (it == PackageManager.PERMISSION_DENIED) {
                    deniedCallback?.let { it() }
                    clearCallbacks()
                    return
                }
            }
        } else return

        (if (grantResults.isEmpty()) deniedCallback else grantedCallback)?.let { it() }
        // Both callbacks are dropped after either one runs, so each initCallbacks call serves one
        // result.
        clearCallbacks()
    }

    /**
     * Returns true only if a rationale would be shown for every key, and an empty array returns
     * true. A false result does not tell a never-asked permission apart from a permanently denied
     * one.
     */
    fun isAppCanRequestPermissions(activity: Activity, keys: Array<String>): Boolean {
        keys.forEach {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                return false
            }
        }
        return true
    }

    /**
     * Because denied defaults to null, a denial then only clears the callbacks.
     */
    fun initCallbacks(
        granted: () -> Unit,
        denied: (() -> Unit)? = null
    ) {
        grantedCallback = granted
        deniedCallback = denied
    }

    private fun clearCallbacks() {
        grantedCallback = null
        deniedCallback = null
    }

    /**
     * Shows msg with a single Ok button that only closes the dialog.
     */
    fun alert(context: Context, msg: String) {
        AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton("Ok", null)
            .show()
    }
    /**
     * The negative button opens this app's details page in system settings, addressed by its
     * package name.
     */
    @SuppressLint("InlinedApi")
    fun alertForPhoneStateOpenSettings(context: Context) {
        AlertDialog
            .Builder(context)
            .setTitle("Error")
            .setMessage("\nA permissão para acesso ao estado do telefone está desativada. Habilite-os nas configurações do sistema do aplicativo.")
            .setPositiveButton("Ok", null)
            .setNegativeButton("Abrir configurações") { _, _ ->
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
            .show()
    }
}
