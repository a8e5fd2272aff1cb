/*
 * Declares a javax.inject scope annotation, kept at runtime, named PerActivity.
 */
package com.drabelia.injector.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
