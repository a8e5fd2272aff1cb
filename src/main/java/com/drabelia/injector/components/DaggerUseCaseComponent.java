/*
 * Wires the app's use cases to their shared dependencies and hands them out through the
 * UseCaseComponent interface. A caller gets a Builder, supplies an AppComponent (and optionally a
 * UseCaseModule), and build() runs initialize once to fill every provider field. Most use cases
 * are made by a UseCaseModule factory fed three small adapters (repository, thread executor,
 * post-execution thread) that each forward to the AppComponent, and the result is memoized by
 * DoubleCheck. Four use cases skip that path: their accessors build a new object on every call,
 * straight from the stored appComponent.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.executor.PostExecutionThread;
import com.drabelia.domain.executor.ThreadExecutor;
import com.drabelia.domain.repository.Repository;
import com.drabelia.domain.usecase.APICountriesUseCase;
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.APIThingCustomDataUseCase;
import com.drabelia.domain.usecase.APIThingDeleteUseCase;
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase;
import com.drabelia.domain.usecase.APIThingLogUseCase;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;
import com.drabelia.domain.usecase.APIThingStatsUseCase;
import com.drabelia.domain.usecase.APIThingsUseCase;
import com.drabelia.domain.usecase.APIUserChangePasswordUseCase;
import com.drabelia.domain.usecase.APIUserCustomDataUseCase;
import com.drabelia.domain.usecase.APIUserEditUseCase;
import com.drabelia.domain.usecase.APIUserForgotPasswordUseCase;
import com.drabelia.domain.usecase.APIUserLoginUseCase;
import com.drabelia.domain.usecase.APIUserRegisterUseCase;
import com.drabelia.domain.usecase.AddressPredictionsUseCase;
import com.drabelia.domain.usecase.AlarmsUseCase;
import com.drabelia.domain.usecase.DeleteCacheUseCase;
import com.drabelia.domain.usecase.EditDeviceAliasUseCase;
import com.drabelia.domain.usecase.EditProfileUseCase;
import com.drabelia.domain.usecase.EditUserUseCase;
import com.drabelia.domain.usecase.ExperiencesValuesUseCase;
import com.drabelia.domain.usecase.GetSessionRemoteDevicesUseCase;
import com.drabelia.domain.usecase.MaxValuesUseCase;
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase;
import com.drabelia.domain.usecase.SaveOtherUsersDiscoveredUseCase;
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.SendMessageRestartUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.domain.usecase.UDPClientUseCase;
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase;
import com.drabelia.domain.usecase.UpdateShowerNamesFromRemoteUseCase;
import com.drabelia.domain.usecase.UsersListUseCase;
import com.drabelia.injector.modules.UseCaseModule;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingCustomDataRegisterUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingCustomDataUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingDeleteUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingEvolutionsUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingLogUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingRegisterUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingStatsUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIThingsUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIUserChangePasswordUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIUserCustomDataUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAPIUserEditUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAddressPredictionUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideAlarmsUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideCountriesUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideEditDeviceAliasUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideEditProfileUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideExperiencesValuesFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideForgotPasswordUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideGetSessionRemoteDevicesUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideLoginUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideMaxValuesFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideRegisterUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideSaveDeviceDiscoveredUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideSaveDeviceSelectedFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideSelectProfileAvatarUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideShowersUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideTCPClientUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideUDPClientUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideUDPSetShowerUserUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideUpdateShowerNamesFromRemoteUseCaseFactory;
import com.drabelia.injector.modules.UseCaseModule_ProvideUserListUseCaseFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each instance is its own scope: a DoubleCheck-backed accessor returns one object per component,
 * so two components built from the same Builder inputs still hand out different use case objects.
 * Fields are assigned only in initialize and never changed after, so accessors assume build() has
 * completed.
 */
public final class DaggerUseCaseComponent implements UseCaseComponent {

  /**
   * Like every Provider field below, this one holds a DoubleCheck wrapper, not the raw factory, so
   * get() yields the same APIUserLoginUseCase for the life of this component.
   */
  private Provider<APIUserLoginUseCase> provideLoginUseCaseProvider;

  private Provider<APIUserRegisterUseCase> provideRegisterUseCaseProvider;

  private Provider<APIUserForgotPasswordUseCase> provideForgotPasswordUseCaseProvider;

  /**
   * Kept only for the four accessors that construct their use case directly (edit user, save other
   * users, delete cache, send restart message); initialize itself reads builder.appComponent
   * instead of this field.
   */
  private AppComponent appComponent;

  private Provider<UsersListUseCase> provideUserListUseCaseProvider;

  private Provider<UDPClientUseCase> provideUDPClientUseCaseProvider;

  private Provider<TCPClientUseCase> provideTCPClientUseCaseProvider;

  private Provider<AlarmsUseCase> provideAlarmsUseCaseProvider;

  private Provider<ShowersUseCase> provideShowersUseCaseProvider;

  /**
   * The factory's name says "device discovered" but the value type is SaveIPDiscoveredUseCase,
   * which saveDeviceDiscovered() returns.
   */
  private Provider<SaveIPDiscoveredUseCase> provideSaveDeviceDiscoveredUseCaseProvider;

  /**
   * Holds SelectShowerUseCase even though its factory is named for a "device selected";
   * selectDevice() reads it.
   */
  private Provider<SelectShowerUseCase> provideSaveDeviceSelectedProvider;

  private Provider<MaxValuesUseCase> provideMaxValuesProvider;

  private Provider<ExperiencesValuesUseCase> provideExperiencesValuesProvider;

  private Provider<EditProfileUseCase> provideEditProfileUseCaseProvider;

  private Provider<SelectProfileAvatarUseCase> provideSelectProfileAvatarUseCaseProvider;

  private Provider<EditDeviceAliasUseCase> provideEditDeviceAliasUseCaseProvider;

  private Provider<APICountriesUseCase> provideCountriesUseCaseProvider;

  private Provider<APIThingStatsUseCase> provideAPIThingStatsUseCaseProvider;

  private Provider<APIThingEvolutionsUseCase> provideAPIThingEvolutionsUseCaseProvider;

  private Provider<APIThingLogUseCase> provideAPIThingLogUseCaseProvider;

  private Provider<APIUserChangePasswordUseCase> provideAPIUserChangePasswordUseCaseProvider;

  private Provider<APIThingDeleteUseCase> provideAPIThingDeleteUseCaseProvider;

  private Provider<APIThingCustomDataRegisterUseCase>
      provideAPIThingCustomDataRegisterUseCaseProvider;

  private Provider<APIThingRegisterUseCase> provideAPIThingRegisterUseCaseProvider;

  private Provider<APIThingCustomDataUseCase> provideAPIThingCustomDataUseCaseProvider;

  private Provider<APIThingsUseCase> provideAPIThingsUseCaseProvider;

  private Provider<APIUserCustomDataUseCase> provideAPIUserCustomDataUseCaseProvider;

  private Provider<APIUserEditUseCase> provideAPIUserEditUseCaseProvider;

  private Provider<GetSessionRemoteDevicesUseCase> provideGetSessionRemoteDevicesUseCaseProvider;

  private Provider<UpdateShowerNamesFromRemoteUseCase>
      provideUpdateShowerNamesFromRemoteUseCaseProvider;

  private Provider<UDPSetShowerUserUseCase> provideUDPSetShowerUserUseCaseProvider;

  private Provider<AddressPredictionsUseCase> provideAddressPredictionUseCaseProvider;

  /**
   * Private so the only way in is Builder.build(), which guarantees appComponent is non-null and
   * useCaseModule is set before initialize reads them.
   */
  private DaggerUseCaseComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder each time; nothing is shared between builders, so each chain leads to
   * an independent component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider here follows one recipe: the module's factory is created with
   * builder.useCaseModule plus three new adapters, then wrapped with DoubleCheck.provider. The
   * adapters only store the AppComponent, so no repository, executor or post-execution thread is
   * requested from it during initialize; the AppComponent is consulted later, when a memoized
   * provider is first asked for its use case. Assignment order carries no dependency, since no
   * provider here reads another field of this class.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Trace for login: the first loginUseCase() call reaches DoubleCheck, which calls the factory
    // once and caches its APIUserLoginUseCase; a second call returns that cached object without
    // touching the factory or the AppComponent again.
    this.provideLoginUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideLoginUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    // Each provider gets its own three adapter objects; they are separate instances but all
    // forward to the same builder.appComponent, so every use case sees whatever that component
    // returns.
    this.provideRegisterUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideRegisterUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideForgotPasswordUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideForgotPasswordUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    // Copied here, between provider assignments, because the directly constructed use case
    // accessors need the AppComponent after the Builder is gone; its position among the
    // assignments has no effect on the others.
    this.appComponent = builder.appComponent;

    // Same recipe as above; from here on only the factory and the field differ.
    this.provideUserListUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideUserListUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideUDPClientUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideUDPClientUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideTCPClientUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideTCPClientUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAlarmsUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAlarmsUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideShowersUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideShowersUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    // Field name and factory name differ from the returned type; go by the declared type
    // SaveIPDiscoveredUseCase, not the names.
    this.provideSaveDeviceDiscoveredUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideSaveDeviceDiscoveredUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    // Produces SelectShowerUseCase despite the factory's "SaveDeviceSelected" name.
    this.provideSaveDeviceSelectedProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideSaveDeviceSelectedFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideMaxValuesProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideMaxValuesFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideExperiencesValuesProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideExperiencesValuesFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideEditProfileUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideEditProfileUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideSelectProfileAvatarUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideSelectProfileAvatarUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideEditDeviceAliasUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideEditDeviceAliasUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideCountriesUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideCountriesUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIThingStatsUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingStatsUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIThingEvolutionsUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingEvolutionsUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIThingLogUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingLogUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIUserChangePasswordUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIUserChangePasswordUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIThingDeleteUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingDeleteUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    // Register-custom-data and plain custom-data use cases are distinct providers, so each keeps
    // its own single instance.
    this.provideAPIThingCustomDataRegisterUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingCustomDataRegisterUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIThingRegisterUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingRegisterUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIThingCustomDataUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingCustomDataUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIThingsUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIThingsUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIUserCustomDataUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIUserCustomDataUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideAPIUserEditUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAPIUserEditUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideGetSessionRemoteDevicesUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideGetSessionRemoteDevicesUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideUpdateShowerNamesFromRemoteUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideUpdateShowerNamesFromRemoteUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    this.provideUDPSetShowerUserUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideUDPSetShowerUserUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));

    // Last of the memoized providers; after this line every Provider field is non-null, which the
    // accessors below rely on without checking.
    this.provideAddressPredictionUseCaseProvider =
        DoubleCheck.provider(
            UseCaseModule_ProvideAddressPredictionUseCaseFactory.create(
                builder.useCaseModule,
                new DataRepositoryProvider(builder.appComponent),
                new ThreadExecutorProvider(builder.appComponent),
                new PostExecutionThreadProvider(builder.appComponent)));
  }

  /**
   * Delegates to the memoized provider, so repeated calls on one component return the identical
   * APIUserLoginUseCase.
   */
  @Override
  public APIUserLoginUseCase loginUseCase() {
    return provideLoginUseCaseProvider.get();
  }

  @Override
  public APIUserRegisterUseCase registerUseCase() {
    return provideRegisterUseCaseProvider.get();
  }

  @Override
  public APIUserForgotPasswordUseCase forgotPassword() {
    return provideForgotPasswordUseCaseProvider.get();
  }

  /**
   * Not memoized: each call asks appComponent for the repository, executor and post-execution
   * thread and builds a new EditUserUseCase. If appComponent returns null for any of the three,
   * checkNotNull throws NullPointerException with the given message before the constructor runs.
   */
  @Override
  public EditUserUseCase editUserUseCase() {
    return new EditUserUseCase(
        Preconditions.checkNotNull(
            appComponent.dataRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getThreadExecutor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getPostExecutionThread(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Single instance per component, like the other provider-backed accessors.
   */
  @Override
  public UsersListUseCase getUserListUseCase() {
    return provideUserListUseCaseProvider.get();
  }

  /**
   * The UDP and TCP client use cases come from separate memoized providers, so each component
   * holds at most one of each.
   */
  @Override
  public UDPClientUseCase udpClientUseCase() {
    return provideUDPClientUseCaseProvider.get();
  }

  @Override
  public TCPClientUseCase tcpClientUseCase() {
    return provideTCPClientUseCaseProvider.get();
  }

  @Override
  public AlarmsUseCase alarmsUseCase() {
    return provideAlarmsUseCaseProvider.get();
  }

  @Override
  public ShowersUseCase showersUseCase() {
    return provideShowersUseCaseProvider.get();
  }

  /**
   * Returns the cached SaveIPDiscoveredUseCase held under the "device discovered" provider.
   */
  @Override
  public SaveIPDiscoveredUseCase saveDeviceDiscovered() {
    return provideSaveDeviceDiscoveredUseCaseProvider.get();
  }

  /**
   * Builds a fresh SaveOtherUsersDiscoveredUseCase per call with the same three null-checked
   * lookups as editUserUseCase; callers that need a shared instance must keep the returned object
   * themselves.
   */
  @Override
  public SaveOtherUsersDiscoveredUseCase saveOtherUsersDiscoveredUseCase() {
    return new SaveOtherUsersDiscoveredUseCase(
        Preconditions.checkNotNull(
            appComponent.dataRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getThreadExecutor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getPostExecutionThread(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Reads the provider whose factory name mentions "device selected" and returns its cached
   * SelectShowerUseCase.
   */
  @Override
  public SelectShowerUseCase selectDevice() {
    return provideSaveDeviceSelectedProvider.get();
  }

  /**
   * Max values and experiences values come from separate memoized providers, one object each per
   * component.
   */
  @Override
  public MaxValuesUseCase maxValues() {
    return provideMaxValuesProvider.get();
  }

  @Override
  public ExperiencesValuesUseCase experiencesValues() {
    return provideExperiencesValuesProvider.get();
  }

  @Override
  public EditProfileUseCase editProfileUseCase() {
    return provideEditProfileUseCaseProvider.get();
  }

  @Override
  public SelectProfileAvatarUseCase selectProfileAvatarUseCase() {
    return provideSelectProfileAvatarUseCaseProvider.get();
  }

  @Override
  public EditDeviceAliasUseCase editDeviceAliasUseCase() {
    return provideEditDeviceAliasUseCaseProvider.get();
  }

  @Override
  public APICountriesUseCase countriesUseCase() {
    return provideCountriesUseCaseProvider.get();
  }

  /**
   * The APIThing accessors each read their own provider, so e.g. stats and log use cases are never
   * the same object.
   */
  @Override
  public APIThingStatsUseCase apiThingStatsUseCase() {
    return provideAPIThingStatsUseCaseProvider.get();
  }

  @Override
  public APIThingEvolutionsUseCase apiThingEvolutionsUseCase() {
    return provideAPIThingEvolutionsUseCaseProvider.get();
  }

  @Override
  public APIThingLogUseCase apiThingLogUseCase() {
    return provideAPIThingLogUseCaseProvider.get();
  }

  @Override
  public APIUserChangePasswordUseCase apiUserChangePasswordUseCase() {
    return provideAPIUserChangePasswordUseCaseProvider.get();
  }

  @Override
  public APIThingDeleteUseCase apiThingDeleteUseCase() {
    return provideAPIThingDeleteUseCaseProvider.get();
  }

  @Override
  public APIThingCustomDataRegisterUseCase apiThingCustomDataRegisterUseCase() {
    return provideAPIThingCustomDataRegisterUseCaseProvider.get();
  }

  @Override
  public APIThingRegisterUseCase apiThingRegisterUseCase() {
    return provideAPIThingRegisterUseCaseProvider.get();
  }

  @Override
  public APIThingCustomDataUseCase apiThingCustomDataUseCase() {
    return provideAPIThingCustomDataUseCaseProvider.get();
  }

  @Override
  public APIThingsUseCase apiThingsUseCase() {
    return provideAPIThingsUseCaseProvider.get();
  }

  @Override
  public APIUserCustomDataUseCase apiUserCustomDataUseCase() {
    return provideAPIUserCustomDataUseCaseProvider.get();
  }

  @Override
  public APIUserEditUseCase apiUserEditUseCase() {
    return provideAPIUserEditUseCaseProvider.get();
  }

  /**
   * Cached per component; the remote devices use case object is built once on first call.
   */
  @Override
  public GetSessionRemoteDevicesUseCase getSessionRemoteDevices() {
    return provideGetSessionRemoteDevicesUseCaseProvider.get();
  }

  /**
   * New DeleteCacheUseCase on every call; the three dependencies are re-fetched from appComponent
   * each time, so a null from any of them fails here with NullPointerException.
   */
  @Override
  public DeleteCacheUseCase deleteCacheUseCase() {
    return new DeleteCacheUseCase(
        Preconditions.checkNotNull(
            appComponent.dataRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getThreadExecutor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getPostExecutionThread(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Memoized, unlike the neighbouring deleteCacheUseCase and sendMessageRestartUseCase which build
   * per call.
   */
  @Override
  public UpdateShowerNamesFromRemoteUseCase updateShowerNamesFromRemoteUseCase() {
    return provideUpdateShowerNamesFromRemoteUseCaseProvider.get();
  }

  /**
   * Constructed per call with null-checked dependencies from appComponent, the same pattern as
   * editUserUseCase.
   */
  @Override
  public SendMessageRestartUseCase sendMessageRestartUseCase() {
    return new SendMessageRestartUseCase(
        Preconditions.checkNotNull(
            appComponent.dataRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getThreadExecutor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getPostExecutionThread(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Cached per component like the other UDP-related accessor.
   */
  @Override
  public UDPSetShowerUserUseCase udpSetShowerUserUseCase() {
    return provideUDPSetShowerUserUseCaseProvider.get();
  }

  @Override
  public AddressPredictionsUseCase addressPredictionsUseCase() {
    // Final accessor; returns the single AddressPredictionsUseCase created by the last provider in
    // initialize.
    return provideAddressPredictionUseCaseProvider.get();
  }

  /**
   * Collects the two inputs initialize needs; setters may be called in any order and any number of
   * times, the last value winning.
   */
  public static final class Builder {
    private UseCaseModule useCaseModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * useCaseModule is optional and defaults to a new UseCaseModule when unset; appComponent is
     * mandatory. With no appComponent, build throws IllegalStateException whose message is
     * AppComponent's canonical name followed by " must be set", and no component is created.
     */
    public UseCaseComponent build() {
      // Assigns the default into the Builder itself, so a second build() on the same Builder
      // reuses that module instance.
      if (useCaseModule == null) {
        this.useCaseModule = new UseCaseModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each build() call makes a new component with fresh providers, so instances are not shared
      // across components from the same Builder.
      return new DaggerUseCaseComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException instead of letting build() substitute the
     * default, so passing null is an error, not a way to ask for the default.
     */
    public Builder useCaseModule(UseCaseModule useCaseModule) {
      this.useCaseModule = Preconditions.checkNotNull(useCaseModule);
      return this;
    }

    /**
     * Null is rejected here with NullPointerException; an unset appComponent is caught only later,
     * in build().
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapter that lets the factories take a Provider<Repository> while the repository itself lives
   * in AppComponent. It does no caching: each get() calls dataRepository() again, so any
   * single-instance guarantee comes from AppComponent or the DoubleCheck around the use case.
   */
  private static class DataRepositoryProvider implements Provider<Repository> {
    /**
     * Stored as given; the constructor does not check it, but the only callers pass
     * builder.appComponent, which build() has already verified is non-null.
     */
    private final AppComponent appComponent;

    DataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Throws NullPointerException with the message if AppComponent yields null, turning a missing
     * binding into an error at the point of use.
     */
    @Override
    public Repository get() {
      return Preconditions.checkNotNull(
          appComponent.dataRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding pattern as DataRepositoryProvider, for the post-execution thread; each get()
   * asks AppComponent again.
   */
  private static class PostExecutionThreadProvider implements Provider<PostExecutionThread> {
    private final AppComponent appComponent;

    PostExecutionThreadProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Null from getPostExecutionThread() becomes a NullPointerException carrying the message
     * instead of a null passed into a factory.
     */
    @Override
    public PostExecutionThread get() {
      return Preconditions.checkNotNull(
          appComponent.getPostExecutionThread(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to getThreadExecutor() on every get(), with no caching of its own.
   */
  private static class ThreadExecutorProvider implements Provider<ThreadExecutor> {
    private final AppComponent appComponent;

    ThreadExecutorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Fails with NullPointerException and the message if AppComponent has no executor to give, so
     * a factory never receives null here.
     */
    @Override
    public ThreadExecutor get() {
      return Preconditions.checkNotNull(
          appComponent.getThreadExecutor(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
