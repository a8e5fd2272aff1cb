/*
 * Empty class with no fields, so its instances carry no data and compare by identity.
 */
package com.drabelia.domain.entities.request

class GetThingsRequest
