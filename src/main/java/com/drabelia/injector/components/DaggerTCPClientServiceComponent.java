/*
 * Injects a TCP client use case into a TCPClientService, taking it from a UseCaseComponent given
 * to the builder. Nothing is memoized here, so every inject asks the component again. Whether two
 * services share one use case depends only on that component. build throws if no UseCaseComponent
 * was set.
 */
package com.drabelia.injector.components;

import com.drabelia.injector.modules.AppModule;
import com.drabelia.utils.services.TCPClientService;
import com.drabelia.utils.services.TCPClientService_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerTCPClientServiceComponent implements TCPClientServiceComponent {
  private UseCaseComponent useCaseComponent;

  private DaggerTCPClientServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // This is the only state the component keeps, and it is set once at construction.
    this.useCaseComponent = builder.useCaseComponent;
  }

  @Override
  public void inject(TCPClientService service) {
    injectTCPClientService(service);
  }

  private TCPClientService injectTCPClientService(TCPClientService instance) {
    // The use case is fetched at injection time. A null from tcpClientUseCase throws
    // NullPointerException before the field is written.
    TCPClientService_MembersInjector.injectTcpClientUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.tcpClientUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private UseCaseComponent useCaseComponent;

    private Builder() {}

    public TCPClientServiceComponent build() {
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTCPClientServiceComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // Only the null check has any effect. The argument is then dropped, so calling this method
      // or not leaves the built component unchanged.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }
}
