/*
 * Shows each package as a row with its title, an expired marker and one summary line of what is
 * left in it. onCreateViewHolder reads the labels and the marketplace type from the app config.
 * onBindViewHolder then runs the session, appointment and course steps in that order. Each step
 * hides its section when that total is zero and otherwise adds its part to the shared
 * sessionAppointmentCount string, which then fills leftTV. notifyData swaps in a new list and
 * redraws every row.
 */
package com.talreRix.fragments.packages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talreRix.R
import com.talreRix.appdata.Dependencies
import com.talreRix.models.product.PackagesData

import java.util.ArrayList

import kotlinx.android.synthetic.main.my_packages_layout.view.*

class MyPackagesAdapter(var packagesList: ArrayList<PackagesData>) : RecyclerView.Adapter<MyPackagesAdapter.ViewHolder>() {
    private var mContext: Context? = null
    var clickCallBack: ItemCallBack? = null
    var courseLabel: String = ""
    private lateinit var sessionLabel: String
    private lateinit var appointmentLabel: String
    // Builds one row's summary and is shared by the three count steps, so it is reset at the start
    // of every bind.
    var sessionAppointmentCount = ""
    var marketPlaceType=-1

    inner class ViewHolder (itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): ViewHolder {
        mContext = parent.context
        /**
         * The lateinit labels are only set here, so binding depends on a holder being created
         * first, which RecyclerView does before any bind.
         */
        courseLabel= Dependencies.getConfig(mContext!!).coursesLabel
        marketPlaceType=Dependencies.getConfig(mContext!!).marketPlaceType
        appointmentLabel= Dependencies.getConfig(mContext!!).appointmentLabel
        sessionLabel= Dependencies.getConfig(mContext!!).sessionLabel
        val view = LayoutInflater.from(mContext).inflate(R.layout.my_packages_layout, parent, false)
        return ViewHolder(view)
    }

    fun notifyData(packagesList:ArrayList<PackagesData>){
        this.packagesList=packagesList
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return packagesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data=packagesList[position]
        sessionAppointmentCount=""
        holder.itemView.packageNameTV.text=data.title
        // Only a true value shows the expired marker, and any other value hides it.
        if (data.isExpired==true){
            holder.itemView.expireTV.visibility=View.VISIBLE
        }else{
            holder.itemView.expireTV.visibility=View.GONE
        }
        // Sessions must come first because setSessionCount assigns the string rather than
        // appending to it, so running it later would wipe the other parts. With 3 sessions left, 2
        // appointments left and a course total of 0, the row reads "3 <sessionLabel>, 2
        // <appointmentLabel>".
        setSessionCount(data, holder)
        setAppointmentCount(data, holder)
        setCoursesCount(data, holder)
        holder.itemView.leftTV.text=sessionAppointmentCount
    }

    private fun setCoursesCount(data: PackagesData, holder: ViewHolder) {
        // The total is compared as text to "0", but the shown number is coursesLeft, so a package
        // with courses and none left still shows "0 <courseLabel>".
        if(data.coursesCount.toString()=="0"){
            holder.itemView.rlCourses.visibility=View.GONE
        }else{
            holder.itemView.rlCourses.visibility=View.VISIBLE
            // A comma goes in only when an earlier part is already there.
            sessionAppointmentCount+= if(sessionAppointmentCount.isNotEmpty()){
                ", "
            }else{
                ""
            }
            sessionAppointmentCount+=""+data.coursesLeft+" "+courseLabel
        }
    }

    private fun setAppointmentCount(data: PackagesData, holder: ViewHolder) {
        if(data.appointmentsCount.toString()=="0"){
            holder.itemView.rlAppointments.visibility=View.GONE
        }else{
            holder.itemView.rlAppointments.visibility=View.VISIBLE
            sessionAppointmentCount+= if(sessionAppointmentCount.isNotEmpty()){
                ", "
            }else{
                ""
            }
            sessionAppointmentCount+=""+data.appointmentsLeft+" "+appointmentLabel
        }
    }

    private fun setSessionCount(data: PackagesData, holder: ViewHolder) {
        if(data.sessionsCount.toString()=="0"){
            holder.itemView.rlSession.visibility=View.GONE
        }else{
            holder.itemView.rlSession.visibility=View.VISIBLE
            sessionAppointmentCount=""+data.sessionsLeft+" "+ sessionLabel
        }
    }

    interface ItemCallBack {
        fun onClickItem(position: Int)
    }

    fun onItemClickCallBack(callBack: ItemCallBack) {
        clickCallBack = callBack
    }
}
