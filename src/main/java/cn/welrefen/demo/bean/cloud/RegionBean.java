/*
 * Holds a four-level region tree: countries contain zones, zones contain cities, and cities
 * contain counties. The generic Level base keeps each node's name and child list and supplies the
 * IRegionEntity name and child accessors. Each subclass maps its own id field to getRegionId. A
 * picker can walk any depth through IRegionEntity alone, because getItemList never returns null.
 */
package cn.welrefen.demo.bean.cloud;

import cn.welrefen.demo.bean.local.IRegionEntity;

import java.util.Collections;
import java.util.List;

/**
 * 地区（国家 > 省 > 市 > 区）
 */
public class RegionBean extends BaseBean {
    /**
     * The root of the tree; it is null until set, and getItemList's null guard does not cover this
     * top list.
     */
    private List<CountriesBean> countries;

    public List<CountriesBean> getCountries() {
        return countries;
    }

    public void setCountries(List<CountriesBean> countries) {
        this.countries = countries;
    }

    /**
     * 一级地区的名称与下级列表（区没有下级）；各级的 id 字段名不同，由子类给出
     */
    public abstract static class Level<T extends IRegionEntity> implements IRegionEntity {
        private String name;
        private List<T> items;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<T> getItems() {
            return items;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }

        /**
         * Returns the same value as getName, so the picker can read names through IRegionEntity
         * without knowing the level.
         */
        @Override
        public String getRegionName() {
            return name;
        }

        /**
         * Never returns null: a node whose items were never set, such as a county, gives an empty
         * immutable list. Otherwise the list itself is returned, not a copy, so changes to it show
         * up in the tree.
         */
        @Override
        public List<? extends IRegionEntity> getItemList() {
            return items == null ? Collections.<T>emptyList() : items;
        }
    }

    /**
     * Top level; its children are typed as ZonesBean, so getItems gives typed zones while
     * getItemList gives them as IRegionEntity.
     */
    public static class CountriesBean extends Level<ZonesBean> {
        private int country_id;

        public int getCountry_id() {
            return country_id;
        }

        public void setCountry_id(int country_id) {
            this.country_id = country_id;
        }

        /**
         * Each level keeps its id under a different field name, and this override makes country_id
         * the common region id.
         */
        @Override
        public int getRegionId() {
            return country_id;
        }
    }

    /**
     * Second level, between country and city; zone_id serves as its region id.
     */
    public static class ZonesBean extends Level<CitiesBean> {
        private int zone_id;

        public int getZone_id() {
            return zone_id;
        }

        public void setZone_id(int zone_id) {
            this.zone_id = zone_id;
        }

        @Override
        public int getRegionId() {
            return zone_id;
        }
    }

    /**
     * Third level; its children are counties.
     */
    public static class CitiesBean extends Level<CountiesBean> {
        private int city_id;

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        @Override
        public int getRegionId() {
            return city_id;
        }
    }

    /**
     * Bottom level; its children are typed only as IRegionEntity, and with no items set
     * getItemList returns an empty list.
     */
    public static class CountiesBean extends Level<IRegionEntity> {
        private int county_id;

        public int getCounty_id() {
            return county_id;
        }

        public void setCounty_id(int county_id) {
            this.county_id = county_id;
        }

        @Override
        public int getRegionId() {
            return county_id;
        }
    }
}
