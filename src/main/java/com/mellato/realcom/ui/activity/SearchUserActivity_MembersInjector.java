/*
 * Sets the dependencies of a SearchUserActivity from three providers. injectMembers asks each
 * provider for one value per call. It passes the view-model factory to
 * BaseActivity_MembersInjector and assigns ImageUtil and GeneralPreference through the static
 * helpers, which write the activity's non-private fields directly.
 */
package com.mellato.realcom.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import com.mellato.realcom.base.BaseActivity_MembersInjector;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.ImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchUserActivity_MembersInjector implements MembersInjector<SearchUserActivity> {
  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<ImageUtil> imageUtilProvider;

  private final Provider<GeneralPreference> generalPreferenceProvider;

  public SearchUserActivity_MembersInjector(Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<ImageUtil> imageUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.generalPreferenceProvider = generalPreferenceProvider;
  }

  /**
   * Keeps the providers exactly as passed. A null one is only noticed as a NullPointerException
   * when injectMembers calls get() on it.
   */
  public static MembersInjector<SearchUserActivity> create(
      Provider<ViewModelProvider.Factory> vmFactoryProvider, Provider<ImageUtil> imageUtilProvider,
      Provider<GeneralPreference> generalPreferenceProvider) {
    return new SearchUserActivity_MembersInjector(vmFactoryProvider, imageUtilProvider, generalPreferenceProvider);
  }

  @Override
  public void injectMembers(SearchUserActivity instance) {
    // The factory is set first, then ImageUtil, then GeneralPreference. A failing get() stops the
    // sequence, and fields set before it keep their values. Each repeat call fetches new values
    // and overwrites all three fields.
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectGeneralPreference(instance, generalPreferenceProvider.get());
  }

  public static void injectImageUtil(SearchUserActivity instance, ImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  /**
   * Plain assignment with no null check. Because it is static, it can inject a preference object
   * directly, without a provider.
   */
  public static void injectGeneralPreference(SearchUserActivity instance,
      GeneralPreference generalPreference) {
    instance.generalPreference = generalPreference;
  }
}
