/*
 * Callers chain add and build once; map is the builder's own map.
 */
package com.talreRix.retrofit2

/**
 * Request parameters; each value is sent as its string form.
 */
class CommonParams private constructor(builder: Builder) {
    val map = builder.map

    class Builder {
        val map = HashMap<String, String>()

        fun add(key: String, value: Any?): Builder {
            // null becomes the text "null", and a repeated key keeps the last value.
            map[key] = value.toString()
            return this
        }

        fun build() = CommonParams(this)
    }
}
