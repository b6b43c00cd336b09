/*
 * Aliyun push (CN region): the receiver declared in the manifest hands each opened notification to
 * the callback that AliPushSDKHelper keeps.
 */
package com.xd.sdk.push.cn.utils

import android.content.Context

import com.alibaba.sdk.android.push.MessageReceiver

import org.json.JSONObject

object AliPushSDKHelper {

    @Volatile
    internal var callback: ((String?, String?, Map<String, String>?) -> Unit)? = null

    fun setNotificationCallback(callback: (String?, String?, Map<String, String>?) -> Unit) {
        this.callback = callback
    }
}

class AliPushMessageReceiver : MessageReceiver() {

    /**
     * @param extraMap the notification's extras as a JSON object string
     */
    override fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String?) {
        val extras = extraMap?.takeIf { it.isNotBlank() }?.let { json ->
            runCatching {
                val obj = JSONObject(json)
                obj.keys().asSequence().associateWith { obj.optString(it) }
            }.getOrNull()
        }
        AliPushSDKHelper.callback?.invoke(title, summary, extras)
    }
}
