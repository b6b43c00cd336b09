/*
 * Stand-in for the maker's common library (not to be had here): the result callback of its calls.
 */
package com.xd.intl.common.callback

fun interface Callback<T> {

    fun onCallback(result: T, error: Throwable?)
}
