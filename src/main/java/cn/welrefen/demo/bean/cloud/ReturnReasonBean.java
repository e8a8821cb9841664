/*
 * Holds the list of reasons offered when a return is requested. Each reason is a numeric id with a
 * display name.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * 退货原因
 */
public class ReturnReasonBean extends BaseBean {
    private List<ReasonsBean> reasons;

    public List<ReasonsBean> getReasons() {
        return reasons;
    }

    public void setReasons(List<ReasonsBean> reasons) {
        this.reasons = reasons;
    }

    /**
     * One selectable reason; return_reason_id is the value to submit, and name is only shown to
     * the user.
     */
    public static class ReasonsBean {
        /**
         * Stays 0 if never set, so 0 cannot tell "unset" apart from an id of 0.
         */
        private int return_reason_id;
        private String name;

        public int getReturn_reason_id() {
            return return_reason_id;
        }

        public void setReturn_reason_id(int return_reason_id) {
            this.return_reason_id = return_reason_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
