/*
 * Hands out one lazily built AppRoom and writes the signed-in account into it. The room getter
 * keeps the database together with the App it was built for, and every DAO call here goes through
 * that getter. saveAccount reads the current signed-in row, merges in the new login data, clears
 * the old sign-in flag and inserts the new row.
 */
package cn.welrefen.demo.database

import android.content.Context
import androidx.room.Room
import cn.welrefen.demo.App
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.entity.Account

object DBHelper {
    private var appRoom: AppRoom? = null
    /**
     * The App the current database was built with, compared by identity to decide when to rebuild.
     */
    private var context: Context? = null

    /**
     * Built on first use for the running App (again if the App is replaced, as in tests). Main
     * thread queries are allowed: the splash and settings screens read it directly.
     * Callers use both DBHelper.room and DBHelper.getRoom().
     */
    @get:JvmName("roomDatabase")
    val room: AppRoom
        get() {
            if (appRoom == null || context !== App.instance) {
                context = App.instance
                appRoom = Room.databaseBuilder(App.instance, AppRoom::class.java, "app_room.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return appRoom!!
        }

    fun getRoom(): AppRoom = room

    /**
     * Stores the account as the signed-in one. A password or token the bean lacks is kept from the
     * row stored for the same customer.
     */
    fun saveAccount(bean: LoginBean, password: String? = null) {
        val dao = room.accountDao()
        // Read before clearLogin, so the earlier row's password and token are still available to
        // keep.
        val old = dao.loginUser
        val account = Account()
        account.id = bean.customer_id
        account.first_name = bean.firstname ?: ""
        account.last_name = bean.lastname
        account.username = (bean.firstname ?: "") + (bean.lastname ?: "")
        // Say the stored row has id 7 and token t. A bean for customer 7 with no token keeps t,
        // while a bean for customer 9 with no token gets null.
        val same = if (old?.id == bean.customer_id) old else null
        account.password = password ?: same?.password
        account.phone = bean.telephone
        account.calling_code = bean.calling_code
        account.email = bean.email
        account.token = bean.access_token ?: same?.token
        account.avatar = bean.avatar
        account.unpaid_orders = bean.unpaid_orders
        account.paid_orders = bean.paid_orders
        account.shipped_orders = bean.shipped_orders
        account.non_reviewed_orders = bean.unreviewed_order_products
        account.cart_num = bean.cart_number
        account.isIs_login = true
        // Runs before the insert, so whatever clearLogin resets cannot touch the new row.
        dao.clearLogin()
        dao.insert(account)
    }
}
