package cn.welrefen.demo.bean.cloud;

/**
 * A seller's details (sellers/{id}); nothing reads a field yet.
 */
public class SellerDetalsBean extends BaseBean {
}
