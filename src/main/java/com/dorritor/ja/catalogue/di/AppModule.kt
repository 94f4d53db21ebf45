/*
 * Supplies app-wide singletons. One SharedPreferences file backs the region, account and common
 * preferences, and a second, legacy file goes only to the common preferences. Resource strings
 * build the endpoint, the feature flags and the config. ConfigData is resolved once from the
 * stored region and language, falling back to the endpoint's country and the device locale, so
 * later changes to those preferences within the process do not reach it.
 */
package com.dorritor.ja.catalogue.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.dorritor.ja.catalogue.screen.order.OrderService
import com.dorritor.usa.catalogue.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.quamenix.data.Endpoint
import com.quamenix.data.preferences.AccountPreferences
import com.quamenix.data.preferences.AccountPreferencesImpl
import com.quamenix.data.preferences.CommonPreferences
import com.quamenix.data.preferences.CommonPreferencesImpl
import com.quamenix.data.preferences.RegionPreferences
import com.quamenix.data.preferences.RegionPreferencesImpl
import common.FeatureFlagsConfiguration
import config.ConfigData
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Singleton

/** The app's settings, preferences and services, from its resources and preference files. */
@Module
object AppModule {
    /**
     * Renaming this loses access to the values already stored under the old name.
     */
    const val PREFERENCES = "catalogue_preferences"
    private const val LEGACY_PREFERENCES = "catalogue_legacy_preferences"

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    @Provides @Singleton
    fun preferences(application: Application): SharedPreferences =
        application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @Provides @Singleton
    fun regionPreferences(preferences: SharedPreferences): RegionPreferences = RegionPreferencesImpl(preferences)

    @Provides @Singleton
    fun accountPreferences(preferences: SharedPreferences, regionPreferences: RegionPreferences): AccountPreferences =
        AccountPreferencesImpl(preferences, regionPreferences, false)

    @Provides @Singleton
    fun commonPreferences(application: Application, preferences: SharedPreferences): CommonPreferences =
        CommonPreferencesImpl(preferences, application.getSharedPreferences(LEGACY_PREFERENCES, Context.MODE_PRIVATE))

    /**
     * The endpoint is always Production here; its code, country and base URL come from string
     * resources.
     */
    @Provides @Singleton
    fun endpoint(application: Application): Endpoint = Endpoint.Production(
        application.getString(R.string.endpoint_code),
        application.getString(R.string.endpoint_country),
        application.getString(R.string.endpoint_base_url)
    )

    @Provides @Singleton
    fun featureFlagsConfiguration(application: Application): FeatureFlagsConfiguration =
        FeatureFlagsConfiguration(cookieSyncUrl = application.getString(R.string.cookie_sync_url))

    /**
     * Example: a stored region of null and an endpoint country of "us" give the region "us"; a
     * stored language wins over the device locale's.
     */
    @Provides @Singleton
    fun configData(application: Application, regionPreferences: RegionPreferences, endpoint: Endpoint): ConfigData =
        ConfigData(
            regionPreferences.get() ?: endpoint.getCountry(),
            regionPreferences.language ?: Locale.getDefault().language,
            application.resources.getStringArray(R.array.home_genders).toList()
        )

    /**
     * OrderService is an object, so the singleton is that one instance.
     */
    @Provides @Singleton
    fun orderService(): OrderService = OrderService

    @Provides @Singleton
    fun appUpdateManager(application: Application): AppUpdateManager = AppUpdateManagerFactory.create(application)
}
