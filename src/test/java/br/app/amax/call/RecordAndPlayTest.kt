/*
 * Records an answered call to a WAV file, then plays a bundled file into the call until it ends.
 * MediaIndex stands in for the device media index, answering queries with the WAV files found in
 * the shared Download folder. The test points public storage at the external root, so the app and
 * MediaIndex see the same Download folder. The call screen is recreated while the file list sheet
 * is open, to show that the list survives.
 */
package br.app.amax.call

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.ViewGroup
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.views.AudioCallView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class RecordAndPlayTest : AppTest() {
    /** Plays the device's media index, which Robolectric lacks: the WAV files in Download, as audio. */
    class MediaIndex : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, selection and sort order. Each .wav file in Download becomes one row,
         * with its path in the DATA column and its file name in every other column. The caller
         * must pass a projection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                downloads().listFiles { f -> f.name.endsWith(".wav") }!!.forEach { f ->
                    addRow(projection!!.map { if (it == MediaStore.Audio.Media.DATA) f.path else f.name })
                }
            }
        /**
         * Read-only: inserts return null, and deletes and updates report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun recordWritesAWavAndTheBundledFilePlaysToItsEnd() {
        // One shared storage with its Download folder, as on a device (Robolectric keeps two roots).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        downloads().mkdirs()
        // Registers MediaIndex under the MediaStore authority, so the app's media queries reach
        // it.
        Robolectric.setupContentProvider(MediaIndex::class.java, MediaStore.AUTHORITY)
        launch()
        login()
        callAnswered("102")
        more(R.string.record_call)
        DeviceHost.idle(Duration.ofSeconds(2))
        more(R.string.stop_recording)
        // The saved path is whatever follows the fixed prefix in the latest toast.
        val path = ShadowToast.getTextOfLatestToast().removePrefix("Audio saved to: ")
        val wav = File(path)
        // A canonical WAV header is 44 bytes, so a longer file holds audio after it. The file must
        // also sit in Download and begin with the RIFF tag.
        assertTrue(path, wav.parentFile == downloads() && wav.length() > 44)
        assertTrue(String(wav.readBytes(), 0, 4) == "RIFF")

        more(R.string.play_file)
        // Android recreates the screen with its sheets (here, after a restore): the list of files stays.
        callScreen.recreate()
        DeviceHost.idle()
        tapRow("mozart.wav")
        // The status icons: mute, hold, speaker, record, play, conference.
        val playing = callView<AudioCallView>().findViewById<ViewGroup>(R.id.call_options_status).getChildAt(4)
        assertTrue(playing.isShown)
        tap(callView<AudioCallView>(), R.id.ib_more)
        assertTrue(activity.getString(R.string.stop_playing_file) in texts(sheet()))
        tap(sheet(), R.id.b_cancel)
        // Two seconds of fake time play the file to its end. The play icon hides, and the stop
        // option is gone from the more menu.
        DeviceHost.idle(Duration.ofSeconds(2))
        assertFalse(playing.isShown)
        tap(callView<AudioCallView>(), R.id.ib_more)
        assertFalse(activity.getString(R.string.stop_playing_file) in texts(sheet()))
    }

    companion object {
        /**
         * The public Download folder, read by both the test and MediaIndex.
         */
        fun downloads(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }
}
