/*
 * Supplies the preview presenter from a users-list use case and a TCP client use case, taken from
 * their providers on each get() and passed to the module's providePresenter.
 * proxyProvidePresenter() does the same with use cases the caller supplies. Both paths throw a
 * NullPointerException if the module returns null.
 */
package com.drabelia.injector.modules;

import com.drabelia.domain.usecase.TCPClientUseCase;
import com.drabelia.domain.usecase.UsersListUseCase;
import com.drabelia.view.activity.PreviewContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreviewModule_ProvidePresenterFactory implements Factory<PreviewContract.UserActionsListener> {
    private final PreviewModule module;

    private final Provider<UsersListUseCase> usersListUseCaseProvider;

    private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

    /**
     * Unlike the sibling factories here, this one puts the users-list provider before the TCP
     * client provider. That order matches providePresenter and is kept in the fields, create() and
     * the proxy.
     */
    public PreviewModule_ProvidePresenterFactory(PreviewModule module, Provider<UsersListUseCase> usersListUseCaseProvider, Provider<TCPClientUseCase> tcpClientUseCaseProvider) {
        this.module = module;
        this.usersListUseCaseProvider = usersListUseCaseProvider;
        this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
    }

    @Override
    public PreviewContract.UserActionsListener get() {
        // Each call asks the users-list provider first and then the TCP client provider, and
        // builds a new presenter through the module.
        return Preconditions.checkNotNull(module.providePresenter(usersListUseCaseProvider.get(), tcpClientUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PreviewModule_ProvidePresenterFactory create(PreviewModule module, Provider<UsersListUseCase> usersListUseCaseProvider, Provider<TCPClientUseCase> tcpClientUseCaseProvider) {
        return new PreviewModule_ProvidePresenterFactory(module, usersListUseCaseProvider, tcpClientUseCaseProvider);
    }

    /**
     * Proxies {@link PreviewModule#providePresenter(UsersListUseCase, TCPClientUseCase)}
     */
    public static PreviewContract.UserActionsListener proxyProvidePresenter(PreviewModule instance, UsersListUseCase uluc, TCPClientUseCase tcpcuc) {
        return Preconditions.checkNotNull(instance.providePresenter(uluc, tcpcuc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
