/*
 * Groups app-wide constants; the screen numbers must stay distinct, since NextActivity matches
 * them in one when.
 */
package com.talreRix.appdata

object Keys {

    object DeviceConst {
        const val COMMUNITY_ID = "1"
    }

    // The screens that NextActivity opens, by the int extra "profileScreenOpen".
    object SCREEN_TYPES {
        const val MY_PACKAGES = 1
        const val SCHEDULE = 2
        const val ALL_PACKAGES = 3
    }
}
