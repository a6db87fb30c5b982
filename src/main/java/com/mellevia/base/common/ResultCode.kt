/*
 * Defines 200 as the one response code that BaseFunc and BaseFuncNoData accept.
 */
package com.mellevia.base.common

class ResultCode {
    companion object {
        const val SUCCESS = 200
    }
}
