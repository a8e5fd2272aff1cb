/*
 * Wires EditParametersBath to its presenter: the Builder requires an EditParametetersBathModule
 * and a UseCaseComponent, the constructor wraps the module's presenter factory, fed by TCP-client
 * and select-device providers, in a once-only provider, and inject() sets that presenter on the
 * target. The nested providers defer to UseCaseComponent methods when get() is called and throw
 * NullPointerException on a null result.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.EditParametetersBathModule;
import com.drabelia.injector.modules.EditParametetersBathModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBath;
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBathContract;
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBath_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEditParametersBathComponent implements EditParametersBathComponent {
  /**
   * DoubleCheck caches the first presenter built, so every EditParametersBath injected by this
   * component instance shares it.
   */
  private Provider<EditParametersBathContract.UserActionsListener> providePresenterProvider;

  private DaggerEditParametersBathComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The two providers are created before the factory call that takes them; each stores only the
   * UseCaseComponent reference, so no use case is fetched yet.
   */
  private void initialize(final Builder builder) {
    this.tcpClientUseCaseProvider = new TcpClientUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            EditParametetersBathModule_ProvidePresenterFactory.create(
                builder.editParametetersBathModule, tcpClientUseCaseProvider, selectDeviceProvider));
  }

  @Override
  public void inject(EditParametersBath bath) {
    injectEditParametersBath(bath);
  }

  /**
   * The first injection triggers presenter construction; later ones reuse the cached presenter.
   */
  private EditParametersBath injectEditParametersBath(EditParametersBath instance) {
    EditParametersBath_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private EditParametetersBathModule editParametetersBathModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * The module is checked before UseCaseComponent, so with both unset the IllegalStateException
     * names the module type.
     */
    public EditParametersBathComponent build() {
      if (editParametetersBathModule == null) {
        throw new IllegalStateException(
            EditParametetersBathModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditParametersBathComponent(this);
    }

    /**
     * A null argument throws NullPointerException here, before build() runs.
     */
    public Builder editParametetersBathModule(EditParametetersBathModule editParametetersBathModule) {
      this.editParametetersBathModule = Preconditions.checkNotNull(editParametetersBathModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Calls tcpClientUseCase() on every get() rather than caching.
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
   * Adapts selectDevice() to the SelectShowerUseCase type the factory expects.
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
