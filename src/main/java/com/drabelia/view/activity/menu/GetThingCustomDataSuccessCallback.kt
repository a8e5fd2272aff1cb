/*
 * Empty success handler for thing custom data; the list is ignored.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.ThingCustomDataEntity

val GetThingCustomDataSuccessCallback: (ArrayList<ThingCustomDataEntity>) -> Unit  = {

}
