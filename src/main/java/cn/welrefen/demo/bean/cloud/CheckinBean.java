package cn.welrefen.demo.bean.cloud;

/**
 * Check-in state (account/checkin); nothing reads a field yet.
 */
public class CheckinBean extends BaseBean {
}
