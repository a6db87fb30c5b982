package com.mellevia.teacher.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.mellevia.teacher.R

/**
 * The campus map's info window: the marker's title (area) and snippet (address). A marker tap is
 * left to the map, which shows the window.
 */
class WindowAdapter(private val context: Context) : AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    override fun getInfoWindow(marker: Marker): View {
        val view = LayoutInflater.from(context).inflate(R.layout.window_map_info, null)
        view.findViewById<TextView>(R.id.tv_markerTitle).text = marker.title
        view.findViewById<TextView>(R.id.tv_markerSnippet).text = marker.snippet
        return view
    }

    override fun onMarkerClick(marker: Marker): Boolean = false
}
