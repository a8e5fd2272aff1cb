/*
 * Wires EditParametersChildFragment to its presenter: the Builder requires an
 * EditChildParametersModule and a UseCaseComponent, and the constructor feeds TCP-client and
 * select-device providers into the module's presenter factory, wrapped so the presenter is built
 * once per component instance. inject() sets only that presenter on the fragment. Each nested
 * provider defers to one UseCaseComponent method at get() time and throws NullPointerException on
 * a null result.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.EditChildParametersModule;
import com.drabelia.injector.modules.EditChildParametersModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragment;
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragmentContract;
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEditChildParametersComponent implements EditChildParametersComponent {
  /**
   * Memoized by DoubleCheck: two inject() calls on the same component get one shared presenter.
   */
  private Provider<EditParametersChildFragmentContract.UserActionsListener> providePresenterProvider;

  private DaggerEditChildParametersComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before the factory call since it takes them as arguments; no use case
   * is fetched here, only the UseCaseComponent reference is stored.
   */
  private void initialize(final Builder builder) {
    this.tcpClientUseCaseProvider = new TcpClientUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            EditChildParametersModule_ProvidePresenterFactory.create(
                builder.editChildParametersModule, tcpClientUseCaseProvider, selectDeviceProvider));
  }

  @Override
  public void inject(EditParametersChildFragment fragment) {
    injectEditParametersChildFragment(fragment);
  }

  /**
   * The first injection triggers presenter construction through the module factory; later
   * injections reuse that presenter.
   */
  private EditParametersChildFragment injectEditParametersChildFragment(
      EditParametersChildFragment instance) {
    EditParametersChildFragment_MembersInjector.injectMPresenter(
        instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private EditChildParametersModule editChildParametersModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Checks the module before the UseCaseComponent, so a builder with neither set reports the
     * module; passing null to a setter fails earlier with NullPointerException.
     */
    public EditChildParametersComponent build() {
      if (editChildParametersModule == null) {
        throw new IllegalStateException(
            EditChildParametersModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditChildParametersComponent(this);
    }

    public Builder editChildParametersModule(EditChildParametersModule editChildParametersModule) {
      this.editChildParametersModule = Preconditions.checkNotNull(editChildParametersModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * No caching: every get() calls tcpClientUseCase() again.
   */
  private static class TcpClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TcpClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.tcpClientUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  /**
   * Exposes UseCaseComponent.selectDevice() under the SelectShowerUseCase type.
   */
  private static class SelectDeviceProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectShowerUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.selectDevice(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private SelectDeviceProvider selectDeviceProvider;
}
