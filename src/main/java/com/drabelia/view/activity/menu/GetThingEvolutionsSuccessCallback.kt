/*
 * Empty success handler for thing evolutions; the array is ignored.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.GetEvolutionsEntity

val GetThingEvolutionsSuccessCallback: (Array<GetEvolutionsEntity>) -> Unit = {

}
