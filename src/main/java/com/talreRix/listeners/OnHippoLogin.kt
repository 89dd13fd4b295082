/*
 * Callback pair for Utils.initializeHippo: one for registration, one for no customer.
 */
package com.talreRix.listeners

interface OnHippoLogin {
    fun onLoginListener()

    fun onErrorListener()
}
