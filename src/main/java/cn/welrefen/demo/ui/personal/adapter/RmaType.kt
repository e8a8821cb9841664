/*
 * Pairs each after-sales type with the string code stored in item.type.
 */
package cn.welrefen.demo.ui.personal.adapter

enum class RmaType(val code: String) {
     //退货
     TYPE_RETURN("return"),
     //理赔
     TYPE_REPLACE("replace"),
     //维修
     TYPE_REPAIR("repair")
}
