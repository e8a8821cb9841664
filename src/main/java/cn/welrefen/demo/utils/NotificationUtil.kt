/*
 * Forward messages to T.show or T.showLong; toString turns a null message into "null".
 */
package cn.welrefen.demo.utils

import android.content.Context

/**
 * Toast提示
 */
fun toastShort(context: Context?, message: String?) = T.show(message.toString())

fun toastShort(context: Context, resId: Int) = T.show(resId)

fun toastLong(context: Context, message: String?) = T.showLong(message.toString())
