/*
 * Exposes PairingActivityModule.providePresenter for injection. get and the static
 * proxyProvidePresenter make the same module call with the same null check, but the proxy takes
 * the module as an argument, so a caller can get a presenter without creating a factory. Nothing
 * is cached here, so each call returns whatever the module produces at that moment.
 */
package com.drabelia.injector.modules;

import com.drabelia.view.activity.pairing.PairingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the pairing presenter, built by the module from its view alone.
 */
public final class PairingActivityModule_ProvidePresenterFactory
    implements Factory<PairingContract.UserActionsListener> {
  private final PairingActivityModule module;

  public PairingActivityModule_ProvidePresenterFactory(PairingActivityModule module) {
    this.module = module;
  }

  @Override
  public PairingContract.UserActionsListener get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PairingActivityModule_ProvidePresenterFactory create(PairingActivityModule module) {
    return new PairingActivityModule_ProvidePresenterFactory(module);
  }

  public static PairingContract.UserActionsListener proxyProvidePresenter(
      PairingActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
