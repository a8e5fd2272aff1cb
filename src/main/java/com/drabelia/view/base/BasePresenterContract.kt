/*
 * Declares a single onReady callback for presenters to implement.
 */
package com.drabelia.view.base

interface BasePresenterContract {
  fun onReady()
}
