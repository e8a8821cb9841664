/*
 * Holds the access token given by a token request, plus the old token it replaces, which the
 * client stores itself.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * A new guest token (account/token).
 */
public class TokenBean extends BaseBean {

    /**
     * The new token; this bean never checks it or stores it elsewhere.
     */
    private String access_token;
    /**
     * Local: the token it replaces.
     */
    private String oldToken;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}
