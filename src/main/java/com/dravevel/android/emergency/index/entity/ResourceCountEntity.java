/*
 * Gson target for one resource type and its count; total stays 0 when the JSON omits it.
 */
package com.dravevel.android.emergency.index.entity;

/**
 * 某类资源的数量
 */
public class ResourceCountEntity {

    private String type;
    private int total;

    public String getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }
}
