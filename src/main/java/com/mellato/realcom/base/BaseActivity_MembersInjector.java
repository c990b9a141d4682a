/*
 * Dagger members injector that fills the vmFactory field of a BaseActivity. create wraps a
 * provider in a new injector, and injectMembers takes one factory from that provider on each call.
 * It then hands the factory to the static injectVmFactory, which writes the field.
 */
package com.mellato.realcom.base;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<VM extends ViewModel> implements MembersInjector<BaseActivity<VM>> {
  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseActivity_MembersInjector(Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static <VM extends ViewModel> MembersInjector<BaseActivity<VM>> create(
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BaseActivity_MembersInjector<VM>(vmFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity<VM> instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static <VM extends ViewModel> void injectVmFactory(BaseActivity<VM> instance,
      ViewModelProvider.Factory vmFactory) {
    // Assigns the field directly, so vmFactory must stay visible to this package.
    instance.vmFactory = vmFactory;
  }
}
