/*
 * Holds two server base URLs and two city ids as compile-time string constants in a companion
 * object.
 */
package com.mellevia.base.common

/**
 * 常量.
 */

class BaseConstant {
    companion object {
        const val DEV_SERVER_URL = "http://dev-server.example"

        const val RELEASE_SERVER_URL = "http://release-server.example"


        /**
         * 北京的cityId.
         */
        const val CITY_ID_BEIJING = "110100"

        /**
         * 天津的cityId.
         */
        const val CITY_ID_TIANJIN = "120100"
    }


}
