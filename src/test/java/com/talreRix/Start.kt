/*
 * Prints the visible text of the home screen by walking its view tree from the window's decor
 * view.
 */
package com.talreRix

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test

/**
 * The README's start (mvn -B test -Dtest=Start): launches HomeActivity with the stand-in server
 * running and prints what the home screen shows. Robolectric's default graphics mode draws nothing,
 * so no picture is saved.
 */
class Start : AppTest() {

    @Test
    fun start() {
        val home = home()
        waitUntil { true }
        println("The home screen shows:")
        printShown(home.window.decorView)
    }

    private fun printShown(view: View) {
        // Returning here also skips the view's children, so text inside a hidden container is
        // never printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printShown(view.getChildAt(i))
    }
}
