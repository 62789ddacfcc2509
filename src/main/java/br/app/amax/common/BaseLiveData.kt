/*
 * MutableLiveData that starts with a given value, and whose value() returns that initial value
 * whenever the current value is null.
 */
package br.app.amax.common

import androidx.lifecycle.MutableLiveData

class BaseLiveData<T>(val initValue: T) : MutableLiveData<T>() {
    init {
        value = initValue
    }

    fun value(): T {
        return value ?: initValue
    }
}
