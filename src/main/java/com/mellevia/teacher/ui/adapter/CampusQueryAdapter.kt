/*
 * Binds each RespCampus to a row showing name, address, phone and distance, and wires up two
 * clicks. A click on the row opens CampusDestailActivity with the campus id, name and distance as
 * extras, and a click on the phone text opens the dialer.
 */
package com.mellevia.teacher.ui.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespCampus
import com.mellevia.teacher.ui.activity.CampusDestailActivity
import com.mellevia.teacher.utils.ToastUtils

class CampusQueryAdapter : BaseRecyclerAdapter<RespCampus> {

    private var context: Context

    constructor(layoutId: Int, context: Context) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespCampus>, layoutId: Int, context: Context) : super(collection, layoutId) {
        this.context = context
    }

    override fun onBindViewHolder(holder: SmartViewHolder, model: RespCampus, position: Int) {

        holder.text(R.id.tv_campusName, model.app_campus_name + "校区")
        holder.text(R.id.tv_address, model.app_campus_address)
        holder.text(R.id.tv_dialPhone, model.app_campus_tel)
        // The distance is shown as given with a "km" suffix; no unit conversion is done here.
        holder.text(R.id.tv_distance, model.distance + "km")


        holder.findViewById(R.id.ll_item).setOnClickListener {
            val intent = Intent(context, CampusDestailActivity::class.java)
            // The receiving activity must read these exact extra keys.
            intent.putExtra("campusId", model.app_campus_id)
            intent.putExtra("campusName", model.app_campus_name)
            intent.putExtra("diatance", model.distance)
            if (context != null) {
                context.startActivity(intent)
            }

        }

        holder.findViewById(R.id.tv_dialPhone).setOnClickListener {
            // Dialing uses telephoneNO, a field separate from the app_campus_tel shown in
            // tv_dialPhone; an empty or null number only shows a toast.
            var tel = model.telephoneNO
            if (tel.isNullOrEmpty()) {
                ToastUtils.toastShowShort(context, "电话号码为空")
            } else {
                try {
                    // ACTION_DIAL only fills in the dialer and needs no call permission; a failure
                    // to start it, such as no dialer app, is caught and printed.
                    var intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$tel")
                    if (context != null) {
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }
}
