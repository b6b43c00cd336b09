/*
 * Declares the push calls exposed through the bridge under the service name XDGBridgePush, each
 * bound by its annotated method name; BridgePushImpl implements them.
 */
package com.xd.sdk.push.bridge

import android.app.Activity

import com.tds.common.bridge.BridgeCallback
import com.tds.common.bridge.IBridgeService
import com.tds.common.bridge.annotation.BridgeMethod
import com.tds.common.bridge.annotation.BridgeService

@BridgeService("XDGBridgePush")
interface BridgePush : IBridgeService {

    @BridgeMethod("setPushCallback")
    fun setPushCallback(callback: BridgeCallback?)

    @BridgeMethod("requestPermission")
    fun requestPermission(activity: Activity?, callback: BridgeCallback? = null)
}
