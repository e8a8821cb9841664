/*
 * Keeps the two QQ profile values used after sign-in, nickname and the figureurl_qq avatar link,
 * each null until set.
 */
package cn.welrefen.demo.bean.cloud.qq;

import cn.welrefen.demo.bean.cloud.BaseBean;

/**
 * QQ user profile from the QQ SDK.
 */
public class QQUserInfo extends BaseBean {

    private String nickname;
    private String figureurl_qq;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl_qq() {
        return figureurl_qq;
    }

    public void setFigureurl_qq(String figureurl_qq) {
        this.figureurl_qq = figureurl_qq;
    }
}
