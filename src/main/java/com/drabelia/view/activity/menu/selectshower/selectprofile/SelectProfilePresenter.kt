/*
 * Drives the profile-selection screen: it stores a chosen shower, assigns it a user over UDP, and
 * syncs a list of cached showers with a remote thing registry before caching them again. Each
 * public method hands its work to a use case and gets results through OnNext and OnError
 * callbacks, which it forwards to the caller's success and error lambdas. The view reference is
 * shared state: saveShowers shows the loader, and its completion and error paths hide it through
 * hideLoader, which does nothing once onDestroy has cleared the view. saveShowers writes the cache
 * twice, first with the given list and then with remote ids and flags filled in.
 */
package com.drabelia.view.activity.menu.selectshower.selectprofile

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.getSha1ThingToken
import com.drabelia.view.base.activity.BasePresenter

/**
 * The constructor needs a non-null view, because it is forced with !! when passed to
 * BasePresenter, even though the parameter type allows null.
 */
class SelectProfilePresenter(
    view: SelectProfileContract.View?,
    private val selectShowerUseCase: SelectShowerUseCase,
    private val saveShowersToCacheUseCase: ShowersUseCase,
    private val udpSetShowerUserUseCase: UDPSetShowerUserUseCase,
    private val apiThingRegisterUseCase: APIThingRegisterUseCase,
    private val apiThingRegisterCustomDataUseCase: APIThingCustomDataRegisterUseCase,
) :
    BasePresenter(view!!), SelectProfileContract.UserActionsListener {
    /**
     * Held here as a nullable copy so that onDestroy can drop it and later callbacks skip their
     * view calls.
     */
    var view: SelectProfileContract.View? = view

    override fun onDestroy() {
        // Use case callbacks that arrive after this reach the view only through null-safe calls.
        this.view = null
    }

    override fun saveSelectedProfile(
        shower: ShowerModel?,
        token: String,
        func: () -> Unit,
        errorFunc: (error: String) -> Unit,
    ) {

        // With a null shower nothing runs, and neither func nor errorFunc is called.
        shower?.let {

            selectShowerUseCase.execute(
                OnNext = { showerModel ->

                    if(!showerModel.showerRemoteId.isNullOrEmpty()) {

                    // Custom data is pushed only when a remote id exists; if the throwable has no
                    // message, the error message falls back to an empty string.
                    apiThingRegisterCustomDataUseCase.execute(
                        OnNext = { func() },
                        OnError = { errorFunc(it.message ?: "") },
                        OnComplete = {},
                        params = APIThingCustomDataRegisterUseCase.Params(
                            token,
                            it.showerRemoteId!!,
                            it.getThingCustomDataEntityArray()
                        )
                    )
                    }
                    else {
                        // With no remote id there is nothing to update remotely, so the selection
                        // alone counts as success.
                        func()
                    }

                },
                OnError = {

                        errorFunc("")

                                                           },
                params = SelectShowerUseCase.Params(it)
            )

        }
    }

    override fun setShowerUser(mSelectedDevice: ShowerModel?, hashedUser: String) {
        // All callbacks are empty, so the caller learns nothing of success or failure, and a null
        // device throws before the use case runs.
        udpSetShowerUserUseCase.execute(
            OnNext = {},
            OnError = {},
            OnComplete = {},
            params = UDPSetShowerUserUseCase.Params(
                mSelectedDevice!!, hashedUser
            )
        )
    }

    override fun onReady() {

    }

    override fun saveShowers(
        showers: ArrayList<ShowerModel>?,
        token: String,
        successFunc: (showers: ArrayList<ShowerModel>) -> Unit,
        errorFunc: (error: Throwable) -> Unit,
    ) {
        // A null showers list throws at the !! below, after the loader is already shown.
        view?.showLoader()
        // With an empty list there is nothing to register, so the loader is hidden and success
        // is reported directly.
        saveShowersToCacheUseCase.execute(
            OnNext = { mShowers ->
                // For showers not registered
                var counter = 0
                if (mShowers.isEmpty()) {
                    hideLoader()
                    successFunc(mShowers)
                }
                mShowers.forEach { shower ->
                    if (shower.showerRemoteId.isNullOrEmpty()) {

                        // counter counts every shower of the list that is done, registered
                        // before or not; the cache is saved again once all of them are.
                        apiThingRegisterUseCase.execute(

                            OnNext = {
                                // Assign shower id (thing id)
                                shower.showerRemoteId = it.thingId

                                apiThingRegisterCustomDataUseCase.execute(
                                    OnNext = {
                                        counter++
                                        if (counter == mShowers.size)
                                            saveShowers(successFunc, mShowers, errorFunc)
                                    },
                                    OnError = {
                                        hideLoader()
                                        errorFunc(it)
                                    },
                                    OnComplete = {},
                                    params = APIThingCustomDataRegisterUseCase.Params(
                                        token,
                                        shower.showerRemoteId!!,
                                        shower.getThingCustomDataEntityArray()
                                    )
                                )
                            },
                            OnError = {
                                if(it.message == Utils.API_REGISTER_ERROR_NOT_FOUND){
                                    // Counting a not-found shower as done lets the batch finish,
                                    // and the second cache write stores this flag.
                                    shower.isNotRegistered = true
                                    counter++
                                    if (counter == mShowers.size)
                                        // With three showers (one already registered, one newly
                                        // registered, one not found), each path adds one, and
                                        // whichever callback brings counter to 3 triggers the
                                        // second save, in any arrival order.
                                        saveShowers(successFunc, mShowers, errorFunc)
                                }
                                else {
                                    // Any other error is reported for this shower alone; because
                                    // this shower never adds to counter, the count cannot reach
                                    // the list size and success is not reported for this batch.
                                    hideLoader()
                                    errorFunc(it)
                                }
                            },
                            OnComplete = {},
                            params = APIThingRegisterUseCase.Params(
                                token,
                                shower.getSha1ThingToken()

                            )
                        )

                    } else {

                        // An already-registered shower only has its custom data refreshed.
                        apiThingRegisterCustomDataUseCase.execute(
                            OnNext = {
                                counter++
                                if (counter == mShowers.size)
                                    saveShowers(successFunc, mShowers, errorFunc)
                            },
                            OnError = {
                                hideLoader()
                                errorFunc(it)
                            },
                            OnComplete = {},
                            params = APIThingCustomDataRegisterUseCase.Params(
                                token,
                                shower.showerRemoteId!!,
                                shower.getThingCustomDataEntityArray()
                            )
                        )

                    }
                }
            },
            OnError = {
                hideLoader()
                errorFunc(it)
            },
            OnComplete = {},
            params = ShowersUseCase.Params(showers!!)
        )
    }

    /**
     * Writes the list again so the remote ids and isNotRegistered flags set during registration
     * are cached, then reports the caller's updated list rather than the value the use case emits.
     */
    private fun saveShowers(
        successFunc: (showers: ArrayList<ShowerModel>) -> Unit,
        mShowers: ArrayList<ShowerModel>,
        errorFunc: (error: Throwable) -> Unit,
    ) {
        // add showers
        saveShowersToCacheUseCase.execute(
            OnNext = {
                hideLoader()
                successFunc(mShowers)
            },
            OnError = {
                hideLoader()
                errorFunc(it)
            },
            OnComplete = {},
            params = ShowersUseCase.Params(mShowers)
        )
    }

    /**
     * Does nothing after onDestroy has cleared the view.
     */
    private fun hideLoader() {
        view?.let { view ->
            view.hideLoader()
        }
    }

}
