package com.drabelia.utils

import com.drabelia.domain.models.ShowerModel

// The property form of getSerialNumber() (KotlinExtensions.kt); in a file of its own, as both
// compile to the same JVM method.
val ShowerModel.serialNumber: String
    get() = getSerialNumber()
