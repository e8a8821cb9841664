/*
 * One product review as Gson reads it, listed in ProductDetailBean.reviews. It is Serializable so
 * it travels with that bean; missing keys leave null strings and lists, and 0 for the id and
 * rating.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价
 */
public class Reviews implements Serializable {

    private int review_id;
    private String author;
    private String avatar;
    /**
     * A missing rating reads as 0, and nothing here checks its range.
     */
    private int rating;
    private String text;
    private String date_added;
    /**
     * Plain strings, unlike product pictures, which come wrapped in ProductDetailBean.Image
     * objects.
     */
    private List<String> images;

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
