/*
 * Lets every region level expose its name, id and child levels the same way.
 */
package cn.welrefen.demo.bean.local;

import java.util.List;

/**
 * 地区选择的一级（国家、省、市、区）
 */
public interface IRegionEntity {

    String getRegionName();

    int getRegionId();

    List<? extends IRegionEntity> getItemList();
}
