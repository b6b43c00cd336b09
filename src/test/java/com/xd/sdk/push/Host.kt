/*
 * Does Android's part for the tests and the example: starting the library's content provider as at
 * an app's start, naming the app's launch activity, and answering a permission request as the user.
 */
package com.xd.sdk.push

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper

import org.robolectric.Shadows.shadowOf

/**
 * Each method works through Robolectric shadows, so it needs a Robolectric test runner;
 * LaunchActivity is the activity these helpers register as the app's launcher.
 */
object Host {

    class LaunchActivity : Activity()

    /**
     * Builds each provider named in the package's manifest by reflection with its no-argument
     * constructor, and calls attachInfo, which runs the provider's onCreate as Android does at
     * process start; the !! throws if the manifest declares no providers.
     */
    fun startProviders(app: Application) {
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
            .forEach { info ->
                val provider = Class.forName(info.name).getDeclaredConstructor().newInstance()
                (provider as ContentProvider).attachInfo(app, info)
            }
    }

    /**
     * Adds LaunchActivity with a MAIN/LAUNCHER filter, so a query for the package's launcher
     * activity finds it rather than nothing.
     */
    fun registerLaunchActivity(app: Application) {
        val component = ComponentName(app, LaunchActivity::class.java)
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            component,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

    /** @return false when nothing was asked */
    fun answerPermission(activity: Activity, granted: Boolean): Boolean {
        // The permission fragment is added by a transaction that runs later, so the looper is
        // drained first; only then has requestPermissions recorded its request.
        shadowOf(Looper.getMainLooper()).idle()
        // No recorded request means nothing was asked, for example when the permission was already
        // granted.
        val request = shadowOf(activity).nextStartedActivityForResult ?: return false
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Every requested name gets the same result, so asking for two permissions and denying
        // gives two PERMISSION_DENIED entries.
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(
            request.intent,
            Activity.RESULT_OK,
            Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result })
        )
        // The result handling may post further work, so the looper is drained again before the
        // caller checks its callbacks.
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }
}
