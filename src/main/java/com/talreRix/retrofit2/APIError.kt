/*
 * Carries a failed call's HTTP status, or 0 when no answer came, with its message.
 */
package com.talreRix.retrofit2

class APIError(val statusCode: Int, val message: String)
