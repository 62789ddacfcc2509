/*
 * Groups the push and multi-language feature settings into one value.
 */
package br.app.amax.common.utils

data class Features(val push: Push, val multiLanguage: MultiLanguage)
