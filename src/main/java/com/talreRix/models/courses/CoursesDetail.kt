/*
 * Declares an empty Serializable class with no fields to write.
 */
package com.talreRix.models.courses

import java.io.Serializable

class CoursesDetail : Serializable
