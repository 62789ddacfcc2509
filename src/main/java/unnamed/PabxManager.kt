/*
 * Persists the Ramal list as one JSON string under "ramais", with each save replacing the whole
 * stored list.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import br.app.amax.sip.models.Ramal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PabxManager(private val context: Context) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("ramais_prefs", Context.MODE_PRIVATE)
    private val gson: Gson = Gson()

    // Salva a lista de ramais no SharedPreferences como uma string JSON
    fun saveRamais(ramais: List<Ramal>) {
        val json = gson.toJson(ramais)
        // apply writes to disk in the background, but a later loadRamais on this instance already
        // sees the new value.
        sharedPreferences.edit().putString("ramais", json).apply()
    }

    // Carrega a lista de ramais do SharedPreferences e a desserializa
    fun loadRamais(): List<Ramal> {
        val json = sharedPreferences.getString("ramais", null)
        Log.d("PabxManager", "Loaded JSON: $json")

        return if (json != null) {
            // The anonymous TypeToken keeps the List element type, so Gson builds Ramal objects
            // rather than generic maps.
            val type = object : TypeToken<List<Ramal>>() {}.type
            val ramais = gson.fromJson<List<Ramal>>(json, type)
            Log.d("PabxManager", "Converted to objects: $ramais")
            ramais
        } else {
            // If nothing has been saved yet, this returns an empty list instead of null.
            emptyList()
        }
    }
}
