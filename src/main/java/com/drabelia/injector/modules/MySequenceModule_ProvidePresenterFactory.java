/*
 * Builds the presenter for editing a sequence's parameters from just two use cases, a TCP client
 * use case and a shower-selection use case, each drawn from its own provider in get(). create()
 * mirrors the constructor, and proxyProvidePresenter() accepts the two use cases directly. On
 * either path, a null presenter from the module causes a NullPointerException.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.SelectShowerUseCase;
import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequenceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MySequenceModule_ProvidePresenterFactory implements Factory<EditParametersMySequenceContract.UserActionsListener> {
    private final MySequenceModule module;

    private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

    private final Provider<SelectShowerUseCase> selectedDeviceProvider;

    public MySequenceModule_ProvidePresenterFactory(MySequenceModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<SelectShowerUseCase> selectedDeviceProvider) {
        this.module = module;
        this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
        this.selectedDeviceProvider = selectedDeviceProvider;
    }

    @Override
    public EditParametersMySequenceContract.UserActionsListener get() {
        // Both providers are called on every invocation, TCP client first, and providePresenter
        // runs anew, so repeated get() calls share a presenter only if the module hands back the
        // same one.
        return Preconditions.checkNotNull(module.providePresenter(tcpClientUseCaseProvider.get(), selectedDeviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MySequenceModule_ProvidePresenterFactory create(MySequenceModule module, Provider<TCPClientUseCase> tcpClientUseCaseProvider, Provider<SelectShowerUseCase> selectedDeviceProvider) {
        return new MySequenceModule_ProvidePresenterFactory(module, tcpClientUseCaseProvider, selectedDeviceProvider);
    }

    /**
     * Proxies {@link MySequenceModule#providePresenter(TCPClientUseCase, SelectShowerUseCase)}
     */
    public static EditParametersMySequenceContract.UserActionsListener proxyProvidePresenter(MySequenceModule instance, TCPClientUseCase tcpcuc, SelectShowerUseCase ssuc) {
        // Same null check as get(), but no provider is consulted.
        return Preconditions.checkNotNull(instance.providePresenter(tcpcuc, ssuc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
