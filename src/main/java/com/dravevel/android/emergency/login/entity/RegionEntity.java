/*
 * Gson target for a region: region is the code Utils saves under "region", and name is the text
 * saved under "area_selected".
 */
package com.dravevel.android.emergency.login.entity;

/**
 * 地区：编码与名称
 */
public class RegionEntity {

    private String region;
    private String name;

    public String getRegion() {
        return region;
    }

    public String getName() {
        return name;
    }
}
