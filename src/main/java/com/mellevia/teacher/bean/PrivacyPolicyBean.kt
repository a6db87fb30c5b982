/*
 * Holds four nullable text fields: privacy, register, coupon_rule and mrshare.
 */
package com.mellevia.teacher.bean

class PrivacyPolicyBean{
    var privacy: String?=null
    var register: String?=null
    var coupon_rule: String?=null
    var mrshare: String?=null
}
