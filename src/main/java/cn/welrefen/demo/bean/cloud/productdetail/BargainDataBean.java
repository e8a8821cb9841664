/*
 * Wraps a BargainBean in the common BaseBean answer, so bargain requests return the bargain state
 * inside the usual answer shape.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import cn.welrefen.demo.bean.cloud.BaseBean;

/**
 * Answer of the bargain requests.
 */
public class BargainDataBean extends BaseBean {

    /**
     * Null until set, for example when the answer holds no bargain.
     */
    private BargainBean bargain;

    public BargainBean getBargain() {
        return bargain;
    }

    public void setBargain(BargainBean bargain) {
        this.bargain = bargain;
    }
}
