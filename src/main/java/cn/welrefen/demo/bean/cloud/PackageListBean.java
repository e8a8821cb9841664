/*
 * Holds a list of packages together with an overall total and latest_checkout_date. Every setter
 * returns this, so a bean can be filled in one chained expression.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.ArrayList;

public class PackageListBean extends BaseBean {

    /**
     * Elements are CreditContentBean.DetailsBean. The ArrayList stays null, not empty, until it is
     * set or parsed.
     */
    private ArrayList<CreditContentBean.DetailsBean> packages;
    private String total;
    private String latest_checkout_date;

    public ArrayList<CreditContentBean.DetailsBean> getPackages() {
        return packages;
    }

    public PackageListBean setPackages(ArrayList<CreditContentBean.DetailsBean> packages) {
        this.packages = packages;
        return this;
    }

    public String getTotal() {
        return total;
    }

    public PackageListBean setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getLatest_checkout_date() {
        return latest_checkout_date;
    }

    public PackageListBean setLatest_checkout_date(String latest_checkout_date) {
        this.latest_checkout_date = latest_checkout_date;
        return this;
    }
}
