// Stand-in for the Hippo chat SDK (not the real one): each user's conversations are kept in memory
// and shown as plain dialogs.
package com.hippo

import android.app.Activity
import android.app.AlertDialog

class HippoConfig private constructor() {
    private val conversations = HashMap<String?, LinkedHashSet<String>>()
    private var userId: String? = null

    fun registerUser(userId: String?) {
        this.userId = userId
    }

    // Opens the named conversation, starting it on first use.
    fun openChat(activity: Activity, name: String) {
        conversations.getOrPut(userId) { LinkedHashSet() }.add(name)
        AlertDialog.Builder(activity).setTitle(name).setMessage("No messages yet").show()
    }

    fun showConversations(activity: Activity, title: String) {
        val names = conversations[userId].orEmpty().toTypedArray()
        AlertDialog.Builder(activity).setTitle(title)
            .setItems(names) { _, which -> openChat(activity, names[which]) }.show()
    }

    companion object {
        private val instance = HippoConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
