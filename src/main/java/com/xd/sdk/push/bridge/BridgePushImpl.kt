/*
 * Adapts XDGPush for bridge callers by turning every result into a JSON string passed to
 * BridgeCallback.onResult.
 */
package com.xd.sdk.push.bridge

import android.app.Activity

import com.tds.common.bridge.BridgeCallback
import com.xd.intl.common.utils.GsonUtils
import com.xd.intl.common.utils.XDLogger
import com.xd.sdk.push.XDGPush

class BridgePushImpl : BridgePush {

    /**
     * 设置通知状态监听器
     * @param callback 通知打开回调，包含通知标题、身体、额外的键值对
     */
    override fun setPushCallback(callback: BridgeCallback?) {
        // A listener is registered even when callback is null, so events are simply not delivered;
        // null fields become empty, e.g. title null and body "Hi" give
        // {"title":"","body":"Hi","extra":{}}.
        XDGPush.setPushCallback { title, body, extraMap ->
            callback?.onResult(
                GsonUtils.obj2Json(
                    mapOf(
                        "title" to (title ?: ""),
                        "body" to (body ?: ""),
                        "extra" to (extraMap ?: emptyMap())
                    )
                )
            )
        }
    }

    /**
     * 请求 Android 13 的通知权限
     * @param activity Activity(用于获取上下文以及权限请求结果回调)
     * @param callback 权限请求结果回调，true 表示同意，false 表示拒绝
     */
    override fun requestPermission(activity: Activity?, callback: BridgeCallback?) {
        if (activity == null) {
            XDLogger.e("requestPermission error: param: activity can't be null")
            // A missing activity answers {"success":false} without reaching the permission
            // request.
            callback?.onResult(GsonUtils.obj2Json(mapOf("success" to false)))
            return
        }
        XDGPush.requestPermission(activity) { result, _ ->
            XDLogger.i("Request Push permission result: $result")
            callback?.onResult(GsonUtils.obj2Json(mapOf("success" to result)))
        }
    }

    companion object {

        /**
         * 获取最近的通知
         */
        @JvmStatic
        fun getLatestPushData(): String {
            // Returns an empty string, not JSON, when no launch payload was cached.
            return XDGPush.getLatestPushData()?.let { GsonUtils.obj2Json(it) } ?: ""
        }
    }
}
