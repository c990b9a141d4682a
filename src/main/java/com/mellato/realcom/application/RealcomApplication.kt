/*
 * Application object that publishes itself through a static instance, builds the Dagger component
 * and enables Crashlytics when the process starts. For logged-in users it also moves session data
 * from SQLite into preferences whenever the preference reports that this is still needed. It owns
 * one Volley request queue and one image loader, both created on first use. The image loader
 * getter creates the queue first, and both addToRequestQueue overloads tag each request and turn
 * off its caching before queuing it.
 */
package com.mellato.realcom.application

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley
import com.mellato.realcom.handler.image.LruBitmapCache
import com.mellato.realcom.handler.service.TLSSocketFactory
import com.mellato.realcom.handler.sessiondb.SQLiteHandler
import com.mellato.realcom.injection.component.AppComponent
import com.mellato.realcom.injection.component.DaggerAppComponent
import com.mellato.realcom.injection.module.GeneralModule
import com.mellato.realcom.injection.module.NetworkModule
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.util.GsonUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DatabaseReference
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

class RealcomApplication : Application() {

    private lateinit var firebaseUsersRef: DatabaseReference
    private lateinit var firebaseUserListener: ChildEventListener
    lateinit var appComponent: AppComponent

    private var mRequestQueue: RequestQueue? = null
    private var mImageLoader: ImageLoader? = null

    companion object {
        @JvmStatic
        var instance: RealcomApplication? = null
        val TAG : String = RealcomApplication::class.java.simpleName
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else so that code reached during the rest of onCreate can already
        // find the application through the companion.
        instance = this
        createAppComponent()
        enableCrashlytics()

        // migration
        val preference = GeneralPreference(this, GsonUtil())
        // The migration runs only when both checks pass, so a logged-out user never touches the
        // SQLite handler here.
        if (preference.isLoggedIn() && preference.isNeedMigrationToPreference()) {
            val db = SQLiteHandler(this)
            db.migrationToPreference()
        }
    }

    override fun onTerminate() {
        instance = null
        // Reading an unassigned lateinit property throws, so the listener is detached only when
        // both fields have been set.
        if (this::firebaseUserListener.isInitialized && this::firebaseUsersRef.isInitialized) firebaseUsersRef.removeEventListener(firebaseUserListener)
        super.onTerminate()
    }

    private fun createAppComponent() {
        appComponent = DaggerAppComponent.builder()
            .generalModule(GeneralModule(applicationContext))
            .networkModule(NetworkModule())
            .build()
    }

    private fun enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    /**
     * Built once on first read and reused afterwards. On KitKat the queue uses a HurlStack backed
     * by TLSSocketFactory. If that factory throws either security exception, a default HurlStack
     * is used instead.
     */
    private val requestQueue: RequestQueue?
        get() {
            if (mRequestQueue == null) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {  // 4.4 CHANGE
                    var stack: HurlStack? = null
                    try {
                        // The null first argument means URLs are used without rewriting.
                        stack = HurlStack(null, TLSSocketFactory())
                    } catch (e: KeyManagementException) {
                        e.printStackTrace()
                        Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2")
                        stack = HurlStack()
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                        Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2")
                        stack = HurlStack()
                    }
                    mRequestQueue = Volley.newRequestQueue(applicationContext, stack)
                } else {
                    mRequestQueue = Volley.newRequestQueue(applicationContext)
                }
            }
            return mRequestQueue
        }

    val imageLoader: ImageLoader?
        get() {
            // Read only for its side effect, so that mRequestQueue is non-null before the
            // ImageLoader is built on top of it.
            requestQueue
            if (mImageLoader == null) {
                mImageLoader = ImageLoader(mRequestQueue, LruBitmapCache())
            }
            return mImageLoader
        }

    fun <T> addToRequestQueue(req: Request<T>, tag: String?) {
        // set the default tag if tag is empty
        req.setTag(if (TextUtils.isEmpty(tag)) TAG else tag)
        // Every request queued through either overload bypasses Volley's response cache.
        req.setShouldCache(false)
        requestQueue?.add(req)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        req.setTag(TAG)
        req.setShouldCache(false)
        requestQueue?.add(req)
    }

    fun cancelPendingRequests(tag: Any?) {
        // This reads the field instead of the getter, so calling it before any request has been
        // queued cancels nothing and does not create a queue.
        if (mRequestQueue != null) {
            mRequestQueue!!.cancelAll(tag)
        }
    }
}
