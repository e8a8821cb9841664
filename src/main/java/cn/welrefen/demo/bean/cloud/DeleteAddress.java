/*
 * Holds a list position and an address id as two ints, both 0 until set; nothing here ties the
 * position to the id.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * 删除地址（position、address_id 为本地记录）
 */
public class DeleteAddress extends BaseBean {
    private int position;
    private int address_id;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }
}
