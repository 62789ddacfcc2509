/*
 * Root object that ConfigManager fills from client-config.json using Gson.
 */
package br.app.amax.common.utils

data class Config(
    val settings: Settings,
    val layout: Layout,
    val id: Id,
    val features: Features
)
