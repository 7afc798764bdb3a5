/*
 * Parses the province and city asset once into Province objects with City children and caches them
 * as an unmodifiable list for all later callers.
 */
package app.shared.core.picker;

import android.content.Context;

import com.qw.commonutilslib.picker.entity.City;
import com.qw.commonutilslib.picker.entity.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 省市数据，读自 assets/picker/city.txt：每行“省名:市名,市名,...”，# 开头的行是注释。
 * 编号按出现顺序编排（省 "11"、市 "1101" 这样的两位一级）。读一次后缓存。
 */
public final class AddressData {
    public static final String ASSET = "picker/city.txt";

    private static List<Province> provinces;

    private AddressData() {
    }

    public static synchronized List<Province> load(Context context) throws IOException {
        // If opening or parsing throws, the cache stays null, so the next call tries again.
        if (provinces == null) {
            InputStream in = context.getAssets().open(ASSET);
            try {
                provinces = Collections.unmodifiableList(parse(in));
            } finally {
                in.close();
            }
        }
        return provinces;
    }

    static List<Province> parse(InputStream in) throws IOException {
        List<Province> result = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            int colon = line.indexOf(':');
            // Blank lines, comment lines and lines without a colon after at least one character
            // are skipped and take no id.
            if (line.isEmpty() || line.startsWith("#") || colon <= 0) {
                continue;
            }
            // Ids follow the count of provinces kept so far: the third kept province gets "13".
            String provinceId = String.valueOf(11 + result.size());
            Province province = new Province(provinceId, line.substring(0, colon).trim());
            List<City> cities = new ArrayList<>();
            for (String name : line.substring(colon + 1).split(",")) {
                name = name.trim();
                if (!name.isEmpty()) {
                    // City ids append a two-digit position among the kept cities, so the second
                    // city of province "13" is "1302"; empty names between commas are skipped and
                    // take no number.
                    City city = new City(provinceId + String.format("%02d", cities.size() + 1), name);
                    city.setProvinceId(provinceId);
                    cities.add(city);
                }
            }
            province.setCities(cities);
            result.add(province);
        }
        return result;
    }
}
