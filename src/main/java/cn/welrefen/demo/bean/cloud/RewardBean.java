package cn.welrefen.demo.bean.cloud;

/**
 * The buyer's reward points (account/me/rewards); nothing reads a field yet.
 */
public class RewardBean extends BaseBean {
}
