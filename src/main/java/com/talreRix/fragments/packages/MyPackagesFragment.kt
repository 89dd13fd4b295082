/*
 * Screen that lists the signed-in user's packages. onViewCreated puts an adapter over
 * myPackagesList and starts one fetch that sends the session token. When it succeeds, the list is
 * refilled and either the empty panel is shown or the adapter redraws. When it fails, the error
 * message is shown in a snackbar. Tapping the title acts as the back button.
 */
package com.talreRix.fragments.packages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar
import com.talreRix.R
import com.talreRix.Utility.Utils
import com.talreRix.appdata.Dependencies
import com.talreRix.appdata.structure.BaseFragment
import com.talreRix.models.BaseModel
import com.talreRix.models.product.PackagesData
import com.talreRix.retrofit2.APIError
import com.talreRix.retrofit2.CommonParams
import com.talreRix.retrofit2.ResponseResolver
import com.talreRix.retrofit2.RestClient

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_my_packages.*

class MyPackagesFragment : BaseFragment() {
    private lateinit var myPackagesAdapter:MyPackagesAdapter
    var myPackagesList=ArrayList<PackagesData>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_packages, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter holds this same list instance, so later additions to myPackagesList are the
        // adapter's data.
        myPackagesAdapter= MyPackagesAdapter(myPackagesList)
        myPackagesRV.adapter=myPackagesAdapter
        getMyPackages()
        titleTV.setOnClickListener {
            baseActivity!!.onBackPressed()
        }
    }

    private fun getMyPackages() {
        val commonParams = CommonParams.Builder()
                .add("session_token", Dependencies.getSessionToken(baseActivity!!))
                .build()
        // activity!! is read when the call starts, so this throws if the fragment is not attached
        // to an activity at that moment.
        RestClient.getApiInterface(context).getMyPackages(commonParams.map).enqueue(object : ResponseResolver<BaseModel>(activity!!, true, true) {
            override fun success(baseModel: BaseModel) {
                // An answer that comes after the view is gone is dropped.
                if (view == null) return
                // Converts the response body into an array of package rows.
                val packageList=baseModel.toResponseModel(Array<PackagesData>::class.java)
                // This replaces what myPackagesList held, so a rebuilt view doesn't repeat the rows.
                myPackagesList.clear()
                myPackagesList.addAll(packageList)
                // With no packages, the empty panel is shown and the adapter is not told to
                // redraw.
                if(myPackagesList.isEmpty()){
                    noPackageRL.visibility=View.VISIBLE
                }else{
                    noPackageRL.visibility=View.GONE
                    // The same list instance is passed back, so this call mainly triggers the
                    // redraw.
                    myPackagesAdapter.notifyData(myPackagesList)
                }
            }

            override fun failure(error: APIError) {
                if (view == null) return
                // The snackbar shows the message carried by the API error.
                Utils.snackBar(activity!!, error.message, Snackbar.LENGTH_LONG)
            }
        })
    }
}
