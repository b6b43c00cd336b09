/*
 * Holds the push state shared across the SDK and routes calls to the push provider for the
 * configured region. A callback goes to the Aliyun helper in CN regions or to the FCM helper
 * elsewhere, adapted to XDGPushCallback.onOpened. latestPushData is written by the launch-intent
 * parser and read through XDGPush. Permission requests resolve to a single Boolean callback.
 */
package com.xd.sdk.push

import android.Manifest
import android.app.Activity
import android.os.Build

import com.xd.intl.common.callback.Callback
import com.xd.intl.common.permission.XDPermissionManager
import com.xd.intl.common.utils.XDConfigManager
import com.xd.intl.common.utils.XDLogger
import com.xd.sdk.push.callback.XDGPushCallback
import com.xd.sdk.push.cn.utils.AliPushSDKHelper
import com.xd.sdk.push.global.utils.FcmHelper

class XDPushCore {

    /**
     * Last notification payload seen at launch; its keys depend on the source: title, summary and
     * extraMap, or only extraMap.
     */
    var latestPushData: Map<String, String>? = null

    /**
     * 设置通知状态监听器
     * @param callback 通知打开回调，包含通知标题、身体、额外的键值对
     */
    fun setPushCallback(callback: XDGPushCallback?) {
        // A null callback logs a warning and returns before any helper is touched, so nothing new
        // is registered.
        if (callback == null) {
            XDLogger.w("setNotificationCallback failed: callback is null")
            return
        }

        // An exception from the region lookup or the helper registration is logged as an error.
        runCatching {
            if (XDConfigManager.getInstance().isRegionTypeCN) {
                AliPushSDKHelper.setNotificationCallback { title, body, extraMap ->
                    callback.onOpened(title, body, extraMap)
                }
            } else {
                FcmHelper.setNotificationCallback { title, body, extraMap ->
                    callback.onOpened(title, body, extraMap)
                }
            }
        }.onFailure { XDLogger.e("setNotificationCallback failed: $it") }
    }

    /**
     * 请求 Android 13 的通知权限
     * @param activity Activity(用于获取上下文以及权限请求结果回调)
     */
    fun requestPermission(activity: Activity, callback: Callback<Boolean>) {
        // 如果已授权，直接执行回调
        if (XDPermissionManager.checkPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            // Already granted: answers true at once, on any API level, without prompting.
            callback.onCallback(true, null)
            return
        }

        // 仅当系统是 Android 13 (Tiramisu) 或更高版本时，才需要请求该权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 使用你的权限管理器来请求权限
            XDPermissionManager.requestPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) { allPermissionsGranted, _, _ ->
                // 根据结果执行回调
                if (allPermissionsGranted)
                    callback.onCallback(true, null)
                else
                    callback.onCallback(false, null)
            }
        } else {
            // 如果系统版本低于 Android 13，无需请求该权限，直接回调成功
            XDLogger.w("Requesting notification permission is not required for Android versions below Tiramisu (API 33).")
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that true is
            // reported even though the earlier check failed.
            callback.onCallback(true, null)
        }
    }

    companion object {
        /**
         * by lazy uses Kotlin's default synchronized mode, so only one instance is created even
         * when first accessed from several threads.
         */
        val instance: XDPushCore by lazy { XDPushCore() }
    }
}
