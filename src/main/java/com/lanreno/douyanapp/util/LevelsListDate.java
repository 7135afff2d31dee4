/*
 * Turns the region JSON in assets into the three parallel columns a linked picker needs. Each
 * public method reads and parses the whole file again through initJsonData. The columns line up
 * only because they come from the same file in the same order, so callers pass the same fileName
 * to all three. Null city or district lists become empty lists rather than being skipped, which
 * keeps every later index in place.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 从 assets 里的省市区 JSON（JsonBean 数组）给三级选择器准备三列数据，三列下标一一对应。
 */
public class LevelsListDate {
    private final Context context;

    public LevelsListDate(Context context) {
        this.context = context;
    }

    /** 第一列：全部省 */
    public ArrayList<JsonBean> initJsonData(String fileName) throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            ArrayList<JsonBean> provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
            // Gson yields null for an empty asset, so callers still get an empty list.
            return provinces == null ? new ArrayList<JsonBean>() : provinces;
        }
    }

    /** 第二列：第 i 项是第 i 个省的市名 */
    public ArrayList<ArrayList<String>> initCityNames(String fileName) throws IOException {
        ArrayList<ArrayList<String>> cities = new ArrayList<>();
        for (JsonBean province : initJsonData(fileName)) {
            ArrayList<String> names = new ArrayList<>();
            for (JsonBean.CityBean city : nonNull(province.getCity())) {
                names.add(city.getREGION_NAME());
            }
            cities.add(names);
        }
        return cities;
    }

    /** 第三列：第 [i][j] 项是第 i 个省第 j 个市的区县名 */
    public ArrayList<ArrayList<ArrayList<String>>> initAreaNames(String fileName) throws IOException {
        ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
        // Example: if province 0 lists cities A and B, initCityNames gives [A, B] at index 0, and
        // this method puts A's districts at [0][0] and B's at [0][1].
        for (JsonBean province : initJsonData(fileName)) {
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (JsonBean.CityBean city : nonNull(province.getCity())) {
                ArrayList<String> names = new ArrayList<>();
                for (JsonBean.ResBean area : nonNull(city.getRes())) {
                    names.add(area.getREGION_NAME());
                }
                cityAreas.add(names);
            }
            areas.add(cityAreas);
        }
        return areas;
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
