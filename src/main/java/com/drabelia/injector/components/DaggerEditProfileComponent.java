/*
 * Provides an EditProfileActivity with its user-action listener. The Builder collects an
 * EditProfileModule and a UseCaseComponent, and build rejects either one if it is missing. The
 * constructor then turns two use-case lookups on the UseCaseComponent into providers and passes
 * them to the module's presenter factory. inject stores the resulting listener, which DoubleCheck
 * creates once and reuses for each injection through the same component.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase;
import com.drabelia.domain.usecase.EditProfileUseCase;
import com.drabelia.injector.modules.EditProfileModule;
import com.drabelia.injector.modules.EditProfileModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileActivity;
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileActivity_MembersInjector;
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEditProfileComponent implements EditProfileComponent {
  /**
   * Caches the presenter after its first creation, so every get() on one component returns the
   * same listener.
   */
  private Provider<EditProfileContract.UserActionsListener> providePresenterProvider;

  private ApiThingCustomDataRegisterUseCaseProvider apiThingCustomDataRegisterUseCaseProvider;

  private EditProfileUseCaseProvider editProfileUseCaseProvider;

  private DaggerEditProfileComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The edit-profile provider is built before the custom-data one, but the order between those two
   * has no effect. What matters is that both exist before the factory call, which receives them as
   * arguments in the order editProfile, then apiThingCustomDataRegister.
   */
  private void initialize(final Builder builder) {

    this.editProfileUseCaseProvider =
        new EditProfileUseCaseProvider(builder.useCaseComponent);

    this.apiThingCustomDataRegisterUseCaseProvider =
        new ApiThingCustomDataRegisterUseCaseProvider(builder.useCaseComponent);

    this.providePresenterProvider =
        DoubleCheck.provider(
            EditProfileModule_ProvidePresenterFactory.create(
                builder.editProfileModule,
                editProfileUseCaseProvider,
                apiThingCustomDataRegisterUseCaseProvider));
  }

  @Override
  public void inject(EditProfileActivity editProfileActivity) {
    injectEditProfileActivity(editProfileActivity);
  }

  private EditProfileActivity injectEditProfileActivity(
      EditProfileActivity instance) {
    // Unlike the fragment components, the target here is a field set through
    // injectUserActionListener. It still takes its value from the shared DoubleCheck provider.
    EditProfileActivity_MembersInjector.injectUserActionListener(
        instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private EditProfileModule editProfileModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * The module is checked before the UseCaseComponent. Either one being unset stops construction
     * with an IllegalStateException naming that class.
     */
    public EditProfileComponent build() {
      if (editProfileModule == null) {
        throw new IllegalStateException(
            EditProfileModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditProfileComponent(this);
    }

    /**
     * Throws NullPointerException straight away on null, so a missing module is caught at the call
     * site rather than in build.
     */
    public Builder editProfileModule(EditProfileModule editProfileModule) {
      this.editProfileModule = Preconditions.checkNotNull(editProfileModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Each get() asks the UseCaseComponent for apiThingCustomDataRegisterUseCase() afresh. A null
   * answer raises NullPointerException with the text below.
   */
  private static class ApiThingCustomDataRegisterUseCaseProvider
      implements Provider<APIThingCustomDataRegisterUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiThingCustomDataRegisterUseCaseProvider(
        UseCaseComponent useCaseComponent) {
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
   * Same adapter for editProfileUseCase(), refusing null on each call.
   */
  private static class EditProfileUseCaseProvider
      implements Provider<EditProfileUseCase> {
    private final UseCaseComponent useCaseComponent;

    EditProfileUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public EditProfileUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.editProfileUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
