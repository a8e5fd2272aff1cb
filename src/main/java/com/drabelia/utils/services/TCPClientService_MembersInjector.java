/*
 * Sets the one use-case field of a TCPClientService from a Provider kept since construction; the
 * static setter lets a caller assign an instance it already holds.
 */
package com.drabelia.utils.services;

import com.drabelia.domain.usecase.TCPClientUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TCPClientService_MembersInjector implements MembersInjector<TCPClientService> {
  private final Provider<TCPClientUseCase> tcpClientUseCaseProvider;

  public TCPClientService_MembersInjector(Provider<TCPClientUseCase> tcpClientUseCaseProvider) {
    this.tcpClientUseCaseProvider = tcpClientUseCaseProvider;
  }

  public static MembersInjector<TCPClientService> create(
      Provider<TCPClientUseCase> tcpClientUseCaseProvider) {
    return new TCPClientService_MembersInjector(tcpClientUseCaseProvider);
  }

  @Override
  public void injectMembers(TCPClientService instance) {
    // This calls get() on every injection, so two injected services share one instance only if the
    // provider returns the same one.
    injectTcpClientUseCase(instance, tcpClientUseCaseProvider.get());
  }

  public static void injectTcpClientUseCase(TCPClientService instance,
      TCPClientUseCase tcpClientUseCase) {
    instance.tcpClientUseCase = tcpClientUseCase;
  }
}
