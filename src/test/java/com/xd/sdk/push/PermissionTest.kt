/*
 * Covers the notification permission request through XDGPush, which answers a Boolean, and through
 * BridgePushImpl, which answers a JSON string. The cases are already granted, granted or denied by
 * the user through Host.answerPermission, and no activity at all.
 */
package com.xd.sdk.push

import android.Manifest
import android.app.Activity

import com.xd.sdk.push.bridge.BridgePushImpl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionTest {

    /**
     * setup() brings the activity to resumed, so the permission fragment can be added to it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<Any>()

    @Test
    fun alreadyGrantedAnswersTrueWithoutAsking() {
        // When the permission is granted beforehand, the callback answers true at once and no
        // request is started, which answerPermission reports as false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        XDGPush.requestPermission(activity) { result, _ -> results += result }

        assertEquals(listOf(true), results)
        assertFalse(Host.answerPermission(activity, true))
    }

    @Test
    fun userGrantsThroughBridge() {
        BridgePushImpl().requestPermission(activity) { results += it }

        assertTrue(Host.answerPermission(activity, true))
        assertEquals(listOf("""{"success":true}"""), results)
    }

    @Test
    fun userDeniesAnswersFalse() {
        XDGPush.requestPermission(activity) { result, _ -> results += result }

        assertTrue(Host.answerPermission(activity, false))
        assertEquals(listOf(false), results)
    }

    @Test
    fun bridgeWithoutActivityAnswersFalse() {
        // A null activity gets success false at once, without asking.
        BridgePushImpl().requestPermission(null) { results += it }

        assertEquals(listOf("""{"success":false}"""), results)
    }
}
