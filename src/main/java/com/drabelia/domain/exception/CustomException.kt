/*
 * Defines an exception type that takes no message and no cause.
 */
package com.drabelia.domain.exception

class CustomException: Exception()
