/*
 * Thin forwarding helpers. Toasts go to T whatever the receiver is, and the receiver may be null.
 * The launch helpers turn the reified activity type into a class and pick the overload with or
 * without a bundle. The link helpers pass their arguments on to the TextView extensions.
 */
package cn.welrefen.demo.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.AbstractFragment

// The receiver and type-argument forms of helpers whose other forms live in NotificationUtil.kt
// and LinkText.kt; a file of its own keeps their JVM names apart.

/**
 * Toast提示; the context is not used, T shows on the application.
 */
fun Context?.toastShort(message: String?) = T.show(message.toString())

fun Context?.toastShort(resId: Int) = T.show(resId)

/**
 * A null message is shown as the text null, because toString() on a null String? gives "null". The
 * same holds for toastShort.
 */
fun Context?.toastLong(message: String?) = T.showLong(message.toString())

/**
 * reified lets T::class.java be read at the call site. With no bundle, the one-argument overload
 * is called rather than passing null on.
 */
inline fun <reified T : Activity> AbstractActivity.launchActivity(bundle: Bundle? = null) {
    if (bundle == null) launchActivity(T::class.java) else launchActivity(T::class.java, bundle)
}

inline fun <reified T : Activity> AbstractFragment.launchActivity(bundle: Bundle? = null) {
    if (bundle == null) launchActivity(T::class.java) else launchActivity(T::class.java, bundle)
}

/**
 * The spread operator passes the vararg listeners on one by one.
 */
fun linkText(view: TextView, ss: Array<String>, color: Int, vararg clickListener: OnViewListener) =
    view.linkText(ss, color, *clickListener)

fun link(view: TextView, ss: Array<String>, color: Int, vararg clickListener: OnViewListener) =
    view.link(ss, color, *clickListener)
