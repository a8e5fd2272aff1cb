/*
 * Builds the preview screen presenter from the module's view, a users list use case and the TCP
 * client use case, binding it as PreviewContract.UserActionsListener within the PerActivity scope.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.domain.usecase.UsersListUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.PreviewContract
import com.drabelia.view.activity.PreviewPresenter

import dagger.Module
import dagger.Provides

@Module
class PreviewModule(val view: PreviewContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(usersListUseCase: UsersListUseCase, tcpClientUseCase: TCPClientUseCase): PreviewContract.UserActionsListener {
        return PreviewPresenter(view, usersListUseCase, tcpClientUseCase)
    }

}
