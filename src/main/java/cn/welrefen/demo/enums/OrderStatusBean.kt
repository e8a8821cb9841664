/*
 * Pairs a status label with a status code that may be null.
 */
package cn.welrefen.demo.enums

data class OrderStatusBean(val statusText: String, val statusCode: String?)
