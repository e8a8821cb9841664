/*
 * Holds app settings as a tree of plain objects: the top bean keeps flags, a splash image,
 * keywords and download page values, and nests one object each for push notification settings, the
 * Android app and the iOS app. Nothing is computed or checked, so has_new_version is stored rather
 * than derived from the version strings in AppAndroidBean. Some setters return this for chaining
 * while others return void, so a chain must stop at a void setter such as setHas_city. Unset
 * booleans are false and unset objects, strings and lists are null.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.ArrayList;
import java.util.List;

public class SettingsBean extends BaseBean {

    private boolean has_city;
    /**
     * Each nested object may be null, so settings.getApp_android().getMin_version() throws a
     * NullPointerException when app_android was never set.
     */
    private AppPushNotificationBean app_push_notification;
    private AppAndroidBean app_android;
    private AppIosBean app_ios;
    private String app_splash_image;
    /**
     * Declared as List while AppAndroidBean uses ArrayList; the setter keeps the given list
     * itself, not a copy.
     */
    private List<String> app_keywords;
    private String download_page;
    private String download_page_code;
    /**
     * Stays false unless set, and is independent of latest_version and min_version.
     */
    private boolean has_new_version;

    public boolean isHas_new_version() {
        return has_new_version;
    }

    public SettingsBean setHas_new_version(boolean has_new_version) {
        this.has_new_version = has_new_version;
        return this;
    }

    public String getDownload_page() {
        return download_page;
    }

    public SettingsBean setDownload_page(String download_page) {
        this.download_page = download_page;
        return this;
    }

    public String getDownload_page_code() {
        return download_page_code;
    }

    public SettingsBean setDownload_page_code(String download_page_code) {
        this.download_page_code = download_page_code;
        return this;
    }

    public boolean isHas_city() {
        return has_city;
    }

    /**
     * Returns void, unlike the setters above, so it ends any chain.
     */
    public void setHas_city(boolean has_city) {
        this.has_city = has_city;
    }

    public AppPushNotificationBean getApp_push_notification() {
        return app_push_notification;
    }

    public void setApp_push_notification(AppPushNotificationBean app_push_notification) {
        this.app_push_notification = app_push_notification;
    }

    public AppAndroidBean getApp_android() {
        return app_android;
    }

    public void setApp_android(AppAndroidBean app_android) {
        this.app_android = app_android;
    }

    public AppIosBean getApp_ios() {
        return app_ios;
    }

    public void setApp_ios(AppIosBean app_ios) {
        this.app_ios = app_ios;
    }

    public String getApp_splash_image() {
        return app_splash_image;
    }

    public void setApp_splash_image(String app_splash_image) {
        this.app_splash_image = app_splash_image;
    }

    public List<String> getApp_keywords() {
        return app_keywords;
    }

    public void setApp_keywords(List<String> app_keywords) {
        this.app_keywords = app_keywords;
    }

    public static class AppPushNotificationBean {
        private JpushBean jpush;

        public JpushBean getJpush() {
            return jpush;
        }

        public void setJpush(JpushBean jpush) {
            this.jpush = jpush;
        }

        /**
         * Holds two strings with no further behaviour; both are null until set.
         */
        public static class JpushBean {
            private String app_key;
            private String master_secret;

            public String getApp_key() {
                return app_key;
            }

            public void setApp_key(String app_key) {
                this.app_key = app_key;
            }

            public String getMaster_secret() {
                return master_secret;
            }

            public void setMaster_secret(String master_secret) {
                this.master_secret = master_secret;
            }
        }
    }

    public static class AppAndroidBean {
        /**
         * Versions are strings, so ordering them needs parsing: compared as text, "1.10" sorts
         * before "1.9" because '1' is less than '9'.
         */
        private String latest_version;
        /**
         * A list of strings, kept by reference exactly as passed to setLatest_comment.
         */
        private ArrayList<String> latest_comment;

        private String min_version;
        private String download_url;

        public String getLatest_version() {
            return latest_version;
        }

        public AppAndroidBean setLatest_version(String latest_version) {
            this.latest_version = latest_version;
            return this;
        }

        public ArrayList<String> getLatest_comment() {
            return latest_comment;
        }

        public AppAndroidBean setLatest_comment(ArrayList<String> latest_comment) {
            this.latest_comment = latest_comment;
            return this;
        }

        public String getMin_version() {
            return min_version;
        }

        public void setMin_version(String min_version) {
            this.min_version = min_version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }

    /**
     * Has only a minimum version and a download url, without the latest-version fields of
     * AppAndroidBean, and its setters return void.
     */
    public static class AppIosBean {
        private String min_version;
        private String download_url;

        public String getMin_version() {
            return min_version;
        }

        public void setMin_version(String min_version) {
            this.min_version = min_version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }
}
