/*
 * Holds one page of coupons open to be taken, reusing the ActiveBean item type from
 * CouponsAllBean.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Coupons that can be taken (GET coupons), one page.
 */
public class TakeCouponBean extends BaseBean {

    /**
     * Shares CouponsAllBean's item type, so any change to ActiveBean changes this list too.
     */
    private List<CouponsAllBean.CouponsBean.ActiveBean> data;

    public List<CouponsAllBean.CouponsBean.ActiveBean> getData() {
        return data;
    }

    public void setData(List<CouponsAllBean.CouponsBean.ActiveBean> data) {
        this.data = data;
    }
}
