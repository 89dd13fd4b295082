/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.talreRix.models

class PromoModel
