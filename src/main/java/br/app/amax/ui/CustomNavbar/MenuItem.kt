/*
 * Holds one menu row: an id for lookup, an icon resource and a title.
 */
package br.app.amax.ui.CustomNavbar

data class MenuItem(
    val id: Int,
    val icon: Int,
    val title: String
)
