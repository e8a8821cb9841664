/*
 * Pairs a checkout field type with its new value, both fixed at construction. value is an Object,
 * so any type can be passed and readers must cast it.
 */
package cn.welrefen.demo.bean.local;

/**
 * 批量更新结算信息的一项（type、value）
 */
public class UpdateCheckoutBean {
    private String type;
    private Object value;

    public UpdateCheckoutBean(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
