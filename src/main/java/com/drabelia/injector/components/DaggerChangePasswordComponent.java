/*
 * Wires ChangePasswordFragment to its presenter: the Builder requires a ChangePasswordModule and a
 * UseCaseComponent, the constructor wraps the module's presenter factory in a memoized provider
 * fed by one use-case provider, and inject() sets that presenter on the fragment. Repeated
 * injections from one component instance receive the same presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.APIUserChangePasswordUseCase;
import com.drabelia.injector.modules.ChangePasswordModule;
import com.drabelia.injector.modules.ChangePasswordModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordContract;
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordFragment;
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChangePasswordComponent implements ChangePasswordComponent {
  private ApiUserChangePasswordUseCaseProvider apiUserChangePasswordUseCaseProvider;

  /**
   * DoubleCheck makes this build the presenter on the first get() and return the cached object
   * afterwards.
   */
  private Provider<ChangePasswordContract.UserActionsListener> providePresenterProvider;

  private DaggerChangePasswordComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The use-case provider is created first because the factory takes it; it only holds the
   * UseCaseComponent, so apiUserChangePasswordUseCase() is not called until something asks the
   * provider.
   */
  private void initialize(final Builder builder) {
    this.apiUserChangePasswordUseCaseProvider =
        new ApiUserChangePasswordUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            ChangePasswordModule_ProvidePresenterFactory.create(
                builder.changePasswordModule, apiUserChangePasswordUseCaseProvider));
  }

  @Override
  public void inject(ChangePasswordFragment fragment) {
    injectChangePasswordFragment(fragment);
  }

  private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
    ChangePasswordFragment_MembersInjector.injectMPresenter(
        instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ChangePasswordModule changePasswordModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException for whichever dependency was never set, checking the module
     * first, so with neither set the message names ChangePasswordModule.
     */
    public ChangePasswordComponent build() {
      if (changePasswordModule == null) {
        throw new IllegalStateException(ChangePasswordModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChangePasswordComponent(this);
    }

    public Builder changePasswordModule(ChangePasswordModule changePasswordModule) {
      this.changePasswordModule = Preconditions.checkNotNull(changePasswordModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Each get() asks UseCaseComponent again and rejects a null result with NullPointerException.
   */
  private static class ApiUserChangePasswordUseCaseProvider
      implements Provider<APIUserChangePasswordUseCase> {
    private final UseCaseComponent useCaseComponent;

    ApiUserChangePasswordUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public APIUserChangePasswordUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.apiUserChangePasswordUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
