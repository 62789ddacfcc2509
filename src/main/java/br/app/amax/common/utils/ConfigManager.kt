package br.app.amax.common.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Holds the parsed config; stays null until loadConfig succeeds or after any failure.
 */
object ConfigManager {
    var config: Config? = null

    fun loadConfig(context: Context) {
        try {
            // The asset must be bundled, otherwise open throws and config remains null.
            val inputStream: InputStream = context.assets.open("client-config.json")
            val reader = InputStreamReader(inputStream)
            val gson = Gson()
            // Gson skips Kotlin null checks, so absent JSON fields arrive as null despite non-null
            // types.
            config = gson.fromJson(reader, Config::class.java)
            reader.close()
            Log.d("ConfigManager", "Configuração carregada com sucesso: $config")

            // The codec defaults are seeded once, by SipManager.initFirstLaunchConfig, so the
            // user's lists survive a restart.

            // Atualiza o nome do aplicativo no PrefUtil com base na configuração
            config?.id?.let {
                PrefUtil.appName = it.appName
            }

        } catch (e: Exception) {
            // Every error is only logged; callers must handle config being null.
            Log.e("ConfigManager", "Erro ao carregar a configuração: ${e.message}", e)
        }
    }
}
