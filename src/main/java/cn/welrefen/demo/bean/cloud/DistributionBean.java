/*
 * Holds a distributor's account details: a referrer link, a message count, phone, first name,
 * customer id and avatar. It only stores values, so unset strings read as null and unset ints as
 * 0.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * The distributor's own account (referrer/account).
 */
public class DistributionBean extends BaseBean {

    private String referrer_url;
    /**
     * A primitive, so an unset count reads as 0, the same as having no messages.
     */
    private int msg_count;
    private String telephone;
    private String firstname;
    /**
     * An int that reads 0 when unset; nothing here checks that it is a valid id.
     */
    private int customer_id;
    private String avatar;

    public String getReferrer_url() {
        return referrer_url;
    }

    public void setReferrer_url(String referrer_url) {
        this.referrer_url = referrer_url;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
