/*
 * Shows a fixed-width list of key/value options in a PopupWindow centred under an anchor view.
 * While it is open, the host activity's window is dimmed. Tapping an item reports its key and
 * value to the optional callback and closes the popup, and any dismissal restores the activity's
 * full opacity.
 */
package com.library.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.library.R;
import com.library.activity.BaseActivity;
import com.library.adapter.TotalPopAdapter;
import com.library.dto.MapModel;

import java.util.ArrayList;
import java.util.List;

public abstract class PopDialog implements AdapterView.OnItemClickListener {

    public interface CallBack{
        public void callBack(String key , String value);
    }

    protected abstract void initData(List<MapModel> list);

    protected List<MapModel> data;

    private Context context;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private ListView modelList;
    private CallBack callBack;

    public PopDialog(Context context){
        this(context , null);
    }

    /**
     * Copies the given list into its own ArrayList, so the caller's list is not changed. initData
     * may then add more items.
     */
    public PopDialog(Context context , List<MapModel> list){
        this.context = context;
        data = new ArrayList<>();
        if(list!=null) {
            data.addAll(list);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_total_model, null);
        // The width comes from a dimension resource, so getWidth is known before showing and can
        // be used for centring.
        popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.px300dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        modelList = (ListView)view.findViewById(R.id.model_list);
        modelList.setOnItemClickListener(this);
        initData(data);
        modelList.setAdapter(new TotalPopAdapter(context, data, R.layout.item_total_model));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showAsDropDown(View v){
        // The negative x offset centres the popup on the anchor. For example, a 300 px popup under
        // a 100 px anchor gives -(300-100)/2 = -100, shifting it 100 px left.
        popupWindow.showAsDropDown(v, -(popupWindow.getWidth() - v.getWidth())/2, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // Assumes the context is a BaseActivity; dims its whole window to 70% opacity while the
        // popup is open.
        final WindowManager.LayoutParams lp = ((BaseActivity)context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((BaseActivity)context).getWindow().setAttributes(lp);

        // Runs on every dismissal, including outside touches, so the dimming is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((BaseActivity)context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((BaseActivity)context).getWindow().setAttributes(lp);
            }
        });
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

    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the tapped item if a callback is set, and then always closes.
        if(callBack!=null){
            callBack.callBack(data.get(position).key , data.get(position).value);
        }
        dismiss();
    }
}
