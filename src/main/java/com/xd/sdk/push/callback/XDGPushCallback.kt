/*
 * Single-method callback for an opened notification, usable as a Kotlin lambda.
 */
package com.xd.sdk.push.callback

fun interface XDGPushCallback {

    fun onOpened(title: String?, body: String?, extraMap: Map<String, String>?)

}
