/*
 * Holds the result of a file upload: the URL the file got, whether it is a video, and the local
 * path that was sent.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * An uploaded file (POST files).
 */
public class UploadBean extends BaseBean {

    /**
     * Where the uploaded file can be reached.
     */
    private String url;
    /**
     * Tells a video apart from an image when the URL is used.
     */
    private boolean is_video;
    /**
     * Local: the file that was sent.
     */
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
