/*
 * Supplies the registration presenter from five use cases, each held as a separate provider. The
 * constructor and create() store the providers, and get() queries them in declaration order and
 * passes the results by position to the module's providePresenter. proxyProvidePresenter() takes
 * already-built use cases instead. Both paths reject a null presenter with a NullPointerException
 * that carries the same message.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APICountriesUseCase;
import com.drabelia.domain.usecase.APIUserRegisterUseCase;
import com.drabelia.domain.usecase.EditUserUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.registerlogin.register.RegisterFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterFragmentModule_ProvidePresenterFactory implements Factory<RegisterFragmentContract.UserActionsListener> {
    /**
     * Module whose providePresenter builds the presenter; it is called once per get(), with no
     * caching in this class.
     */
    private final RegisterFragmentModule module;

    private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

    private final Provider<APIUserRegisterUseCase> registerUseCaseProvider;

    private final Provider<EditUserUseCase> editUserUseCaseProvider;

    private final Provider<APICountriesUseCase> countriesUseCaseProvider;

    private final Provider<SelectShowerUseCase> selectDeviceUseCaseProvider;

    /**
     * This parameter order, with the TCP client first and shower selection last, is used
     * everywhere in this class. The references are stored unchecked, so a null provider fails only
     * later, inside get().
     */
    public RegisterFragmentModule_ProvidePresenterFactory(RegisterFragmentModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<APIUserRegisterUseCase> registerUseCaseProvider, Provider<EditUserUseCase> editUserUseCaseProvider, Provider<APICountriesUseCase> countriesUseCaseProvider, Provider<SelectShowerUseCase> selectDeviceUseCaseProvider) {
        this.module = module;
        this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
        this.registerUseCaseProvider = registerUseCaseProvider;
        this.editUserUseCaseProvider = editUserUseCaseProvider;
        this.countriesUseCaseProvider = countriesUseCaseProvider;
        this.selectDeviceUseCaseProvider = selectDeviceUseCaseProvider;
    }

    @Override
    public RegisterFragmentContract.UserActionsListener get() {
        // The five providers are asked left to right. If, say, the countries provider throws, the
        // first three have already run, and the shower-selection provider and providePresenter are
        // skipped.
        return Preconditions.checkNotNull(module.providePresenter(tcpClientUseCaseProvider.get(), registerUseCaseProvider.get(), editUserUseCaseProvider.get(), countriesUseCaseProvider.get(), selectDeviceUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RegisterFragmentModule_ProvidePresenterFactory create(RegisterFragmentModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<APIUserRegisterUseCase> registerUseCaseProvider, Provider<EditUserUseCase> editUserUseCaseProvider, Provider<APICountriesUseCase> countriesUseCaseProvider, Provider<SelectShowerUseCase> selectDeviceUseCaseProvider) {
        return new RegisterFragmentModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider, registerUseCaseProvider, editUserUseCaseProvider, countriesUseCaseProvider, selectDeviceUseCaseProvider);
    }

    /**
     * Proxies {@link RegisterFragmentModule#providePresenter(TCPClientUseCase, APIUserRegisterUseCase, EditUserUseCase, APICountriesUseCase, SelectShowerUseCase)}
     */
    public static RegisterFragmentContract.UserActionsListener proxyProvidePresenter(RegisterFragmentModule instance, TCPClientUseCase tcpcuc, APIUserRegisterUseCase apiuruc, EditUserUseCase euuc, APICountriesUseCase apicuc, SelectShowerUseCase ssuc) {
        // Builds the presenter from use cases the caller already holds. All five parameter types
        // differ, so a reordered call fails to compile instead of silently swapping use cases.
        return Preconditions.checkNotNull(instance.providePresenter(tcpcuc, apiuruc, euuc, apicuc, ssuc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
