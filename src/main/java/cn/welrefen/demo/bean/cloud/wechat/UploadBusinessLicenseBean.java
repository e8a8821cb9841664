/*
 * Carries an uploaded file's url and a flag for whether it is a video; both setters return this
 * for chaining, and the flag is false until set.
 */
package cn.welrefen.demo.bean.cloud.wechat;

import cn.welrefen.demo.bean.cloud.BaseBean;

public class UploadBusinessLicenseBean extends BaseBean{

    private String url;
    private boolean is_video;

    public String getUrl() {
        return url;
    }

    public UploadBusinessLicenseBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public UploadBusinessLicenseBean setIs_video(boolean is_video) {
        this.is_video = is_video;
        return this;
    }
}
