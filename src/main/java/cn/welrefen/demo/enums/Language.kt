/*
 * Two languages, each with its language and country codes plus the codes sent to the server for
 * language and currency.
 */
package cn.welrefen.demo.enums

/**
 * App languages. code is the ISO language matched against the system locale, apiCode is sent in
 * the language header and currency in the currency header.
 */
enum class Language(val code: String, val country: String, val apiCode: String, val currency: String) {

    CHINESE_SIMPLIFIED("zh", "CN", "zh-cn", "CNY"),     //简体中文

    ENGLISH("en", "US", "en-gb", "USD")                 //英文
}
