package cn.welrefen.demo.bean.cloud;

/**
 * Weibo user profile (Weibo sign-in reads no field of it yet).
 */
public class WeiboBean extends BaseBean {
}
