/*
 * Builds the avatar selection presenter from the module's view and the SelectProfileAvatarUseCase
 * from the graph, once per PerActivity component.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarContract
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarPresenter

import dagger.Module
import dagger.Provides

@Module
class SelectProfileAvatarModule(val view: SelectProfileAvatarContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(selectProfileAvatarUseCase: SelectProfileAvatarUseCase): SelectProfileAvatarContract.Presenter {
        return SelectProfileAvatarPresenter(view, selectProfileAvatarUseCase)
    }
}
