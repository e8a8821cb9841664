package cn.welrefen.demo.bean.cloud;

import cn.welrefen.demo.bean.local.IRegionEntity;

import java.util.Collections;
import java.util.List;

/**
 * 地区（国家 > 省 > 市 > 区）
 */
public class RegionBean extends BaseBean {
    private List<CountriesBean> countries;

    public List<CountriesBean> getCountries() {
        return countries;
    }

    public void setCountries(List<CountriesBean> countries) {
        this.countries = countries;
    }

    public static class CountriesBean implements IRegionEntity {
        private int country_id;
        private String name;
        private List<ZonesBean> items;

        public int getCountry_id() {
            return country_id;
        }

        public void setCountry_id(int country_id) {
            this.country_id = country_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ZonesBean> getItems() {
            return items;
        }

        public void setItems(List<ZonesBean> items) {
            this.items = items;
        }

        @Override
        public String getRegionName() {
            return name;
        }

        @Override
        public int getRegionId() {
            return country_id;
        }

        @Override
        public List<? extends IRegionEntity> getItemList() {
            return items;
        }
    }

    public static class ZonesBean implements IRegionEntity {
        private int zone_id;
        private String name;
        private List<CitiesBean> items;

        public int getZone_id() {
            return zone_id;
        }

        public void setZone_id(int zone_id) {
            this.zone_id = zone_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CitiesBean> getItems() {
            return items;
        }

        public void setItems(List<CitiesBean> items) {
            this.items = items;
        }

        @Override
        public String getRegionName() {
            return name;
        }

        @Override
        public int getRegionId() {
            return zone_id;
        }

        @Override
        public List<? extends IRegionEntity> getItemList() {
            return items;
        }
    }

    public static class CitiesBean implements IRegionEntity {
        private int city_id;
        private String name;
        private List<CountiesBean> items;

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CountiesBean> getItems() {
            return items;
        }

        public void setItems(List<CountiesBean> items) {
            this.items = items;
        }

        @Override
        public String getRegionName() {
            return name;
        }

        @Override
        public int getRegionId() {
            return city_id;
        }

        @Override
        public List<? extends IRegionEntity> getItemList() {
            return items;
        }
    }

    public static class CountiesBean implements IRegionEntity {
        private int county_id;
        private String name;

        public int getCounty_id() {
            return county_id;
        }

        public void setCounty_id(int county_id) {
            this.county_id = county_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getRegionName() {
            return name;
        }

        @Override
        public int getRegionId() {
            return county_id;
        }

        @Override
        public List<? extends IRegionEntity> getItemList() {
            return Collections.emptyList();
        }
    }
}
