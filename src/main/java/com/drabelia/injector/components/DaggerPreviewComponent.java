/*
 * Injects a PreviewActivity with a presenter that PreviewModule builds from a UsersListUseCase and
 * a TCPClientUseCase. Both use cases come from a parent UseCaseComponent through small forwarding
 * providers. The Builder must be given the module and the parent component before build, which
 * runs initialize once. The presenter factory sits behind DoubleCheck, so every injection from the
 * same component instance shares one presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.domain.usecase.UsersListUseCase;
import com.drabelia.injector.modules.PreviewModule;
import com.drabelia.injector.modules.PreviewModule_ProvidePresenterFactory;
import com.drabelia.view.activity.PreviewActivity;
import com.drabelia.view.activity.PreviewActivity_MembersInjector;
import com.drabelia.view.activity.PreviewContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPreviewComponent implements PreviewComponent {
  private GetUserListUseCaseProvider getUserListUseCaseProvider;

  /**
   * DoubleCheck memoizes the factory result: the presenter and its use-case lookups happen only on
   * the first get.
   */
  private Provider<PreviewContract.UserActionsListener> providePresenterProvider;

  private TCPClientUseCaseProvider tcpClientUseCaseProvider;

  private DaggerPreviewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Both adapters must exist before the factory call below, which takes them in the order user
    // list, then TCP client.
    this.getUserListUseCaseProvider = new GetUserListUseCaseProvider(builder.useCaseComponent);
    this.tcpClientUseCaseProvider = new TCPClientUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            PreviewModule_ProvidePresenterFactory.create(
                builder.previewModule, getUserListUseCaseProvider, tcpClientUseCaseProvider));
  }

  @Override
  public void inject(PreviewActivity previewActivity) {
    injectPreviewActivity(previewActivity);
  }

  private PreviewActivity injectPreviewActivity(PreviewActivity instance) {
    // The presenter goes into the activity's user-actions listener member rather than a field
    // named for a presenter.
    PreviewActivity_MembersInjector.injectUserActionsListener(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PreviewModule previewModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    public PreviewComponent build() {
      // Throws an IllegalStateException naming the missing type, so a half-configured Builder
      // never reaches initialize.
      if (previewModule == null) {
        throw new IllegalStateException(PreviewModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreviewComponent(this);
    }

    public Builder previewModule(PreviewModule previewModule) {
      // A null module throws a NullPointerException immediately, keeping the later null check in
      // build meaningful only for setters that were never called.
      this.previewModule = Preconditions.checkNotNull(previewModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class TCPClientUseCaseProvider implements Provider<TCPClientUseCase> {
    private final UseCaseComponent useCaseComponent;

    TCPClientUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public TCPClientUseCase get() {
      // Queries the parent component on each call. A null result turns into a NullPointerException
      // with this message.
      return Preconditions.checkNotNull(
          useCaseComponent.tcpClientUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetUserListUseCaseProvider implements Provider<UsersListUseCase> {
    private final UseCaseComponent useCaseComponent;

    GetUserListUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public UsersListUseCase get() {
      // Forwards to the parent's getUserListUseCase on every call, with the same null guard as the
      // TCP client adapter.
      return Preconditions.checkNotNull(
          useCaseComponent.getUserListUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
