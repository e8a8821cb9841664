/*
 * Maps named result cases to integer codes, most of them standard HTTP status numbers.
 */
package cn.welrefen.demo.network.config

enum class HttpCode private constructor(val code: Int) {
    SUCCESS(200),
    APP_UPDATE(426),
    DEFAULT_ERROR(2333333),
    UNAUTHORIZED(401),
    NOT_FOUND(404),
    ILLEGAL_ARGUMENTS(500),
    REFUSED(501),
    CHECK_ERROR(403),
    ERROR(510)
}
