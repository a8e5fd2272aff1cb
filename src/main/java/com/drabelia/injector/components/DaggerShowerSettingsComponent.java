/*
 * Builds the object graph that gives a ShowerSettingsFragment its presenter. The Builder requires
 * a ShowerSettingsModule and a UseCaseComponent. initialize wraps four UseCaseComponent methods as
 * providers that feed the module's presenter factory, and DoubleCheck caches that factory so each
 * component instance yields a single presenter. inject writes that presenter into the fragment
 * through the members injector.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.MaxValuesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.ShowerSettingsModule;
import com.drabelia.injector.modules.ShowerSettingsModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsContract;
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsFragment;
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerShowerSettingsComponent implements ShowerSettingsComponent {
  private MaxValuesProvider maxValuesProvider;

  private SelectDeviceProvider selectDeviceProvider;

  private ShowersUseCaseProvider showersUseCaseProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  /**
   * Cached via DoubleCheck; the first fragment injected triggers construction, and later
   * injections through this component receive the same presenter.
   */
  private Provider<ShowerSettingsContract.UserActionsListener> providePresenterProvider;

  private DaggerShowerSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned first because the factory captures their current values. The argument
   * order tcpClient, showers, selectDevice, maxValues follows the factory's create signature, not
   * the field declaration order.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.tcpClientUseCaseProvider =
        new TcpClientUseCaseProvider(builder.useCaseComponent);
    this.showersUseCaseProvider =
        new ShowersUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider =
        new SelectDeviceProvider(builder.useCaseComponent);
    this.maxValuesProvider =
        new MaxValuesProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
                ShowerSettingsModule_ProvidePresenterFactory.create(
                    builder.showerSettingsModule,
                    tcpClientUseCaseProvider,
                    showersUseCaseProvider,
                    selectDeviceProvider,
                    maxValuesProvider));
  }

  @Override
  public void inject(ShowerSettingsFragment fragment) {
    injectShowerSettingsFragment(fragment);
  }

  /**
   * Returns the same fragment it was given, after setting its presenter from the cached provider.
   */
  private ShowerSettingsFragment injectShowerSettingsFragment(ShowerSettingsFragment instance) {
    ShowerSettingsFragment_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ShowerSettingsModule showerSettingsModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Rejects a missing module before a missing UseCaseComponent, so with neither set the
     * exception message names ShowerSettingsModule.
     */
    public ShowerSettingsComponent build() {
      if (showerSettingsModule == null) {
        throw new IllegalStateException(ShowerSettingsModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerShowerSettingsComponent(this);
    }

    public Builder showerSettingsModule(ShowerSettingsModule showerSettingsModule) {
      this.showerSettingsModule = Preconditions.checkNotNull(showerSettingsModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException here rather than surfacing later as an
     * IllegalStateException from build.
     */
    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Fetches MaxValuesUseCase from the UseCaseComponent on each get and turns a null result into a
   * NullPointerException carrying the given message.
   */
  private static class MaxValuesProvider implements Provider<MaxValuesUseCase> {
    private final UseCaseComponent useCaseComponent;

    MaxValuesProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public MaxValuesUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.maxValues(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * A private nested type separate from the identically named one in DaggerSelectShowerComponent,
   * so a change here does not affect that component.
   */
  private static class SelectDeviceProvider implements Provider<SelectShowerUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectDeviceProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectShowerUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.selectDevice(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ShowersUseCaseProvider implements Provider<ShowersUseCase> {
    private final UseCaseComponent useCaseComponent;

    ShowersUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public ShowersUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.showersUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Like the other providers here, this holds no cached value; the TCPClientUseCase's lifetime is
   * whatever the UseCaseComponent gives it.
   */
  private static class TcpClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TcpClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.tcpClientUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
