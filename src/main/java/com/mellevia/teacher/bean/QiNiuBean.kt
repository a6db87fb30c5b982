/*
 * Mirrors a nested response: an outer nameValuePairs wrapper holds code, message and data, and the
 * nameValuePairs inside data holds the file details.
 */
package com.mellevia.teacher.bean

class QiNiuBean {
    var nameValuePairs: NameValuePairs?=null
        /**
         * Private setters let outside code read every field in this tree but never assign one.
         */
        private set

    class NameValuePairs {
        var data: DataCalss?=null
            private set
        var code: String?=null
            private set
        var message: String?=null
            private set

        class DataCalss {
            var nameValuePairs: NameValuePairsChild?=null
                private set

            class NameValuePairsChild {
                var desc: String?=null
                    private set
                var fkey: String?=null
                    private set
                var fname: String?=null
                    private set
                var view_url: String?=null
                    private set
            }
        }
    }

}
