/*
 * Stand-in for the maker's common library (not to be had here): checks a runtime permission and asks
 * Android for it through a headless Fragment, answering with the user's choice.
 */
@file:Suppress("DEPRECATION")

package com.xd.intl.common.permission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Bundle

object XDPermissionManager {

    fun checkPermission(activity: Activity, permission: String): Boolean =
        activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * @param callback (all granted, granted permissions, denied permissions)
     */
    fun requestPermission(
        activity: Activity,
        permission: String,
        callback: (Boolean, List<String>, List<String>) -> Unit
    ) {
        val fragment = PermissionFragment()
        fragment.permissions = arrayOf(permission)
        fragment.callback = callback
        activity.fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }

    class PermissionFragment : Fragment() {

        var permissions = emptyArray<String>()
        var callback: ((Boolean, List<String>, List<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions, 1)
        }

        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            val granted = permissions.filterIndexed { i, _ ->
                grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
            }
            val denied = permissions.filter { it !in granted }
            callback?.invoke(granted.isNotEmpty() && denied.isEmpty(), granted, denied)
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
