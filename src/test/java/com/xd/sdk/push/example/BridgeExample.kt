/*
 * The README's example: a game's bridge using the module, with Robolectric as Android and Host doing
 * Android's and the user's part. Not in the plain test run: mvn -B -q test -Dtest=BridgeExample
 */
package com.xd.sdk.push.example

import android.content.Intent
import android.os.Looper

import com.tds.common.bridge.BridgeCallback
import com.xd.intl.common.utils.XDConfigManager
import com.xd.sdk.push.Host
import com.xd.sdk.push.bridge.BridgePushImpl

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeExample {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        XDConfigManager.getInstance().isRegionTypeCN = true
        val bridge = BridgePushImpl()
        val printer = BridgeCallback { println("callback: $it") }
        bridge.setPushCallback(printer)

        // Android starts the app from a notification.
        Host.registerLaunchActivity(app)
        Host.startProviders(app)
        val launch = Intent(app, Host.LaunchActivity::class.java)
            .putExtra("notification_type", "auxiliary_push").putExtra("title", "Sale")
            .putExtra("summary", "50% off").putExtra("extraMap", """{"page":"shop"}""")
        val activity = Robolectric.buildActivity(Host.LaunchActivity::class.java, launch).setup().get()
        println("getLatestPushData: ${BridgePushImpl.getLatestPushData()}")

        // Aliyun push reports that the user opened a notification.
        app.sendBroadcast(
            Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").putExtra("title", "Event")
                .putExtra("summary", "Starts now").putExtra("extraMap", """{"id":"7"}""")
        )
        shadowOf(Looper.getMainLooper()).idle()

        // The game asks for the notification permission and the user allows it.
        bridge.requestPermission(activity, printer)
        Host.answerPermission(activity, true)
    }
}
