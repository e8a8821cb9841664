/*
 * Share targets, each with a label string resource, a type string and an icon drawable.
 */
package cn.welrefen.demo.enums

import cn.welrefen.demo.R

enum class ShareMethod(val displayId: Int, val type: String, val icon: Int) {

    QQFRIEND(R.string.qq, "QQFriend", R.drawable.ic_logo_login_qq),
    QQZONE(R.string.qq_zone, "QQZone", R.drawable.ic_logo_login_qq),
    LINK(R.string.copy_link, "copy_link", R.drawable.ic_link),

}
