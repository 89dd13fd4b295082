/*
 * Gives every activity a shared login dialog. It sends the entered credentials through RestClient
 * and ResponseResolver and stores the answer with Dependencies, whose isUserLogin reads that
 * stored customer.
 */
package com.talreRix.appdata.structure

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.talreRix.appdata.Dependencies
import com.talreRix.models.BaseModel
import com.talreRix.models.CustomerInfo
import com.talreRix.retrofit2.APIError
import com.talreRix.retrofit2.CommonParams
import com.talreRix.retrofit2.ResponseResolver
import com.talreRix.retrofit2.RestClient

open class BaseActivity : AppCompatActivity() {

    /**
     * Asks for email and password and has the server check them. The dialog stays open on an empty
     * field or a refusal; on success the customer is saved and the activity is recreated in the
     * logged-in state.
     */
    fun showLoginDialog(activity: Activity) {
        val emailET = EditText(activity)
        emailET.hint = "Email"
        val passwordET = EditText(activity)
        passwordET.hint = "Password"
        // Combining the text class with the password variation masks the typed characters.
        passwordET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val fields = LinearLayout(activity)
        fields.orientation = LinearLayout.VERTICAL
        fields.addView(emailET)
        fields.addView(passwordET)
        // A null listener keeps the button from closing the dialog by itself; the real handler is
        // set once the dialog is shown.
        val dialog = AlertDialog.Builder(activity).setTitle("Login").setView(fields)
            .setPositiveButton("Login", null).show()
        // getButton returns the button only after show(), so this must follow it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (emailET.text.isEmpty() || passwordET.text.isEmpty()) {
                Toast.makeText(activity, "Enter your email and password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Values go through toString, so the typed text is sent exactly as entered, spaces
            // included.
            val params = CommonParams.Builder()
                .add("email", emailET.text)
                .add("password", passwordET.text).build()
            RestClient.getApiInterface(activity).login(params.map)
                .enqueue(object : ResponseResolver<BaseModel>(activity, true, true) {
                    override fun success(baseModel: BaseModel) {
                        Dependencies.saveCustomer(activity, baseModel.toResponseModel(CustomerInfo::class.java))
                        dialog.dismiss()
                        // Recreating rebuilds the activity and its fragments, which then find the
                        // saved customer and show the logged-in state.
                        activity.recreate()
                    }

                    override fun failure(error: APIError) {
                        Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }
}
