/*
 * Holds the file name and the key strings AppPreferences stores under; changing a value leaves
 * data saved under the old string unread.
 */
package cn.welrefen.demo.utils.preferences

object PreferencesKey {

    /**
     * Passed to getSharedPreferences as the file name, so every key below lives in that one file.
     */
    const val preferencesName = "Account"

    const val keyToken = "Token"

    //语言
    const val keyLanguage = "Language"
    //货币
    const val keyCurrency = "Currency"
    //APP语言代码
    const val keyAppLanguageCode = "LanguageCode"
    //APP语言国家代码
    const val keyAppLanguageCountry = "LanguageCountry"
    //是否登录
    const val keyIsLogin = "IsLogin"

    const val keyFirst = "first"
    //商家号
    const val keyReferrerId = "ReferrerId"
    const val cartNum = "CartNum"

    //当前登录用户的手机号码
    const val keyTelephoneNumber = "TelephoneNumber"

    //含区号的手机号码 区号+手机号码
    const val keyTelephoneFormat = "TelephoneFormat"

    //是否设置支付密码
    const val keySetPayPwd = "setPayPwd"

    //是否绑定邮箱
    const val keySetEmail = "keySetEmail"

    //是否设置登录密码
    const val keySetLoginPwd = "keySetLoginPwd"

    //邮箱
    const val keyEmail = "email"


}
