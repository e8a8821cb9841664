/*
 * Stateless display formatting. It masks phone numbers and builds one-line addresses whose order
 * and separator follow AppConfig.international. It also scales byte counts to KB, MB or GB and
 * checks the password rule with one regular expression.
 */
package cn.welrefen.demo.utils

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.enums.Global
import java.math.BigDecimal

object FormatUtil {

    /**
     * Masks the middle of a phone number: 13812345678 becomes 138****5678. Numbers shorter than
     * 7 digits are returned as they are; null gives "".
     */
    fun hidePhoneNumber(phone: String?): String {
        if (phone == null) return ""
        if (phone.length < 7) return phone
        // The first three and last four characters are kept, with exactly four stars between them,
        // however many characters were dropped: 12345678 gives 123****5678.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    /**
     * One-line address: province, city, district and street for domestic builds; street first and
     * the country last, comma separated, for international ones. Blank parts are left out.
     */
    fun displayAddress(address: AddressBean.AddressesBean): String {
        // An address whose parts are all blank gives an empty string.
        return if (AppConfig.international == Global.DOMESTIC)
            listOf(address.zone_name, address.city_name, address.county_name, address.address_1)
                .filterNot { it.isNullOrBlank() }.joinToString(" ")
        else
            listOf(address.address_1, address.county_name, address.city_name, address.zone_name, address.country_name)
                .filterNot { it.isNullOrBlank() }.joinToString(", ")
    }

    /**
     * Byte count as text with two decimals: "0 KB", "12.34 KB", "1.50 MB", "2.00 GB".
     */
    fun getFormatSize(size: Long): String {
        val kb = size / 1024.0
        // Each step divides by 1024 and stops at the first unit whose value is at least 1. For
        // example, 1536 bytes is 1.5 KB and shows as 1.50 KB, while anything under 1024 bytes is 0
        // KB.
        if (kb < 1) return "0 KB"
        val mb = kb / 1024
        if (mb < 1) return format(kb) + " KB"
        val gb = mb / 1024
        if (gb < 1) return format(mb) + " MB"
        return format(gb) + " GB"
    }

    /**
     * BigDecimal(double) keeps the double's exact binary value, and HALF_UP then rounds it to two
     * places. toPlainString avoids exponent notation.
     */
    private fun format(value: Double): String =
        BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()

    /**
     * 8-20 characters of ASCII letters, digits and punctuation, with at least one letter and one
     * digit (the rule the password screens state).
     */
    fun confirmPasswordLegal(password: String): Boolean =
        Regex("^(?=.*?[a-zA-Z])(?=.*?[0-9])[!\"#\$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~A-Za-z0-9]{8,20}\$").matches(password)
}
