/*
 * Shows two tappable rows: one opens the phone dialer prefilled with a fixed service number, the
 * other opens WebViewActivity on the online service page with a title. A permission-result handler
 * dials the same number when CALL_PHONE is granted for REQUEST_CODE. A visibility hook passes
 * false to a host-supplied callback whenever the page becomes visible after onCreate.
 */
package com.mellevia.teacher.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import com.mellevia.teacher.R
import com.mellevia.teacher.ui.activity.WebViewActivity
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.ToastUtils
import com.bellevex.JswApp.fragments.BaseLazyLoadFragment

class OnlineServiceFragment : BaseLazyLoadFragment(), AdapterView.OnItemClickListener {

    private var REQUEST_CODE: Int = 1000

    override fun getContentView(): Int {
        return R.layout.fragment_online_service
    }

    override fun initView() {
    }

    override fun initData() {
    }

    /**
     * Stays null until the host calls the setter below, and the safe call in setUserVisibleHint
     * then skips it.
     */
    private var mMarkAllReadVisibilityCallBack: ((Boolean) -> Unit)? = null
    fun setMarkAllReadVisibilityCallBack(callBack: (Boolean) -> Unit) {
        mMarkAllReadVisibilityCallBack = callBack
    }

    /**
     * Lets setUserVisibleHint ignore calls that arrive before onCreate has run.
     */
    private var isCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
    }

    /**
     * view!! throws if this runs while the fragment has no view.
     */
    override fun initListener() {
        (view!!.findViewById(R.id.ll_mobile) as LinearLayout).setOnClickListener(this)
        (view!!.findViewById(R.id.ll_onlineService) as LinearLayout).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_mobile -> {
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:400-000-0000")
                intent.data = data
                startActivity(intent)
            }
            R.id.ll_onlineService -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title", "在线客服")
                intent.putExtra("url", ConstantUtils.SERVICE_URL)
                startActivity(intent)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 权限申请结果回调
        if (requestCode == REQUEST_CODE) {
            // Only the first entry of each array is checked; an empty result array falls through
            // to the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:" + "400-000-0000")
                intent.data = data
                startActivity(intent)
                //打电话
            } else {
                ToastUtils.toastShowShort(activity, "请到应用设置允许拨打电话权限")
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Example: a true hint before onCreate does nothing; a true hint after onCreate passes
        // false to the callback; a false hint never calls it.
        if (!isCreated) return
        if (isVisibleToUser) {
            mMarkAllReadVisibilityCallBack?.invoke(false)
        }
    }
}
