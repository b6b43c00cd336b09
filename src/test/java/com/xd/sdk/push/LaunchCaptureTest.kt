/*
 * Launches activities with push extras, as Android does when the user taps a notification, and
 * checks the latest push data that XDGPush and BridgePushImpl report. Before each test, the cached
 * data is cleared, LaunchActivity is registered as the launcher and the providers are started, so
 * every launch comes after app start. Only a launch of the launcher activity that carries push
 * extras should be cached.
 */
package com.xd.sdk.push

import android.app.Activity
import android.content.Intent

import com.xd.sdk.push.bridge.BridgePushImpl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchCaptureTest {

    class OtherActivity : Activity()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        /**
         * The cached data sits on a shared instance, so a value from an earlier test would
         * otherwise carry over.
         */
        XDPushCore.instance.latestPushData = null
        Host.registerLaunchActivity(app)
        Host.startProviders(app)
    }

    private fun launch(cls: Class<out Activity>, vararg extras: Pair<String, String>) {
        val intent = Intent(app, cls)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        // Only create() runs; the tests expect the data to be caught by then.
        Robolectric.buildActivity(cls, intent).create()
    }

    @Test
    fun auxiliaryPushLaunchIsCaptured() {
        launch(
            Host.LaunchActivity::class.java, "notification_type" to "auxiliary_push",
            "title" to "Sale", "summary" to "50% off", "extraMap" to """{"page":"shop"}"""
        )

        // The map keeps the three extras as strings, while the bridge's JSON escapes extraMap as a
        // nested string.
        assertEquals(
            mapOf("title" to "Sale", "summary" to "50% off", "extraMap" to """{"page":"shop"}"""),
            XDGPush.getLatestPushData()
        )
        assertEquals(
            """{"title":"Sale","summary":"50% off","extraMap":"{\"page\":\"shop\"}"}""",
            BridgePushImpl.getLatestPushData()
        )
    }

    @Test
    fun fcmLaunchAfterAnotherActivityIsCaptured() {
        // The same extras on a non-launcher activity are ignored.
        launch(OtherActivity::class.java, "notification_type" to "auxiliary_push", "title" to "Old")
        assertNull(XDGPush.getLatestPushData())

        launch(
            Host.LaunchActivity::class.java,
            "google.message_id" to "0:1", "from" to "123", "page" to "shop", "id" to "7"
        )

        // google.message_id and from are dropped; the other extras are folded into one extraMap
        // string, with id before page even though page was put first.
        assertEquals(mapOf("extraMap" to """{"id":"7","page":"shop"}"""), XDGPush.getLatestPushData())
    }

    @Test
    fun plainLaunchCachesNothing() {
        launch(Host.LaunchActivity::class.java)
        // notification_type alone, without a title or summary, still caches nothing, and the
        // bridge then answers an empty string.
        launch(Host.LaunchActivity::class.java, "notification_type" to "auxiliary_push")

        assertEquals("", BridgePushImpl.getLatestPushData())
    }
}
