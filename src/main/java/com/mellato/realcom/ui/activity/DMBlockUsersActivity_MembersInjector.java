/*
 * Supplies the four dependencies of a DMBlockUsersActivity. The constructor or create keeps one
 * provider per dependency. injectMembers calls get() on each provider exactly once per call and
 * stores the results. The view-model factory goes through BaseActivity_MembersInjector, and
 * ImageUtil, FirebaseUtil and GeneralPreference are assigned by the static helpers below. Because
 * those helpers assign the activity's fields directly, the fields must be visible to this package.
 */
package com.mellato.realcom.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import com.mellato.realcom.base.BaseActivity_MembersInjector;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.FirebaseUtil;
import com.mellato.realcom.util.ImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DMBlockUsersActivity_MembersInjector implements MembersInjector<DMBlockUsersActivity> {
  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<ImageUtil> imageUtilProvider;

  private final Provider<FirebaseUtil> firebaseUtilProvider;

  private final Provider<GeneralPreference> generalPreferenceProvider;

  public DMBlockUsersActivity_MembersInjector(Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<ImageUtil> imageUtilProvider, Provider<FirebaseUtil> firebaseUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.firebaseUtilProvider = firebaseUtilProvider;
    this.generalPreferenceProvider = generalPreferenceProvider;
  }

  /**
   * Returns a new injector holding the given providers. No provider is checked here; a null one
   * throws only when injectMembers reaches its get() call.
   */
  public static MembersInjector<DMBlockUsersActivity> create(
      Provider<ViewModelProvider.Factory> vmFactoryProvider, Provider<ImageUtil> imageUtilProvider,
      Provider<FirebaseUtil> firebaseUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    return new DMBlockUsersActivity_MembersInjector(vmFactoryProvider, imageUtilProvider, firebaseUtilProvider, generalPreferenceProvider);
  }

  @Override
  public void injectMembers(DMBlockUsersActivity instance) {
    // Runs in a fixed order: factory, image helper, Firebase helper, preferences. An exception
    // from any get() leaves the earlier fields assigned and the later ones unchanged. Calling the
    // method a second time repeats every get() and replaces all four fields.
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectFirebaseUtil(instance, firebaseUtilProvider.get());
    injectGeneralPreference(instance, generalPreferenceProvider.get());
  }

  public static void injectImageUtil(DMBlockUsersActivity instance, ImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectFirebaseUtil(DMBlockUsersActivity instance,
      FirebaseUtil firebaseUtil) {
    instance.firebaseUtil = firebaseUtil;
  }

  /**
   * Stores the value without any check, so null is accepted and written. Being static, it can set
   * this field from a value obtained elsewhere, with no provider involved.
   */
  public static void injectGeneralPreference(DMBlockUsersActivity instance,
      GeneralPreference generalPreference) {
    instance.generalPreference = generalPreference;
  }
}
