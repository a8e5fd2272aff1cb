/*
 * Builds the dependency graph when the application starts: first an app component from the app and
 * REST client modules, then a use-case component that depends on it. Both are lateinit properties
 * with private setters, so reading either one before onCreate has run throws
 * UninitializedPropertyAccessException.
 */
package com.drabelia.app

import androidx.multidex.MultiDexApplication

import com.drabelia.injector.components.AppComponent
import com.drabelia.injector.components.DaggerAppComponent
import com.drabelia.injector.components.DaggerUseCaseComponent
import com.drabelia.injector.components.UseCaseComponent
import com.drabelia.injector.modules.AppModule
import com.drabelia.injector.modules.RestClientModule
import com.drabelia.injector.modules.UseCaseModule

open class DaggerApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        initializeInjector()
    }

    private fun initializeInjector() {
        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .restClientModule(RestClientModule())
                .build()
        // Built second because it takes the finished appComponent as its dependency.
        useCaseComponent = DaggerUseCaseComponent.builder()
                .appComponent(appComponent)
                .useCaseModule(UseCaseModule())
                .build()
    }


    lateinit var appComponent: AppComponent
        private set

    lateinit var useCaseComponent: UseCaseComponent
        private set
}
