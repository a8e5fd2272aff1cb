/*
 * Open presenter base class. Its view constructor parameter is not kept as a property.
 */
package com.drabelia.view.base.activity

open class BasePresenter(view: BaseViewContract)
