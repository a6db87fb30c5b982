/*
 * Describes a class with its schedule fields and, nested inside it, lessons that each list their
 * own videos.
 */
package com.mellevia.teacher.bean

class OnlineVideoListBean {
    var class_id: String?=null
    var class_no: String?=null
    var class_name: String?=null
    var class_season_id: String?=null
    var class_season_name: String?=null
    var class_start_time: String?=null
    var class_open_date: String?=null
    var class_end_date: String?=null
    var class_status: String?=null
    /**
     * Each lesson entry holds its own evaluation flags plus a list of videos, so one class fans
     * out to lessons and then to videos.
     */
    var class_video: List<VideoItems>?=null

    class VideoItems {
        var curr_no: String?=null
        var curr_id: String?=null
        var curr_status: String?=null
        var curr_is_evaluste: String?=null// 是否填写点评
        var curr_evaluste_enabled: String?=null// 是否允许评价
        var video_list: List<VideoChildItems>?=null

        class VideoChildItems {
            var video_name: String?=null
            var video_img: String?=null
            var video_url: String?=null
        }
    }
}
