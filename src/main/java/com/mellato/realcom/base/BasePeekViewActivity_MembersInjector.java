/*
 * Dagger members injector that sets the vmFactory field of a BasePeekViewActivity. create wraps
 * the given provider in a new injector, and each injectMembers call takes a factory from it and
 * passes it to the static injectVmFactory. Callers that already hold a factory can also call
 * injectVmFactory on its own.
 */
package com.mellato.realcom.base;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePeekViewActivity_MembersInjector<VM extends ViewModel> implements MembersInjector<BasePeekViewActivity<VM>> {
  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public BasePeekViewActivity_MembersInjector(Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static <VM extends ViewModel> MembersInjector<BasePeekViewActivity<VM>> create(
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BasePeekViewActivity_MembersInjector<VM>(vmFactoryProvider);
  }

  @Override
  public void injectMembers(BasePeekViewActivity<VM> instance) {
    // The provider is asked again on every injection rather than once when the injector is built.
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static <VM extends ViewModel> void injectVmFactory(BasePeekViewActivity<VM> instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
