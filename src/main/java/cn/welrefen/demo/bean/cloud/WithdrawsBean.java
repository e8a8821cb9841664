package cn.welrefen.demo.bean.cloud;

/**
 * Answer of a withdrawal request (POST withdraws).
 */
public class WithdrawsBean extends BaseBean {

}
