/*
 * Supplies the domain Repository by combining a network repository, a local storage repository, a
 * session repository and a Context in AppModule.provideRepository. Each of the four inputs comes
 * from its own provider and is fetched again on every get. The static proxy takes the four values
 * directly. Both paths reject a null Repository with a NullPointerException.
 */
package com.drabelia.injector.modules;

import android.content.Context;

import com.drabelia.data.repository.LocalStorageRepository;
import com.drabelia.data.repository.NetRepository;
import com.drabelia.data.repository.SessionRepository;
import com.drabelia.domain.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRepositoryFactory implements Factory<Repository> {
  private final AppModule module;

  /**
   * These four providers are fixed at construction. Their order in the constructor and in create
   * matches the argument order of the module method.
   */
  private final Provider<NetRepository> netRepositoryProvider;

  private final Provider<LocalStorageRepository> localStorageRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideRepositoryFactory(
      AppModule module,
      Provider<NetRepository> netRepositoryProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.netRepositoryProvider = netRepositoryProvider;
    this.localStorageRepositoryProvider = localStorageRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Repository get() {
    // The providers are resolved left to right: net, then local, then session, then Context. If,
    // say, the session provider throws, the net and local repositories have already been fetched,
    // and the module is never called.
    return Preconditions.checkNotNull(
        module.provideRepository(
            netRepositoryProvider.get(),
            localStorageRepositoryProvider.get(),
            sessionRepositoryProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRepositoryFactory create(
      AppModule module,
      Provider<NetRepository> netRepositoryProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<Context> contextProvider) {
    // Static form of the constructor; it captures the five arguments and resolves none of them.
    return new AppModule_ProvideRepositoryFactory(
        module,
        netRepositoryProvider,
        localStorageRepositoryProvider,
        sessionRepositoryProvider,
        contextProvider);
  }

  public static Repository proxyProvideRepository(
      AppModule instance,
      NetRepository netRepository,
      LocalStorageRepository localStorageRepository,
      SessionRepository sessionRepository,
      Context context) {
    // The caller supplies all four values itself, so no provider is involved. Only the module's
    // result is null-checked.
    return Preconditions.checkNotNull(
        instance.provideRepository(netRepository, localStorageRepository, sessionRepository, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
