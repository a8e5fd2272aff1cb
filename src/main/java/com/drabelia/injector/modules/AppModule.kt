/*
 * Binds the app-wide objects into the Dagger graph under @Singleton, so each is built once per
 * component. The DaggerApp passed in is both the application and its Context. That Context, the
 * JobExecutor behind ThreadExecutor, and the UserCache all feed the session repository. The net,
 * local and session repositories are then merged into the single Repository that callers ask for.
 */
package com.drabelia.injector.modules

import android.content.Context
import com.drabelia.UIThread
import com.drabelia.app.DaggerApp
import com.drabelia.data.cache.FileManager
import com.drabelia.data.cache.UserCache
import com.drabelia.data.cache.UserCacheImpl
import com.drabelia.data.cache.serializer.JsonSerializer
import com.drabelia.data.executor.JobExecutor
import com.drabelia.data.net.RestClient
import com.drabelia.data.net.RestClientCountries
import com.drabelia.data.repository.LocalStorageRepository
import com.drabelia.data.repository.NetRepository
import com.drabelia.data.repository.SessionRepository
import com.drabelia.data.repositoryimpl.LocalStorageRepositoryImpl
import com.drabelia.data.repositoryimpl.NetRepositoryImpl
import com.drabelia.data.repositoryimpl.RepositoryImpl
import com.drabelia.data.repositoryimpl.SessionRepositoryImpl
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(val app: DaggerApp) {

    @Provides
    @Singleton
    fun providesApplication(): DaggerApp {
        return app
    }

    /**
     * Returns the same object as providesApplication, typed as Context, so the providers below
     * that ask for a Context get the application rather than any screen.
     */
    @Provides
    @Singleton
    fun providesApplicationContext(): Context {
        return app
    }

    @Provides
    @Singleton
    fun provideExecutorThread(jobExecutor: JobExecutor): ThreadExecutor = jobExecutor

    @Provides
    @Singleton
    fun provideUiThread(uiThread: UIThread): PostExecutionThread = uiThread

    @Provides
    @Singleton
    fun provideUserCache(
            context: Context, executor: ThreadExecutor): UserCache = UserCacheImpl(context, JsonSerializer(), FileManager(), executor)

    @Provides
    @Singleton
    fun provideNetRepository(restClient: RestClient, countriesRestClient: RestClientCountries): NetRepository = NetRepositoryImpl(restClient, countriesRestClient)


    @Provides
    @Singleton
    fun provideLocalRepository(context: Context): LocalStorageRepository = LocalStorageRepositoryImpl(context)

    @Provides
    @Singleton
    fun provideSessionRepository(context: Context, userCache: UserCache): SessionRepository = SessionRepositoryImpl(context, userCache)


    @Provides
    @Singleton
    fun provideRepository(netRepository: NetRepository, localStorageRepository: LocalStorageRepository, sessionRepository: SessionRepository, context: Context): Repository {
        // The three repositories passed in are the singletons bound above, so RepositoryImpl
        // shares them with anything that injects them directly.
        return RepositoryImpl(netRepository, localStorageRepository, sessionRepository, context)
    }

}
