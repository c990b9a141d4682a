/*
 * Builds the app's object graph and fills the dependency fields of five activity types. The
 * builder collects three modules, and the private constructor hands them to initialize, which
 * links one provider object per dependency. The inject methods then read from those providers.
 * Providers wrapped in DoubleCheck cache the first instance they build and return it for the life
 * of this component, while the repository and view model providers are not cached. initialize only
 * links providers and constructs nothing, so most shared objects are created on the first inject
 * call that asks for them.
 */
package com.mellato.realcom.injection.component;

import androidx.lifecycle.ViewModel;

import com.mellato.realcom.base.BaseActivity_MembersInjector;
import com.mellato.realcom.base.BasePeekViewActivity_MembersInjector;
import com.mellato.realcom.injection.module.GeneralModule;
import com.mellato.realcom.injection.module.GeneralModule_ProvideDateUtilFactory;
import com.mellato.realcom.injection.module.GeneralModule_ProvideFirebaseUtilFactory;
import com.mellato.realcom.injection.module.GeneralModule_ProvideGeneralPreferenceFactory;
import com.mellato.realcom.injection.module.GeneralModule_ProvideGsonUtilFactory;
import com.mellato.realcom.injection.module.GeneralModule_ProvideImageUtilFactory;
import com.mellato.realcom.injection.module.NetworkModule;
import com.mellato.realcom.injection.module.NetworkModule_ProvideApiServiceFactory;
import com.mellato.realcom.injection.module.NetworkModule_ProvideOkHttpClientFactory;
import com.mellato.realcom.injection.module.NetworkModule_ProvideRetrofitFactory;
import com.mellato.realcom.injection.module.RepositoryModule;
import com.mellato.realcom.injection.module.RepositoryModule_ProvideChatRepositoryFactory;
import com.mellato.realcom.injection.module.RepositoryModule_ProvideDirectMessageRepositoryFactory;
import com.mellato.realcom.injection.module.RepositoryModule_ProvideSearchUserRepositoryFactory;
import com.mellato.realcom.network.ApiService;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.repository.ChatRepository;
import com.mellato.realcom.repository.DirectMessageRepository;
import com.mellato.realcom.repository.SearchUserRepository;
import com.mellato.realcom.ui.activity.ChatActivity;
import com.mellato.realcom.ui.activity.ChatActivity_MembersInjector;
import com.mellato.realcom.ui.activity.ChatAttachmentPreviewActivity;
import com.mellato.realcom.ui.activity.ChatAttachmentPreviewActivity_MembersInjector;
import com.mellato.realcom.ui.activity.DMBlockUsersActivity;
import com.mellato.realcom.ui.activity.DMBlockUsersActivity_MembersInjector;
import com.mellato.realcom.ui.activity.DirectMessageActivity;
import com.mellato.realcom.ui.activity.DirectMessageActivity_MembersInjector;
import com.mellato.realcom.ui.activity.SearchUserActivity;
import com.mellato.realcom.ui.activity.SearchUserActivity_MembersInjector;
import com.mellato.realcom.util.DateUtil;
import com.mellato.realcom.util.FirebaseUtil;
import com.mellato.realcom.util.GsonUtil;
import com.mellato.realcom.util.ImageUtil;
import com.mellato.realcom.viewmodel.ChatViewModel;
import com.mellato.realcom.viewmodel.ChatViewModel_Factory;
import com.mellato.realcom.viewmodel.DMBlockUsersViewModel;
import com.mellato.realcom.viewmodel.DMBlockUsersViewModel_Factory;
import com.mellato.realcom.viewmodel.DirectMessageViewModel;
import com.mellato.realcom.viewmodel.DirectMessageViewModel_Factory;
import com.mellato.realcom.viewmodel.SearchUserViewModel;
import com.mellato.realcom.viewmodel.SearchUserViewModel_Factory;
import com.mellato.realcom.viewmodel.factory.ViewModelFactory;
import com.google.common.collect.ImmutableMap;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached, and read only when a ChatActivity is injected, so every ChatActivity receives the same
   * DateUtil.
   */
  private Provider<DateUtil> provideDateUtilProvider;

  private Provider<GeneralPreference> provideGeneralPreferenceProvider;

  private Provider<GsonUtil> provideGsonUtilProvider;

  /**
   * Cached, so the Retrofit factory underneath runs at most once per component however often
   * ApiService is requested.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Not wrapped in DoubleCheck, so nothing is cached at this level. It is passed only to the
   * Retrofit factory, whose own provider is cached.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<FirebaseUtil> provideFirebaseUtilProvider;

  /**
   * Not cached: as its factory shows, every get call asks the module for a repository again. Each
   * view model built from it therefore receives whatever that call returns.
   */
  private Provider<DirectMessageRepository> provideDirectMessageRepositoryProvider;

  private Provider<DMBlockUsersViewModel> dMBlockUsersViewModelProvider;

  private Provider<DirectMessageViewModel> directMessageViewModelProvider;

  private Provider<ChatRepository> provideChatRepositoryProvider;

  private Provider<ChatViewModel> chatViewModelProvider;

  private Provider<SearchUserRepository> provideSearchUserRepositoryProvider;

  private Provider<SearchUserViewModel> searchUserViewModelProvider;

  /**
   * Cached and injected into all five activity types, so they share one ImageUtil.
   */
  private Provider<ImageUtil> provideImageUtilProvider;

  /**
   * Private, so Builder.build is the only way to reach initialize, and it always passes three
   * non-null modules.
   */
  private DaggerAppComponent(NetworkModule networkModuleParam, GeneralModule generalModuleParam,
      RepositoryModule repositoryModuleParam) {

    initialize(networkModuleParam, generalModuleParam, repositoryModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new immutable map on each call, keyed by view model class and holding the four view
   * model providers. The raw Provider casts are what let the typed providers fit the
   * Provider<ViewModel> value type. Guava's builder throws on a duplicate key at build time, so
   * each new view model needs its own class key.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
      ) {
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(4)
        .put(DMBlockUsersViewModel.class, (Provider) dMBlockUsersViewModelProvider)
        .put(DirectMessageViewModel.class, (Provider) directMessageViewModelProvider)
        .put(ChatViewModel.class, (Provider) chatViewModelProvider)
        .put(SearchUserViewModel.class, (Provider) searchUserViewModelProvider)
        .build();
  }

  /**
   * Called once per injection, so each activity gets its own ViewModelFactory, but all of these
   * factories read the same provider objects.
   */
  private ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Order matters because each statement reads fields set by earlier ones. For example, the chat
   * repository statement reads provideFirebaseUtilProvider and provideGeneralPreferenceProvider,
   * which only the first statement assigns; run before it, those fields would still be null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final GeneralModule generalModuleParam, final RepositoryModule repositoryModuleParam) {
    // The nested assignments run innermost first: a cached GsonUtil, then a cached
    // GeneralPreference built from it, then a cached FirebaseUtil built from the preference. Java
    // evaluates arguments left to right, so the final provideGeneralPreferenceProvider argument
    // already holds the provider assigned inside the second argument.
    this.provideDirectMessageRepositoryProvider = RepositoryModule_ProvideDirectMessageRepositoryFactory.create(repositoryModuleParam,this.provideFirebaseUtilProvider = DoubleCheck.provider(GeneralModule_ProvideFirebaseUtilFactory.create(generalModuleParam,this.provideGeneralPreferenceProvider = DoubleCheck.provider(GeneralModule_ProvideGeneralPreferenceFactory.create(generalModuleParam,this.provideGsonUtilProvider=DoubleCheck.provider(GeneralModule_ProvideGsonUtilFactory.create(generalModuleParam)))))),this.provideGeneralPreferenceProvider);
    // Both view models share this repository provider object, not a repository instance.
    this.dMBlockUsersViewModelProvider=DMBlockUsersViewModel_Factory.create(this.provideDirectMessageRepositoryProvider);
    this.directMessageViewModelProvider=DirectMessageViewModel_Factory.create(provideDirectMessageRepositoryProvider);
    // Builds the network chain innermost first: an uncached OkHttpClient provider feeds a cached
    // Retrofit, which feeds a cached ApiService. The last two arguments reuse the providers set by
    // the first statement.
    this.provideChatRepositoryProvider = RepositoryModule_ProvideChatRepositoryFactory.create(repositoryModuleParam,this.provideApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideApiServiceFactory.create(networkModuleParam,this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam,this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam))))),this.provideFirebaseUtilProvider,this.provideGeneralPreferenceProvider);
    this.chatViewModelProvider=ChatViewModel_Factory.create(provideChatRepositoryProvider,provideFirebaseUtilProvider);
    // Must stay after the chat repository statement, because that statement assigns
    // provideApiServiceProvider. As a result, the search and chat repositories share one cached
    // ApiService.
    this.provideSearchUserRepositoryProvider=RepositoryModule_ProvideSearchUserRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider);
    this.searchUserViewModelProvider=SearchUserViewModel_Factory.create(provideSearchUserRepositoryProvider);
    // ImageUtil and DateUtil depend on nothing else here and are read only by the inject methods,
    // so these last two statements can stay at the end.
    this.provideImageUtilProvider = DoubleCheck.provider(GeneralModule_ProvideImageUtilFactory.create(generalModuleParam));
    this.provideDateUtilProvider = DoubleCheck.provider(GeneralModule_ProvideDateUtilFactory.create(generalModuleParam));
  }

  @Override
  public void inject(DirectMessageActivity activity) {
    injectDirectMessageActivity(activity);
  }

  @Override
  public void inject(ChatActivity activity) {
    injectChatActivity(activity);
  }

  @Override
  public void inject(SearchUserActivity activity) {
    injectSearchUserActivity(activity);
  }

  @Override
  public void inject(ChatAttachmentPreviewActivity activity) {
    injectChatAttachmentPreviewActivity(activity);
  }

  @Override
  public void inject(DMBlockUsersActivity activity) {
    injectDMBlockUsersActivity(activity);
  }

  /**
   * Sets the view model factory first, then the cached ImageUtil, FirebaseUtil and
   * GeneralPreference. The first get on a cached provider creates its object, and later activities
   * receive that same object.
   */
  private DirectMessageActivity injectDirectMessageActivity(DirectMessageActivity instance) {
    BaseActivity_MembersInjector.injectVmFactory(instance, viewModelFactory());
    DirectMessageActivity_MembersInjector.injectImageUtil(instance,provideImageUtilProvider.get());
    DirectMessageActivity_MembersInjector.injectFirebaseUtil(instance,provideFirebaseUtilProvider.get());
    DirectMessageActivity_MembersInjector.injectGeneralPreference(instance, provideGeneralPreferenceProvider.get());
    return instance;
  }

  /**
   * Uses the BasePeekViewActivity injector for the factory. This is the only activity here given
   * DateUtil and ApiService, so the first ChatActivity injected triggers creation of the Retrofit
   * and ApiService chain.
   */
  private ChatActivity injectChatActivity(ChatActivity instance) {
    BasePeekViewActivity_MembersInjector.injectVmFactory(instance, viewModelFactory());
    ChatActivity_MembersInjector.injectGeneralPreference(instance, provideGeneralPreferenceProvider.get());
    ChatActivity_MembersInjector.injectFirebaseUtil(instance, provideFirebaseUtilProvider.get());
    ChatActivity_MembersInjector.injectImageUtil(instance, provideImageUtilProvider.get());
    ChatActivity_MembersInjector.injectDateUtil(instance, provideDateUtilProvider.get());
    ChatActivity_MembersInjector.injectApiService(instance, provideApiServiceProvider.get());
    return instance;
  }

  private SearchUserActivity injectSearchUserActivity(SearchUserActivity instance) {
    BaseActivity_MembersInjector.injectVmFactory(instance, viewModelFactory());
    SearchUserActivity_MembersInjector.injectImageUtil(instance,provideImageUtilProvider.get());
    SearchUserActivity_MembersInjector.injectGeneralPreference(instance, provideGeneralPreferenceProvider.get());
    return instance;
  }

  private ChatAttachmentPreviewActivity injectChatAttachmentPreviewActivity(
      ChatAttachmentPreviewActivity instance) {
    BaseActivity_MembersInjector.injectVmFactory(instance, viewModelFactory());
    ChatAttachmentPreviewActivity_MembersInjector.injectImageUtil(instance,provideImageUtilProvider.get());
    ChatAttachmentPreviewActivity_MembersInjector.injectFirebaseUtil(instance,provideFirebaseUtilProvider.get());
    return instance;
  }

  private DMBlockUsersActivity injectDMBlockUsersActivity(DMBlockUsersActivity instance) {
    BaseActivity_MembersInjector.injectVmFactory(instance, viewModelFactory());
    DMBlockUsersActivity_MembersInjector.injectImageUtil(instance, provideImageUtilProvider.get());
    DMBlockUsersActivity_MembersInjector.injectFirebaseUtil(instance,provideFirebaseUtilProvider.get());
    DMBlockUsersActivity_MembersInjector.injectGeneralPreference(instance, provideGeneralPreferenceProvider.get());
    return instance;
  }

  /**
   * Setters reject null at once through checkNotNull. They can be called in any order or more than
   * once, and the last value set is the one kept.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private GeneralModule generalModule;

    private RepositoryModule repositoryModule;

    private Builder() {
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder generalModule(GeneralModule generalModule) {
      this.generalModule = Preconditions.checkNotNull(generalModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * NetworkModule and RepositoryModule fall back to new default instances when unset.
     * GeneralModule has no default, so checkBuilderRequirement throws an IllegalStateException if
     * it was never supplied.
     */
    public AppComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      Preconditions.checkBuilderRequirement(generalModule, GeneralModule.class);
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new DaggerAppComponent(networkModule, generalModule, repositoryModule);
    }
  }
}
