// Stand-in for the billing provider (not a real one): it answers unpaid; only a test's own call to
// answerPaid makes it pay.
package com.talreRix.stubs

object BillingProvider {
    private var paid = false

    fun answerPaid(paid: Boolean) {
        this.paid = paid
    }

    fun pay(amount: Double, currency: String?) = paid
}
