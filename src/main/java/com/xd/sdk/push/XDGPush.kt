/*
 * Static entry point for push features; every call forwards unchanged to the shared XDPushCore
 * instance, so callers never create or hold the core themselves.
 */
package com.xd.sdk.push

import android.app.Activity

import com.xd.intl.common.callback.Callback
import com.xd.sdk.push.callback.XDGPushCallback

object XDGPush {

    /**
     * 设置通知状态监听器
     * @param callback 通知打开回调
     */
    @JvmStatic
    fun setPushCallback(callback: XDGPushCallback?) {
        XDPushCore.instance.setPushCallback(callback)
    }

    /**
     * 获取最近的通知
     */
    @JvmStatic
    fun getLatestPushData(): Map<String, String>? {
        // Stays null until a launch from a notification has been cached at startup.
        return XDPushCore.instance.latestPushData
    }


    /**
     * 请求 Android 13 的通知权限
     * @param activity Activity(用于获取上下文以及权限请求结果回调)
     */
    @JvmStatic
    fun requestPermission(activity: Activity, callback: Callback<Boolean>) {
        XDPushCore.instance.requestPermission(activity, callback)
    }
}
