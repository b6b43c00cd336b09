/*
 * Stand-in for Firebase Cloud Messaging's message (served only as AARs): reads a message from the
 * extras that FCM delivers.
 */
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val extras: Bundle) {

    /** The string extras less FCM's reserved keys. */
    val data: Map<String, String>
        get() = extras.keySet().filterNot { isReserved(it) }
            .mapNotNull { key -> extras.getString(key)?.let { key to it } }.toMap()

    val notification: Notification?
        get() {
            val title = extras.getString("gcm.notification.title")
            val body = extras.getString("gcm.notification.body")
            return if (title == null && body == null) null else Notification(title, body)
        }

    class Notification(val title: String?, val body: String?)

    private fun isReserved(key: String) = key.startsWith("google.") || key.startsWith("gcm.") ||
        key in setOf("from", "collapse_key", "message_type")
}
