/*
 * Wires EditDeviceActivity to its presenter. The Builder requires an EditDeviceAliasModule and a
 * UseCaseComponent; the constructor builds four providers that each forward to one
 * UseCaseComponent method, then passes them with the module to the presenter factory, wrapped so
 * the presenter is created once per component instance. inject() sets that presenter through the
 * activity's user-action-listener member and nothing else. Provider get() calls throw
 * NullPointerException if the component returns null.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.APIThingDeleteUseCase;
import com.drabelia.domain.usecase.EditDeviceAliasUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.injector.modules.EditDeviceAliasModule;
import com.drabelia.injector.modules.EditDeviceAliasModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceActivity;
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceActivity_MembersInjector;
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEditDeviceAliasComponent implements EditDeviceAliasComponent {
  /**
   * The four provider fields are set only in initialize(); each keeps the UseCaseComponent and
   * fetches its use case on every get().
   */
  private EditDeviceAliasUseCaseProvider editDeviceAliasUseCaseProvider;

  private ShowersUseCaseProvider showersUseCaseProvider;

  private ApiThingCustomDataRegisterUseCaseProvider apiThingCustomDataRegisterUseCaseProvider;

  private ApiThingDeleteUseCaseProvider apiThingDeleteUseCaseProvider;

  /**
   * DoubleCheck memoizes the factory result, so the first get() builds the presenter and later
   * calls return the same instance.
   */
  private Provider<EditDeviceContract.UserActionsListener> providePresenterProvider;

  private DaggerEditDeviceAliasComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All four providers must exist before the factory call, which receives them as arguments;
   * nothing is requested from UseCaseComponent yet.
   */
  private void initialize(final Builder builder) {
    this.editDeviceAliasUseCaseProvider =
        new EditDeviceAliasUseCaseProvider(builder.useCaseComponent);
    this.showersUseCaseProvider = new ShowersUseCaseProvider(builder.useCaseComponent);
    this.apiThingCustomDataRegisterUseCaseProvider =
        new ApiThingCustomDataRegisterUseCaseProvider(builder.useCaseComponent);
    this.apiThingDeleteUseCaseProvider = new ApiThingDeleteUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            EditDeviceAliasModule_ProvidePresenterFactory.create(
                builder.editDeviceAliasModule,
                editDeviceAliasUseCaseProvider,
                showersUseCaseProvider,
                apiThingCustomDataRegisterUseCaseProvider,
                apiThingDeleteUseCaseProvider));
  }

  @Override
  public void inject(EditDeviceActivity activity) {
    injectEditDeviceActivity(activity);
  }

  /**
   * The activity receives the presenter as its user-action listener; a second inject() on the same
   * component passes the identical object.
   */
  private EditDeviceActivity injectEditDeviceActivity(EditDeviceActivity instance) {
    EditDeviceActivity_MembersInjector.injectUserActionListener(
        instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private EditDeviceAliasModule editDeviceAliasModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the first missing dependency, module before
     * UseCaseComponent.
     */
    public EditDeviceAliasComponent build() {
      if (editDeviceAliasModule == null) {
        throw new IllegalStateException(
            EditDeviceAliasModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditDeviceAliasComponent(this);
    }

    /**
     * Rejects null immediately with NullPointerException, so build() only sees null for a setter
     * that was never called.
     */
    public Builder editDeviceAliasModule(EditDeviceAliasModule editDeviceAliasModule) {
      this.editDeviceAliasModule = Preconditions.checkNotNull(editDeviceAliasModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class EditDeviceAliasUseCaseProvider implements Provider<EditDeviceAliasUseCase> {
    private final UseCaseComponent useCaseComponent;

    EditDeviceAliasUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public EditDeviceAliasUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.editDeviceAliasUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding pattern for showersUseCase(), which the presenter factory receives alongside
   * the edit, register and delete providers.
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
   * Forwards to apiThingCustomDataRegisterUseCase(), turning a null result into
   * NullPointerException with the given message.
   */
  private static class ApiThingCustomDataRegisterUseCaseProvider
      implements Provider<APIThingCustomDataRegisterUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingCustomDataRegisterUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingCustomDataRegisterUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingCustomDataRegisterUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to apiThingDeleteUseCase() on each get() without storing the result.
   */
  private static class ApiThingDeleteUseCaseProvider
      implements Provider<APIThingDeleteUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingDeleteUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIThingDeleteUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiThingDeleteUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
