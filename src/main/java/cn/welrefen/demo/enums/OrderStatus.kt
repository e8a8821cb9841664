/*
 * Order states, each tied to the lowercase code string stored in code.
 */
package cn.welrefen.demo.enums

enum class OrderStatus(val code: String) {

    UNPAID("unpaid"),              //待付款

    SHIPPED("shipped"),            //已发货

    COMPLETED("completed"),        //已完成

    PAID("paid"),

    PART_CANCELLED("part_cancelled"),

    CREDIT_PAID("credit_paid"),

    CANCELLED("cancelled"),        //已取消

    STAY("stay");
    /**
     * Kotlin already generates getCode() for the code property, so this function is renamed on the
     * JVM to avoid a clashing signature.
     */
    @JvmName("getCodeFun") fun getCode() = code
}
