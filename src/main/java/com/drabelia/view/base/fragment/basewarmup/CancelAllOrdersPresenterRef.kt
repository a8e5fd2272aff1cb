/*
 * Exposes the owner's mPresenter as a read-write property reference through bwfn::mPresenter.
 */
package com.drabelia.view.base.fragment.basewarmup

import kotlin.reflect.KMutableProperty0

internal class CancelAllOrdersPresenterRef(bwfn: BaseWarmupFragmentNew) : KMutableProperty0<BaseWarmupContract.UserActionsListener> by bwfn::mPresenter
