package com.lanvatra.beikezhuan.presenter.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json, with its cities and their areas.
 */
public class JsonBean implements IPickerViewData {

    private List<CityListBean> cityList;
    private String name;

    /**
     * The text the address picker shows for this province.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public static class CityListBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
