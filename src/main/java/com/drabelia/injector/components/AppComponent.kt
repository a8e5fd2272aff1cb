/*
 * Application-wide Dagger root: one Singleton graph built from AppModule and both REST client
 * modules, whose exposed objects UseCaseComponent reads.
 */
package com.drabelia.injector.components

import android.content.Context

import com.drabelia.app.DaggerApp
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository
import com.drabelia.injector.modules.AppModule
import com.drabelia.injector.modules.CountriesRestClientModule
import com.drabelia.injector.modules.RestClientModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [(AppModule::class), (RestClientModule::class), (CountriesRestClientModule::class)])
interface AppComponent  {

    /**
     * Components that depend on AppComponent see only the types returned by these provision
     * methods; every other binding stays inside this graph.
     */
    fun getContext(): Context

    fun getPostExecutionThread(): PostExecutionThread

    fun getThreadExecutor(): ThreadExecutor

    fun dataRepository(): Repository

    fun app(): DaggerApp

}
