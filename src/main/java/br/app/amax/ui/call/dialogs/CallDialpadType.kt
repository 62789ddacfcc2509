/*
 * Enum naming three dialpad modes: DTMF, XFER_TRANSFER and ADD_SLOT.
 */
package br.app.amax.ui.call.dialogs

enum class CallDialpadType {
    DTMF,
    XFER_TRANSFER,
    ADD_SLOT
}
