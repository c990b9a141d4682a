/*
 * Collects four ViewModels into a Dagger map keyed by their class, which can then be injected as
 * Map<Class<out ViewModel>, Provider<ViewModel>>, and exposes ViewModelFactory as the
 * ViewModelProvider.Factory type.
 */
package com.mellato.realcom.injection.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mellato.realcom.injection.anotation.ViewModelKey
import com.mellato.realcom.viewmodel.ChatViewModel
import com.mellato.realcom.viewmodel.DMBlockUsersViewModel
import com.mellato.realcom.viewmodel.DirectMessageViewModel
import com.mellato.realcom.viewmodel.SearchUserViewModel
import com.mellato.realcom.viewmodel.factory.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {
    @Binds
    internal abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * A new ViewModel needs its own entry like this; a duplicate key makes Dagger fail the build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SearchUserViewModel::class)
    internal abstract fun bindSearchUserViewModel(viewModel: SearchUserViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DirectMessageViewModel::class)
    internal abstract fun bindDirectMessageViewModel(viewModel: DirectMessageViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatViewModel::class)
    internal abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DMBlockUsersViewModel::class)
    internal abstract fun bindDMBlockUsersViewModel(viewModel: DMBlockUsersViewModel): ViewModel
}
