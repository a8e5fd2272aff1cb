/*
 * Builds the application-wide object graph. Builder requires an AppModule and creates default
 * RestClientModule and CountriesRestClientModule instances when none are given. initialize then
 * creates one provider per binding in dependency order, each taking the providers it needs, and
 * ends with the Repository provider that combines the net, local and session repositories and the
 * context. Nothing is built until a getter such as dataRepository calls get; that builds the
 * object on first use and returns the same instance afterwards.
 */
package com.drabelia.injector.components;

import android.content.Context;

import com.drabelia.UIThread;
import com.drabelia.app.DaggerApp;
import com.drabelia.data.cache.UserCache;
import com.drabelia.data.executor.JobExecutor;
import com.drabelia.data.net.RestClient;
import com.drabelia.data.net.RestClientCountries;
import com.drabelia.data.repository.LocalStorageRepository;
import com.drabelia.data.repository.NetRepository;
import com.drabelia.data.repository.SessionRepository;
import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.injector.modules.AppModule;
import com.drabelia.injector.modules.AppModule_ProvideExecutorThreadFactory;
import com.drabelia.injector.modules.AppModule_ProvideLocalRepositoryFactory;
import com.drabelia.injector.modules.AppModule_ProvideNetRepositoryFactory;
import com.drabelia.injector.modules.AppModule_ProvideRepositoryFactory;
import com.drabelia.injector.modules.AppModule_ProvideSessionRepositoryFactory;
import com.drabelia.injector.modules.AppModule_ProvideUiThreadFactory;
import com.drabelia.injector.modules.AppModule_ProvideUserCacheFactory;
import com.drabelia.injector.modules.AppModule_ProvidesApplicationContextFactory;
import com.drabelia.injector.modules.AppModule_ProvidesApplicationFactory;
import com.drabelia.injector.modules.CountriesRestClientModule;
import com.drabelia.injector.modules.CountriesRestClientModule_ProvideCountriesRestClientFactory;
import com.drabelia.injector.modules.RestClientModule;
import com.drabelia.injector.modules.RestClientModule_ProvideRestClientFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every binding of the app graph is @Singleton, so each provider is wrapped in DoubleCheck and
 * built at most once per component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<DaggerApp> providesApplicationProvider;

  private Provider<Context> providesApplicationContextProvider;

  private Provider<ThreadExecutor> provideExecutorThreadProvider;

  private Provider<PostExecutionThread> provideUiThreadProvider;

  private Provider<UserCache> provideUserCacheProvider;

  private Provider<RestClient> provideRestClientProvider;

  private Provider<RestClientCountries> provideCountriesRestClientProvider;

  private Provider<NetRepository> provideNetRepositoryProvider;

  private Provider<LocalStorageRepository> provideLocalRepositoryProvider;

  private Provider<SessionRepository> provideSessionRepositoryProvider;

  private Provider<Repository> provideRepositoryProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each field is read by later create calls, so a provider must be assigned
   * before any factory that takes it; moving the Context provider below the user-cache line would
   * pass null.
   */
  private void initialize(final Builder builder) {
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    this.providesApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationContextFactory.create(builder.appModule));
    // JobExecutor and UIThread are built by their constructors inside their own DoubleCheck, and
    // AppModule's provider method receives that single instance to produce the ThreadExecutor or
    // PostExecutionThread binding.
    this.provideExecutorThreadProvider =
        DoubleCheck.provider(
            AppModule_ProvideExecutorThreadFactory.create(
                builder.appModule, DoubleCheck.provider(JobExecutor::new)));
    this.provideUiThreadProvider =
        DoubleCheck.provider(
            AppModule_ProvideUiThreadFactory.create(
                builder.appModule, DoubleCheck.provider(UIThread::new)));
    // The user cache depends on the Context and the thread executor, so it shares those two
    // providers rather than getting new ones.
    this.provideUserCacheProvider =
        DoubleCheck.provider(
            AppModule_ProvideUserCacheFactory.create(
                builder.appModule, providesApplicationContextProvider, provideExecutorThreadProvider));
    this.provideRestClientProvider =
        DoubleCheck.provider(RestClientModule_ProvideRestClientFactory.create(builder.restClientModule));
    this.provideCountriesRestClientProvider =
        DoubleCheck.provider(
            CountriesRestClientModule_ProvideCountriesRestClientFactory.create(
                builder.countriesRestClientModule));
    // The net repository receives both REST client providers: RestClient and RestClientCountries.
    this.provideNetRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideNetRepositoryFactory.create(
                builder.appModule, provideRestClientProvider, provideCountriesRestClientProvider));
    this.provideLocalRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideLocalRepositoryFactory.create(
                builder.appModule, providesApplicationContextProvider));
    this.provideSessionRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideSessionRepositoryFactory.create(
                builder.appModule, providesApplicationContextProvider, provideUserCacheProvider));
    // The Repository receives the net, local and session repository providers plus the Context
    // provider, in the order the AppModule factory expects.
    this.provideRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideRepositoryFactory.create(
                builder.appModule,
                provideNetRepositoryProvider,
                provideLocalRepositoryProvider,
                provideSessionRepositoryProvider,
                providesApplicationContextProvider));
  }

  /**
   * These five getters are what callers of the component can reach. Each one returns the singleton
   * held by its DoubleCheck provider.
   */
  @Override
  public Context getContext() {
    return providesApplicationContextProvider.get();
  }

  @Override
  public PostExecutionThread getPostExecutionThread() {
    return provideUiThreadProvider.get();
  }

  @Override
  public ThreadExecutor getThreadExecutor() {
    return provideExecutorThreadProvider.get();
  }

  @Override
  public Repository dataRepository() {
    return provideRepositoryProvider.get();
  }

  @Override
  public DaggerApp app() {
    return providesApplicationProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private RestClientModule restClientModule;

    private CountriesRestClientModule countriesRestClientModule;

    private Builder() {}

    /**
     * Only appModule is mandatory. The two REST modules fall back to their no-argument
     * constructors, so a caller replaces them only by using the setters before build.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (restClientModule == null) {
        this.restClientModule = new RestClientModule();
      }
      if (countriesRestClientModule == null) {
        this.countriesRestClientModule = new CountriesRestClientModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull makes a null argument fail at once with NullPointerException rather than at
      // build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder restClientModule(RestClientModule restClientModule) {
      this.restClientModule = Preconditions.checkNotNull(restClientModule);
      return this;
    }

    public Builder countriesRestClientModule(CountriesRestClientModule countriesRestClientModule) {
      this.countriesRestClientModule = Preconditions.checkNotNull(countriesRestClientModule);
      return this;
    }
  }
}
