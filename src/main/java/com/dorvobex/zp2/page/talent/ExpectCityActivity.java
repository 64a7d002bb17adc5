/*
 * Lets the user choose up to three expected cities and returns the filled ones to the caller as a
 * result. Each of three slots holds a city name and its code, seeded from the launching intent.
 * Tapping a slot records its position in selectedIndex and opens one shared city dialog, whose
 * confirm callback writes into that slot. The clear icons empty a slot and swap its icon back.
 * save packs the non-empty slots, in order, into the result intent.
 */
package com.dorvobex.zp2.page.talent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;

/**
 * 期望城市
 */
public class ExpectCityActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.expectCityClear1) ImageView ivClear1;
    @BindView(R.id.expectCityClear2) ImageView ivClear2;
    @BindView(R.id.expectCityClear3) ImageView ivClear3;
    @BindView(R.id.expectCity1) TextView tvCity1;
    @BindView(R.id.expectCity2) TextView tvCity2;
    @BindView(R.id.expectCity3) TextView tvCity3;

    /**
     * The dialog and clear paths always set or clear a name together with its code; an empty or
     * null name means the slot is free.
     */
    private String city1;
    private String city2;
    private String city3;
    private String cityCode1;
    private String cityCode2;
    private String cityCode3;

    private CityDialog cityDialog;
    private CityDialog.CityCallback cityListener;
    /**
     * Which slot, 0 to 2, the open dialog will fill; it is set just before each show.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expect_city);
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.expect_city), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });
        cityListener = new CityDialog.CityCallback() {
            @Override
            public void onConfirm(String provice, String provVal, String city, String cityVal, String dist, String distVal) {
                // Only the city name and code are kept, while province and district are ignored;
                // the close icon marks the slot as filled.
                switch (selectedIndex) {
                    case 0:
                        city1 = city;
                        cityCode1 = cityVal;
                        tvCity1.setText(city);
                        ivClear1.setImageResource(R.drawable.icon_input_close);
                        break;
                    case 1:
                        city2 = city;
                        cityCode2 = cityVal;
                        tvCity2.setText(city);
                        ivClear2.setImageResource(R.drawable.icon_input_close);
                        break;
                    case 2:
                        city3 = city;
                        cityCode3 = cityVal;
                        tvCity3.setText(city);
                        ivClear3.setImageResource(R.drawable.icon_input_close);
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        };

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            city1 = bundle.getString("city1");
            city2 = bundle.getString("city2");
            city3 = bundle.getString("city3");
            cityCode1 = bundle.getString("cityVal1");
            cityCode2 = bundle.getString("cityVal2");
            cityCode3 = bundle.getString("cityVal3");
        }

        // Only slots with a non-empty seeded name are shown and get the close icon.
        if(!TextUtils.isEmpty(city1)) {
            tvCity1.setText(city1);
            ivClear1.setImageResource(R.drawable.icon_input_close);
        }
        if(!TextUtils.isEmpty(city2)) {
            tvCity2.setText(city2);
            ivClear2.setImageResource(R.drawable.icon_input_close);
        }
        if(!TextUtils.isEmpty(city3)) {
            tvCity3.setText(city3);
            ivClear3.setImageResource(R.drawable.icon_input_close);
        }
    }

    @OnClick({R.id.expectCity1, R.id.expectCity2, R.id.expectCity3})
    void popCityDialog(View v) {
        // The dialog is created on the first tap and reused afterwards, so its callback reads
        // selectedIndex instead of being bound to one slot.
        if(cityDialog == null) {
            cityDialog = new CityDialog(this, "CITY");
            cityDialog.setShowAll(false);
            cityDialog.setCityCallback(cityListener);
        }
        switch (v.getId()) {
            case R.id.expectCity1:
                selectedIndex = 0;
                break;
            case R.id.expectCity2:
                selectedIndex = 1;
                break;
            case R.id.expectCity3:
                selectedIndex = 2;
                break;
        }
        cityDialog.show();
    }

    @OnClick({R.id.expectCityClear1, R.id.expectCityClear2, R.id.expectCityClear3})
    void clear(View v) {
        // Clearing an already empty slot does nothing; otherwise the name, code and text are
        // emptied and the arrow icon returns.
        switch (v.getId()) {
            case R.id.expectCityClear1:
                if(!TextUtils.isEmpty(city1)) {
                    city1 = "";
                    cityCode1 = "";
                    tvCity1.setText("");
                    ivClear1.setImageResource(R.drawable.icon_arrow);
                }
                break;
            case R.id.expectCityClear2:
                if(!TextUtils.isEmpty(city2)) {
                    city2 = "";
                    cityCode2 = "";
                    tvCity2.setText("");
                    ivClear2.setImageResource(R.drawable.icon_arrow);
                }
                break;
            case R.id.expectCityClear3:
                if(!TextUtils.isEmpty(city3)) {
                    city3 = "";
                    cityCode3 = "";
                    tvCity3.setText("");
                    ivClear3.setImageResource(R.drawable.icon_arrow);
                }
                break;
        }
    }

    @OnClick(R.id.save)
    void save() {
        boolean hasFill = false;

        // Gathers the filled slots in slot order, keeping each name at the same list position as
        // its code.
        ArrayList<String> citys = new ArrayList<>();
        ArrayList<String> cityVals = new ArrayList<>();
        if(!TextUtils.isEmpty(city1)) {
            citys.add(city1);
            cityVals.add(cityCode1);
            hasFill = true;
        }
        if(!TextUtils.isEmpty(city2)) {
            citys.add(city2);
            cityVals.add(cityCode2);
            hasFill = true;
        }
        if(!TextUtils.isEmpty(city3)) {
            citys.add(city3);
            cityVals.add(cityCode3);
            hasFill = true;
        }

        // With no city chosen the screen stays open and nothing is returned.
        if (!hasFill) {
            showToast(R.string.expect_city_empty_hint);
        } else {
            Intent intent = new Intent();
            // Filled slots are renumbered from 1 without gaps. For example, if only slots 2 and 3
            // hold cities, they come back as city1/cityVal1 and city2/cityVal2, and no city3
            // extras are set.
            for (int i = 0, len = citys.size(); i < len; i++) {
                if(i == 0) {
                    intent.putExtra("city1", citys.get(i));
                    intent.putExtra("cityVal1", cityVals.get(i));
                }
                if(i == 1) {
                    intent.putExtra("city2", citys.get(i));
                    intent.putExtra("cityVal2", cityVals.get(i));
                }
                if(i == 2) {
                    intent.putExtra("city3", citys.get(i));
                    intent.putExtra("cityVal3", cityVals.get(i));
                }
            }
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }
}
