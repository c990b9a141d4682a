/*
 * Fills the dependency fields of a ChatActivity from six javax.inject providers. The constructor,
 * or create, stores the providers. injectMembers then calls get() on each provider once. It passes
 * the view-model factory to BasePeekViewActivity_MembersInjector and assigns the other five values
 * through this class's static inject helpers. Those helpers write the activity's fields directly,
 * so the fields must be reachable from code in this package and cannot be private.
 */
package com.mellato.realcom.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import com.mellato.realcom.base.BasePeekViewActivity_MembersInjector;
import com.mellato.realcom.network.ApiService;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.DateUtil;
import com.mellato.realcom.util.FirebaseUtil;
import com.mellato.realcom.util.ImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  /**
   * The value from this provider is stored by
   * BasePeekViewActivity_MembersInjector.injectVmFactory, not by a helper in this class.
   */
  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<GeneralPreference> generalPreferenceProvider;

  private final Provider<FirebaseUtil> firebaseUtilProvider;

  private final Provider<ImageUtil> imageUtilProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<ApiService> apiServiceProvider;

  public ChatActivity_MembersInjector(Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<GeneralPreference> generalPreferenceProvider,
      Provider<FirebaseUtil> firebaseUtilProvider, Provider<ImageUtil> imageUtilProvider,
      Provider<DateUtil> dateUtilProvider, Provider<ApiService> apiServiceProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.generalPreferenceProvider = generalPreferenceProvider;
    this.firebaseUtilProvider = firebaseUtilProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Does the same as calling the constructor. Providers are kept as given with no null check, so a
   * null provider only fails, with a NullPointerException, when injectMembers calls get() on it.
   */
  public static MembersInjector<ChatActivity> create(
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<GeneralPreference> generalPreferenceProvider,
      Provider<FirebaseUtil> firebaseUtilProvider, Provider<ImageUtil> imageUtilProvider,
      Provider<DateUtil> dateUtilProvider, Provider<ApiService> apiServiceProvider) {
    return new ChatActivity_MembersInjector(vmFactoryProvider, generalPreferenceProvider, firebaseUtilProvider, imageUtilProvider, dateUtilProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // Each get() runs once per call, so calling injectMembers again fetches values anew and
    // overwrites every field. The steps run top to bottom: if a provider throws, the fields before
    // it are already set and the ones after it are left as they were.
    BasePeekViewActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    injectGeneralPreference(instance, generalPreferenceProvider.get());
    injectFirebaseUtil(instance, firebaseUtilProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * This is a plain assignment with no check, so a null argument is stored as is. Because the
   * method is static, it can also set the field from a ready value without any provider.
   */
  public static void injectGeneralPreference(ChatActivity instance,
      GeneralPreference generalPreference) {
    instance.generalPreference = generalPreference;
  }

  public static void injectFirebaseUtil(ChatActivity instance, FirebaseUtil firebaseUtil) {
    instance.firebaseUtil = firebaseUtil;
  }

  public static void injectImageUtil(ChatActivity instance, ImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectDateUtil(ChatActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectApiService(ChatActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
