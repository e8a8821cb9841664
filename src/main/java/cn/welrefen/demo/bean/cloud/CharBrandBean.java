/*
 * Statistics response: a date range as two strings and one DataBean row per brand or product. Each
 * row inherits the figures of ChartBrandTotalBean and adds a ratio label with its formatted value,
 * so a row and the total can use the same accessors.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Purchase statistics by brand or product (stats/manufacturers, stats/products).
 */
public class CharBrandBean extends BaseBean {

    /**
     * Start and end stay as the server's strings; nothing parses them or checks their order.
     */
    private String date_start;
    private String date_end;
    /**
     * Null, not empty, when absent.
     */
    private List<DataBean> data;

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A brand's or product's row: the brand total's figures and the row's own ratio.
     */
    public static class DataBean extends ChartBrandTotalBean {

        private String ratio_label;
        private String ratio_format;
        /**
         * Local: the detail table is open.
         */
        private boolean fold;

        public String getRatio_label() {
            return ratio_label;
        }

        public void setRatio_label(String ratio_label) {
            this.ratio_label = ratio_label;
        }

        public String getRatio_format() {
            return ratio_format;
        }

        public void setRatio_format(String ratio_format) {
            this.ratio_format = ratio_format;
        }

        public boolean isFold() {
            return fold;
        }

        public void setFold(boolean fold) {
            this.fold = fold;
        }
    }
}
