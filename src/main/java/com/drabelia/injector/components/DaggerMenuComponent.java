/*
 * Builds the menu-screen injector. It wraps fifteen UseCaseComponent accessor methods in small
 * Provider adapters and hands them, with MenuModule, to the presenter factory. The resulting
 * MenuContract.UserActionsListener is cached and reaches a MenuActivity through
 * MenuActivity_MembersInjector. Construction goes builder(), then menuModule and useCaseComponent,
 * then build(), which refuses to continue unless both are set. initialize runs once from the
 * private constructor, and all providers share the single UseCaseComponent reference taken from
 * the builder, so every inject call on one component instance supplies the same presenter object.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIThingCustomDataUseCase;
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase;
import com.drabelia.domain.usecase.APIThingLogUseCase;
import com.drabelia.domain.usecase.APIThingRegisterUseCase;
import com.drabelia.domain.usecase.APIThingStatsUseCase;
import com.drabelia.domain.usecase.APIThingsUseCase;
import com.drabelia.domain.usecase.APIUserCustomDataUseCase;
import com.drabelia.domain.usecase.DeleteCacheUseCase;
import com.drabelia.domain.usecase.ExperiencesValuesUseCase;
import com.drabelia.domain.usecase.MaxValuesUseCase;
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase;
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.domain.usecase.UpdateShowerNamesFromRemoteUseCase;
import com.drabelia.injector.modules.MenuModule;
import com.drabelia.injector.modules.MenuModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.MenuActivity;
import com.drabelia.view.activity.menu.MenuActivity_MembersInjector;
import com.drabelia.view.activity.menu.MenuContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMenuComponent implements MenuComponent {
  /**
   * The fifteen use-case provider fields are filled once by initialize and are only read
   * afterwards, as arguments to the presenter factory.
   */
  private APIThingCustomDataUseCaseProvider apiThingCustomDataUseCaseProvider;

  private APIThingEvolutionsUseCaseProvider apiThingEvolutionsUseCaseProvider;

  private APIThingLogUseCaseProvider apiThingLogUseCaseProvider;

  private APIThingRegisterUseCaseProvider apiThingRegisterUseCaseProvider;

  private APIThingStatsUseCaseProvider apiThingStatsUseCaseProvider;

  private APIThingsUseCaseProvider apiThingsUseCaseProvider;

  private APIUserCustomDataUseCaseProvider apiUserCustomDataUseCaseProvider;

  private DeleteCacheUseCaseProvider deleteCacheUseCaseProvider;

  private ExperiencesValuesUseCaseProvider experiencesValuesProvider;

  private MaxValuesUseCaseProvider maxValuesProvider;

  /**
   * Wrapped in DoubleCheck, so the presenter is created on the first get() and that one instance
   * is returned for the life of this component.
   */
  private Provider<MenuContract.UserActionsListener> providePresenterProvider;

  /**
   * Holds the SaveIPDiscoveredUseCase adapter, whose get() calls
   * useCaseComponent.saveDeviceDiscovered().
   */
  private SaveIPDiscoveredUseCaseProvider saveDeviceDiscoveredProvider;

  private SelectProfileAvatarUseCaseProvider selectProfileAvatarUseCaseProvider;

  private ShowersUseCaseProvider showersUseCaseProvider;

  private TCPClientUseCaseProvider tcpClientUseCaseProvider;

  private UpdateShowerNamesFromRemoteUseCaseProvider
      updateShowerNamesFromRemoteUseCaseProvider;

  /**
   * Private, so the only way in is Builder.build(), which has already checked that both
   * dependencies are non-null.
   */
  private DaggerMenuComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Every adapter is created before providePresenterProvider because the factory call reads
    // these fields; moving it earlier would pass nulls. Creating an adapter does not call the
    // UseCaseComponent; its methods run only when that adapter's get() is invoked.
    this.tcpClientUseCaseProvider =
        new TCPClientUseCaseProvider(builder.useCaseComponent);
    this.maxValuesProvider = new MaxValuesUseCaseProvider(builder.useCaseComponent);
    this.experiencesValuesProvider =
        new ExperiencesValuesUseCaseProvider(builder.useCaseComponent);
    this.apiThingStatsUseCaseProvider =
        new APIThingStatsUseCaseProvider(builder.useCaseComponent);
    this.apiThingEvolutionsUseCaseProvider =
        new APIThingEvolutionsUseCaseProvider(builder.useCaseComponent);
    this.apiThingLogUseCaseProvider =
        new APIThingLogUseCaseProvider(builder.useCaseComponent);
    this.apiThingsUseCaseProvider = new APIThingsUseCaseProvider(builder.useCaseComponent);
    this.apiUserCustomDataUseCaseProvider =
        new APIUserCustomDataUseCaseProvider(builder.useCaseComponent);
    this.apiThingCustomDataUseCaseProvider =
        new APIThingCustomDataUseCaseProvider(builder.useCaseComponent);
    this.deleteCacheUseCaseProvider =
        new DeleteCacheUseCaseProvider(builder.useCaseComponent);
    this.showersUseCaseProvider = new ShowersUseCaseProvider(builder.useCaseComponent);
    this.apiThingRegisterUseCaseProvider =
        new APIThingRegisterUseCaseProvider(builder.useCaseComponent);
    this.saveDeviceDiscoveredProvider =
        new SaveIPDiscoveredUseCaseProvider(builder.useCaseComponent);
    this.selectProfileAvatarUseCaseProvider =
        new SelectProfileAvatarUseCaseProvider(builder.useCaseComponent);
    this.updateShowerNamesFromRemoteUseCaseProvider =
        new UpdateShowerNamesFromRemoteUseCaseProvider(builder.useCaseComponent);
    // After menuModule, the arguments follow the factory's parameter list, with tcpClient first
    // and updateShowerNamesFromRemote fifteenth, rather than the alphabetical order of the field
    // declarations.
    this.providePresenterProvider =
        DoubleCheck.provider(
            MenuModule_ProvidePresenterFactory.create(
                builder.menuModule,
                tcpClientUseCaseProvider,
                maxValuesProvider,
                experiencesValuesProvider,
                apiThingStatsUseCaseProvider,
                apiThingEvolutionsUseCaseProvider,
                apiThingLogUseCaseProvider,
                apiThingsUseCaseProvider,
                apiUserCustomDataUseCaseProvider,
                apiThingCustomDataUseCaseProvider,
                deleteCacheUseCaseProvider,
                showersUseCaseProvider,
                apiThingRegisterUseCaseProvider,
                saveDeviceDiscoveredProvider,
                selectProfileAvatarUseCaseProvider,
                updateShowerNamesFromRemoteUseCaseProvider));
  }

  @Override
  public void inject(MenuActivity target) {
    injectMenuActivity(target);
  }

  private MenuActivity injectMenuActivity(MenuActivity instance) {
    // providePresenterProvider.get() returns the cached presenter, so a second MenuActivity
    // injected by this component shares the first one's presenter instead of getting a new one.
    MenuActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private MenuModule menuModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * menuModule is checked first, so with neither value set the exception names MenuModule; with
     * only the module set, it names UseCaseComponent.
     */
    public MenuComponent build() {
      if (menuModule == null) {
        throw new IllegalStateException(MenuModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMenuComponent(this);
    }

    public Builder menuModule(MenuModule menuModule) {
      // Rejects null with a NullPointerException at the call; a later call overwrites the module
      // that build() will use.
      this.menuModule = Preconditions.checkNotNull(menuModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      // Same null rule as menuModule; this one reference is later shared by all fifteen provider
      // adapters.
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Each adapter in this class only forwards get() to one UseCaseComponent method, with no
   * caching, so each call returns whatever that method returns at that moment. This one calls
   * updateShowerNamesFromRemoteUseCase() and fills the fifteenth factory argument.
   */
  private static class UpdateShowerNamesFromRemoteUseCaseProvider
      implements Provider<UpdateShowerNamesFromRemoteUseCase> {
    private final UseCaseComponent useCaseComponent;

    UpdateShowerNamesFromRemoteUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    /**
     * A null from the component is turned into a NullPointerException with the message shown,
     * rather than reaching the presenter factory.
     */
    @Override
    public UpdateShowerNamesFromRemoteUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.updateShowerNamesFromRemoteUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to selectProfileAvatarUseCase() on every get(); it is passed as the fourteenth
   * factory argument after the module.
   */
  private static class SelectProfileAvatarUseCaseProvider
      implements Provider<SelectProfileAvatarUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectProfileAvatarUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectProfileAvatarUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.selectProfileAvatarUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to saveDeviceDiscovered(), whose name differs from the SaveIPDiscoveredUseCase type
   * it returns; this is the thirteenth factory argument.
   */
  private static class SaveIPDiscoveredUseCaseProvider
      implements Provider<SaveIPDiscoveredUseCase> {
    private final UseCaseComponent useCaseComponent;

    SaveIPDiscoveredUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SaveIPDiscoveredUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.saveDeviceDiscovered(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiThingRegisterUseCase(); twelfth factory argument, with the same null check as
   * the other adapters.
   */
  private static class APIThingRegisterUseCaseProvider
      implements Provider<APIThingRegisterUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingRegisterUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingRegisterUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingRegisterUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to showersUseCase(); eleventh factory argument, asking the component afresh each time
   * get() is called.
   */
  private static class ShowersUseCaseProvider implements Provider<ShowersUseCase> {
    private final UseCaseComponent useCaseComponent;

    ShowersUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public ShowersUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.showersUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to deleteCacheUseCase(); tenth factory argument, and a null from the component fails
   * inside get().
   */
  private static class DeleteCacheUseCaseProvider implements Provider<DeleteCacheUseCase> {
    private final UseCaseComponent useCaseComponent;

    DeleteCacheUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public DeleteCacheUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.deleteCacheUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiThingCustomDataUseCase(); ninth factory argument, passed right after the user
   * custom-data adapter.
   */
  private static class APIThingCustomDataUseCaseProvider
      implements Provider<APIThingCustomDataUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingCustomDataUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingCustomDataUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingCustomDataUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiUserCustomDataUseCase(); eighth factory argument, kept separate from the thing
   * custom-data adapter because the two return different types.
   */
  private static class APIUserCustomDataUseCaseProvider
      implements Provider<APIUserCustomDataUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIUserCustomDataUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIUserCustomDataUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiUserCustomDataUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiThingsUseCase(); seventh factory argument, with no caching between calls.
   */
  private static class APIThingsUseCaseProvider implements Provider<APIThingsUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingsUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingsUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiThingLogUseCase(); sixth factory argument, holding only the shared
   * UseCaseComponent reference.
   */
  private static class APIThingLogUseCaseProvider implements Provider<APIThingLogUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingLogUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingLogUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingLogUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiThingEvolutionsUseCase(); fifth factory argument, with the same
   * null-to-NullPointerException rule.
   */
  private static class APIThingEvolutionsUseCaseProvider
      implements Provider<APIThingEvolutionsUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingEvolutionsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingEvolutionsUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingEvolutionsUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiThingStatsUseCase(); fourth factory argument, created in initialize right after
   * the experiences adapter.
   */
  private static class APIThingStatsUseCaseProvider implements Provider<APIThingStatsUseCase> {
    private final UseCaseComponent useCaseComponent;

    APIThingStatsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingStatsUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingStatsUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to experiencesValues(), whose name carries no UseCase suffix, unlike the
   * ExperiencesValuesUseCase type it returns; third factory argument.
   */
  private static class ExperiencesValuesUseCaseProvider
      implements Provider<ExperiencesValuesUseCase> {
    private final UseCaseComponent useCaseComponent;

    ExperiencesValuesUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public ExperiencesValuesUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.experiencesValues(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to maxValues(), which also has no UseCase suffix; second factory argument, placed
   * right after the TCP client.
   */
  private static class MaxValuesUseCaseProvider implements Provider<MaxValuesUseCase> {
    private final UseCaseComponent useCaseComponent;

    MaxValuesUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public MaxValuesUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.maxValues(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to tcpClientUseCase() and fills the first factory argument. It repeats the login
   * component's adapter of the same name, but each is private to its enclosing class, so neither
   * can use the other.
   */
  private static class TCPClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TCPClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.tcpClientUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
