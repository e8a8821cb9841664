/*
 * Holds the WeChat profile read after sign-in: openid and unionid as identifiers, nickname and
 * headimgurl for display. Its fields line up with LoginEntity's openId, nickname and avatar, and
 * each stays null until set.
 */
package cn.welrefen.demo.bean.cloud.wechat;

import cn.welrefen.demo.bean.cloud.BaseBean;

/**
 * WeChat user profile.
 */
public class WechatUserInfo extends BaseBean {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
