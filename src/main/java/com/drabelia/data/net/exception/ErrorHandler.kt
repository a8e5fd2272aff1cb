/*
 * Declares an empty class: it has no body, fields or methods.
 */
package com.drabelia.data.net.exception

class ErrorHandler
