/*
 * Stand-in for the Aliyun push SDK's receiver (not in the registries reached here): hands the broadcast
 * of an opened notification to onNotificationOpened, its extraMap a JSON object string.
 */
package com.alibaba.sdk.android.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class MessageReceiver : BroadcastReceiver() {

    protected abstract fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String?)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.alibaba.push2.action.NOTIFICATION_OPENED") {
            onNotificationOpened(
                context,
                intent.getStringExtra("title"),
                intent.getStringExtra("summary"),
                intent.getStringExtra("extraMap")
            )
        }
    }
}
