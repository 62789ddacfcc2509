/*
 * Data holder for one recent-call entry: name, number, dates, optional image, type resource and
 * header position.
 */
package br.app.amax.common.managers.recents.models

data class Recent(
    var id: Int,
    var name: String,
    var number: String,
    var date: String,
    var headerDate: String,
    var image: String? = null,
    var typeRes: Int,
    var contactId: Long = 0,
    var headerPosition: Int = 0
) {
}
