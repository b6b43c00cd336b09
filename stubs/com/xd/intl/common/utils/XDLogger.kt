/*
 * Stand-in for the maker's common library (not to be had here): its logger, writing to android.util.Log
 * under one tag.
 */
package com.xd.intl.common.utils

import android.util.Log

object XDLogger {

    const val TAG = "XDGSDK"

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
