/*
 * Carries three int region ids, each 0 until set, with setters that return this so they can be
 * chained; the ids are stored independently and never checked against each other.
 */
package cn.welrefen.demo.bean.cloud;

public class RegionSearchBean extends BaseBean {

    private int zone_id;
    private int city_id;
    private int county_id;

    public int getZone_id() {
        return zone_id;
    }

    public RegionSearchBean setZone_id(int zone_id) {
        this.zone_id = zone_id;
        return this;
    }

    public int getCity_id() {
        return city_id;
    }

    public RegionSearchBean setCity_id(int city_id) {
        this.city_id = city_id;
        return this;
    }

    public int getCounty_id() {
        return county_id;
    }

    public RegionSearchBean setCounty_id(int county_id) {
        this.county_id = county_id;
        return this;
    }
}
