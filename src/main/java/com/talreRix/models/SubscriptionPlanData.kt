/*
 * Declares an empty class with no members at all.
 */
package com.talreRix.models

class SubscriptionPlanData
