package br.app.amax.ui.login.settings.codecs

/**
 * Lets a drag helper move rows and then commit the resulting order.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int) : Boolean

    fun onChange()
}
