/*
 * Shows province, city and county wheels in one WheelPicker dialog. execute loads the cached area
 * list, turns the requested names into starting indexes and shows the dialog, whose makeCenterView
 * builds the wheels from those indexes, so execute must run before the dialog is built. The three
 * index fields follow the wheels: changing a higher wheel resets the lower ones to their first
 * item and refills them from the current lists. Confirming reads the wheels again and reports only
 * when a city exists.
 */
package app.shared.core.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.qw.commonutilslib.picker.entity.Area;
import com.qw.commonutilslib.picker.entity.City;
import com.qw.commonutilslib.picker.entity.County;
import com.qw.commonutilslib.picker.entity.Province;

import app.api.LogUtils;
import app.api.ToastUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 省市（县）联动选择器。execute(省, 市) 读取地区数据（AddressData）后弹出，并预选给定的省市
 * （名称相同或以之开头，如“长沙”对应“长沙市”）；确定时回调选中的省、市、县（没有县数据时县为 null）。
 */
public class CityPicker extends WheelPicker {

    public interface OnAreaSelectedListener {
        void onAreaSelected(Province province, City city, County county);

        void onCancel();
    }

    /**
     * When false, the county wheel stays hidden and the county reported on confirm is null.
     */
    private boolean countyVisible = true;
    private OnAreaSelectedListener listener;
    private List<Province> provinces;
    /**
     * Positions in provinces, in the current province's cities and in the current city's counties;
     * currentCities and currentCounties read them.
     */
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public CityPicker(Activity activity) {
        super(activity);
        setCyclic(false);
        setTitle("城市");
    }

    public void setCountyVisible(boolean countyVisible) {
        this.countyVisible = countyVisible;
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /** 读取地区数据并弹出，预选 province 和 city（可为空）。 */
    public void execute(String province, String city) {
        try {
            provinces = AddressData.load(activity);
        } catch (IOException e) {
            LogUtils.log("地区数据读取失败: " + e.getMessage());
            ToastUtils.showToast("地区数据读取失败");
            return;
        }
        // An empty list shows nothing, since there is no province for the index 0 used below.
        if (provinces.isEmpty()) {
            return;
        }
        // A name that is not found gives -1, which falls back to the first entry; the city is
        // looked up inside the chosen province.
        provinceIndex = Math.max(0, indexOf(provinces, province));
        cityIndex = Math.max(0, indexOf(provinces.get(provinceIndex).getCities(), city));
        countyIndex = 0;
        show();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = makeWheel(names(provinces), provinceIndex);
        cityWheel = makeWheel(names(currentCities()), cityIndex);
        countyWheel = makeWheel(names(currentCounties()), countyIndex);
        layout.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layout.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layout.addView(countyWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // Runs once the county wheel exists, so a city without counties starts with that wheel
        // hidden.
        updateCountyVisibility();

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                // cityIndex is reset before currentCounties runs, so the county list comes from
                // the new province's first city rather than from an index left over from the old
                // province.
                setWheelValues(cityWheel, names(currentCities()), 0);
                setWheelValues(countyWheel, names(currentCounties()), 0);
                updateCountyVisibility();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                setWheelValues(countyWheel, names(currentCounties()), 0);
                updateCountyVisibility();
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });
        return layout;
    }

    @Override
    protected void onSubmit() {
        // The wheels are read again instead of the fields, so the submitted choice is whatever the
        // wheels show.
        provinceIndex = provinceWheel.getValue();
        cityIndex = cityWheel.getValue();
        countyIndex = countyWheel.getValue();
        Province province = provinces.get(provinceIndex);
        List<City> cities = province.getCities();
        // An empty city list leaves its wheel holding one blank item at 0, which fails this bound
        // check; with no city the listener is not called.
        City city = cityIndex < cities.size() ? cities.get(cityIndex) : null;
        List<County> counties = currentCounties();
        County county = countyVisible && countyIndex < counties.size() ? counties.get(countyIndex) : null;
        if (listener != null && city != null) {
            listener.onAreaSelected(province, city, county);
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void updateCountyVisibility() {
        countyWheel.setVisibility(countyVisible && !currentCounties().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<City> currentCities() {
        return provinces.get(provinceIndex).getCities();
    }

    private List<County> currentCounties() {
        List<City> cities = currentCities();
        // Covers a province without cities, where the blank placeholder item leaves cityIndex at
        // 0.
        if (cityIndex >= cities.size()) {
            return Collections.emptyList();
        }
        return cities.get(cityIndex).getCounties();
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        return names;
    }

    /** 名称相同的位置；没有时取以 name 开头的位置（“长沙”→“长沙市”）；都没有为 -1。 */
    private static int indexOf(List<? extends Area> areas, String name) {
        // An empty name matches nothing; otherwise an exact match wins over a prefix match, and
        // the first of several prefix matches is taken.
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (TextUtils.equals(areas.get(i).getAreaName(), name)) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().startsWith(name)) {
                return i;
            }
        }
        return -1;
    }
}
