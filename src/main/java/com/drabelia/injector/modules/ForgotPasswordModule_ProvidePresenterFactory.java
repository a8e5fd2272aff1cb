/*
 * Supplies the forgot-password presenter: get() asks three providers for a TCP client use case, a
 * shower-selection use case and a forgot-password API use case, then hands them to the module's
 * providePresenter. proxyProvidePresenter() does the same with use cases the caller passes in, and
 * create() simply calls the constructor. On either path, a null result from the module becomes a
 * NullPointerException.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.APIUserForgotPasswordUseCase;
import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgotPasswordModule_ProvidePresenterFactory implements Factory<ForgotPasswordContract.UserActionsListener> {
    private final ForgotPasswordModule module;

    private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

    private final Provider<SelectShowerUseCase> selectDeviceUseCaseProvider;

    private final Provider<APIUserForgotPasswordUseCase> forgotPasswordUseCaseProvider;

    /**
     * No argument is checked here; a null provider fails only when get() later calls it.
     */
    public ForgotPasswordModule_ProvidePresenterFactory(ForgotPasswordModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<SelectShowerUseCase> selectDeviceUseCaseProvider, Provider<APIUserForgotPasswordUseCase> forgotPasswordUseCaseProvider) {
        this.module = module;
        this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
        this.selectDeviceUseCaseProvider = selectDeviceUseCaseProvider;
        this.forgotPasswordUseCaseProvider = forgotPasswordUseCaseProvider;
    }

    @Override
    public ForgotPasswordContract.UserActionsListener get() {
        // Each get() queries all three providers from left to right and calls providePresenter
        // anew, so the factory keeps no presenter of its own.
        return Preconditions.checkNotNull(module.providePresenter(tcpClientUseCaseProvider.get(), selectDeviceUseCaseProvider.get(), forgotPasswordUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ForgotPasswordModule_ProvidePresenterFactory create(ForgotPasswordModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<SelectShowerUseCase> selectDeviceUseCaseProvider, Provider<APIUserForgotPasswordUseCase> forgotPasswordUseCaseProvider) {
        return new ForgotPasswordModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider, selectDeviceUseCaseProvider, forgotPasswordUseCaseProvider);
    }

    /**
     * Proxies {@link ForgotPasswordModule#providePresenter(TCPClientUseCase, SelectShowerUseCase, APIUserForgotPasswordUseCase)}
     */
    public static ForgotPasswordContract.UserActionsListener proxyProvidePresenter(ForgotPasswordModule instance, TCPClientUseCase tcpcuc, SelectShowerUseCase ssuc, APIUserForgotPasswordUseCase apiufpuc) {
        // The parameter order matches the module method, and all three types differ, so passing
        // them in the wrong order fails to compile instead of mixing them up.
        return Preconditions.checkNotNull(instance.providePresenter(tcpcuc, ssuc, apiufpuc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
