/*
 * Makes random session tokens from a version 4 UUID with its dashes removed.
 */
package cn.welrefen.demo.utils

import java.util.UUID

object TokenUtil {
    /**
     * A new random session token (32 hex digits), sent as access-token until a login replaces it.
     */
    fun generateToken(): String = UUID.randomUUID().toString().replace("-", "")
}
