/*
 * A base bottom sheet dialog fragment whose subclasses inflate a ViewBinding and implement
 * initData and initViews. initData runs in onCreate before any view exists, initViews runs once
 * the binding has been created, and the binding is cleared again in onDestroyView. show writes an
 * expand flag into the arguments, and onViewCreated reads it to force the sheet open.
 * onCreateDialog styles the dialog window from the current ThemeManager theme.
 */
package br.app.amax.common.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color.TRANSPARENT
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import br.app.amax.R
import br.app.amax.common.managers.ThemeManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetFragment<Binding : ViewBinding> : BottomSheetDialogFragment() {

    companion object {
        const val IS_EXPAND = "is_expand"
    }

    protected var _binding: Binding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    protected val binding get() = _binding!!

    abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): Binding

    abstract fun initViews()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        // If there are no arguments or no flag, the sheet keeps its default state.
        arguments?.let { it ->
            val isExpand = it.getBoolean(IS_EXPAND, false)
            if (isExpand) {
                // Runs on every global layout pass, so the state is set to expanded after the
                // sheet view has been laid out. The safe cast and the null check let it skip when
                // there is no dialog or no sheet view.
                view.viewTreeObserver.addOnGlobalLayoutListener {
                    val d = dialog as BottomSheetDialog?
                    val bottomSheetInternal =
                        d?.findViewById<View>(R.id.design_bottom_sheet)
                    if (bottomSheetInternal != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Removes the title and makes the status bar and window background transparent. It also lets
     * the window draw system bar backgrounds, so the bar colors below take effect.
     */
    private fun setWhiteNavigationBar(dialog: Dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = TRANSPARENT
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // From API 26 the navigation bar takes the theme's foreground color, and light themes
            // get dark icons on both bars. Older versions only get the light status bar flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //cua thay doi day cai navigation bar
                window.navigationBarColor = ThemeManager.manager.theme.colorForeground
                if (!ThemeManager.manager.isDark()) {
                    window.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                }
            } else {
                if (!ThemeManager.manager.isDark()) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window is styled on the newly created dialog before the fragment framework receives
        // it.
        setWhiteNavigationBar(dialog)
        return dialog
    }


    /**
     * Reuses any existing arguments bundle so other arguments survive, then writes the expand
     * flag. It shows the sheet through the activity's support fragment manager, using this
     * fragment's current tag. If the context is not an AppCompatActivity, nothing is shown.
     */
    fun show(context: Context, isExpand: Boolean = false) {
        (arguments ?: Bundle()).apply {
            putBoolean(IS_EXPAND, isExpand)
            arguments = this
        }

        (context as? AppCompatActivity)?.let { activity ->
            show(activity.supportFragmentManager, tag)
        }
    }
}
