/*
 * Shows a list of packages, each row with title, price, description, three count lines for
 * appointments, sessions and courses, and a buy button. onCreateViewHolder stores the context and
 * app config that binding and the ViewHolder's init depend on, so it must run before either. A buy
 * tap goes through BuyClickListener to the ItemCallBack set with onItemClickCallBack. notifyData
 * swaps the list and redraws every row.
 */
package com.talreRix.fragments.packages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talreRix.R
import com.talreRix.appdata.Dependencies
import com.talreRix.models.AppConfig.AppConfig
import com.talreRix.models.product.PackagesData

import java.util.ArrayList

class AllPackageAdapter(packagesList: ArrayList<PackagesData>) :
    RecyclerView.Adapter<AllPackageAdapter.ViewHolder>() {
    var packagesList = packagesList
    private var mContext: Context? = null
    var courseLabel = ""
    var config: AppConfig? = null
    var clickCallBack: ItemCallBack? = null


    /**
     * These are set here because the adapter has no context until a parent view asks for a row;
     * later binds reuse them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): ViewHolder {
        mContext = parent.context
        config = Dependencies.getConfig(mContext!!)
        courseLabel = Dependencies.getConfig(mContext!!).coursesLabel

        val view = LayoutInflater.from(mContext).inflate(R.layout.package_item, parent, false)
        return ViewHolder(view)
    }

    fun notifyData(packagesList: ArrayList<PackagesData>) {
        this.packagesList=packagesList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return packagesList.size
    }

    /**
     * Each count line is the get_ string, a space, the count, a space and a label; appointment and
     * session labels come from config, the course label from courseLabel.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data=packagesList[position]
        holder.itemView.findViewById<TextView>(R.id.packageNameTV).text=data.title
        holder.itemView.findViewById<TextView>(R.id.priceTV).text=data.currencySymbol+data.price
        holder.itemView.findViewById<TextView>(R.id.descriptionTV).text=data.description
        holder.itemView.findViewById<AppCompatTextView>(R.id.appointmentsTV).text = mContext!!.getString(R.string.get_)+" "+data.appointmentsCount+" "+ config!!.appointmentLabel
        holder.itemView.findViewById<AppCompatTextView>(R.id.groupSessionTv).text=mContext!!.getString(R.string.get_)+" "+data.sessionsCount+" "+ config!!.sessionLabel
        holder.itemView.findViewById<AppCompatTextView>(R.id.coursesTV).text=mContext!!.getString(R.string.get_)+" "+data.coursesCount+" "+courseLabel

        // A count whose text is "0" hides its row: sessionsCount 0 hides rlSession while
        // appointmentsCount 2 keeps rlAppointments shown. Both branches set visibility because a
        // recycled view keeps what the previous row left.
        if(data.sessionsCount.toString() == "0"){
            holder.itemView.findViewById<RelativeLayout>(R.id.rlSession).visibility = View.GONE
        }
        else{
            holder.itemView.findViewById<RelativeLayout>(R.id.rlSession).visibility = View.VISIBLE
        }

        if(data.appointmentsCount.toString() == "0"){
            holder.itemView.findViewById<RelativeLayout>(R.id.rlAppointments).visibility = View.GONE
        }
        else{
            holder.itemView.findViewById<RelativeLayout>(R.id.rlAppointments).visibility = View.VISIBLE
        }

        if(data.coursesCount.toString() == "0"){
            holder.itemView.findViewById<RelativeLayout>(R.id.rlcourses).visibility = View.GONE
        }
        else{
            holder.itemView.findViewById<RelativeLayout>(R.id.rlcourses).visibility = View.VISIBLE
        }


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs inside the ViewHolder(view) call in onCreateViewHolder, after mContext is set; each
         * holder gets one buy listener for its whole life.
         */
        init {
            itemView.findViewById<LinearLayout>(R.id.parentLL)
                .background = ContextCompat.getDrawable(mContext!!, R.drawable.transparent_background)

            itemView.findViewById<TextView>(R.id.buyTV)
                .setOnClickListener(BuyClickListener(this))
        }

    }

    private inner class BuyClickListener(private val viewHolder: ViewHolder) :
        View.OnClickListener {
        /**
         * The position is read at tap time, not bind time, so it follows a row that has moved;
         * with no callback set the tap does nothing.
         */
        override fun onClick(v: View) {
            clickCallBack?.onClickItem(viewHolder.adapterPosition)
        }
    }



    interface ItemCallBack {
        fun onClickItem(position: Int)
    }

    fun onItemClickCallBack(callBack: ItemCallBack) {
        clickCallBack = callBack
    }
}
