/*
 * Builds the object graph for BaseWarmupFragmentNew: a Builder collects a BaseWarmupModule and a
 * UseCaseComponent, build() rejects either being unset, and the constructor wires four use-case
 * providers into one memoized presenter provider. Each nested provider forwards get() to one
 * UseCaseComponent method and throws NullPointerException if that method returns null. inject()
 * then hands the fragment the shared presenter plus a showers use case read straight from the
 * stored UseCaseComponent, so every fragment injected by one component instance gets the same
 * presenter.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.SendMessageRestartUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.injector.modules.BaseWarmupModule;
import com.drabelia.injector.modules.BaseWarmupModule_ProvidePresenterFactory;
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupContract;
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupFragmentNew;
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupFragmentNew_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseWarmupNewComponent implements BaseWarmupNewComponent {
  /**
   * Wrapped by DoubleCheck, so the first get() builds the presenter through the module factory and
   * later calls return that same object.
   */
  private Provider<BaseWarmupContract.UserActionsListener> providePresenterProvider;

  /**
   * Kept only for inject(), which reads showersUseCase() from it directly instead of going through
   * showersUseCaseProvider.
   */
  private UseCaseComponent useCaseComponent;

  private DaggerBaseWarmupNewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor, after build() has confirmed both builder fields are non-null;
   * the four providers must be assigned before the factory call because it takes them as
   * arguments, and each provider only stores the UseCaseComponent, so no use case is requested
   * here.
   */
  private void initialize(final Builder builder) {
    this.tcpClientUseCaseProvider = new TcpClientUseCaseProvider(builder.useCaseComponent);
    this.showersUseCaseProvider = new ShowersUseCaseProvider(builder.useCaseComponent);
    this.sendMessageRestartUseCaseProvider =
        new SendMessageRestartUseCaseProvider(builder.useCaseComponent);
    this.selectDeviceProvider = new SelectDeviceProvider(builder.useCaseComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(
            BaseWarmupModule_ProvidePresenterFactory.create(
                builder.baseWarmupModule,
                tcpClientUseCaseProvider,
                showersUseCaseProvider,
                sendMessageRestartUseCaseProvider,
                selectDeviceProvider));
    this.useCaseComponent = builder.useCaseComponent;
  }

  @Override
  public void inject(BaseWarmupFragmentNew bwfn) {
    injectBaseWarmupFragmentNew(bwfn);
  }

  /**
   * The presenter comes from the memoized provider, while the showers use case is fetched from
   * UseCaseComponent on every injection; a null from showersUseCase() raises NullPointerException
   * with the given message before that field is set.
   */
  private BaseWarmupFragmentNew injectBaseWarmupFragmentNew(BaseWarmupFragmentNew instance) {
    BaseWarmupFragmentNew_MembersInjector.injectMPresenter(
        instance, providePresenterProvider.get());
    BaseWarmupFragmentNew_MembersInjector.injectShowersUseCase(
        instance,
        Preconditions.checkNotNull(
            useCaseComponent.showersUseCase(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private BaseWarmupModule baseWarmupModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {}

    /**
     * Both checks throw IllegalStateException naming the missing type, e.g. calling build() after
     * only baseWarmupModule(...) fails on the UseCaseComponent check.
     */
    public BaseWarmupNewComponent build() {
      if (baseWarmupModule == null) {
        throw new IllegalStateException(BaseWarmupModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(
            UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseWarmupNewComponent(this);
    }

    /**
     * Passing null throws NullPointerException at once, so a field can only stay null by never
     * calling its setter, which build() then catches.
     */
    public Builder baseWarmupModule(BaseWarmupModule baseWarmupModule) {
      this.baseWarmupModule = Preconditions.checkNotNull(baseWarmupModule);
      return this;
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  /**
   * Calls tcpClientUseCase() anew on each get() without caching, and turns a null result into
   * NullPointerException.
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

  private static class ShowersUseCaseProvider implements Provider<ShowersUseCase> {
    private final UseCaseComponent useCaseComponent;

    ShowersUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public ShowersUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.showersUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private ShowersUseCaseProvider showersUseCaseProvider;

  private static class SendMessageRestartUseCaseProvider
      implements Provider<SendMessageRestartUseCase> {
    private final UseCaseComponent useCaseComponent;

    SendMessageRestartUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SendMessageRestartUseCase get() {
      return Preconditions.checkNotNull(
          useCaseComponent.sendMessageRestartUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private SendMessageRestartUseCaseProvider sendMessageRestartUseCaseProvider;

  /**
   * Adapts UseCaseComponent.selectDevice() to the SelectShowerUseCase type the presenter factory
   * expects.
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
