/*
 * Provides the pairing presenter, which needs only the view the module was created with; no use
 * cases come from the graph, and the instance is PerActivity-scoped.
 */
package com.drabelia.injector.modules

import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.pairing.PairingContract
import com.drabelia.view.activity.pairing.PairingPresenterNew

import dagger.Module
import dagger.Provides

@Module
class PairingActivityModule(val view: PairingContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(): PairingContract.UserActionsListener {
        return PairingPresenterNew(view)
    }

}
