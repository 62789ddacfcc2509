/*
 * Extension helpers for Android contexts, views, view models and collections, wrapping platform
 * calls so callers pass only the value they need. Listener helpers forward a single event and
 * leave the other callbacks empty. ViewModel toasts go through App.app because a ViewModel holds
 * no context of its own. The Fragment variants do nothing when context is null, for example while
 * the fragment is detached. The Iterable helpers stop at the first match whenever only one result
 * is needed.
 */
package br.app.amax.common.utils

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.app.amax.App
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun Context.getResColor(res: Int): Int = ContextCompat.getColor(this, res)

fun TextView.setTextColorRes(res: Int) {
    setTextColor(context.getResColor(res))
}

fun Context.getResDimens(res: Int): Int = resources.getDimensionPixelSize(res)

fun Context.t(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Context.t(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

inline fun ViewModel.toast(text: Int) = App.app.t(text)

/**
 * withContext switches to the Main dispatcher so a coroutine running on a background thread can
 * still show the toast; it can only be called from a coroutine.
 */
suspend inline fun ViewModel.toastOnMainThread(text: Int) = withContext(Dispatchers.Main) {
    App.app.t(text)
}

inline fun ViewModel.toast(text: String) = App.app.t(text)

inline fun Fragment.toast(text: Int) {
    context?.t(text)
}

inline fun Fragment.toast(text: String) {
    context?.t(text)
}

inline fun EditText.clear() = setText("")

/**
 * Converts dp to pixels as an unrounded Float, so density 2.0 and size 8f give 16.0.
 */
inline fun Context.dp(size: Float) = resources.displayMetrics.density * size

inline fun Context.dp(size: Int) = resources.displayMetrics.density * size

/**
 * Returns the density factor alone, which is the number of pixels per dp.
 */
inline fun Context.dp() = resources.displayMetrics.density

@Throws(IOException::class)
fun BufferedWriter.addRow(text: String) {
    append(text)
    newLine()
}

/**
 * Only onPageSelected reaches the callback, and scroll and state events are dropped. Each call
 * adds another listener, so calling it twice runs onChange twice per page change.
 */
fun ViewPager.setOnPageChangedCallback(onChange: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            onChange(position)
        }
    })
}

/**
 * Whitespace counts as content here, so "  " is not empty, unlike the result of trimText.
 */
val TextView.isEmpty: Boolean get() = length() == 0

inline fun EditText.selectorToEnd() {
    setSelection(length())
}

inline val TextView.trimText: String get() = text.toString().trim()

fun AlphaAnimation.setOnFinishCallback(callback: () -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation?) {
            callback()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    })
}

/**
 * Takes the text after the last dot, so "a.tar.gz" gives "gz". A name with no dot gives back the
 * whole name, because split then returns one element.
 */
inline fun File.getExt() = name.split(".").lastOrNull().orEmpty()

inline fun Context.getLocale(): Locale {
    val configuration = resources.configuration
    // Reads the first entry of the configuration's locale list, which is the top preferred locale;
    // Configuration.locales needs API 24.
    return configuration.locales.get(0)
}

/**
 * The RecyclerView is fetched through the callback at insertion time. It scrolls to the top only
 * when items are inserted at position 0, so items added at the end leave the scroll position as it
 * is.
 */
fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.addScrollToStartCallback(callback: () -> RecyclerView) {
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) callback().layoutManager?.scrollToPosition(0)
        }
    })
}

/**
 * The same id is set for all five directions, so any focus move out of this field lands on
 * nextEdit.
 */
fun EditText.setNextFocus(nextEdit: EditText) {
    setNextFocusDownId(nextEdit.id)
    setNextFocusForwardId(nextEdit.id)
    setNextFocusLeftId(nextEdit.id)
    setNextFocusRightId(nextEdit.id)
    setNextFocusUpId(nextEdit.id)
}

/**
 * Runs action only on elements that pass condition, in iteration order.
 */
inline fun <T> Iterable<T>.forEach(condition: (T) -> Boolean, action: (T) -> Unit) {
    for (element in this) if (condition(element)) action(element)
}

// Runs the action once if any element matches the condition
inline fun <T> Iterable<T>.isHas(condition: (T) -> Boolean, action: () -> Unit) {
    for (element in this)
        if (condition(element)) {
            action()
            break
        }
}

/**
 * Returns true at the first match without checking the rest, and returns false for an empty
 * iterable.
 */
inline fun <T> Iterable<T>.isHas(condition: (T) -> Boolean): Boolean {
    for (element in this) if (condition(element)) return true
    return false
}

/**
 * A null result can also mean that the first matching element was itself null.
 */
inline fun <T> Iterable<T>.getFirst(condition: (T) -> Boolean): T? {
    for (element in this) if (condition(element)) return element
    return null
}
