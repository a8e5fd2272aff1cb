// Stand-in for Anko (not served): the two view extension properties the code sets, textColor and backgroundResource.
package org.jetbrains.anko

import android.view.View
import android.widget.TextView

/** The text colour (an ARGB colour, not a resource id). */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Sets the background to a drawable resource. A View does not report which resource it was given, so this is write-only. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource is write-only")
    set(value) = setBackgroundResource(value)
