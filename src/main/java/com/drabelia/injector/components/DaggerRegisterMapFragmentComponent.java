/*
 * Injects a RegisterMapSearchFragment with a RegisterMapContract presenter that
 * RegisterMapFragmentModule builds from an AddressPredictionsUseCase. The use case is fetched from
 * a parent UseCaseComponent through a forwarding provider. The Builder must receive both the
 * module and the parent component before build, which runs initialize once. DoubleCheck wraps the
 * presenter factory, so repeated injections through one component instance share a single
 * presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.AddressPredictionsUseCase;
import com.drabelia.injector.modules.RegisterMapFragmentModule;
import com.drabelia.injector.modules.RegisterMapFragmentModule_ProvidePresenterFactory;
import com.drabelia.view.activity.registerlogin.map.RegisterMapContract;
import com.drabelia.view.activity.registerlogin.map.search.RegisterMapSearchFragment;
import com.drabelia.view.activity.registerlogin.map.search.RegisterMapSearchFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegisterMapFragmentComponent implements RegisterMapFragmentComponent {
  private AddressPredictionsUseCaseProvider addressPredictionsUseCaseProvider;

  /**
   * Cached by DoubleCheck: the presenter and its use-case lookup are created on the first get
   * only.
   */
  private Provider<RegisterMapContract.Presenter> providePresenterProvider;

  private DaggerRegisterMapFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The adapter must exist before the factory call below, which takes it as its only provider
    // argument. Construction fetches nothing from the parent component.
    this.addressPredictionsUseCaseProvider =
        new AddressPredictionsUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            RegisterMapFragmentModule_ProvidePresenterFactory.create(
                builder.registerMapFragmentModule, addressPredictionsUseCaseProvider));
  }

  @Override
  public void inject(RegisterMapSearchFragment registerMapSearchFragment) {
    injectRegisterMapSearchFragment(registerMapSearchFragment);
  }

  private RegisterMapSearchFragment injectRegisterMapSearchFragment(
      RegisterMapSearchFragment instance) {
    // The first inject creates the presenter; a null use case from the parent surfaces here as a
    // NullPointerException.
    RegisterMapSearchFragment_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private RegisterMapFragmentModule registerMapFragmentModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    public RegisterMapFragmentComponent build() {
      // Stops build with an IllegalStateException naming the missing type rather than passing null
      // into the factory.
      if (registerMapFragmentModule == null) {
        throw new IllegalStateException(
            RegisterMapFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterMapFragmentComponent(this);
    }

    public Builder registerMapFragmentModule(RegisterMapFragmentModule registerMapFragmentModule) {
      // A null module throws a NullPointerException immediately, before build can run.
      this.registerMapFragmentModule = Preconditions.checkNotNull(registerMapFragmentModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class AddressPredictionsUseCaseProvider implements Provider<AddressPredictionsUseCase> {
    private final UseCaseComponent useCaseComponent;

    AddressPredictionsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public AddressPredictionsUseCase get() {
      // Asks the parent component on each call and converts a null answer into a
      // NullPointerException with this message.
      return Preconditions.checkNotNull(
          useCaseComponent.addressPredictionsUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
