/*
 * Shows a grid of key/value options in a drop-down PopupWindow. Selection works in one of two
 * modes. When the complete button is hidden, tapping an item reports it and closes at once. When
 * the button is visible, the tap is held until complete is pressed. Each report also carries the
 * state of the price checkbox.
 */
package com.library.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.R;
import com.library.adapter.TotalPopAdapter;
import com.library.dto.MapModel;
import com.library.utils.CheckUtil;
import com.library.widget.NGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridViewPopDialog implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public interface CallBack{
        public void callBack(String key, String value, boolean price_Down_Up);
    }
    private boolean price_Down_Up;

    public CheckBox checkbox_prcie;
    public RelativeLayout ShowCheck;
    private boolean markSelect;

    protected abstract void initData(List<MapModel> list);

    protected List<MapModel> data;

    private Context context;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private NGridView modelList;
    private TotalPopAdapter adapter;
    private CallBack callBack;
    private TextView complete;
    private int RsType;

    /**
     * Calls the abstract setLayout and initData from the constructor, before any subclass fields
     * are initialized. The layout must contain model_list, complete, checkbox_prcie and ShowCheck.
     */
    public BaseGridViewPopDialog(Context context , int RsType){
        this.context = context;
        this.RsType = RsType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(setLayout(), null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        modelList = (NGridView)view.findViewById(R.id.model_list);
        complete = (TextView)view.findViewById(R.id.complete);
        checkbox_prcie = (CheckBox)view.findViewById(R.id.checkbox_prcie);
        ShowCheck = (RelativeLayout)view.findViewById(R.id.ShowCheck);
        // RsType 1 hides the price checkbox row; any other value shows it.
        if(RsType==1) {
            ShowCheck.setVisibility(View.GONE);
        }else{
            ShowCheck.setVisibility(View.VISIBLE);
        }
        complete.setOnClickListener(this);
        modelList.setOnItemClickListener(this);
        checkbox_prcie.setOnCheckedChangeListener(this);
        data = new ArrayList<>();
        // The subclass fills data before the adapter is built, and the adapter is given this same
        // list.
        initData(data);
        adapter = new TotalPopAdapter(context, data, R.layout.item_gridview_model);
        modelList.setAdapter(adapter);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setCompleteVisible(boolean t) {
        if(t) {
            complete.setVisibility(View.VISIBLE);
        } else {
            complete.setVisibility(View.GONE);
        }
    }

    public void showAsDropDown(View v , boolean markSelect){
        this.markSelect = markSelect;
        // The x and y offsets come from dimension resources. Focus and outside touch are set after
        // showing, and update() then applies them to the open popup.
        popupWindow.showAsDropDown(v, context.getResources().getDimensionPixelSize(R.dimen.popmenu_xoff), context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public MapModel getModel(int position) {
        return data.get(position);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public int size() {
        return data.size();
    }

    /**
     * Marks each item whose key equals the argument, including duplicates, and clears all others.
     * The grid is then refreshed.
     */
    public void markSelectedState(String key) {
        for(MapModel model : data) {

            if(CheckUtil.checkEquels(model.key, key)) {
                model.hasSelected = true;
            } else {
                model.hasSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Works like markSelectedState but matches on the item's value instead of its key.
     */
    public void markSelectWithName(String key) {
        for(MapModel model : data) {

            if(CheckUtil.checkEquels(model.value, key)) {
                model.hasSelected = true;
            } else {
                model.hasSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }
    protected abstract int setLayout();

    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

    /**
     * -1 means no pending choice. It is only set by onItemClick while the complete button is
     * visible.
     */
    private int selectePosition = -1;
    @Override
    public void onClick(View v) {
        // With a pending pick, reports it. For example, tapping item 2 then complete gives
        // callBack(key2, value2, flag). Pressing complete with no pick still reports ("", "",
        // flag), so the checkbox state reaches the caller.
        if(callBack!=null&&selectePosition!=-1){
            callBack.callBack(data.get(selectePosition).key, data.get(selectePosition).value ,price_Down_Up);
            if(markSelect) {
                markSelectedState(data.get(selectePosition).key);
            }
        }else if(callBack!=null) {
            callBack.callBack("" , "" , price_Down_Up);
        }
        // Cleared so the next opening does not reuse an old pick.
        selectePosition = -1;
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag simply mirrors the checkbox; it is read only when a callback is fired.
        if(isChecked){
            price_Down_Up = true;
        }else{
            price_Down_Up = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the item as soon as it is tapped, even before complete confirms it.
        if(markSelect) {
            markSelectedState(data.get(position).key);
        }
        // When complete is hidden, a tap picks the item and closes the popup at once. Otherwise
        // the position is stored for onClick.
        if(complete.getVisibility() == View.GONE) {
            if (callBack != null){
                callBack.callBack(data.get(position).key, data.get(position).value, price_Down_Up);
            }
            dismiss();
        } else {
            selectePosition = position;
        }
    }
}
