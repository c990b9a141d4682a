/*
 * Provides utility objects built on the application context; providers marked singleton return one
 * shared instance per component, while FileUtil and BrowserUtil are recreated on each injection.
 * GsonUtil feeds GeneralPreference, which in turn feeds FirebaseUtil.
 */
package com.mellato.realcom.injection.module

import android.content.Context
import android.location.Geocoder
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.util.BrowserUtil
import com.mellato.realcom.util.DateUtil
import com.mellato.realcom.util.FileUtil
import com.mellato.realcom.util.FirebaseUtil
import com.mellato.realcom.util.GsonUtil
import com.mellato.realcom.util.ImageUtil
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Singleton

@Module
class GeneralModule(private val appContext: Context) {
    @Singleton
    @Provides
    fun provideGsonUtil(): GsonUtil = GsonUtil()

    @Singleton
    @Provides
    fun provideGeneralPreference(gsonUtil: GsonUtil): GeneralPreference =
        GeneralPreference(appContext, gsonUtil)

    @Singleton
    @Provides
    fun provideGeocoder(): Geocoder = Geocoder(appContext, Locale("id", "ID"))

    @Provides
    fun provideFileUtil(): FileUtil = FileUtil(appContext)

    @Provides
    fun provideBrowserUtil(): BrowserUtil = BrowserUtil()

    @Singleton
    @Provides
    fun provideFirebaseUtil(generalPreference: GeneralPreference): FirebaseUtil =
        FirebaseUtil(generalPreference)

    @Singleton
    @Provides
    fun provideImageUtil(): ImageUtil = ImageUtil(appContext)

    @Singleton
    @Provides
    fun provideDateUtil(): DateUtil = DateUtil()
}
