package cn.welrefen.demo.bean.cloud;

/**
 * My returns (order_returns).
 */
public class OrderReturnBean extends BaseBean {

}
