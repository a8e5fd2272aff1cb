/*
 * Supplies a PairingActivity with a presenter produced by PairingActivityModule. The Builder
 * insists that both a PairingActivityModule and a UseCaseComponent be set before build. initialize
 * then wraps the module's presenter factory in DoubleCheck, so each inject through one component
 * instance receives the same presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.injector.modules.PairingActivityModule;
import com.drabelia.injector.modules.PairingActivityModule_ProvidePresenterFactory;
import com.drabelia.view.activity.pairing.PairingActivity;
import com.drabelia.view.activity.pairing.PairingActivity_MembersInjector;
import com.drabelia.view.activity.pairing.PairingContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPairingComponent implements PairingComponent {
  /**
   * Cached after its first get, so repeated injections through this component reuse one presenter.
   */
  private Provider<PairingContract.UserActionsListener> providePresenterProvider;

  private DaggerPairingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providePresenterProvider =
        DoubleCheck.provider(
            PairingActivityModule_ProvidePresenterFactory.create(builder.pairingActivityModule));
  }

  @Override
  public void inject(PairingActivity pairingActivity) {
    injectPairingActivity(pairingActivity);
  }

  private PairingActivity injectPairingActivity(PairingActivity instance) {
    // The first call here creates the presenter through the module; later calls return the cached
    // one.
    PairingActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PairingActivityModule pairingActivityModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    public PairingComponent build() {
      // Each missing dependency stops build with an IllegalStateException whose message carries
      // that type's canonical name.
      if (pairingActivityModule == null) {
        throw new IllegalStateException(PairingActivityModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPairingComponent(this);
    }

    public Builder pairingActivityModule(PairingActivityModule pairingActivityModule) {
      // A null argument throws a NullPointerException here, before build is ever reached.
      this.pairingActivityModule = Preconditions.checkNotNull(pairingActivityModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }
}
