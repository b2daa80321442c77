/*
 * A bottom dialog that walks a three-level region table parsed by Gson. The three ListViews each
 * wrap one backing name list: mProvinces, mCities or mAreas. The item-click listeners refill these
 * lists in place and notify the adapters. mProvinceIndex and mCityIndex record the path chosen so
 * far. They drive the highlight colour in each adapter's getView, and the district click uses them
 * to look up the names it passes to the listener. Clicks must come in order: the city list is
 * empty until a province is chosen, and the district list stays empty until a city is chosen.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区的底部对话框。地区表是 assets/region.json；依次点省、市、区，点到区时回调所选的三级名称并关闭。
 */
public class ChooseOtherAddrDialog extends Dialog {

    @InjectView(R.id.lv_province)
    ListView lvProvince;
    @InjectView(R.id.lv_city)
    ListView lvCity;
    @InjectView(R.id.lv_area)
    ListView lvArea;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;

    private Activity activity;
    /**
     * Parsed table. mProvinces is filled from it in the same order, so mProvinces index i names
     * mRegion.get(i).
     */
    private List<Province> mRegion;
    private List<String> mProvinces = new ArrayList<>();
    private List<String> mCities = new ArrayList<>();
    private List<String> mAreas = new ArrayList<>();
    /**
     * 当前选中的省、市下标，-1 为未选。
     */
    private int mProvinceIndex = -1;
    private int mCityIndex = -1;
    private ArrayAdapter<String> mProvinceAdapter;
    private ArrayAdapter<String> mCityAdapter;
    private ArrayAdapter<String> mAreaAdapter;

    public ChooseOtherAddrDialog(Context context, Activity activity) {
        super(context, R.style.Dialog);
        this.activity = activity;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_choose_other_addr);
        // ButterKnife looks the views up in the content just set, so inject must follow
        // setContentView. The list fields stay null until it runs.
        ButterKnife.inject(this);
        mRegion = readRegion(context);
        for (Province province : mRegion) {
            mProvinces.add(province.name);
        }
        // Each adapter keeps a reference to its list object, and the listeners change those
        // objects. Replacing a list with a new one would leave its ListView showing the old data.
        mProvinceAdapter = newAdapter(context, mProvinces, 0);
        mCityAdapter = newAdapter(context, mCities, 1);
        mAreaAdapter = newAdapter(context, mAreas, 2);
        lvProvince.setAdapter(mProvinceAdapter);
        lvCity.setAdapter(mCityAdapter);
        lvArea.setAdapter(mAreaAdapter);
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 贴底、铺满屏宽，从底部滑入
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width comes from the activity's display. Only the width is forced; the height
        // stays whatever the window already had.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        // A fully transparent window background, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void setListener() {
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 换省：列出该省的市，清空区
                mProvinceIndex = position;
                // The old city index pointed into the previous province's list. Resetting it
                // removes the stale highlight, and the cleared district list means no district can
                // be clicked until a city is picked again.
                mCityIndex = -1;
                mCities.clear();
                for (City city : mRegion.get(position).city) {
                    mCities.add(city.name);
                }
                mAreas.clear();
                // The province adapter is notified too, so the highlight moves to the clicked row.
                mProvinceAdapter.notifyDataSetChanged();
                mCityAdapter.notifyDataSetChanged();
                mAreaAdapter.notifyDataSetChanged();
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityIndex = position;
                mAreas.clear();
                // mProvinceIndex is valid here because the city list is only filled after a
                // province click.
                mAreas.addAll(mRegion.get(mProvinceIndex).city.get(position).area);
                mCityAdapter.notifyDataSetChanged();
                mAreaAdapter.notifyDataSetChanged();
            }
        });
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null)
                    mListener.OnAddressCallBack(mProvinces.get(mProvinceIndex), mCities.get(mCityIndex), mAreas.get(position), "");
                dismiss();
            }
        });
    }

    @OnClick({R.id.tv_cancel})
    public void onViewClicked(View view) {
        dismiss();
    }

    /**
     * 一列地名，level 0 省、1 市、2 区；选中的省和市标成主色。
     */
    private ArrayAdapter<String> newAdapter(Context context, List<String> data, final int level) {
        return new ArrayAdapter<String>(context, R.layout.dialog_choose_other_addr_item, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Level 2 matches neither test, so districts are never highlighted. Example: after
                // a click on province row 1, row 1 of the province list gets 0xFFFF6F91 and every
                // other row gets 0xFF333333.
                boolean selected = (level == 0 && position == mProvinceIndex) || (level == 1 && position == mCityIndex);
                view.setTextColor(selected ? 0xFFFF6F91 : 0xFF333333);
                return view;
            }
        };
    }

    /**
     * 读 assets/region.json，读不到时为空表。
     */
    private static List<Province> readRegion(Context context) {
        try {
            Reader reader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8");
            try {
                // The anonymous TypeToken subclass carries the full List<Province> type to Gson,
                // which a plain List.class could not. A null result is turned into an empty list.
                List<Province> region = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
                }.getType());
                return region != null ? region : new ArrayList<Province>();
            } finally {
                // Closes the asset stream even when parsing throws.
                reader.close();
            }
        } catch (IOException e) {
            // An unreadable asset gives an empty table, so the province list shows nothing and no
            // further choice is possible.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Gson fills fields by name, so the JSON must use the keys name, city and area for these two
     * classes.
     */
    static class Province {
        String name;
        List<City> city;
    }

    static class City {
        String name;
        List<String> area;
    }

    public interface OnAddressCallBack {
        /**
         * title 是详细地名，这里不选，总是空串。
         */
        void OnAddressCallBack(String province, String city, String adName, String title);
    }

    /**
     * May be null. A district click then only closes the dialog.
     */
    private OnAddressCallBack mListener;

    public void setOnAddressCallBack(OnAddressCallBack listener) {
        mListener = listener;
    }
}
