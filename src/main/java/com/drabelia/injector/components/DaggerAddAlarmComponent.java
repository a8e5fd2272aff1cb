/*
 * Supplies AddAlarmActivity's presenter. build checks that both the AddAlarmModule and the
 * UseCaseComponent were supplied; the constructor then creates the providers in initialize, and
 * inject sets the activity's mPresenter from them. The alarms use case is fetched from the
 * UseCaseComponent whenever AlarmsUseCaseProvider.get runs. The presenter provider is wrapped in
 * DoubleCheck, so every activity injected through one component instance receives the same
 * presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.AlarmsUseCase;
import com.drabelia.injector.modules.AddAlarmModule;
import com.drabelia.injector.modules.AddAlarmModule_ProvidePresenterFactory;
import com.drabelia.view.activity.alarm.addalarm.AddAlarmActivity;
import com.drabelia.view.activity.alarm.addalarm.AddAlarmActivity_MembersInjector;
import com.drabelia.view.activity.alarm.addalarm.AddAlarmContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Gives AddAlarmActivity its presenter, built from the module and the alarms use case.
 */
public final class DaggerAddAlarmComponent implements AddAlarmComponent {
  private Provider<AddAlarmContract.UserActionsListener> providePresenterProvider;

  private AlarmsUseCaseProvider alarmsUseCaseProvider;

  private DaggerAddAlarmComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.alarmsUseCaseProvider = new AlarmsUseCaseProvider(builder.useCaseComponent);
    // DoubleCheck keeps the first presenter, so the module's provider method runs at most once per
    // component, on the first injection.
    this.providePresenterProvider = DoubleCheck.provider(AddAlarmModule_ProvidePresenterFactory.create(builder.addAlarmModule, alarmsUseCaseProvider));
  }

  @Override
  public void inject(AddAlarmActivity acrivity) {
    injectAddAlarmActivity(acrivity);
  }

  private AddAlarmActivity injectAddAlarmActivity(AddAlarmActivity instance) {
    AddAlarmActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AddAlarmModule addAlarmModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {
    }

    /**
     * Both inputs are required, and a missing one fails here instead of later inside initialize.
     */
    public AddAlarmComponent build() {
      if (addAlarmModule == null) {
        throw new IllegalStateException(AddAlarmModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddAlarmComponent(this);
    }

    public Builder addAlarmModule(AddAlarmModule addAlarmModule) {
      this.addAlarmModule = Preconditions.checkNotNull(addAlarmModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class AlarmsUseCaseProvider implements Provider<AlarmsUseCase> {
    private final UseCaseComponent useCaseComponent;

    AlarmsUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public AlarmsUseCase get() {
      // If the UseCaseComponent returns null, this throws NullPointerException with the message
      // instead of passing null to the presenter's module.
      return Preconditions.checkNotNull(useCaseComponent.alarmsUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
