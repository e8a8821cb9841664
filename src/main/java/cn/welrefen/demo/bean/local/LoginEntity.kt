package cn.welrefen.demo.bean.local

/**
 * Profile of a social sign-in: name, avatar, the provider's user id and the provider code.
 */
data class LoginEntity(val nickname: String, val avatar: String, val openId: String, val method: String)
