/*
 * Two-value switch between the domestic and the international market.
 */
package cn.welrefen.demo.enums

/**
 * Market the build serves: domestic shows Chinese-style names and addresses, international adds
 * last names and calling codes.
 */
enum class Global {
    DOMESTIC,
    INTERNATIONAL
}
