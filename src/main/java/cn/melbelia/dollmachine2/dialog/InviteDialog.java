/*
 * Shows a full-width bottom sheet with two share targets and a cancel button, and sends the invite
 * link to WeChat as a web page message. The constructor stores the title, description and link,
 * sets the layout, binds the views and registers the app with the WeChat API under the wx_app_id
 * string. onStart then positions and sizes the window. A click on either target calls share with
 * that target's scene, and every click, cancel included, ends by dismissing the dialog.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 邀请好友的分享框：把邀请链接分享到微信好友或朋友圈，分享结果由 WXEntryActivity 提示。
 * 缩略图用应用图标（imageUrl 不用：唯一的调用者传空串）。
 */
public class InviteDialog extends Dialog {

    @InjectView(R.id.tv_wechat)
    TextView tvWechat;
    @InjectView(R.id.tv_moments)
    TextView tvMoments;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;

    private String mTitle;
    private String mDescription;
    private String mUrl;
    private IWXAPI api;

    public InviteDialog(Context context, String title, String description, String url, String imageUrl) {
        super(context, R.style.Dialog);
        mTitle = title;
        mDescription = description;
        mUrl = url;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_invite);
        // Binding has to follow setContentView, because the injector finds the three views in the
        // layout that was just set.
        ButterKnife.inject(this);
        // The third argument turns on the SDK's signature check. registerApp has to run before
        // sendReq so that requests go out under this app id.
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id), true);
        api.registerApp(context.getString(R.string.wx_app_id));
    }

    @Override
    public void onStart() {
        super.onStart();
        // 贴底、铺满屏宽，从底部滑入
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Only the width is forced, to the screen's pixel width. The height is read back from the
        // current window attributes, so the layout's own height setting stays in force.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        // A transparent colour drawable replaces the theme's window background, so only the
        // layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.tv_wechat, R.id.tv_moments, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wechat:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_moments:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.tv_cancel:
                break;
        }
        // This sits after the switch so that each of the three buttons closes the dialog; for the
        // two share buttons, share has already handed the request to WeChat.
        dismiss();
    }

    /**
     * 以网页消息分享邀请链接，scene 为好友或朋友圈。
     */
    private void share(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mTitle;
        msg.description = mDescription;
        Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);
        // decodeResource gives null when the icon cannot be decoded as a bitmap, and the message
        // then goes out with no thumbnail.
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" plus the current millisecond clock, so each request
        // carries a different tag that the SDK's response can be matched against.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
