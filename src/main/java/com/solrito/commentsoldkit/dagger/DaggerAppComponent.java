/*
 * Implements AppComponent by wiring every provider once at construction and then handing each
 * target to a prepared members injector. The Builder collects the three modules, requires
 * NetworkModule and AppModule, creates a PresenterModule when none is given, and passes itself to
 * the constructor, which runs initialize. initialize first builds the network chain, where the
 * JSON converter and HTTP client feed Retrofit, Retrofit feeds the service interface, and the
 * interface plus the context feed the service wrapper; then the presenter providers; then one
 * injector per target. Each provider is assigned before anything that reads it, and every inject
 * call afterwards only reuses these fields.
 */
package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSCartSingleton_MembersInjector;
import com.solrito.commentsoldkit.app.CSFirebaseInstanceIDService;
import com.solrito.commentsoldkit.app.CSFirebaseInstanceIDService_MembersInjector;
import com.solrito.commentsoldkit.app.CSFirebaseMessagingService;
import com.solrito.commentsoldkit.app.CSFirebaseMessagingService_MembersInjector;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.CSDetailPageActivity;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.ui.CSMajorActivity_MembersInjector;
import com.solrito.commentsoldkit.ui.CSMockMajorActivity;
import com.solrito.commentsoldkit.ui.CSSignInActivity;
import com.solrito.commentsoldkit.ui.CSSignInActivity_MembersInjector;
import com.solrito.commentsoldkit.ui.cart.CSCartActivity;
import com.solrito.commentsoldkit.ui.cart.CSCartActivity_MembersInjector;
import com.solrito.commentsoldkit.ui.cart.CSCartPresenter;
import com.solrito.commentsoldkit.ui.cart.CSCartPresenterImpl;
import com.solrito.commentsoldkit.ui.cart.CSCartPresenterImpl_MembersInjector;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentFragment;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentFragment_MembersInjector;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentPresenter;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentPresenterImpl;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentPresenterImpl_MembersInjector;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutAddressFragment;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutAddressFragment_MembersInjector;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutEmailFragment;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutEmailFragment_MembersInjector;
import com.solrito.commentsoldkit.ui.feed.CSFeedFragment;
import com.solrito.commentsoldkit.ui.feed.CSFeedFragment_MembersInjector;
import com.solrito.commentsoldkit.ui.feed.CSFeedMainActivity;
import com.solrito.commentsoldkit.ui.feed.CSFeedPresenter;
import com.solrito.commentsoldkit.ui.feed.CSFeedPresenterImpl;
import com.solrito.commentsoldkit.ui.feed.CSFeedPresenterImpl_MembersInjector;
import com.solrito.commentsoldkit.ui.history.CSOrderHistoryActivity;
import com.solrito.commentsoldkit.ui.history.CSOrderHistoryActivity_MembersInjector;
import com.solrito.commentsoldkit.ui.history.CSOrderHistoryDetailsActivity;
import com.solrito.commentsoldkit.ui.history.CSOrderHistoryDetailsActivity_MembersInjector;
import com.solrito.commentsoldkit.ui.product.CSProductActivity;
import com.solrito.commentsoldkit.ui.product.CSProductActivity_MembersInjector;
import com.solrito.commentsoldkit.ui.product.CSProductPresenter;
import com.solrito.commentsoldkit.ui.product.CSProductPresenterImpl;
import com.solrito.commentsoldkit.ui.product.CSProductPresenterImpl_MembersInjector;
import com.solrito.commentsoldkit.ui.settings.CSNotificationSettings;
import com.solrito.commentsoldkit.ui.settings.CSNotificationSettingsPresenter;
import com.solrito.commentsoldkit.ui.settings.CSNotificationSettings_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached provider of the service interface; it is read by the wrapper provider and by most
   * injectors, so they all receive the same instance.
   */
  private Provider<CSServiceInterface> provideCSServiceInterfaceProvider;

  private MembersInjector<CSCheckoutPaymentPresenterImpl>
      cSCheckoutPaymentPresenterImplMembersInjector;

  /**
   * Cached context from AppModule; the service wrapper and every presenter provider except
   * notification settings depend on it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Cached service wrapper, built from the service interface and the context; shared by most
   * injectors and the only dependency of the instance ID service.
   */
  private Provider<CSServiceWrapper> providesCSServiceWrapperProvider;

  private MembersInjector<CSCartPresenterImpl> cSCartPresenterImplMembersInjector;

  private MembersInjector<CSCartSingleton> cSCartSingletonMembersInjector;

  private Provider<CSCheckoutPaymentPresenter> provideCheckoutPaymentPresenterProvider;

  private MembersInjector<CSCheckoutPaymentFragment> cSCheckoutPaymentFragmentMembersInjector;

  private Provider<CSProductPresenter> provideProductPresenterProvider;

  private MembersInjector<CSSignInActivity> cSSignInActivityMembersInjector;

  private MembersInjector<CSCheckoutAddressFragment> cSCheckoutAddressFragmentMembersInjector;

  private MembersInjector<CSCheckoutEmailFragment> cSCheckoutEmailFragmentMembersInjector;

  private MembersInjector<CSMajorActivity> cSMajorActivityMembersInjector;

  private MembersInjector<CSOrderHistoryActivity> cSOrderHistoryActivityMembersInjector;

  private MembersInjector<CSOrderHistoryDetailsActivity>
      cSOrderHistoryDetailsActivityMembersInjector;

  /**
   * Unlike the other presenter providers this one is not wrapped in DoubleCheck, so this class
   * adds no caching and CSFeedFragment gets whatever each call to its get() returns.
   */
  private Provider<CSFeedPresenter> provideFeedPresenterProvider;

  private MembersInjector<CSFeedFragment> cSFeedFragmentMembersInjector;

  private MembersInjector<CSFeedPresenterImpl> cSFeedPresenterImplMembersInjector;

  private MembersInjector<CSProductActivity> cSProductActivityMembersInjector;

  private MembersInjector<CSProductPresenterImpl> cSProductPresenterImplMembersInjector;

  /**
   * Despite its name it is typed CSCartPresenter and is used only by the CSCartActivity injector.
   */
  private Provider<CSCartPresenter> provideCheckoutFinishPresenterProvider;

  private MembersInjector<CSCartActivity> cSCartActivityMembersInjector;

  private Provider<CSNotificationSettingsPresenter> provideNotificationSettingsPresenterProvider;

  private MembersInjector<CSNotificationSettings> cSNotificationSettingsMembersInjector;

  private MembersInjector<CSFirebaseInstanceIDService> cSFirebaseInstanceIDServiceMembersInjector;

  private MembersInjector<CSFirebaseMessagingService> cSFirebaseMessagingServiceMembersInjector;

  /**
   * Private so that instances come only from Builder.build(), which has already checked the
   * required modules.
   */
  private DaggerAppComponent(DaggerAppComponent.Builder builder) {
    initialize(builder);
  }

  public static DaggerAppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * Assignment order matters: each create call stores the provider objects it is given, so a field
   * read before it is assigned would hand null to the factory and fail only later, at the first
   * get() or inject.
   */
  private void initialize(final DaggerAppComponent.Builder builder) {
    // The converter and client providers stay local because only the Retrofit provider reads them;
    // DoubleCheck makes every get() after the first return the instance built by the first call.
    Provider<Converter.Factory> provideJsonConverterProvider =
        DoubleCheck.provider(NetworkModule_ProvideJsonConverterFactory.create(builder.networkModule));

    Provider<OkHttpClient> provideHTTPClientProvider = DoubleCheck.provider(NetworkModule_ProvideHTTPClientFactory.create(builder.networkModule));

    // Retrofit receives providers rather than instances, so nothing is built yet; the first get()
    // on it, or on anything above it in the chain, also builds the converter and client.
    Provider<Retrofit> provideServiceWithRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideServiceWithRetrofitFactory.create(
                builder.networkModule, provideJsonConverterProvider, provideHTTPClientProvider));

    // The service interface sits on top of Retrofit; for example the first CSMajorActivity
    // injection that reads it creates converter, client, Retrofit and interface in that order,
    // once.
    this.provideCSServiceInterfaceProvider =
        DoubleCheck.provider(NetworkModule_ProvideCSServiceInterfaceFactory.create(builder.networkModule, provideServiceWithRetrofitProvider));

    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    // Needs both the interface and context providers, which is why those two fields are assigned
    // just above.
    this.providesCSServiceWrapperProvider =
        DoubleCheck.provider(NetworkModule_ProvidesCSServiceWrapperFactory.create(builder.networkModule, provideCSServiceInterfaceProvider, provideContextProvider));

    // Injectors are only built here; no dependency is created until an inject method runs and the
    // injector calls get() on its providers.
    this.cSCheckoutPaymentPresenterImplMembersInjector =
            CSCheckoutPaymentPresenterImpl_MembersInjector.create(providesCSServiceWrapperProvider,
                provideCSServiceInterfaceProvider);

    this.cSCartPresenterImplMembersInjector =
        CSCartPresenterImpl_MembersInjector.create(providesCSServiceWrapperProvider, provideCSServiceInterfaceProvider);

    this.cSCartSingletonMembersInjector =
        CSCartSingleton_MembersInjector.create(providesCSServiceWrapperProvider, provideCSServiceInterfaceProvider);

    // PresenterModule factories receive only the context provider, so these presenters are built
    // without network dependencies; the presenters that need them get those through their own
    // inject overloads.
    this.provideCheckoutPaymentPresenterProvider =
        DoubleCheck.provider(
            PresenterModule_ProvideCheckoutPaymentPresenterFactory.create(builder.presenterModule, provideContextProvider));

    this.cSCheckoutPaymentFragmentMembersInjector =
        CSCheckoutPaymentFragment_MembersInjector.create(provideCheckoutPaymentPresenterProvider);

    // One cached product presenter is shared by three injectors: sign-in activity, product
    // activity and the Firebase messaging service.
    this.provideProductPresenterProvider =
        DoubleCheck.provider(
            PresenterModule_ProvideProductPresenterFactory.create(builder.presenterModule, this.provideContextProvider));

    // Argument order differs between injectors (interface first here, wrapper first in others); it
    // has to match each injector's create signature, not a common pattern.
    this.cSSignInActivityMembersInjector =
        CSSignInActivity_MembersInjector.create(
                provideCSServiceInterfaceProvider, providesCSServiceWrapperProvider, provideProductPresenterProvider);

    this.cSCheckoutAddressFragmentMembersInjector =
            CSCheckoutAddressFragment_MembersInjector.create(
                providesCSServiceWrapperProvider, provideCSServiceInterfaceProvider);

    this.cSCheckoutEmailFragmentMembersInjector = CSCheckoutEmailFragment_MembersInjector.create(
                providesCSServiceWrapperProvider, provideCSServiceInterfaceProvider);

    this.cSMajorActivityMembersInjector = CSMajorActivity_MembersInjector
            .create(provideCSServiceInterfaceProvider,
                    providesCSServiceWrapperProvider);

    this.cSOrderHistoryActivityMembersInjector = CSOrderHistoryActivity_MembersInjector
            .create(providesCSServiceWrapperProvider, provideCSServiceInterfaceProvider);

    this.cSOrderHistoryDetailsActivityMembersInjector =
        CSOrderHistoryDetailsActivity_MembersInjector.create(
                providesCSServiceWrapperProvider, provideCSServiceInterfaceProvider);

    // No DoubleCheck wrap here, in contrast to the neighbouring presenter providers.
    this.provideFeedPresenterProvider =
        PresenterModule_ProvideFeedPresenterFactory.create(builder.presenterModule, this.provideContextProvider);

    this.cSFeedFragmentMembersInjector =
        CSFeedFragment_MembersInjector.create(provideFeedPresenterProvider);

    this.cSFeedPresenterImplMembersInjector =
            CSFeedPresenterImpl_MembersInjector.create(
                provideCSServiceInterfaceProvider, providesCSServiceWrapperProvider);

    this.cSProductActivityMembersInjector =
        CSProductActivity_MembersInjector.create(provideProductPresenterProvider);

    this.cSProductPresenterImplMembersInjector =
        CSProductPresenterImpl_MembersInjector.create(
                providesCSServiceWrapperProvider, provideCSServiceInterfaceProvider);

    this.provideCheckoutFinishPresenterProvider =
        DoubleCheck.provider(
            PresenterModule_ProvideCheckoutFinishPresenterFactory.create(builder.presenterModule, this.provideContextProvider));

    this.cSCartActivityMembersInjector =
        CSCartActivity_MembersInjector.create(this.provideCheckoutFinishPresenterProvider);

    // The only presenter provider built without the context provider; its factory takes the module
    // alone.
    this.provideNotificationSettingsPresenterProvider =
        DoubleCheck.provider(PresenterModule_ProvideNotificationSettingsPresenterFactory.create(builder.presenterModule));

    this.cSNotificationSettingsMembersInjector =
        CSNotificationSettings_MembersInjector.create(provideNotificationSettingsPresenterProvider);

    // This injector receives only the service wrapper, not the service interface.
    this.cSFirebaseInstanceIDServiceMembersInjector =
        CSFirebaseInstanceIDService_MembersInjector.create(
                providesCSServiceWrapperProvider);

    // Receives the product presenter provider, the same cached instance used by the sign-in and
    // product activities.
    this.cSFirebaseMessagingServiceMembersInjector =
        CSFirebaseMessagingService_MembersInjector.create(provideProductPresenterProvider);
  }

  /**
   * A no-op injector sets no fields; calling this is harmless and returns without touching the
   * activity.
   */
  @Override
  public void inject(CSFeedMainActivity feedMainActivity) {
    MembersInjectors.<CSFeedMainActivity>noOp().injectMembers(feedMainActivity);
  }

  @Override
  public void inject(CSCheckoutPaymentPresenterImpl presenter) {
    // Each of the following overrides delegates to the injector prepared in initialize, so its
    // cost is just the get() calls that injector makes.
    cSCheckoutPaymentPresenterImplMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CSCartPresenterImpl cartPresenter) {
    cSCartPresenterImplMembersInjector.injectMembers(cartPresenter);
  }

  @Override
  public void inject(CSCartSingleton cartSingleton) {
    cSCartSingletonMembersInjector.injectMembers(cartSingleton);
  }

  @Override
  public void inject(CSCheckoutPaymentFragment checkoutPaymentFragment) {
    cSCheckoutPaymentFragmentMembersInjector.injectMembers(checkoutPaymentFragment);
  }

  @Override
  public void inject(CSSignInActivity signInActivity) {
    cSSignInActivityMembersInjector.injectMembers(signInActivity);
  }

  @Override
  public void inject(CSCheckoutAddressFragment address) {
    cSCheckoutAddressFragmentMembersInjector.injectMembers(address);
  }

  @Override
  public void inject(CSCheckoutEmailFragment checkoutEmailFragment) {
    cSCheckoutEmailFragmentMembersInjector.injectMembers(checkoutEmailFragment);
  }

  @Override
  public void inject(CSMajorActivity majorActivity) {
    cSMajorActivityMembersInjector.injectMembers(majorActivity);
  }

  /**
   * No-op like CSFeedMainActivity; the mock activity receives no dependencies from this component.
   */
  @Override
  public void inject(CSMockMajorActivity activity) {
    MembersInjectors.<CSMockMajorActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(CSOrderHistoryActivity historyActivity) {
    cSOrderHistoryActivityMembersInjector.injectMembers(historyActivity);
  }

  @Override
  public void inject(CSOrderHistoryDetailsActivity cSOrderHistoryDetailsActivity) {
    cSOrderHistoryDetailsActivityMembersInjector.injectMembers(cSOrderHistoryDetailsActivity);
  }

  @Override
  public void inject(CSFeedFragment cSFeedFragment) {
    cSFeedFragmentMembersInjector.injectMembers(cSFeedFragment);
  }

  @Override
  public void inject(CSFeedPresenterImpl feedPresenter) {
    cSFeedPresenterImplMembersInjector.injectMembers(feedPresenter);
  }

  @Override
  public void inject(CSProductActivity cSProductActivity) {
    cSProductActivityMembersInjector.injectMembers(cSProductActivity);
  }

  @Override
  public void inject(CSProductPresenterImpl cSProductPresenterImpl) {
    cSProductPresenterImplMembersInjector.injectMembers(cSProductPresenterImpl);
  }

  @Override
  public void inject(CSCartActivity cSCartActivity) {
    cSCartActivityMembersInjector.injectMembers(cSCartActivity);
  }

  @Override
  public void inject(CSNotificationSettings cSNotificationSettings) {
    cSNotificationSettingsMembersInjector.injectMembers(cSNotificationSettings);
  }

  @Override
  public void inject(CSFirebaseInstanceIDService cSFirebaseInstanceIDService) {
    cSFirebaseInstanceIDServiceMembersInjector.injectMembers(cSFirebaseInstanceIDService);
  }

  @Override
  public void inject(CSFirebaseMessagingService cSFirebaseMessagingService) {
    cSFirebaseMessagingServiceMembersInjector.injectMembers(cSFirebaseMessagingService);
  }

  @Override
  public void inject(CSDetailPageActivity cSDetailPageActivity) {
    // No-op as well; any fields on the detail page activity must be set elsewhere.
    MembersInjectors.<CSDetailPageActivity>noOp().injectMembers(cSDetailPageActivity);
  }

  /**
   * Collects modules before the component exists; a setter called twice keeps the last module
   * given.
   */
  public static final class Builder {
    /**
     * Required: build() throws if it is still null.
     */
    private AppModule appModule;

    /**
     * Optional: build() creates a default instance when this is unset.
     */
    private PresenterModule presenterModule;

    /**
     * Required and checked first in build(), so if both required modules are missing the error
     * names NetworkModule.
     */
    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Example: builder().appModule(a).networkModule(n).build() succeeds with a fresh
     * PresenterModule, while omitting networkModule throws IllegalStateException with the message
     * ending in " must be set" before any provider is created.
     */
    public AppComponent build() {
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      return new DaggerAppComponent(this);
    }

    public DaggerAppComponent.Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull rejects null at this call with a NullPointerException instead
      // of deferring the failure to build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public DaggerAppComponent.Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public DaggerAppComponent.Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
