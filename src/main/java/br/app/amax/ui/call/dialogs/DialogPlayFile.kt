/*
 * Shows a bottom sheet listing WAV audio files found on the device and plays the chosen one
 * through CallManager. The companion show entry point first makes sure storage permission is
 * granted, then copies a bundled sample into the Download folder and queries MediaStore for WAV
 * paths. The resulting list is stored in the fragment arguments and fed to a private adapter.
 * Tapping a row passes its path to playFile and closes the sheet.
 */
package br.app.amax.ui.call.dialogs

import android.database.Cursor
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseBottomSheetFragment
import br.app.amax.common.utils.LogUtil
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.t
import br.app.amax.databinding.DialogBsListBinding
import br.app.amax.databinding.RowCallOptionBinding
import br.app.amax.sip.CallManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DialogPlayFile() : BaseBottomSheetFragment<DialogBsListBinding>() {

    // Kept in the arguments, so the sheet that Android recreates after a restore has its list.
    constructor(list: ArrayList<String>) : this() {
        arguments = Bundle().apply { putStringArrayList("list", list) }
    }

    /**
     * Throws if the arguments or the "list" key are missing, so the sheet only works when it was
     * built through the list constructor or restored from one.
     */
    private val list get() = requireArguments().getStringArrayList("list")!!

    companion object {
        fun show(activity: AppCompatActivity) {
            // Without permission, callbacks are registered and the request is made, then it
            // returns. On grant, show is called again, which re-checks the permission before
            // continuing.
            if (!PermissionUtil.checkPermission(PermissionUtil.WRITE_FILE)) {
                PermissionUtil.initCallbacks({
                    show(activity)
                }, {
                    PermissionUtil.alert(
                        activity,
                        "\nSe voc\u00ea deseja que o aplicativo grave e leia arquivos, voc\u00ea deve ter permiss\u00e3o para acessar o armazenamento externo."
                    )
                })
                PermissionUtil.request(activity, PermissionUtil.WRITE_FILE)
                return
            }
            // The copy runs before the scan, so the scan can include the sample file.
            copyAssets()
            val list = scanDeviceForWavFiles()
            // An empty result shows a toast-style message and opens no sheet.
            if (list.isEmpty()) {
                App.app.t("WAV files not found")
                return
            }
            DialogPlayFile(list).show(activity)
        }

        /**
         * Keeps only rows flagged as music whose DATA path ends in lowercase ".wav", ordered by
         * title. Any exception is logged, and the paths collected before it are still returned.
         */
        private fun scanDeviceForWavFiles(): ArrayList<String> {
            val projection = arrayOf(
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
            )
            val list = arrayListOf<String>()
            var cursor: Cursor? = null
            try {
                cursor = App.app.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0",
                    null,
                    MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC"
                )
                if (cursor != null) {
                    // On an empty cursor, isAfterLast is already true here, so the loop body never
                    // runs.
                    cursor.moveToFirst()

                    while (!cursor.isAfterLast) {
                        // Index 2 is DATA in the projection above, the file path.
                        val absolutePath = cursor.getString(2)
                        // The cursor advances before the filter, so skipped rows still move it
                        // forward and the loop ends.
                        cursor.moveToNext()
                        if (absolutePath != null && absolutePath.endsWith(".wav")) {
                            list.add(absolutePath)
                        }
                    }
                }
                list.forEach {
                    LogUtil.log(it)
                }
            } catch (e: Exception) {
                LogUtil.log(e.toString())
            } finally {
                cursor?.close()
            }
            return list
        }

        // Copies the bundled sample WAV file to the Download folder if it is not there yet.
        fun copyAssets() {
            val path = Environment.getExternalStorageDirectory().absolutePath+"/Download"
            val file = File(path, "mozart.wav")
            if (file.exists()) return
            val assetManager = App.app.assets
            var inp: InputStream? = null
            var out: OutputStream? = null
            try {
                inp = assetManager.open("mozart.wav")
                out = FileOutputStream(file)
                // Copies in 1024-byte chunks. Only the count returned by read is written, so a
                // 2500-byte file is written as 1024, 1024 and 452 bytes.
                val buffer = ByteArray(1024)
                var read: Int
                while (inp.read(buffer).also { read = it } != -1) {
                    out.write(buffer, 0, read)
                }
            } catch (e: IOException) {
                Log.e("tag", "Failed to copy asset file: mozart.wav", e)
                // A partial copy is removed, so the next run copies it again.
                file.delete()
            } finally {
                // Each close has its own try, so a failure closing the input still lets the output
                // be closed.
                try {
                    inp?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Set in initData, which has to run before initViews reads it.
     */
    private lateinit var adapter: Adapter

    override fun initData() {
        adapter = Adapter()
        adapter.submitList(list)
        adapter.onItemClick = {
            CallManager.manager.playFile(it)
            dismiss()
        }
    }

    override fun initViews() {
        binding.tvTitle.setText(R.string.choose_file)
        binding.rvList.adapter = adapter
        binding.bCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun inflate(inf: LayoutInflater, c: ViewGroup?): DialogBsListBinding {
        return DialogBsListBinding.inflate(inf, c, false)
    }

    /**
     * Rows match when their path strings are equal. Each row shows the text after the last "/", so
     * "/x/Download/mozart.wav" is shown as "mozart.wav".
     */
    private class Adapter :
        BaseAdapter<String, RowCallOptionBinding>({ old, new -> old == new }, build = {inf, parent ->
            RowCallOptionBinding.inflate(inf, parent, false)
        }, bind = {item, binding ->
            binding.ivIcon.setImageResource(R.drawable.ic_music_note)
            val name = item.split("/").last()
            binding.tvName.text = name
        })
}
