/*
 * Holds label texts and a type number, each with a fixed default.
 */
package com.talreRix.models.AppConfig

class AppConfig {
    var coursesLabel: String = "Courses"
    var sessionLabel: String = "Sessions"
    var appointmentLabel: String = "Appointments"
    var marketPlaceType: Int = -1
}
