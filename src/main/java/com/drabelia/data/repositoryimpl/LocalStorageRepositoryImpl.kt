package com.drabelia.data.repositoryimpl

import android.content.Context
import com.drabelia.R
import com.drabelia.data.repository.LocalStorageRepository
import com.drabelia.domain.entities.RequestData
import io.reactivex.Flowable

/**
 * The API version and app id ship with the app as string resources.
 */
class LocalStorageRepositoryImpl(private val context: Context) : LocalStorageRepository {

    override fun requestData(): Flowable<RequestData> = Flowable.fromCallable {
        RequestData(context.getString(R.string.api_version), context.getString(R.string.app_id))
    }
}
