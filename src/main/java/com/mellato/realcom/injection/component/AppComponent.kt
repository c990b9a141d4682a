/*
 * Ties the network, general, repository and ViewModel modules into one singleton-scoped graph that
 * fills the injected fields of five activities. GeneralModule has no no-argument constructor, so
 * whoever builds the component must pass it an instance.
 */
package com.mellato.realcom.injection.component

import com.mellato.realcom.injection.module.GeneralModule
import com.mellato.realcom.injection.module.NetworkModule
import com.mellato.realcom.injection.module.RepositoryModule
import com.mellato.realcom.injection.module.ViewModelModule
import com.mellato.realcom.ui.activity.ChatActivity
import com.mellato.realcom.ui.activity.ChatAttachmentPreviewActivity
import com.mellato.realcom.ui.activity.DMBlockUsersActivity
import com.mellato.realcom.ui.activity.DirectMessageActivity
import com.mellato.realcom.ui.activity.SearchUserActivity
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [NetworkModule::class, GeneralModule::class, RepositoryModule::class, ViewModelModule::class])
interface AppComponent {
    /**
     * Each activity calls its overload before reading injected fields.
     */
    fun inject(searchUserActivity: SearchUserActivity)
    fun inject(directMessageActivity: DirectMessageActivity)
    fun inject(chatActivity: ChatActivity)
    fun inject(dmBlockUsersActivity: DMBlockUsersActivity)
    fun inject(chatAttachmentPreviewActivity: ChatAttachmentPreviewActivity)
}
