/*
 * A status and message pair with the same shape as several response models.
 */
package com.drabelia.domain.models.response.base

data class BaseResponse (val status: String, val message: String)
