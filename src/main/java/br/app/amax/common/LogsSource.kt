/*
 * Chooses where log files are found based on the Android version. Below API 29, getSource returns
 * a source that lists the files in a "logs" folder under external storage, named after the
 * package. From API 29 up, the source only reports a Downloads path and lists no files. Both read
 * App.app, so App.onCreate must have run first.
 */
package br.app.amax.common

import android.os.Build
import android.os.Environment
import br.app.amax.App
import br.app.amax.common.utils.PermissionUtil
import java.io.File

interface LogsSource {
    val path: String
    val files: List<File>

    companion object {
        fun getSource(): LogsSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogsSourceAPI29()
        } else {
            LogsSourceAPI16()
        }
    }

    private class LogsSourceAPI16 : LogsSource {
        private val folder = File(
            File(Environment.getExternalStorageDirectory(), App.app.packageName),
            "logs"
        )

        override val path: String
            get() = folder.absolutePath

        override val files: List<File>
            get() {
                val resultList = ArrayList<File>()
                // Without the write-storage permission the list is returned empty instead of
                // failing.
                if (PermissionUtil.checkPermission(PermissionUtil.WRITE_FILE)) {
                    try {
                        if (folder.exists()) {
                            // listFiles() returns null when the folder is not a readable
                            // directory; toList() on null then throws, the catch below handles it,
                            // and the result stays empty.
                            resultList.addAll(folder.listFiles().toList())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return resultList
            }
    }

    class LogsSourceAPI29 : LogsSource {
        override val path: String
            get() = "/Downloads/" + App.app.packageName

        override val files: List<File>
            get() = emptyList()
    }
}
