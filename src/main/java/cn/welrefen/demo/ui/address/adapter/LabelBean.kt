/*
 * Holds one label's text and its changeable checked flag for LabelAdapter.
 */
package cn.welrefen.demo.ui.address.adapter

class LabelBean(val text: String, var isCheck: Boolean) {

}
