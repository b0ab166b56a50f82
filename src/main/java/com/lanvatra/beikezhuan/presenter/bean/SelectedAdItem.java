package com.lanvatra.beikezhuan.presenter.bean;

/**
 * An ad picked in the ad list; two items are equal when their ids are.
 */
public class SelectedAdItem {

    public int id;

    public SelectedAdItem(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectedAdItem && ((SelectedAdItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
