/*
 * Two coupon kinds, each carrying its label text in the type property.
 */
package cn.welrefen.demo.enums

enum class CouponType(val type: String){
    ZHEKOU("折扣券"),
    DIKOU("抵扣券")
}
