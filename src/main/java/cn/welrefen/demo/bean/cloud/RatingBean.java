package cn.welrefen.demo.bean.cloud;

/**
 * Answer of a new review.
 */
public class RatingBean extends BaseBean {

}
