/*
 * Declares an empty class that Java serialization can write.
 */
package com.talreRix.models.AppConfig

import java.io.Serializable

class ListingCustomField : Serializable
