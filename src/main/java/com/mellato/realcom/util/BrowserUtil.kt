/*
 * Opens a web link in a Custom Tab with a light color scheme and a white toolbar, and tells the
 * loaded site which app sent the user there.
 */
package com.mellato.realcom.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

class BrowserUtil {

    /**
     * A null link returns without launching anything; any non-null string is parsed as given, with
     * no check of its scheme or format.
     */
    fun openLink(activity: Activity, link: String?) {
        if (link == null) return
        val builder = CustomTabsIntent.Builder()
        builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
        builder.setToolbarColor(ContextCompat.getColor(activity, android.R.color.white))
        val customTabsIntent = builder.build()
        val packageName = activity.packageName
        customTabsIntent.intent.putExtra(
            Intent.EXTRA_REFERRER,
            Uri.parse("android-app://$packageName")
        )
        customTabsIntent.launchUrl(activity, Uri.parse(link))
    }
}
