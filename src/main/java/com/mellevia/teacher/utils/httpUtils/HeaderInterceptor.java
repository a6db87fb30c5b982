/*
 * Adds device and session headers to each request passing through an OkHttp client. intercept
 * describes the device in a DeviceType and serializes it to JSON with Gson. It then copies the
 * original request with that JSON, the token and the MAC address set as headers before passing it
 * on down the chain.
 */
package com.mellevia.teacher.utils.httpUtils;

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.DeviceUtils;

import com.google.gson.Gson;
import com.mellevia.teacher.JRApplication;
import com.mellevia.teacher.utils.DeviceMacUtils;
import com.mellevia.teacher.utils.SystemUtil;
import com.mellevia.teacher.utils.UserUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String method = originRequest.method();
        DeviceType deviceType = new DeviceType();
        deviceType.device_os = "android";
        // Brand and model are joined with no separator, so brand "A" and model "B1" give "AB1".
        deviceType.device_type = SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel();
        deviceType.device_os_version = SystemUtil.getSystemVersion();
        deviceType.device_api_version = "1.0.0";
        deviceType.device_app_version = DeviceUtils.getVersionName(JRApplication.Companion.getInstance());
        String devInfo = new Gson().toJson(deviceType);
        // header() replaces any value of the same name already on the request, and method() keeps
        // the original verb and body unchanged.
        Request newRequest = originRequest.newBuilder()
                .header("devInfo", devInfo)
                .header("token", UserUtils.Companion.getToken(JRApplication.Companion.getInstance()))
                .header("mac", DeviceMacUtils.getMacAddress(JRApplication.Companion.getInstance()))
                .method(method, originRequest.body())
                .build();
        return chain.proceed(newRequest);
    }


    /**
     * Gson writes these fields under their own names, so the JSON keys are device_os, device_type
     * and so on.
     */
    class DeviceType {
        public String device_os;
        public String device_type;
        public String device_os_version;
        public String device_api_version;
        public String device_app_version;
    }
}
