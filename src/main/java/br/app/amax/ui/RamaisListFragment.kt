/*
 * Shows the stored list of Ramal entries in a RecyclerView, lets the user filter it from a search
 * bar, and imports a JSON or CSV file the user picks. onCreateView creates the PabxManager and an
 * empty adapter, then fills the adapter asynchronously; onViewCreated wires the import and drawer
 * buttons. An imported file is read on the IO dispatcher and parsed into entries that need both a
 * name and a number. The parsed entries are pushed to the adapter on the UI thread through
 * updateRecyclerView and then saved with pabxManager.saveRamais. Tapping an entry navigates to the
 * keypad with its number.
 */
package br.app.amax.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.R
import br.app.amax.sip.models.Ramal
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import org.json.JSONArray
import org.json.JSONObject
import unnamed.PabxManager

class RamaisListFragment : Fragment() {
    /**
     * Created in onCreateView; every load and save goes through it, so it must be set before
     * resetData or a file import runs.
     */
    private lateinit var pabxManager: PabxManager
    private lateinit var adapter: RamaisListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnImport: Button
    private lateinit var btnDrawerToggle: ImageView
    private lateinit var searchToolbar: LinearLayout
    private lateinit var searchButton: ImageButton
    private lateinit var closeButton: ImageButton
    private lateinit var searchText: EditText

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ramais, container, false)
        val context = requireContext() // Garantir que o contexto não seja nulo

        pabxManager = PabxManager(context)

        recyclerView = view.findViewById(R.id.recycler_view_ramais)
        recyclerView.layoutManager = LinearLayoutManager(this.context)

        // Inicialize o adapter fora do lifecycleScope.launch
        adapter = RamaisListAdapter(emptyList()) { number ->
            openKeyPadWithNumber(number)
        }
        // The adapter is attached empty so the list has an adapter at once; the loaded data
        // replaces the empty list when loadRamais returns inside the coroutine below.
        recyclerView.adapter = adapter

        // Carregue os ramais e atualize a lista
        lifecycleScope.launch {
            val ramais = pabxManager.loadRamais()
            updateRecyclerView(ramais)
        }

        searchToolbar = view.findViewById(R.id.ll_search_toolbar)
        searchButton = view.findViewById(R.id.ib_search)
        closeButton = view.findViewById(R.id.ib_close_search)
        searchText = view.findViewById(R.id.et_search)

        // This only reveals the toolbar; the actual filtering is driven by the text watcher.
        searchButton.setOnClickListener {
            searchToolbar.visibility = View.VISIBLE
        }
        // When the field holds text, clearing it also fires afterTextChanged with an empty value,
        // which takes the reset branch there.
        closeButton.setOnClickListener {
            searchToolbar.visibility = View.GONE
            searchText.text.clear()
            resetData()

        }

        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A non-empty query filters whatever the adapter currently holds, while an empty
                // one reloads the full list from pabxManager instead of undoing the filter in
                // place.
                if (s.toString().length > 0) {
                    filter(s.toString())
                } else {
                    resetData()
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        return view
    }
    private fun filter(query: String) {
        adapter.filter(query)
    }

    /**
     * After the reload, the current search text is applied again, so text typed while loading
     * still narrows the new data; with an empty field this calls filter with an empty string.
     */
    private fun resetData() {
        lifecycleScope.launch {
            val ramais = pabxManager.loadRamais()
            adapter.updateData(ramais)
            // Text typed while the list reloaded filters it again.
            filter(searchText.text.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configuração do botão de importação
        btnImport = view.findViewById(R.id.btn_import)
        // Any MIME type can be picked because the format is decided later from the file content,
        // not from its type.
        btnImport.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            fileResultLauncher.launch(intent)
        }

        // Configuração do botão de toggle do drawer
        btnDrawerToggle = view.findViewById(R.id.btn_drawer_toggle)
        btnDrawerToggle.setOnClickListener {
            // The drawer is looked up in the host activity, so this needs an activity layout that
            // contains drawer_layout.
            val drawerLayout = requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout)
            if (!drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.openDrawer(GravityCompat.START)
            else
                drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires. A cancelled pick or a result without a URI
     * does nothing.
     */
    private val fileResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                importRamaisFromFile(uri)
            }
        }
    }

    private fun importRamaisFromFile(uri: Uri) {
        val contentResolver: ContentResolver = requireContext().contentResolver
        // openInputStream can return null, in which case nothing is imported.
        val inputStream: InputStream? = contentResolver.openInputStream(uri)

        inputStream?.let {
            // The parse functions run on this background thread, which is why they update the list
            // through updateRecyclerView rather than touching the adapter directly.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val content = it.bufferedReader().use { reader -> reader.readText() }
                    // Content starting with "[" after trimming is parsed as JSON; text such as
                    // "Name,Number\nAna,201" goes to the CSV parser; text with neither is only
                    // logged.
                    if (content.trim().startsWith("{") || content.trim().startsWith("[")) {
                        processJson(content)
                    } else if (content.contains(",")) {
                        processCsv(content)
                    } else {
                        Log.e("RamaisListFragment", "Unsupported file format")
                    }
                } catch (e: Exception) {
                    // Any exception thrown while reading or parsing JSON is logged here and leaves
                    // the shown list unchanged.
                    Log.e("RamaisListFragment", "Error importing ramais", e)
                }
            }
        }
    }

    private fun processJson(jsonString: String) {
        // Expects a top-level array of objects; getString throws when "Name" or "Number" is
        // missing, aborting the whole import through the caller's catch.
        val jsonArray = JSONArray(jsonString)
        val ramaisList = mutableListOf<Ramal>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject: JSONObject = jsonArray.getJSONObject(i)
            val name = jsonObject.getString("Name").trim()
            val number = jsonObject.getString("Number").trim()
            Log.d("RamaisListFragment", "Processing Ramal - Name: $name, Number: $number")
            // Entries blank after trimming are dropped, e.g. a Name of " " with Number "201" is
            // skipped.
            if (name.isNotEmpty() && number.isNotEmpty()) {
                ramaisList.add(Ramal(name = name, number = number))
            }
        }
        // The list is shown before the save finishes, and the save runs in the fragment's
        // lifecycleScope on the IO dispatcher.
        updateRecyclerView(ramaisList)
        lifecycleScope.launch(Dispatchers.IO) {
            pabxManager.saveRamais(ramaisList)
        }
    }

    private fun processCsv(csvString: String) {
        try {
            // Remover BOM se presente
            val cleanedCsvString = csvString.replace("\uFEFF", "").trim()
            // The first record is the header, header case is ignored, and values are trimmed.
            val csvParser = CSVParser.parse(cleanedCsvString, CSVFormat.DEFAULT.withFirstRecordAsHeader().withIgnoreHeaderCase().withTrim())
            val ramaisList = mutableListOf<Ramal>()
            val headers = csvParser.headerMap.keys

            for (csvRecord in csvParser) {
                // A missing column yields an empty string, so every row is dropped; a file with
                // other headers then shows and saves an empty list.
                val number = if (headers.contains("Number")) csvRecord.get("Number").trim() else ""
                val name = if (headers.contains("Name")) csvRecord.get("Name").trim() else ""
                Log.d("RamaisListFragment", "Processing Ramal - Name: $name, Number: $number")
                if (name.isNotEmpty() && number.isNotEmpty()) {
                    ramaisList.add(Ramal(name = name, number = number))
                }
            }
            updateRecyclerView(ramaisList)
            Log.d("RamaisListFragment", "Imported ramais: ${ramaisList.size}")
            lifecycleScope.launch(Dispatchers.IO) {
                pabxManager.saveRamais(ramaisList)
            }
        } catch (e: IllegalArgumentException) {
            // Both catch blocks log and return before the list is updated or saved.
            Log.e("RamaisListFragment", "Unexpected column in CSV", e)
        } catch (e: Exception) {
            Log.e("RamaisListFragment", "CSV processing error", e)
        }
    }

    private fun updateRecyclerView(ramaisList: List<Ramal>) {
        // If the fragment is no longer attached to an activity, the update is skipped;
        // runOnUiThread is needed because callers run on the IO dispatcher.
        activity?.runOnUiThread {
            (recyclerView.adapter as RamaisListAdapter).updateData(ramaisList)
        }
    }

    private fun openKeyPadWithNumber(number: Any) {
        Log.d("RamaisListFragment", "Navigating to KeyPadFragment with number: $number")
        // The number is passed as a string argument through the generated navigation directions.
        val action = RamaisListFragmentDirections.actionRamaisListFragmentToKeyPadFragment(number.toString())
        findNavController().navigate(action)
        Log.d("RamaisListFragment", "Navigation action executed")
    }
}
