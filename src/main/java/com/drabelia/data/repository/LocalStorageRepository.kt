/*
 * Declares one source that streams RequestData values as a Flowable.
 */
package com.drabelia.data.repository

import com.drabelia.domain.entities.RequestData

import io.reactivex.Flowable

interface LocalStorageRepository {

    fun requestData(): Flowable<RequestData>

}
