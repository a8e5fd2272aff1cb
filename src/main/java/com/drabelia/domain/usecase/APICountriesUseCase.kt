package com.drabelia.domain.usecase

import com.drabelia.domain.entities.CountryEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APICountriesUseCase @Inject constructor(private val mRepository: Repository,
                                              threadExecutor: ThreadExecutor,
                                              postExecutionThread: PostExecutionThread) : UseCase<Array<CountryEntity>, APICountriesUseCase.Params>
(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<Array<CountryEntity>> {
        // With fromCache only the cached list is read. Otherwise each fetched list is saved to the
        // cache, and on error the cached list is read instead.
        return if (params!!.fromCache) mRepository.getCountriesListFromCache()
                else mRepository
                    .getCountriesList()
                    .doOnNext { mRepository.saveCountriesListToCache(it) }
                    .doOnError { t: Throwable -> t.printStackTrace() }
                    .onErrorResumeNext(mRepository.getCountriesListFromCache())
    }

    class Params(val fromCache: Boolean = false)
}
