package com.library.dto;

/**
 * One entry of a pick list: its key, the text shown, an optional icon resource, and whether it is
 * the picked one.
 */
public class MapModel {

    public String key;
    public String value;
    public Integer icon;
    public boolean hasSelected;

    public MapModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
