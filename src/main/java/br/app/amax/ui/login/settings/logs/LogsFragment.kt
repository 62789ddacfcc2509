/*
 * Lists the files that LogsSource provides and lets the user open, share or delete each one, or
 * grant file access when it is missing. initViews reads the lateinit adapter and logsSource, so
 * initData must run first or the access throws. updateList reloads the files off the main thread
 * on resume and after each change, then chooses whether the list, the empty view or the access
 * panel is visible. Files reach other apps only as content URIs from the app's FileProvider, with
 * a read grant.
 */
package br.app.amax.ui.login.settings.logs

import android.content.ContentResolver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.LogsSource
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.databinding.FragmentLogsBinding
import br.app.amax.databinding.RowLogBinding
import android.content.Intent
import android.net.Uri
import java.io.File
import java.net.URLConnection
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogsFragment : BaseFragment<FragmentLogsBinding>() {
    private lateinit var adapter: Adapter
    private lateinit var logsSource: LogsSource

    override fun initData() {
        adapter = Adapter {
            v, file -> showMoreMenu(v, file)
        }
        adapter.onItemClick = {
            openFile(it)
        }

        logsSource = LogsSource.getSource()
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentLogsBinding
        = FragmentLogsBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.ibBack.setOnClickListener {
            back()
        }

        binding.tvPath.text = logsSource.path
        binding.rvList.adapter = adapter

        binding.bAllowAccess.setOnClickListener {
            allowAccess()
        }
    }

    private fun openFile(f: File) {
        // The authority must match a provider declared for this package, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.fileprovider",
            f
        )

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, getMimeType(uri))
        // Assigning flags replaces any earlier flags and lets the receiving viewer read the
        // content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(intent)
    }

    private fun getMimeType(uri: Uri): String? {
        // The URIs from openFile use the content scheme, so their type comes from the resolver.
        // Other URIs fall back to an extension lookup, which may give null for an unknown
        // extension.
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cr = App.app.contentResolver
            cr.getType(uri)
        } else {
            val extension: String = MimeTypeMap.getFileExtensionFromUrl(
                uri.toString()
            )
            val mime: MimeTypeMap = MimeTypeMap.getSingleton()
            mime.getMimeTypeFromExtension(extension.lowercase(Locale.ENGLISH))
        }
    }

    private fun showMoreMenu(v: View, f: File) {
        val menu = PopupMenu(v.context, v)
        menu.menuInflater.inflate(R.menu.popup_log, menu.menu)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.open -> openFile(f)

                R.id.share -> {
                    val intent = Intent(Intent.ACTION_SEND)
                    // Shared through the FileProvider, as openFile does, with a read grant.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", f))
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // This can be null for an unrecognised file name, which leaves the intent
                    // without a type.
                    intent.type = URLConnection.guessContentTypeFromName(f.name)
                    startActivity(Intent.createChooser(intent, "Share File"))
                }

                R.id.delete -> {
                    // The result of delete is ignored, so the refreshed list simply shows whatever
                    // files remain.
                    f.delete()
                    updateList()
                }
            }

            // Returning true marks every menu click as handled.
            true
        }

        menu.show()
    }

    fun allowAccess() {
        // The callbacks are registered before the request so the result reaches them: a grant
        // reloads the list, and a denial shows an alert.
        PermissionUtil.initCallbacks(
            {
                updateList()
            },
            {
                PermissionUtil.alert(
                    requireContext(),
                    PermissionUtil.FILES_DENIED_PERMISSIONS_MSG
                )
            }
        )

        PermissionUtil.request(this, PermissionUtil.WRITE_FILE)
    }

    override fun onResume() {
        super.onResume()
        updateList()
    }

    private fun updateList() {
        lifecycleScope.launch {
            // Reading the files runs on the Default dispatcher, then execution resumes on the main
            // thread for the adapter and view updates.
            val items = withContext(Dispatchers.Default) {
                logsSource.files
            }

            adapter.submitList(items)
            var empty = items.isEmpty()

            val isGrantedPermission = PermissionUtil.checkPermission(PermissionUtil.WRITE_FILE)

            // Without permission, the access panel replaces both the list and the empty view,
            // whatever files were found.
            if (!isGrantedPermission) {
                binding.rvList.visibility = View.GONE
                binding.lEmptyList.lEmptyList.visibility = View.GONE
                binding.layFilesAccess.visibility = View.VISIBLE
            }
            else {
                // With permission, exactly one of the list and the empty view is visible.
                binding.rvList.visibility = if (empty) View.GONE else View.VISIBLE
                binding.lEmptyList.lEmptyList.visibility = if (!empty) View.GONE else View.VISIBLE
                binding.layFilesAccess.visibility = View.GONE
            }
        }
    }

    class Adapter(
        menuCallback: (View, File) -> Unit
    ) : BaseAdapter<File, RowLogBinding>(
        { old, new -> old.name == new.name },
        { old, new -> old.length() == new.length() },
        { inflater, parent -> RowLogBinding.inflate(inflater, parent, false) },
        { item, binding ->
            binding.tvTitle.text = item.name
            // Bytes are divided by 1024 as a float. For example, 1536 bytes gives 1.5, shown as
            // "1.50 kb.".
            binding.tvDescription.text =
                String.format(Locale.ENGLISH, "%.2f kb.", (item.length() / 1024.0f))

            binding.ibMore.setOnClickListener {
                menuCallback(it, item)
            }
        }
    )
}
