/*
 * FCM (outside CN): the messaging service declared in the manifest hands each message to the
 * callback that FcmHelper keeps.
 */
package com.xd.sdk.push.global.utils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

object FcmHelper {

    @Volatile
    internal var callback: ((String?, String?, Map<String, String>?) -> Unit)? = null

    fun setNotificationCallback(callback: (String?, String?, Map<String, String>?) -> Unit) {
        this.callback = callback
    }
}

class FcmMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        FcmHelper.callback?.invoke(message.notification?.title, message.notification?.body, message.data)
    }
}
