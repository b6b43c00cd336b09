/*
 * Captures the notification payload that started the app, from FCM or from auxiliary_push extras,
 * into XDPushCore.latestPushData. The provider's onCreate registers activity lifecycle callbacks
 * on the Application. Each created activity is checked against the package's launch activity, and
 * the listener removes itself once that activity is seen. The ContentProvider data methods do
 * nothing and return null or 0.
 */
package com.xd.sdk.push.delegate

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.google.firebase.messaging.RemoteMessage
import com.xd.intl.common.utils.GsonUtils
import com.xd.intl.common.utils.XDLogger
import com.xd.sdk.push.XDPushCore

/**
 * Unified processing for FCM notifications and aliyun notifications.
 */
class LauncherPushDataParser : ContentProvider() {

    /**
     * If the context is not an Application, nothing is registered and no payload is ever cached.
     */
    override fun onCreate(): Boolean {
        (context as? Application)?.let { ctx ->
            ctx.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // Only a true result unregisters, so non-launcher activities keep the listener
                    // alive for later ones.
                    if (cacheLauncherPushData(activity)) {
                        ctx.unregisterActivityLifecycleCallbacks(this)
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
        }
        return true
    }

    /**
     * Saving push message data at startup
     * @return Whether the data has been successfully stored
     */
    private fun cacheLauncherPushData(activity: Activity): Boolean {
        // The activity counts as the launcher only when its class name equals the launch intent's
        // component class; a missing package manager or launch intent yields false.
        activity.packageManager?.getLaunchIntentForPackage(activity.packageName)
            ?.let { launchIntentForPackage ->
                if (activity.javaClass.name == launchIntentForPackage.component?.className) {
                    try {
                        // An intent without extras still leads to true, so a plain launch ends the
                        // listening with latestPushData unchanged.
                        activity.intent?.extras?.let { extras ->
                            if (extras.getString("notification_type") == "auxiliary_push") {
                                val title = extras.getString("title") ?: ""
                                val summary = extras.getString("summary") ?: ""
                                val pushExtraMapJson = extras.getString("extraMap") ?: ""
                                // Missing strings become empty values, so all three keys are
                                // always present on this path.
                                XDPushCore.instance.latestPushData = mapOf(
                                    "title" to title,
                                    "summary" to summary,
                                    "extraMap" to pushExtraMapJson
                                )
                            } else {
                                // fcm notify information processing
                                if (isFcmMessage(extras)) {
                                    // Only a non-empty data map is serialized to JSON and stored
                                    // under the single key extraMap; an empty map leaves the
                                    // previous value in place.
                                    RemoteMessage(extras).data.takeIf { it.isNotEmpty() }
                                        ?.let { GsonUtils.obj2Json(it) }?.takeIf { it.isNotEmpty() }
                                        ?.let {
                                            XDPushCore.instance.latestPushData =
                                                mapOf("extraMap" to it)
                                        }
                                }
                            }
                            XDLogger.i("cacheLauncherPushData success: ${XDPushCore.instance.latestPushData}")
                        }

                    } catch (e: Throwable) {
                        XDLogger.e("catch an exception: $e")
                    }
                    // True even after a caught exception, because the launcher activity has been
                    // reached and is checked only once.
                    return true
                }
                return false
            } ?: return false
    }

    /**
     * Is it an FCM message
     */
    private fun isFcmMessage(extras: Bundle): Boolean {
        // An FCM message is recognised solely by the google.message_id key in the extras.
        return extras.containsKey("google.message_id")
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        // Queries always return null; the provider serves only as the startup hook.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        return 0
    }
}
