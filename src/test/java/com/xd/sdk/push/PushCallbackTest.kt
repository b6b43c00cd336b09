package com.xd.sdk.push

import android.app.Service
import android.content.Intent
import android.os.Looper

import com.xd.intl.common.utils.XDConfigManager
import com.xd.intl.common.utils.XDLogger
import com.xd.sdk.push.bridge.BridgePushImpl

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushCallbackTest {

    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<List<Any?>>()

    @After
    fun resetRegion() {
        // The config is a process-wide singleton, so the region is set back to not CN after each
        // test for the tests that follow.
        XDConfigManager.getInstance().isRegionTypeCN = false
    }

    private fun openAliyunNotification() {
        // The stub MessageReceiver turns this action into onNotificationOpened with the three
        // extras; the broadcast is delivered only when the looper is drained.
        app.sendBroadcast(
            Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").putExtra("title", "Sale")
                .putExtra("summary", "Now").putExtra("extraMap", """{"id":"7"}""")
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the FCM service that the manifest declares, as Android does for a message. */
    private fun deliverFcmMessage(vararg extras: Pair<String, String>) {
        // setPackage keeps resolution to this app, so resolveService returns the messaging service
        // that the manifest declares; the !! fails if there is none.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val name = app.packageManager.resolveService(intent, 0)!!.serviceInfo.name
        // startCommand calls onStartCommand, where the stub wraps the extras in a RemoteMessage;
        // google.* and gcm.* keys are reserved, so of the keys passed in, only k reaches data.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1)
    }

    @Test
    fun callbackGetsNotificationOfRegionsProvider() {
        XDConfigManager.getInstance().isRegionTypeCN = true
        // The callback is set again after each region switch, as the test expects it to bind to
        // the current region's provider.
        XDGPush.setPushCallback { title, body, extraMap -> opened += listOf(title, body, extraMap) }
        openAliyunNotification()

        XDConfigManager.getInstance().isRegionTypeCN = false
        XDGPush.setPushCallback { title, body, extraMap -> opened += listOf(title, body, extraMap) }
        deliverFcmMessage("google.message_id" to "1", "gcm.notification.title" to "T", "gcm.notification.body" to "B", "k" to "v")

        // The Aliyun extraMap JSON arrives parsed into a map, and the FCM title and body come from
        // the gcm.notification keys.
        assertEquals(listOf(listOf("Sale", "Now", mapOf("id" to "7")), listOf("T", "B", mapOf("k" to "v"))), opened)
    }

    @Test
    fun bridgeAnswersJsonWithNullTitleAsEmpty() {
        val answers = mutableListOf<String>()
        BridgePushImpl().setPushCallback { answers += it }

        // With no title extra, the notification title is null, and the bridge writes it as an
        // empty string.
        deliverFcmMessage("google.message_id" to "1", "gcm.notification.body" to "Hi", "k" to "v")

        assertEquals(listOf("""{"title":"","body":"Hi","extra":{"k":"v"}}"""), answers)
    }

    @Test
    fun nullCallbackWarnsAndKeepsEarlierCallback() {
        XDConfigManager.getInstance().isRegionTypeCN = true
        XDGPush.setPushCallback { title, _, _ -> opened += listOf(title) }

        // A null callback is expected to log a warning, the only line under the logger's tag, and
        // to keep the earlier callback, which still gets the Aliyun open.
        XDGPush.setPushCallback(null)
        openAliyunNotification()

        assertEquals(
            listOf("setNotificationCallback failed: callback is null"),
            ShadowLog.getLogsForTag(XDLogger.TAG).map { it.msg }
        )
        assertEquals(listOf(listOf("Sale")), opened)
    }
}
