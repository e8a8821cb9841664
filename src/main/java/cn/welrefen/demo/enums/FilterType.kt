/*
 * Eight filter kinds with no attached data, only their names and ordinals.
 */
package cn.welrefen.demo.enums

enum class FilterType {
    INVENTORY,
    SUBCATEGORIES,
    MANUFACTURER,
    ATTRIBUTE,
    OPTION,
    VARIANT,
    MIN_PRICE,
    MAX_PRICE
}
