/*
 * The first request for a class builds it through its no-argument constructor; later requests get
 * that same object back.
 */
package cn.welrefen.demo.share

import cn.welrefen.demo.share.base.AbstractShare

/**
 * Makes share methods, one instance per class.
 */
class ShareFactory {
    private val shares = HashMap<Class<*>, AbstractShare>()

    fun <T : AbstractShare> createShare(cls: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return shares.getOrPut(cls) { cls.newInstance() } as T
    }
}
