/*
 * Plain data holder for one province of the region tree. There are no setters, so the private
 * fields are filled by reflection, and a missing key leaves its field null; LevelsListDate guards
 * against that case.
 */
package com.lanreno.douyanapp.util;

import java.util.List;

/**
 * 省市区数据里的一个省：REGION_NAME 是名字，city 是下属的市，每个市的 res 是下属的区县。
 * 字段名就是 JSON 的键（Gson 按字段名读）。
 */
public class JsonBean {
    private String REGION_NAME;
    private List<CityBean> city;

    public String getREGION_NAME() {
        return REGION_NAME;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /** 选择器第一列显示的文字 */
    public String getPickerViewText() {
        return REGION_NAME;
    }

    public static class CityBean {
        private String REGION_NAME;
        private List<ResBean> res;

        public String getREGION_NAME() {
            return REGION_NAME;
        }

        public List<ResBean> getRes() {
            return res;
        }
    }

    public static class ResBean {
        private String REGION_NAME;

        public String getREGION_NAME() {
            return REGION_NAME;
        }
    }
}
