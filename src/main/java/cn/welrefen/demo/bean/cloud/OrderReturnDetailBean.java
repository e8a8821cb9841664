package cn.welrefen.demo.bean.cloud;

/**
 * One return (order_returns/{id}).
 */
public class OrderReturnDetailBean extends BaseBean {

}
