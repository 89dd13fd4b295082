/*
 * Home screen fragment that greets the user, routes taps on its cards to a help chat, the
 * conversation list or a booking screen, and loads one listing's details in the background. Login
 * state is checked on every action, and guests get the login dialog instead. The listing request
 * fills productDetail asynchronously, and goToScheduleBooking reads that field later, so the
 * booking screen gets whatever has arrived by the time of the tap. The unread badge is driven from
 * outside through totalCount.
 */
package com.talreRix.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar
import com.hippo.HippoConfig
import com.talreRix.R
import com.talreRix.Utility.Transition
import com.talreRix.Utility.Utils
import com.talreRix.activity.NextActivity
import com.talreRix.appdata.Dependencies
import com.talreRix.appdata.Keys
import com.talreRix.appdata.structure.BaseFragment
import com.talreRix.listeners.OnHippoLogin
import com.talreRix.models.BaseModel
import com.talreRix.models.product.ProductDescription
import com.talreRix.retrofit2.APIError
import com.talreRix.retrofit2.CommonParams
import com.talreRix.retrofit2.ResponseResolver
import com.talreRix.retrofit2.RestClient

import kotlinx.android.synthetic.main.fragment_new_home.*

class NewHomeFragment : BaseFragment(), View.OnClickListener {

    // Set only by the success callback of apiGetListingDetails and stays null until that request
    // succeeds; it lives with the fragment instance, not the view.
    private var productDetail: ProductDescription? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment itself is the single listener for all these views, and onClick tells them
        // apart by view id.
        Utils.setOnClickListener(
            this,
            chatTV,
            cvDepression,
            cvStress,
            cvAnxiety,
            cvAnger,
            cvRelationship,
            cvOcd,
            cvTalkToMe,
            cvBookNow
        )

        // Login state decides both the greeting and whether the chat entry and unread badge are
        // shown at all.
        if (Dependencies.isUserLogin(baseActivity!!)) {
            chatTV.visibility = View.VISIBLE

            // Builds the hello string, a line break, then given name and family name joined by a
            // space; the non-null assertions rely on stored customer info existing whenever the
            // user is logged in.
            hiWithName.text =
                getString(R.string.hello) + "\n" + Dependencies.getCustomerInfo(baseActivity!!)!!.data!!.givenName + " " + Dependencies.getCustomerInfo(
                    baseActivity!!
                )!!.data!!.familyName

        } else {
            hiWithName.text =
                "${getString(R.string.hello)} Welcome"

            // Guests lose both the chat entry and the badge; only a later totalCount call with a
            // positive count shows the badge again.
            chatTV.visibility = View.GONE

            countTV.visibility = View.GONE
        }


        // Because the field outlives the view, recreating the view after a successful fetch does
        // not send the request again; after a failure it retries on each new view.
        if (productDetail == null) {
            apiGetListingDetails("22576")
        }
    }

    override fun onClick(v: View?) {
        // The seven cv topic cards all follow the same rule of opening the help channel when
        // logged in, else showing the login dialog; chatTV and cvBookNow delegate to methods that
        // do their own login check.
        when (v!!.id) {
            R.id.chatTV -> {
                goToChat()
            }
            R.id.cvAnger -> {
                if (Dependencies.isUserLogin(baseActivity!!)) {
                    createChat()
                } else baseActivity!!.showLoginDialog(baseActivity!!)
            }
            R.id.cvAnxiety -> {
                if (Dependencies.isUserLogin(baseActivity!!)) {
                    createChat()
                } else baseActivity!!.showLoginDialog(baseActivity!!)
            }
            R.id.cvBookNow -> goToScheduleBooking()
            R.id.cvDepression -> {
                if (Dependencies.isUserLogin(baseActivity!!)) {
                    createChat()
                } else baseActivity!!.showLoginDialog(baseActivity!!)
            }
            R.id.cvOcd -> {
                if (Dependencies.isUserLogin(baseActivity!!)) {
                    createChat()
                } else baseActivity!!.showLoginDialog(baseActivity!!)
            }
            R.id.cvRelationship -> {
                if (Dependencies.isUserLogin(baseActivity!!)) {
                    createChat()
                } else baseActivity!!.showLoginDialog(baseActivity!!)
            }
            R.id.cvStress -> {
                if (Dependencies.isUserLogin(baseActivity!!)) {
                    createChat()
                } else baseActivity!!.showLoginDialog(baseActivity!!)
            }
            R.id.cvTalkToMe -> {
                if (Dependencies.isUserLogin(baseActivity!!)) {
                    createChat()
                } else baseActivity!!.showLoginDialog(baseActivity!!)
            }
        }
    }

    private fun goToScheduleBooking() {
        if (Dependencies.isUserLogin(baseActivity!!)) {
            val bundle = Bundle()
            // May be null if the listing request has not yet succeeded or returned no items.
            bundle.putSerializable("listingData", productDetail)
            bundle.putInt(
                "profileScreenOpen",
                Keys.SCREEN_TYPES.SCHEDULE
            )
            Transition.transitForResult(
                baseActivity!!,
                NextActivity::class.java,
                7,
                bundle,
                false
            )
        } else {
            baseActivity!!.showLoginDialog(baseActivity!!)
        }
    }

    /**
     * Open Chat screen
     */
    private fun goToChat() {
        if (Dependencies.isUserLogin(baseActivity!!)) {
            // Opens the chat library's conversation list, titled with the conversations string.
            HippoConfig.getInstance()
                .showConversations(baseActivity!!, getString(R.string.myconversation))
        } else {
            baseActivity!!.showLoginDialog(baseActivity!!)
        }
    }

    private fun apiGetListingDetails(productID: String) {

        // Sends community, person and session identity together with the listing id and the
        // device's timezone offset.
        val commonParams = CommonParams.Builder()
            .add("community_id", Keys.DeviceConst.COMMUNITY_ID)
            .add("person_id", Dependencies.getPersonID(baseActivity!!))
            .add("session_token", Dependencies.getSessionToken(baseActivity!!))
            .add(
                "listing_id",
                productID
            )
            .add("offset", getCurrentTimezoneOffset())
            .build()

        val call = RestClient.getApiInterface(baseActivity!!)
            .getListingDetails(commonParams.map)
        call.enqueue(object : ResponseResolver<BaseModel>(baseActivity!!, true, true) {
            override fun success(baseModel: BaseModel) {
                // The response body is converted into an array of listings; a null conversion
                // leaves productDetail null.
                val arrProductDesc: Array<ProductDescription>? = baseModel.toResponseModel(
                    Array<ProductDescription>::class.java
                )

                // Only the first listing in the returned array is kept; an empty answer keeps none.
                productDetail = arrProductDesc?.firstOrNull()
            }

            override fun failure(error: APIError) {
                // An answer that comes after the view is gone is dropped.
                if (view == null) return
                // Surfaces the server or network error text in a long snackbar.
                Utils.snackBar(baseActivity!!, error.message, Snackbar.LENGTH_LONG)
            }
        })
    }

    // Shows the count as-is for 1 to 99 and caps it at "99+" above that, so 5 gives "5" and 150
    // gives "99+"; zero or negative hides the badge. It posts to the UI thread, so it may be
    // called from any thread.
    fun totalCount(count: Int) {
        baseActivity!!.runOnUiThread(object :Runnable {
          override fun run() {
              if (count > 0 && count <= 99) {
                  countTV.text = "$count"
                  countTV.visibility = View.VISIBLE
              } else if (count > 99) {
                  countTV.text = "99+"
                  countTV.visibility = View.VISIBLE
              } else {
                  countTV.visibility = View.GONE
              }
          }
        })

    }

    internal fun createChat() {
        // Uses activity rather than baseActivity and ignores login state; callers check login
        // first.
        Utils.openHelpChannel(activity!!)
    }

    // Initializes the chat library and opens the help chat after login only when goToChat is true;
    // a failure shows a generic error snackbar. Both callbacks switch to the UI thread before
    // touching the screen.
    private fun initHippo(goToChat: Boolean) {
        Utils.initializeHippo(baseActivity!!, null, object :
            OnHippoLogin {
            override fun onLoginListener() {
                if (goToChat) {
                    baseActivity!!.runOnUiThread(object : Runnable {
                        override fun run() {
                            createChat()
                        }
                    })
                }
            }

            override fun onErrorListener() {
                baseActivity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        Utils.snackBar(baseActivity!!, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG)
                    }
                })
            }
        }, false)
    }
}
