/*
 * Builds the experiences presenter by taking one value from each of four use-case providers and
 * passing them, in a fixed order, to the module's providePresenter method. get() is the path used
 * through the Factory interface, and create() is a static shortcut for the constructor.
 * proxyProvidePresenter() skips the providers and works from use cases the caller already holds.
 * Both paths throw a NullPointerException with the same message if the module returns null, so a
 * caller never receives a null presenter.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.ExperiencesValuesUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.ShowersUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExperiencesFragmentModule_ProvidePresenterFactory implements Factory<ExperiencesFragmentContract.UserActionsListener> {
    /**
     * Module whose providePresenter does the real construction; this class only gathers the inputs
     * for it.
     */
    private final ExperiencesFragmentModule module;

    private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

    private final Provider<SelectShowerUseCase> selectedDeviceProvider;

    private final Provider<ShowersUseCase> showerUseCaseProvider;

    private final Provider<ExperiencesValuesUseCase> experiencesUseCaseProvider;

    /**
     * Stores the references as given without checking them, so a null provider only shows up as a
     * NullPointerException once get() runs.
     */
    public ExperiencesFragmentModule_ProvidePresenterFactory(ExperiencesFragmentModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<SelectShowerUseCase> selectedDeviceProvider, Provider<ShowersUseCase> showerUseCaseProvider, Provider<ExperiencesValuesUseCase> experiencesUseCaseProvider) {
        this.module = module;
        this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
        this.selectedDeviceProvider = selectedDeviceProvider;
        this.showerUseCaseProvider = showerUseCaseProvider;
        this.experiencesUseCaseProvider = experiencesUseCaseProvider;
    }

    @Override
    public ExperiencesFragmentContract.UserActionsListener get() {
        // Java evaluates arguments left to right, so the providers are asked in field order, and a
        // provider that throws stops the call before providePresenter runs. Nothing is cached
        // here, so every get() calls providePresenter again.
        return Preconditions.checkNotNull(module.providePresenter(tcpClientUseCaseProvider.get(), selectedDeviceProvider.get(), showerUseCaseProvider.get(), experiencesUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperiencesFragmentModule_ProvidePresenterFactory create(ExperiencesFragmentModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<SelectShowerUseCase> selectedDeviceProvider, Provider<ShowersUseCase> showerUseCaseProvider, Provider<ExperiencesValuesUseCase> experiencesUseCaseProvider) {
        return new ExperiencesFragmentModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider, selectedDeviceProvider, showerUseCaseProvider, experiencesUseCaseProvider);
    }

    /**
     * Proxies {@link ExperiencesFragmentModule#providePresenter(TCPClientUseCase, SelectShowerUseCase, ShowersUseCase, ExperiencesValuesUseCase)}
     */
    public static ExperiencesFragmentContract.UserActionsListener proxyProvidePresenter(ExperiencesFragmentModule instance, TCPClientUseCase tcpcuc, SelectShowerUseCase ssuc, ShowersUseCase suc, ExperiencesValuesUseCase evuc) {
        // A caller that already holds the four use cases can build the presenter here without
        // touching any provider, and still gets the same null check.
        return Preconditions.checkNotNull(instance.providePresenter(tcpcuc, ssuc, suc, evuc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
