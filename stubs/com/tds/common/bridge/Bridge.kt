/*
 * Stand-in for the bridge library that game engines call through (not to be had here): the service
 * marker and the callback that receives each answer as a string.
 */
package com.tds.common.bridge

interface IBridgeService

fun interface BridgeCallback {

    fun onResult(result: String)
}
