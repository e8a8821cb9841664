/*
 * Keeps the signed-in user's account fields, app settings such as currency and language, and a
 * recent-search list in one private SharedPreferences file. Each property maps to a single key
 * through the inherited get and set helpers. saveUserData copies a login response into the account
 * keys, and clear resets them. The search list is stored as a JSON string encoded with Gson. A
 * companion object holds a shared instance for callers.
 */
package cn.welrefen.demo.utils.preferences

import android.content.Context
import android.content.SharedPreferences
import cn.welrefen.demo.App
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.enums.Language
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Every getter and setter goes through getPreference, which looks up the file named by
 * PreferencesKey.preferencesName via App.instance on each access, so any AppPreferences object
 * reads and writes the same stored values.
 */
class AppPreferences : Preferences() {
    override fun getPreference(): SharedPreferences {
        return App.instance.getSharedPreferences(PreferencesKey.preferencesName, Context.MODE_PRIVATE)
    }

    var token: String
        get() = getString(PreferencesKey.keyToken, "")
        set(token) = setString(PreferencesKey.keyToken, token)

    var telephoneNumber: String
        get() = getString(PreferencesKey.keyTelephoneNumber, "")
        set(phone) = setString(PreferencesKey.keyTelephoneNumber, phone)

    var telephoneFormat: String
        get() = getString(PreferencesKey.keyTelephoneFormat, "")
        set(phone) = setString(PreferencesKey.keyTelephoneFormat, phone)

    var settingsPayPwd: Boolean
        get() = getString(PreferencesKey.keySetPayPwd, false)
        set(status) = setBoolean(PreferencesKey.keySetPayPwd, status)

    var bindEmail: Boolean
        get() = getString(PreferencesKey.keySetEmail, false)
        set(status) = setBoolean(PreferencesKey.keySetEmail, status)
    fun saveSetLoginPwd(isSetLoginPwd: Boolean) {
        setBoolean(PreferencesKey.keySetLoginPwd, isSetLoginPwd)
    }

    val isSetLoginPwd: Boolean get() {
        return getString(PreferencesKey.keySetLoginPwd, false)
    }
    fun email() = getString(PreferencesKey.keyEmail, "")

    fun saveEmail(email: String) {
        setString(PreferencesKey.keyEmail, email)
    }

    // Defaults to the API code of the language matching the system locale
    var language: String
        get() = getString(PreferencesKey.keyLanguage, Language.values().find { it.code == App.instance.resources.configuration.locale.language }?.apiCode.toString())
        set(language) = setString(PreferencesKey.keyLanguage, language)
    var first: Boolean
        get() = getString(PreferencesKey.keyFirst, false)
        set(isFirst) = setBoolean(PreferencesKey.keyFirst, isFirst)

    var cartNum: Long
        get() = getLong(PreferencesKey.cartNum, 0L)
        set(cartNum) = setLong(PreferencesKey.cartNum, cartNum)

    var currency: String
        get() {
            // The fallback is computed on each read but used only while no currency has been
            // saved: a null or blank server default such as " " gives "CNY", otherwise that
            // default is returned as is.
            val defaultCurrency = if (!StaticData.settingsBaseBean.default_currency.isNullOrBlank()) StaticData.settingsBaseBean.default_currency else  "CNY"
            return getString(PreferencesKey.keyCurrency, defaultCurrency)
        }
        set(currency) = setString(PreferencesKey.keyCurrency, currency)

    var languageCode: String
        get() = getString(PreferencesKey.keyAppLanguageCode, "")
        set(languageCode) = setString(PreferencesKey.keyAppLanguageCode, languageCode)

    var languageCountry: String
        get() = getString(PreferencesKey.keyAppLanguageCountry, "")
        set(languageCountry) = setString(PreferencesKey.keyAppLanguageCountry, languageCountry)

    /**
     * The accessors' JVM names are pinned to getIsLogin and setIsLogin so they stay distinct from
     * the getIsLoginFun and setIsLoginFun wrappers below.
     */
    var isLogin: Boolean
        @JvmName("getIsLogin") get() = getString(PreferencesKey.keyIsLogin, false)
        @JvmName("setIsLogin") set(isLogin) = setBoolean(PreferencesKey.keyIsLogin, isLogin)

    var referrerId: Int
        get() = getInt(PreferencesKey.keyReferrerId, 0)
        set(referrerId) = setInt(PreferencesKey.keyReferrerId, referrerId)

    /**
     * These four keys are literals rather than PreferencesKey entries but live in the same file;
     * changing a spelling strands the value saved under the old one.
     */
    var photo: String
        get() = getString("photo", "")
        set(photo) = setString("photo", photo)
    var username: String
        get() = getString("userName", "")
        set(userName) = setString("userName", userName)

    /**
     * -1 means no branch, and clear() writes -1 back, so a cleared account reads the same as one
     * never saved.
     */
    var branchId: Int
        get() = getInt("branchId", -1)
        set(branchId) = setInt("branchId", branchId)

    var branchName: String
        get() = getString("branchName", "")
        set(branchName) = setString("branchName", branchName)


    /**
     * Moves text to the front, drops any earlier copy and keeps at most 20 entries: with 20 stored
     * and a new term, the insert makes 21 and the oldest (last) one is removed, while re-entering
     * an existing term only reorders. The list is saved as JSON and returned.
     */
    fun setSearchHistory(text: String): ArrayList<String> {
        val searchHistory = getSearchHistory()
        searchHistory.remove(text)
        searchHistory.add(0, text)
        if (searchHistory.size > 20) searchHistory.removeAt(searchHistory.size - 1)
        val data = Gson().toJson(searchHistory)
        setString("SearchHistory", data)
        return searchHistory
    }

    /**
     * Gson yields null for the empty string stored before any search, which becomes an empty list
     * here; the result is always a new list, so editing it changes nothing until it is saved.
     */
    fun getSearchHistory(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        val data = Gson().fromJson<ArrayList<String>>(getString("SearchHistory", ""), object : TypeToken<ArrayList<String>>() {}.type)
        if (data != null && data.isNotEmpty()) arrayList.addAll(data)
        return arrayList
    }

    /**
     * Writes only when text is present; otherwise storage is untouched and the unchanged list is
     * returned.
     */
    fun deleteSearchHistory(text: String): ArrayList<String> {
        val searchHistory = getSearchHistory()
        if (searchHistory.isNotEmpty() && searchHistory.indexOf(text) != -1) {
            searchHistory.remove(text)
            val data = Gson().toJson(searchHistory)
            setString("SearchHistory", data)
        }
        return searchHistory
    }

    /**
     * Stores an empty JSON array instead of removing the key, which getSearchHistory reads back as
     * an empty list.
     */
    fun clearSearchHistory(): ArrayList<String> {
        val searchHistory = getSearchHistory()
        searchHistory.clear()
        val data = Gson().toJson(searchHistory)
        setString("SearchHistory", data)
        return searchHistory
    }

    /**
     * A null login does nothing. Otherwise login is set true and the account fields are
     * overwritten, except that an empty email keeps the one already saved; the name joins first
     * and last with no separator, e.g. "A" + "B" gives "AB".
     */
    fun saveUserData(loginBean: LoginBean?) {
        loginBean?.let {
            branchId = loginBean.branch_id
            token = loginBean.access_token
            isLogin = true
            getInstance().bindEmail = loginBean.isBind_email
            if (loginBean.email.isNotEmpty()) saveEmail(loginBean.email)
            telephoneNumber = loginBean.telephone_number
            telephoneFormat = loginBean.telephone
            settingsPayPwd = loginBean.isSet_deal_password
            saveSetLoginPwd(loginBean.isSet_password)
            photo = loginBean.avatar
            username = loginBean.firstname + loginBean.lastname
        }
    }

    /**
     * Resets the fields saveUserData fills, but leaves token, branchName, cartNum, currency, the
     * language settings, referrerId, first and the search history as they are.
     */
    fun clear(){
        isLogin = false
        getInstance().bindEmail = false
        saveEmail("")
        telephoneNumber = ""
        settingsPayPwd = false
        saveSetLoginPwd(false)
        photo = ""
        username = ""
        telephoneFormat = ""
        branchId = -1
    }

    // Accessor spellings some callers use for the properties above
    @JvmName("getIsLoginFun") fun getIsLogin() = isLogin
    @JvmName("setIsLoginFun") fun setIsLogin(isLogin: Boolean) { this.isLogin = isLogin }
    /**
     * A setter generated for a property such as token already has the JVM name setToken, so each
     * wrapper gets a Fun-suffixed JVM name; Kotlin callers use the plain name, Java callers the
     * suffixed one.
     */
    @JvmName("setTokenFun") fun setToken(token: String) { this.token = token }
    @JvmName("getTelephoneNumberFun") fun getTelephoneNumber() = telephoneNumber
    @JvmName("getTelephoneFormatFun") fun getTelephoneFormat() = telephoneFormat
    @JvmName("setBindEmailFun") fun setBindEmail(bindEmail: Boolean) { this.bindEmail = bindEmail }
    @JvmName("setCartNumFun") fun setCartNum(cartNum: Long) { this.cartNum = cartNum }
    @JvmName("setCurrencyFun") fun setCurrency(currency: String) { this.currency = currency }
    @JvmName("setLanguageFun") fun setLanguage(language: String) { this.language = language }
    @JvmName("setLanguageCodeFun") fun setLanguageCode(languageCode: String) { this.languageCode = languageCode }
    @JvmName("setLanguageCountryFun") fun setLanguageCountry(languageCountry: String) { this.languageCountry = languageCountry }

    companion object {
        /**
         * The getter is renamed instanceOf because its default JVM name, getInstance, would clash
         * with the getInstance() function below; the object is created when the class is
         * initialized.
         */
        @get:JvmName("instanceOf") var instance: AppPreferences = AppPreferences()
        fun getInstance(): AppPreferences {
            if (null == instance) {
                instance = AppPreferences()
            }
            return instance ?: throw NullPointerException()
        }
    }

}
