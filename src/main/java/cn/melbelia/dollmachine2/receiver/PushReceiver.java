package cn.melbelia.dollmachine2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.library.dto.MessageEvent;
import com.library.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Turns push custom messages into EventBus events. The message's extra is {"code":<event code>}
 * and its text is the event's data:
 * 1003 catch result {"type":"catchSuccess_<dollId>_<userId>"} or {"type1":"catchFail_<dollId>_<userId>"},
 * 1010 guarded catch success, 1004 appointment turn "appointment_<dollId>_<dollTypeId>",
 * 3000 red packet {"luckyred":"<JSON text with redUuId, times, dollId>"}.
 * Any other message is only logged.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || bundle == null) {
            return;
        }
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        int code = -1;
        try {
            if (extra != null) {
                code = new JSONObject(extra).optInt("code", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (code) {
            case 1003://抓取结果
            case 1010://保夹抓中
            case 1004://预约轮到
            case 3000://红包
                EventBus.getDefault().post(new MessageEvent(code, message));
                break;
            default:
                LogUtil.e(TAG, "push " + extra + " " + message);
                break;
        }
    }
}
