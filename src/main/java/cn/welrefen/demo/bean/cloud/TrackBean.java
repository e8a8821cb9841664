package cn.welrefen.demo.bean.cloud;

/**
 * 订单物流
 */
public class TrackBean extends BaseBean {
}
