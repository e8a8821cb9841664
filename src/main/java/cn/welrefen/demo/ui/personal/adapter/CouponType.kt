/*
 * Status codes that CouponNewAdapter compares against its type string.
 */
package cn.welrefen.demo.ui.personal.adapter

enum class CouponType(val code:String){
    ACTIVE("active"),
    USED("used"),
    EXPIRED("expired")
}
