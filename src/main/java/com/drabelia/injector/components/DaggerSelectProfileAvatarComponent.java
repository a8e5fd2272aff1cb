/*
 * Injects the avatar-selection screen with a presenter built from a single profile-avatar use
 * case. The Builder takes a SelectProfileAvatarModule and a UseCaseComponent, and build()
 * validates both before the component exists. initialize() wraps the use-case lookup as a provider
 * and feeds it, with the module, to the presenter factory. Behind DoubleCheck, the presenter is
 * made on the first injection and shared by all later injections from the same component.
 */
package com.drabelia.injector.components;

import com.drabelia.domain.usecase.SelectProfileAvatarUseCase;
import com.drabelia.injector.modules.SelectProfileAvatarModule;
import com.drabelia.injector.modules.SelectProfileAvatarModule_ProvidePresenterFactory;
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarActivity;
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarActivity_MembersInjector;
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSelectProfileAvatarComponent implements SelectProfileAvatarComponent {
  /**
   * A caching provider: the presenter is created on the first get() and returned unchanged
   * afterwards.
   */
  private Provider<SelectProfileAvatarContract.Presenter> providePresenterProvider;

  private SelectProfileAvatarUseCaseProvider selectProfileAvatarUseCaseProvider;

  private DaggerSelectProfileAvatarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The adapter is built first because create() stores whatever provider value it is passed.
   * Reversing the two steps would give the factory null.
   */
  private void initialize(final Builder builder) {
    this.selectProfileAvatarUseCaseProvider = new SelectProfileAvatarUseCaseProvider(builder.useCaseComponent);
    this.providePresenterProvider = DoubleCheck.provider(SelectProfileAvatarModule_ProvidePresenterFactory.create(builder.selectProfileAvatarModule, selectProfileAvatarUseCaseProvider));
  }

  @Override
  public void inject(SelectProfileAvatarActivity activity) {
    injectSelectProfileAvatarActivity(activity);
  }

  /**
   * Places the cached presenter into the activity and returns that same activity.
   */
  private SelectProfileAvatarActivity injectSelectProfileAvatarActivity(
      SelectProfileAvatarActivity instance) {
    SelectProfileAvatarActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SelectProfileAvatarModule selectProfileAvatarModule;

    private UseCaseComponent useCaseComponent;

    private Builder() {
    }

    /**
     * Both dependencies are required. The module is checked first, then the use-case component,
     * and the exception message is the missing type's canonical name with " must be set".
     */
    public SelectProfileAvatarComponent build() {
      if (selectProfileAvatarModule == null) {
        throw new IllegalStateException(SelectProfileAvatarModule.class.getCanonicalName() + " must be set");
      }
      if (useCaseComponent == null) {
        throw new IllegalStateException(UseCaseComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSelectProfileAvatarComponent(this);
    }

    /**
     * A null argument is rejected here with NullPointerException. Repeating the call replaces the
     * stored module.
     */
    public Builder selectProfileAvatarModule(SelectProfileAvatarModule selectProfileAvatarModule) {
      this.selectProfileAvatarModule = Preconditions.checkNotNull(selectProfileAvatarModule);
      return this;
    }

    /**
     * Same null rule as the module setter. The last component passed is the one the adapter will
     * query.
     */
    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }
  }

  private static class SelectProfileAvatarUseCaseProvider implements Provider<SelectProfileAvatarUseCase> {
    private final UseCaseComponent useCaseComponent;

    SelectProfileAvatarUseCaseProvider(UseCaseComponent useCaseComponent) {
      this.useCaseComponent = useCaseComponent;
    }

    @Override
    public SelectProfileAvatarUseCase get() {
      // Queries the UseCaseComponent anew on every get(). A null answer is turned into a
      // NullPointerException with the given message.
      return Preconditions.checkNotNull(useCaseComponent.selectProfileAvatarUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
