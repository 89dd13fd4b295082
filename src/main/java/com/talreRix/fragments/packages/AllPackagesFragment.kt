/*
 * Loads an expert's packages from the server and lists them through AllPackageAdapter, switching
 * to an empty-state panel when none come back. The fragment and the adapter share one ArrayList:
 * the adapter is built on allPackageList, the response refills that same list, and a tap's
 * position indexes it to pick the package. A tapped package goes to payment when the user is
 * logged in and to a login dialog otherwise. Two buttons lead back and to the user's own packages.
 */
package com.talreRix.fragments.packages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.talreRix.R
import com.talreRix.Utility.Transition
import com.talreRix.Utility.Utils
import com.talreRix.activity.NextActivity
import com.talreRix.appdata.Dependencies
import com.talreRix.appdata.Keys
import com.talreRix.appdata.structure.BaseFragment
import com.talreRix.models.BaseModel
import com.talreRix.models.product.PackagesData
import com.talreRix.retrofit2.APIError
import com.talreRix.retrofit2.CommonParams
import com.talreRix.retrofit2.ResponseResolver
import com.talreRix.retrofit2.RestClient

import java.util.ArrayList

class AllPackagesFragment : BaseFragment(){

    var allPackageList = ArrayList<PackagesData>()
    private lateinit var allPackageAdapter: AllPackageAdapter
    var expertId=""
    var expertName=""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_packages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be set before this runs; the expert id comes from the "product_id" key
        // and the name from "username", and both are sent in the request.
        expertId=arguments!!.getString("product_id","")
        expertName=arguments!!.getString("username","")

        // The adapter is attached before the request, so the list shows nothing until the response
        // arrives.
        allPackageAdapter=AllPackageAdapter(allPackageList)
        requireView().findViewById<RecyclerView>(R.id.allpackageRV).adapter=allPackageAdapter
        allPackageAdapter.onItemClickCallBack(object : AllPackageAdapter.ItemCallBack{
            override fun onClickItem(position: Int) {
                if (Dependencies.isUserLogin(activity!!)) {
                    // This is the same list object the adapter shows, so the position picks the
                    // row that was tapped.
                    val data = allPackageList[position]
                    // The flag from the arguments is copied onto the package before it is handed
                    // to payment.
                    data.isBack = arguments!!.getBoolean("is_back_sm_screen", false)
                    PackagesPurchase.newInstance(activity!!, data.currency).openPaymentMethod(data)
                } else {
                    baseActivity!!.showLoginDialog(baseActivity!!)
                }
            }
        })
        getAllExpertPackages()
        requireView().findViewById<TextView>(R.id.backortitileTV).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                baseActivity!!.onBackPressed()
            }

        })

        requireView().findViewById<Button>(R.id.backToPackageBT).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                goToMyPackages()
            }
        })
    }

    private fun goToMyPackages() {
        val bundle = Bundle()
        // NextActivity opens with profileScreenOpen set to MY_PACKAGES, and the same value is used
        // as the request code.
        bundle.putInt("profileScreenOpen", Keys.SCREEN_TYPES.MY_PACKAGES)
        Transition.transitForResult(baseActivity!!, NextActivity::class.java, Keys.SCREEN_TYPES.MY_PACKAGES, bundle, false)
    }

    private fun getAllExpertPackages(){
        // The expert id and name are sent with the community id and the session token.
        val params = CommonParams.Builder()
            .add("expert_person_id",expertId)
            .add("username",expertName)
            .add("community_id", Keys.DeviceConst.COMMUNITY_ID)
            .add("session_token",Dependencies.getSessionToken(activity!!)).build()
        RestClient.getApiInterface(activity).getAllExpertPackages(params.map)
            .enqueue(object : ResponseResolver<BaseModel>(activity, true,true) {
                override fun success(baseModel: BaseModel) {
                    // An answer that comes after the view is gone is dropped.
                    if (view == null) return
                    val datas: Array<PackagesData> =
                        baseModel.toResponseModel(Array<PackagesData>::class.java)
                    // Replaces what the list held, so a rebuilt view doesn't repeat the rows.
                    allPackageList.clear()
                    allPackageList.addAll(datas)
                    // An empty response shows noPackagesRL and hides the list and both headers;
                    // otherwise the reverse happens and the adapter is told to redraw. Each branch
                    // sets all four views, so a later response can undo an earlier one.
                    if(allPackageList.isNullOrEmpty()){
                        requireView().findViewById<RelativeLayout>(R.id.noPackagesRL).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.allpackageRV).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.titleHeader).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.titleHeader2).visibility = View.GONE
                    }
                    else{
                        requireView().findViewById<RelativeLayout>(R.id.noPackagesRL).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.allpackageRV).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.titleHeader).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.titleHeader2).visibility = View.VISIBLE
                        allPackageAdapter.notifyData(allPackageList)
                    }


                }

                override fun failure(error: APIError) {
                    // The same view check as in success applies; the error message is shown in a
                    // long snackbar.
                    if (view == null) return
                    Utils.snackBar(
                        activity!!,
                        error.message,
                        Snackbar.LENGTH_LONG
                    )
                }
            })
    }
}
