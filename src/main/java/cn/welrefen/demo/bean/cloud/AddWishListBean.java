package cn.welrefen.demo.bean.cloud;

/**
 * 加入收藏结果
 */
public class AddWishListBean extends BaseBean {
}
