/*
 * Connects the ringing-alarm activity to its presenter through one use case. The Builder needs a
 * RingingAlarmModule and a UseCaseComponent, and build() refuses to proceed without both.
 * initialize() wraps the TCP client lookup as a provider and hands it, with the module, to the
 * presenter factory. DoubleCheck caches the resulting presenter, so repeated inject() calls on one
 * component reuse the same presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.RingingAlarmModule;
import com.drabelia.injector.modules.RingingAlarmModule_ProvidePresenterFactory;
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmActivity;
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmActivity_MembersInjector;
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRingingAlarmComponent implements RingingAlarmComponent {
  /**
   * Holds the presenter once it is first requested; later get() calls return that same object.
   */
  private Provider<RingingAlarmContract.UserActionsListener> providePresenterProvider;

  private TcpClientUseCaseProvider tcpClientUseCaseProvider;

  private DaggerRingingAlarmComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The TCP adapter must be assigned before create() is called, since the factory captures the
   * field value at that moment.
   */
  private void initialize(final Builder builder) {
    this.tcpClientUseCaseProvider = new TcpClientUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider = DoubleCheck.provider(RingingAlarmModule_ProvidePresenterFactory.create(builder.ringingAlarmModule, tcpClientUseCaseProvider));
  }

  @Override
  public void inject(RingingAlarmActivity activity) {
    injectRingingAlarmActivity(activity);
  }

  /**
   * Sets the activity's presenter field through its members injector, using the cached presenter.
   */
  private RingingAlarmActivity injectRingingAlarmActivity(RingingAlarmActivity instance) {
    RingingAlarmActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private RingingAlarmModule ringingAlarmModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException, whose message is the missing type's canonical name plus "
     * must be set". The module is checked before the use-case component.
     */
    public RingingAlarmComponent build() {
      if (ringingAlarmModule == null) {
        throw new IllegalStateException(RingingAlarmModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRingingAlarmComponent(this);
    }

    /**
     * A null argument throws NullPointerException immediately. A second call overwrites the module
     * stored by the first.
     */
    public Builder ringingAlarmModule(RingingAlarmModule ringingAlarmModule) {
      this.ringingAlarmModule = Preconditions.checkNotNull(ringingAlarmModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class TcpClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TcpClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    /**
     * Calls the UseCaseComponent each time get() runs. If that call returns null, it throws
     * NullPointerException with the given message rather than passing null to the factory.
     */
    @Override
    public TCPClientUseCase get() {
      return Preconditions.checkNotNull(useCaseComponent.tcpClientUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
