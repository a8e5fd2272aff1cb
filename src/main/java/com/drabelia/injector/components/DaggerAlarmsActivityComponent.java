package com.drabelia.injector.components;

import com.drabelia.injector.modules.AlarmsModule;
import com.drabelia.view.activity.alarm.AlarmsActivity;

import dagger.internal.Preconditions;

/**
 * AlarmsActivity declares no injected members, so inject leaves it as it is.
 */
public final class DaggerAlarmsActivityComponent implements AlarmsActivityComponent {
  private DaggerAlarmsActivityComponent(Builder builder) {
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AlarmsActivity activity) {
  }

  public static final class Builder {
    private UseCaseComponent useCaseComponent;

    private Builder() {}

    public AlarmsActivityComponent build() {
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAlarmsActivityComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder alarmsModule(AlarmsModule alarmsModule) {
      Preconditions.checkNotNull(alarmsModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }
}
