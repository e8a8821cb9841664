package cn.welrefen.demo.bean.cloud;

/**
 * 申请退货结果
 */
public class SaveReturnBean extends BaseBean {
}
