/*
 * Room entity for the account table: one row per customer, holding profile strings, a session
 * token, counts of orders by status, the cart count and the is_login flag. AccountDao_Impl moves
 * each field through these getters and setters to the column of the same name (id to _id), binding
 * by position on insert and looking columns up by name on read. Only first_name is declared
 * non-null and starts as an empty string; the other strings start as null and the counters at 0.
 */
package cn.welrefen.demo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A signed-in customer on this device; _id is the customer id, and is_login marks the current one.
 */
@Entity(tableName = "account")
public class Account {
    /**
     * Primary key supplied by the caller and not generated, so inserting a second Account with the
     * same id replaces the stored row.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;
    /**
     * Starts as an empty string so a new Account meets the non-null annotation before any setter
     * runs.
     */
    @NonNull
    private String first_name = "";
    private String last_name;
    private String username;
    private String password;
    private String phone;
    private String calling_code;
    private String email;
    /**
     * Session token; AccountDao.logoutUser picks the row to sign out by an exact match on this
     * value.
     */
    private String token;
    private String avatar;
    /**
     * The order and cart counts are plain ints, so an unset count is 0, never null, both in the
     * object and in the row.
     */
    private int unpaid_orders;
    private int paid_orders;
    private int shipped_orders;
    private int non_reviewed_orders;
    private int cart_num;
    /**
     * Stored as 1 or 0; getLoginUser only selects rows where it is 1.
     */
    private boolean is_login;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(@NonNull String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCalling_code() {
        return calling_code;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnpaid_orders() {
        return unpaid_orders;
    }

    public void setUnpaid_orders(int unpaid_orders) {
        this.unpaid_orders = unpaid_orders;
    }

    public int getPaid_orders() {
        return paid_orders;
    }

    public void setPaid_orders(int paid_orders) {
        this.paid_orders = paid_orders;
    }

    public int getShipped_orders() {
        return shipped_orders;
    }

    public void setShipped_orders(int shipped_orders) {
        this.shipped_orders = shipped_orders;
    }

    public int getNon_reviewed_orders() {
        return non_reviewed_orders;
    }

    public void setNon_reviewed_orders(int non_reviewed_orders) {
        this.non_reviewed_orders = non_reviewed_orders;
    }

    public int getCart_num() {
        return cart_num;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }
}
