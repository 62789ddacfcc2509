/*
 * Writes messages to the debug log under one tag. It can also install a crash handler that logs an
 * uncaught throwable's stack trace and then passes it on to the handler that was the default
 * before.
 */
package br.app.amax.common.utils

import android.text.format.DateFormat

import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

import org.welrivel.utils.Log

object LogUtil {
    private const val TAG = "abto_app_log"

    fun log(o: Any) {
        Log.d(TAG, o.toString())
    }

    fun log(e: Exception) {
        Log.d(TAG, "Error: ${e.message}")
    }

    private fun getLogDate(): String =
        DateFormat.format("yyyy-MM-dd HH:mm:ss", Date()).toString()

    fun getThreadName(): String = Thread.currentThread().name

    fun trace() {
    }

    fun initCrashHandler() {
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
            // The writer pair is created once per installed handler, so its buffer keeps any text
            // from earlier calls.
            private val sw = StringWriter()
            private val pw = PrintWriter(sw)

            override fun uncaughtException(thread: Thread, throwable: Throwable?) {
                throwable?.let {
                    throwable.printStackTrace(pw)
                    writeLogToFile("\nExceção não capturada recebida. Erro recebido no " + thread.name + "  tópico. $sw")
                }
                // Delegating afterwards keeps the prior handler's crash behaviour, and it runs
                // even when throwable is null.
                defaultHandler.uncaughtException(thread, throwable)
            }
        })
    }

    /**
     * Going by the code, the message only goes to the debug log.
     */
    fun writeLogToFile(message: String) {
        Log.d(TAG, message)
    }

}
