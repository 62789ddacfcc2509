/*
 * Number and name come from the JSON keys Number and Name; image is optional.
 */
package br.app.amax.sip.models

import com.google.gson.annotations.SerializedName

data class Ramal(
    @SerializedName("Number")
    val number: String,
    @SerializedName("Name")
    val name: String,
    val image: String? = null
)
