/*
 * Runs one claw-machine room. initData loads the room, starts the front live stream, joins the
 * room's chat group and checks the stored user id against the current and booked player to choose
 * between the booking area and the control panel. While playing, holding a direction button sends
 * setControl on press and outControl on release, and btn_go sends "seize". refreshData reloads the
 * room every 4 s from a Timer and on group messages; chat lines go to the list, and push results
 * reach onMessageEvent, which shows replay, booking and red-packet dialogs. messageId, dto,
 * conversation and isPlayingGame are shared by all these paths.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.DollCurrencyApi;
import cn.melbelia.dollmachine2.api.HomeApi;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dialog.AgainGameDialog;
import cn.melbelia.dollmachine2.dialog.OpenPacketDialog;
import cn.melbelia.dollmachine2.dialog.OrderDialog;
import cn.melbelia.dollmachine2.dialog.RedPacketDialog;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.LuckyRedDto;
import cn.melbelia.dollmachine2.dto.RedPacketDto;
import cn.melbelia.dollmachine2.dto.RoomsInfoDto;
import cn.melbelia.dollmachine2.dto.StartCatchDto;
import cn.melbelia.dollmachine2.dto.TimMessageDto;
import cn.melbelia.dollmachine2.dto.Type1Dto;
import cn.melbelia.dollmachine2.dto.TypeDto;
import cn.melbelia.dollmachine2.dto.WalletDto;
import cn.melbelia.dollmachine2.ui.mine.RechargeActivity;
import cn.melbelia.dollmachine2.ui.zhibo.adapter.CatchDollAdapter;
import cn.melbelia.dollmachine2.ui.zhibo.adapter.DollListAdapter;
import cn.melbelia.dollmachine2.utils.JPushUtil;
import cn.melbelia.dollmachine2.utils.QiniuConstants;
import cn.melbelia.dollmachine2.utils.QiniuUtils;
import cn.melbelia.dollmachine2.utils.ScreenUtil;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.listener.OnItemListener;
import com.library.utils.BitmapUtil;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.KeyBoardUtils;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.BarrageView;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 抓娃娃房间
 */
public class CatchDollActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_count)
    TextView tvCount;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.iv_more)
    ImageView ivMore;
    @InjectView(R.id.front_video_view)
    TXCloudVideoView frontVideoView;
    @InjectView(R.id.ll_front)
    LinearLayout llFront;
    @InjectView(R.id.side_video_view)
    TXCloudVideoView sideVideoView;
    @InjectView(R.id.ll_side)
    LinearLayout llSide;
    @InjectView(R.id.iv_head)
    CircleImageView ivHead;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_status)
    TextView tvStatus;
    @InjectView(R.id.ll_catch_user)
    LinearLayout llCatchUser;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.linearLayout)
    LinearLayout linearLayout;
    @InjectView(R.id.bar_View)
    BarrageView barView;
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.tv_last_time)
    TextView tvLastTime;
    @InjectView(R.id.rl_last_time)
    RelativeLayout rlLastTime;
    @InjectView(R.id.btn_conversions_camera)
    Button btnConversionsCamera;//交换摄像头
    @InjectView(R.id.btn_top)
    ImageView btnTop;//上
    @InjectView(R.id.btn_bottom)
    ImageView btnBottom;//下
    @InjectView(R.id.btn_left)
    ImageView btnLeft;//左
    @InjectView(R.id.btn_right)
    ImageView btnRight;//右
    @InjectView(R.id.btn_go)
    Button btnGo;//go
    /**
     * rlPlay (the control panel) and llOrder (the booking area) are switched as a pair by the
     * refresh paths: one becomes VISIBLE and the other GONE.
     */
    @InjectView(R.id.rl_play)
    RelativeLayout rlPlay;
    @InjectView(R.id.iv_contact)
    Button ivContact;
    @InjectView(R.id.tv_wait)
    TextView tvWait;
    @InjectView(R.id.ll_appoint)
    LinearLayout llAppoint;
    @InjectView(R.id.tv_wait_count)
    TextView tvWaitCount;
    @InjectView(R.id.ll_order)
    LinearLayout llOrder;
    @InjectView(R.id.tv_game_gold)
    TextView tvGameGold;
    @InjectView(R.id.tv_currency)
    TextView tvCurrency;
    @InjectView(R.id.tv_recharge)
    TextView tvRecharge;
    @InjectView(R.id.ll_bottom)
    LinearLayout llBottom;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.btn_send)
    Button btnSend;
    @InjectView(R.id.ll_input)
    LinearLayout llInput;
    @InjectView(R.id.ll_detail)
    LinearLayout llDetail;
    @InjectView(R.id.ll_record)
    LinearLayout llRecord;
    @InjectView(R.id.ll_intelligent)
    LinearLayout llIntelligent;
    @InjectView(R.id.iv_conversation)
    ImageView ivConversation;

    /**
     * Shows "保夹值  pinch/sysPinch"; for example, pinch 3 and sys 10 give "保夹值  3/10". initData
     * hides its container mLlBaoJia when sysPinch is 0 or less, and refreshData only rewrites the
     * text.
     */
    @InjectView(R.id.tv_baojia)
    TextView mTvBaojia;
    @InjectView(R.id.ll_baojia)
    LinearLayout mLlBaoJia;

    /**
     * Log tag for chat and group calls only; changing it affects nothing but log output.
     */
    private String tag = "TIMMessage";

    private String orderId;

    /**
     * Session key for setControl and outControl. It comes from the bundle or from getStartCatch,
     * and checkDroppedCoin only runs while it is non-empty.
     */
    private String messageId;//下机消息id


    /**
     * Created in init and bound to frontVideoView with a default TXLivePlayConfig. The stream
     * itself starts only once initData has a play URL, and onDestroy stops it. On a failed catch
     * it also supplies the snapshot.
     */
    private TXLivePlayer mFrontLivePlayer;//正面直播
    private TXLivePlayer mSideLivePlayer;//侧面直播
    /**
     * Text from the bundle, shown as the per-game cost in tvGameGold.
     */
    private String price;
    /**
     * Together with dollTypeId, identifies this room in every room API call and is compared
     * against incoming booking pushes in onMessageEvent.
     */
    private String dollId;
    private String dollTypeId;
    private CatchDollAdapter mAdapter;
    private DollListAdapter mListAdapter;
    /**
     * Backs mAdapter. Refreshes clear and refill this same list so the adapter's reference stays
     * valid, and item clicks index into it.
     */
    private List<RoomsInfoDto.WatchUsersBean> mData = new ArrayList<>();
    private ZhiBoApi zhiBoApi = Http.http.createApi(ZhiBoApi.class);
    private HomeApi homeApi = Http.http.createApi(HomeApi.class);
    private boolean isShowFront = true;//当前正面展示
    /**
     * Backs mListAdapter. Chat lines are only ever appended, from the send callback and from
     * incoming action-1 messages.
     */
    private List<TimMessageDto> mListData = new ArrayList<>();
    private String groupId;
    /**
     * false while the chat list is shown; each iv_conversation click flips it.
     */
    private boolean isHide = false;//隐藏列表标识


    /**
     * True while this user is the current or booked player. While true, group messages with
     * actions 2 and 3 do not trigger refreshData.
     */
    private boolean isPlayingGame = false;// 是否在玩游戏

    /**
     * Kept as fields so that a new red-packet event can dismiss whatever pair is still on screen
     * before showing its own.
     */
    private OpenPacketDialog openPacketDialog;
    private RedPacketDialog redPacketDialog;

    /**
     * Must run before init, which builds push tags and requests from these values. A null bundle
     * leaves all five fields null.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            messageId = bundle.getString("messageId");
            dollId = bundle.getString("dollId");
            dollTypeId = bundle.getString("dollTypeId");
            price = bundle.getString("price");
            orderId = bundle.getString("orderId");
        }

    }

    private ScreenUtil screenUtil;

    /**
     * The what code that handler matches in order to copy a String from msg.obj into tvTime.
     */
    public static final int GET_SYSTEM_TIME = 100; //获取服务器时间
    /**
     * Group conversation of this room. It is null until initData succeeds, which is why the send
     * paths and the message listener check it.
     */
    private TIMConversation conversation;

    /**
     * The timer is scheduled, the front player and both adapters are created, and only then does
     * initData request the room, since its callback uses all of them. initListener in turn needs
     * screenUtil and mAdapter from here.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        //设置极光推送标签
        Set<String> set = new HashSet<>();
        // Two push tags: one built from this room's dollId and one from the stored user id.
        // onDestroy clears the tags again.
        set.add("luckyred_" + dollId);
        set.add("tag_" + Hawk.get("id", ""));
        JPushUtil.get().setTags(set);
        // First refresh after 4 s, then every 4 s (at 4, 8, 12 s and so on) until onDestroy
        // cancels the timer. The task only posts to handler2, so refreshData runs on the main
        // thread, not the timer thread.
        timer.schedule(task, 4000, 4000);
        // set the FLAG_KEEP_SCREEN_ON flag
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // apply the changes
        getWindow().setAttributes(params);
        // The price text is fixed for the activity's life; refreshes never rewrite it.
        tvGameGold.setText("本次：" + price + "金币");
        screenUtil = new ScreenUtil(context);
        mFrontLivePlayer = new TXLivePlayer(context);// 直播管理类
        mFrontLivePlayer.setPlayerView(frontVideoView);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mFrontLivePlayer.setConfig(mPlayConfig);

        //播放按钮点击音效
        playBtnMusic();

        // Watchers scroll horizontally in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new CatchDollAdapter(mData);
        recyclerView.setAdapter(mAdapter);

        mListAdapter = new DollListAdapter(context, mListData);
        listView.setAdapter(mListAdapter);
        // Called last, after both adapters exist, because its success callback notifies mAdapter.
        initData();

    }

    /**
     * Initial load: shows the loading dialog, fetches the room and fills the header, watcher list,
     * booking button and balance from the result. It also sets groupId and conversation, joins the
     * group and starts the front stream. It then picks the panel: the current player resumes
     * through checkDroppedCoin, the booked user starts a game through getStartCatch, and anyone
     * else sees the booking area.
     */
    private void initData() {
        showLoadingDialog();
        zhiBoApi.getRoomsInfo(dollId, dollTypeId)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<RoomsInfoDto>() {
                    @Override
                    public void success(final RoomsInfoDto dto) {
                        dismissLoadingDialog();
                        if (dto != null) {
                            // Stored for onViewClicked, whose ll_appoint case reads
                            // getIsAppointment from it.
                            CatchDollActivity.this.dto = dto;
                            mData.clear();
                            mData.addAll(dto.getWatchUsers());
                            mAdapter.notifyDataSetChanged();
                            groupId = dto.getGroupId();
                            // Set before applyJoinGroup because the join callback calls
                            // sendMessage(2), which returns early while conversation is null.
                            conversation = TIMManager.getInstance()
                                    .getConversation(
                                            TIMConversationType.Group,
                                            groupId);
                            // A sysPinch of 0 or below hides the bar: 0 gives GONE, 10 gives
                            // VISIBLE.
                            if (dto.getSysPinchValue() <= 0) {
                                mLlBaoJia.setVisibility(View.GONE);
                            } else {
                                mLlBaoJia.setVisibility(View.VISIBLE);
                            }
                            mTvBaojia.setText("保夹值  " + dto.getPinchValue() + "/" + dto.getSysPinchValue());
                            // The join request is asynchronous; only after it succeeds is action 2
                            // announced to the group. Failure is only logged.
                            TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    LogUtil.e(tag, i + s);
                                }

                                @Override
                                public void onSuccess() {
                                    LogUtil.e(tag, "加入群成功");//上机提示
                                    sendMessage(2, "");
                                }
                            });
                            // isAppointment 0 means no booking, so the button offers "预约抓娃娃" in
                            // blue; otherwise it offers "取消预约" in white. The ll_appoint click
                            // picks set or cancel from the same flag.
                            if (dto.getIsAppointment() == 0) {
                                llAppoint.setBackgroundResource(R.drawable.selector_wait_bg);
                                tvWait.setText("预约抓娃娃");
                                tvWait.setTextColor(Color.parseColor("#1CB3F6"));
                            } else {
                                llAppoint.setBackgroundResource(R.drawable.bg_btn_forsee);
                                tvWait.setText("取消预约");
                                tvWait.setTextColor(Color.parseColor("#ffffff"));
                            }
                            tvCount.setText(dto.getWatchUsers().size() + "人在房间");
                            mFrontLivePlayer.startPlay(dto.getPlayUrl1(),
                                    TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                            // A catch user id of "0" stands for an empty machine, so the player
                            // badge is hidden.
                            if (dto.getCatchUser().getUserId().equals("0")) {
                                llCatchUser.setVisibility(View.GONE);
                            } else {
                                llCatchUser.setVisibility(View.VISIBLE);
                            }
                            GlideUtil.loadAvatarPicture(dto.getCatchUser().getUserAvatar(), ivHead);
                            tvName.setText(dto.getCatchUser().getUserName());
                            tvWaitCount.setText("当前排队" + dto.getAppointment() + "人");
                            tvCurrency.setText("余额：" + dto.getBalance() + "金币");
                            // The user counts as playing if the stored "id" equals either the
                            // current player or the booked user; when both match, the
                            // current-player branch below wins.
                            if (dto.getCatchUser().getUserId().equals(Hawk.get("id"))
                                    || dto.getAppointmentUserId().equals(Hawk.get("id"))) {//已上机
                                isPlayingGame = true;
                                if (dto.getCatchUser().getUserId().equals(Hawk.get("id"))) {
                                    // With no messageId, the current player's panels are left as
                                    // they are; only checkDroppedCoin switches to the controls.
                                    if (!CheckUtil.isNull(messageId)) {
                                        checkDroppedCoin(messageId);
                                    }
                                } else if (dto.getAppointmentUserId().equals(Hawk.get("id"))) {//预约用户
                                    getStartCatch();
                                }
                            } else {//未上机
                                // Non-players see the booking area; the controls and the time bar
                                // are hidden.
                                isPlayingGame = false;
                                llOrder.setVisibility(View.VISIBLE);
                                rlPlay.setVisibility(View.GONE);
                                rlLastTime.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }


    /**
     * 检测用户是否已经投币
     *
     * @param messageId
     */
    private void checkDroppedCoin(String messageId) {
        // "0s" is what the countdown's onFinish leaves behind, so the time bar reappears only if
        // the countdown has not already run out. The text is read before mCountDownTimer.start(),
        // whose ticks later rewrite it.
        if (tvLastTime.getText().toString().equals("0s")) {
            rlLastTime.setVisibility(View.GONE);
        } else {
            rlLastTime.setVisibility(View.VISIBLE);
        }
        llOrder.setVisibility(View.GONE);
        rlPlay.setVisibility(View.VISIBLE);
        // Starts the 60 s countdown shown in tvLastTime; see mCountDownTimer below.
        mCountDownTimer.start();
        // Announces action 7 to the room; every listener that receives 7 calls refreshData.
        sendMessage(7, "");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_catch_doll;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    /**
     * Must run after init, because the keyboard observer and item click use screenUtil and
     * mAdapter created there. The message listener added here is removed in onDestroy.
     */
    @Override
    protected void initListener() {
        TIMManager.getInstance().addMessageListener(timMessageListener);
        //键盘回调
        screenUtil.observeInputlayout(getWindow().getDecorView(), new ScreenUtil.OnInputActionListener() {
            //打开键盘
            @Override
            public void onOpen() {
                // Opening the keyboard swaps the bottom bar for the input row and focuses the text
                // field; closing it swaps them back.
                llInput.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                etContent.requestFocus();
            }

            //关闭键盘
            @Override
            public void onClose() {
                llInput.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
            }
        });
        //点击头像查看主页
        mAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View v, int position) {
                Bundle bundle = new Bundle();
                // position indexes mData, the same list the adapter shows.
                bundle.putString("userId", mData.get(position).getUserId());
                startActivity(bundle, UserRecordActivity.class);
            }
        });
        // Each direction button sends its command on ACTION_DOWN and the matching release on
        // ACTION_UP; returning true consumes the gesture so the ACTION_UP is delivered here.
        // Mapping: top is "front", bottom "back", left "left", right "right".
        btnTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The click sound plays when the "sound_efect" setting is true or unset.
                        if (Hawk.get("sound_efect", true)) {
                            btnPlayer.start();
                        }
                        setControl("front");
                        break;
                    case MotionEvent.ACTION_UP:
                        outControl("front");
                        break;
                }
                return true;
            }
        });
        btnBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Hawk.get("sound_efect", true)) {
                            btnPlayer.start();
                        }
                        setControl("back");
                        break;
                    case MotionEvent.ACTION_UP:
                        outControl("back");
                        break;
                }
                return true;
            }
        });
        btnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Hawk.get("sound_efect", true)) {
                            btnPlayer.start();
                        }
                        setControl("left");
                        break;
                    case MotionEvent.ACTION_UP:
                        outControl("left");
                        break;
                }
                return true;
            }
        });
        btnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Hawk.get("sound_efect", true)) {
                            btnPlayer.start();
                        }
                        setControl("right");
                        break;
                    case MotionEvent.ACTION_UP:
                        outControl("right");
                        break;
                }
                return true;
            }
        });

    }

    /**
     * 停止方向操作
     *
     * @param action
     */
    private void outControl(String action) {
        // Release of a held direction: sends messageId, the same action string as the press, and
        // dollId. Only failures are shown.
        zhiBoApi.outControl(messageId, action, dollId)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.showToast(context, i, s);
                    }

                    @Override
                    public void success(EmptyDto dto) {
                    }
                });
    }

    /**
     * 上位机操作
     *
     * @param action
     */
    private void setControl(String action) {
        // Sends one command for the current session (messageId) on this machine: a direction on
        // press, or "seize" from btn_go. Success carries nothing to handle, and failures are
        // toasted.
        zhiBoApi.setControl(messageId, action, dollId)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.showToast(context, i, s);
                    }

                    @Override
                    public void success(EmptyDto dto) {

                    }

                });
    }


    /**
     * 刷新房间信息并检测上机状态
     */
    private void seize() {
        // Same refresh as refreshData, but it skips the pinch text and leaves isPlayingGame alone.
        // For the current or booked user it calls checkDroppedCoin when messageId is set, which
        // restarts the countdown and announces action 7 again.
        zhiBoApi.getRoomsInfo(dollId, dollTypeId)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<RoomsInfoDto>() {
                    @Override
                    public void success(RoomsInfoDto dto) {
                        if (dto != null) {
                            CatchDollActivity.this.dto = dto;
                            mData.clear();
                            mData.addAll(dto.getWatchUsers());
                            mAdapter.notifyDataSetChanged();
                            if (dto.getCatchUser().getUserId().equals("0")) {
                                llCatchUser.setVisibility(View.GONE);
                            } else {
                                llCatchUser.setVisibility(View.VISIBLE);
                            }
                            tvCount.setText(dto.getWatchUsers().size() + "人在房间");
                            GlideUtil.loadAvatarPicture(dto.getCatchUser().getUserAvatar(), ivHead);
                            tvName.setText(dto.getCatchUser().getUserName());
                            tvWaitCount.setText("当前排队" + dto.getAppointment() + "人");
                            tvCurrency.setText("余额：" + dto.getBalance() + "金币");
                            if (dto.getIsAppointment() == 0) {
                                llAppoint.setBackgroundResource(R.drawable.selector_wait_bg);
                                tvWait.setText("预约抓娃娃");
                                tvWait.setTextColor(Color.parseColor("#1CB3F6"));
                            } else {
                                llAppoint.setBackgroundResource(R.drawable.bg_btn_forsee);
                                tvWait.setText("取消预约");
                                tvWait.setTextColor(Color.parseColor("#ffffff"));
                            }
                            if (dto.getCatchUser().getUserId().equals(Hawk.get("id"))
                                    || dto.getAppointmentUserId().equals(Hawk.get("id"))) {//已上机
                                if (!CheckUtil.isNull(messageId)) {
                                    checkDroppedCoin(messageId);
                                }
                            } else {//未上机
                                llOrder.setVisibility(View.VISIBLE);
                                rlPlay.setVisibility(View.GONE);
                                rlLastTime.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }

    /**
     * Latest room snapshot, replaced by initData, seize and refreshData. It is null until the
     * first success, which the ll_appoint click checks.
     */
    private RoomsInfoDto dto;

    /**
     * 刷新房间信息
     */
    private void refreshData() {
        // Periodic and event-driven refresh, run by the 4 s poll, by incoming group actions, and
        // after booking changes or setOutControl. Unlike initData it does not restart the stream,
        // rejoin the group or restart the countdown.
        zhiBoApi.getRoomsInfo(dollId, dollTypeId)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<RoomsInfoDto>() {
                    @Override
                    public void success(RoomsInfoDto dto) {
                        if (dto != null) {
                            // count only numbers the refreshes in the log.
                            LogUtil.e("fdsafa", count++);
                            CatchDollActivity.this.dto = dto;
                            mData.clear();
                            mData.addAll(dto.getWatchUsers());
                            mAdapter.notifyDataSetChanged();
                            if (dto.getCatchUser().getUserId().equals("0")) {
                                llCatchUser.setVisibility(View.GONE);
                            } else {
                                llCatchUser.setVisibility(View.VISIBLE);
                            }
                            mTvBaojia.setText("保夹值  " + dto.getPinchValue() + "/" + dto.getSysPinchValue());
                            tvCount.setText(dto.getWatchUsers().size() + "人在房间");
                            GlideUtil.loadAvatarPicture(dto.getCatchUser().getUserAvatar(), ivHead);
                            tvName.setText(dto.getCatchUser().getUserName());
                            tvWaitCount.setText("当前排队" + dto.getAppointment() + "人");
                            tvCurrency.setText("余额：" + dto.getBalance() + "金币");
                            if (dto.getIsAppointment() == 0) {
                                llAppoint.setBackgroundResource(R.drawable.selector_wait_bg);
                                tvWait.setText("预约抓娃娃");
                                tvWait.setTextColor(Color.parseColor("#1CB3F6"));
                            } else {
                                llAppoint.setBackgroundResource(R.drawable.bg_btn_forsee);
                                tvWait.setText("取消预约");
                                tvWait.setTextColor(Color.parseColor("#ffffff"));
                            }


                            // The booked-user check comes first, so a user who is both booked and
                            // current goes to getStartCatch. Polls 4 s apart each pass
                            // getStartCatch's 2 s guard, so each poll while the user stays booked
                            // issues a start request.
                            if (dto.getAppointmentUserId().equals(Hawk.get("id"))) {//当前用户是预约用户

                                getStartCatch();

                            } else if (dto.getCatchUser().getUserId().equals(Hawk.get("id"))) {

                                //当前用户是上机用户
                                isPlayingGame = true;
                                // The current player gets the controls; the time bar follows the
                                // same "0s" rule as checkDroppedCoin.
                                llOrder.setVisibility(View.GONE);
                                rlPlay.setVisibility(View.VISIBLE);
                                if (tvLastTime.getText().toString().equals("0s")) {
                                    rlLastTime.setVisibility(View.GONE);
                                } else {
                                    rlLastTime.setVisibility(View.VISIBLE);
                                }
                            } else {
                                isPlayingGame = false;
                                llOrder.setVisibility(View.VISIBLE);
                                rlPlay.setVisibility(View.GONE);
                                rlLastTime.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }



    /**
     * Time of the last accepted getStartCatch call; starting at 0 lets the first call through.
     */
    private long lastTimePressed = 0;

    /**
     * 开始抓取 产生一个订单
     */
    private void getStartCatch() {
        // Calls less than 2000 ms apart are dropped. After one at 1000 ms, a call at 2500 ms (1500
        // ms later) returns here, while one at 3100 ms runs.
        if (System.currentTimeMillis() - lastTimePressed < 2000) {
            LogUtil.e("sahfkhaskh", "促发了2次");
            return;
        }
        lastTimePressed = System.currentTimeMillis();
        showLoadingDialog();
        zhiBoApi.getStartCatch(dollId, dollTypeId)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<StartCatchDto>() {
                    @Override
                    public void success(StartCatchDto dto) {
                        dismissLoadingDialog();
                        // A replay dialog still on screen is closed once the start request comes
                        // back.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        if (dto == null) {
                            return;
                        }
                        orderId = dto.getId();
                        // An id of "0" means no game has started, so the booking area stays. Any
                        // other id brings a messageId, which becomes the session key for the
                        // direction commands.
                        if (dto.getId().equals("0")) {//尚未开始
                            llOrder.setVisibility(View.VISIBLE);
                            rlPlay.setVisibility(View.GONE);
                            rlLastTime.setVisibility(View.GONE);
                        } else {
                            //不等于空则为有投币记录
                            messageId = dto.getMessageId();
                            if (!CheckUtil.isNull(messageId)) {
                                checkDroppedCoin(messageId);
                            }
                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }

    /**
     * Each id listed here is wired to this method by the view injector, which also debounces the
     * clicks.
     */
    @OnClick({R.id.btn_go, R.id.btn_send, R.id.iv_back, R.id.iv_contact, R.id.iv_conversation,
            R.id.iv_more, R.id.ll_appoint, R.id.ll_detail, R.id.ll_intelligent, R.id.ll_record, R.id.tv_recharge,
            R.id.tv_count, R.id.btn_conversions_camera})
    public void onViewClicked(View view) {
        // The bundle is only filled by the navigation cases.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_conversation://聊天列表显示与隐藏
                // isHide is flipped after the change, so the first click (false) hides the list
                // and shows icon_01.
                if (isHide) {//还原显示
                    ivConversation.setImageResource(R.mipmap.icon_02);
                    listView.setVisibility(View.VISIBLE);
                } else {//隐藏
                    ivConversation.setImageResource(R.mipmap.icon_01);
                    listView.setVisibility(View.GONE);
                }
                isHide = !isHide;
                break;
            case R.id.ll_appoint:
                // Booking needs the loaded room, since the choice between set and cancel comes
                // from dto.
                if (dto == null) {
                    return;
                }
                if (dto.getIsAppointment() == 0) {
                    //设置预约
                    setAppointmentCatch();
                } else {
                    //取消预约
                    cancelAppointmentCatch();
                }
                break;
            // btn_go is a single click: one "seize" command, with no release call.
            case R.id.btn_go://抓取
                if (Hawk.get("sound_efect", true)) {
                    btnPlayer.start();
                }
                setControl("seize");
                break;
            // iv_more and ll_detail open the same screen; positions 0, 1 and 2 are passed to
            // DollTalantActivity together with this dollTypeId.
            case R.id.iv_more:
            case R.id.ll_detail:
                bundle.putInt("position", 0);
                bundle.putString("dollTypeId", dollTypeId);
                startActivity(bundle, DollTalantActivity.class);
                break;
            case R.id.ll_record://记录详情
                bundle.putInt("position", 1);
                bundle.putString("dollTypeId", dollTypeId);
                startActivity(bundle, DollTalantActivity.class);
                break;
            case R.id.ll_intelligent://智能算法
                bundle.putInt("position", 2);
                bundle.putString("dollTypeId", dollTypeId);
                startActivity(bundle, DollTalantActivity.class);
                break;
            case R.id.tv_recharge: //充值
                startActivity(null, RechargeActivity.class);
                break;
            // Same steps as onBackPressed: the leave request and action 3 go out before finish.
            case R.id.iv_back://返回
                outRoom();
                sendMessage(3, "");
                finish();
                break;
            case R.id.iv_contact://打开键盘
                // Opening the keyboard triggers the onOpen callback from initListener, which shows
                // the input row.
                KeyBoardUtils.openKeybord(context, etContent);
                break;
            case R.id.btn_send://发送
                // The text is trimmed, so whitespace-only input counts as empty.
                String content = etContent.getText().toString().trim();
                if (CheckUtil.isNull(content)) {
                    showMessage("消息不能为空");
                    return;
                }
                // Until initData has loaded the room there is no conversation to send through.
                if (conversation == null) {
                    return;
                }
                LogUtil.e(tag, content);

                TIMMessage msg = new TIMMessage();


                TIMTextElem elem = new TIMTextElem();

                // The chat line travels as JSON of a TimMessageDto with userAction 1, which
                // receivers append to their chat list.
                TimMessageDto body = new TimMessageDto();
                body.setMsg(content);

                //设置头像与名称
                body.setNickName(Hawk.get("nickname", ""));
                body.setUserAction(1);
                // userId carries the stored "account" value, not "id".
                body.setUserId(Hawk.get("account", ""));
                body.setHeadPic(Hawk.get("avatar", ""));

                // The JSON goes into one text element; if addElement then returns anything but 0,
                // the send is abandoned.
                elem.setText(JsonUtil.toJson(body));
                //将elem添加到消息
                if (msg.addElement(elem) != 0) {
                    LogUtil.e("TIMMessage", "addElement failed");
                    return;
                }


                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {//发送消息失败
                        LogUtil.e(tag, "send message failed. code: " + i + " errmsg: " + s);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {//发送消息成功
                        LogUtil.e(tag, "SendMsg ok");

                        // The input is cleared only after the send succeeds, so a failed send
                        // keeps the text.
                        etContent.setText("");
                        for (int i = 0; i < timMessage.getElementCount(); ++i) {
                            TIMElem element = timMessage.getElement(i);
                            TIMElemType elemType = element.getType();
                            Log.e(tag, "elem type: " + elemType.name());
                            if (elemType == TIMElemType.Text) {
                                //处理文本消息
                                LogUtil.e(tag, ((TIMTextElem) element).getText());

                                // This local dto shadows the room snapshot field and only holds
                                // the chat line added to the list. content is the text captured
                                // before sending.
                                TimMessageDto dto = new TimMessageDto();
                                dto.setMsg(content);
                                dto.setNickName(Hawk.get("nickname", ""));
                                mListData.add(dto);
                                mListAdapter.notifyDataSetChanged();
                                // getCount() - 1 is the line just added, so the list scrolls to
                                // it.
                                listView.smoothScrollToPosition(mListAdapter.getCount() - 1);

                            } else if (elemType == TIMElemType.Image) {
                                //图片消息不处理

                            } else {
                                //其他消息只记录日志
                                LogUtil.e(tag, JsonUtil.toJson(element));
                            }
                        }
                    }
                });
                break;

            default:
                break;
        }
    }


    /**
     * The replay dialog currently in use. Each push result replaces it, and a successful start
     * request closes it.
     */
    private AgainGameDialog dialog;

    /**
     * Cancels this room's booking; on success refreshData rereads isAppointment so the button
     * switches back to "预约抓娃娃".
     */
    private void cancelAppointmentCatch() {
        Map<String, Object> map = new HashMap<>();
        map.put("dollId", dollId);
        map.put("dollTypeId", dollTypeId);
        showLoadingDialog();
        homeApi.cancelAppointmentCatch(map)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        dismissLoadingDialog();
                        showMessage("取消预约成功");
                        refreshData();
                    }

                    @Override
                    public void fail(int i, String s) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }

    /**
     * 用户行为操作命令
     *
     * @param userAction 1 发送聊天 2 上机 3 下机  7开始抓取
     */
    private void sendMessage(int userAction, String msg) {
        // Besides the codes in the doc comment, 8 and 9 are sent after a catch succeeds or fails.
        // Nothing is sent before initData has set conversation (leaving a room still loading).
        if (conversation == null) {
            return;
        }
        // Each command is one text element holding TimMessageDto JSON, which timMessageListener
        // parses back and branches on userAction. Avatar, nickname and account come from Hawk
        // storage.
        TimMessageDto body = new TimMessageDto();
        body.setHeadPic(Hawk.get("avatar", ""));
        //设置用户动作
        body.setUserAction(userAction);
        //发送人昵称
        body.setNickName(Hawk.get("nickname", ""));
        //消息内容
        body.setMsg(msg);
        //发送人id
        body.setUserId(Hawk.get("account", ""));

        TIMMessage timMessage = new TIMMessage();
        //添加文本内容
        TIMTextElem timTextElem = new TIMTextElem();
        LogUtil.e("TAG", body);
        timTextElem.setText(JsonUtil.toJson(body));
        //将elem添加到消息
        if (timMessage.addElement(timTextElem) != 0) {
            LogUtil.e("TIMMessage", "addElement failed");
            return;
        }
        // Delivery is fire-and-forget: failure is only logged, and nothing is retried.
        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {//发送消息失败
                LogUtil.e(tag, "send message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {//发送消息成功
                LogUtil.e(tag, "SendMsg ok");
            }
        });
    }


    /**
     * 设置预约
     */
    private void setAppointmentCatch() {
        // Books this room; on success refreshData rereads the flag so the button offers cancel.
        Map<String, Object> map = new HashMap<>();
        map.put("dollId", dollId);
        map.put("dollTypeId", dollTypeId);
        showLoadingDialog();
        homeApi.setAppointmentCatch(map)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        dismissLoadingDialog();
                        showMessage("预约成功");
                        refreshData();
                    }

                    @Override
                    public void fail(int i, String s) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, i, s);
                    }
                });

    }


    //按钮音效
    private void playBtnMusic() {
        // btnPlayer is prepared once here and restarted by every direction press and btn_go; a
        // MediaPlayer that has completed can be started again from the beginning. Errors are only
        // printed.
        try {
            AssetFileDescriptor Afd = getAssets().openFd("btn.mp3");
            btnPlayer = new MediaPlayer();
            btnPlayer.setDataSource(Afd.getFileDescriptor(), Afd.getStartOffset(), Afd.getLength());
            // The descriptor is closed once setDataSource has returned; the player does not read
            // through it afterwards.
            Afd.close();
            btnPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //背景音乐
    private void playBgMusic() {
        // A new looping player is built on every onResume, and onPause stops and releases it. It
        // starts only while "bground_music" is true or unset.
        try {
            AssetFileDescriptor Afd = getAssets().openFd("bgm.mp3");
            player = new MediaPlayer();
            player.setDataSource(Afd.getFileDescriptor(), Afd.getStartOffset(), Afd.getLength());
            Afd.close();
            //设置循环播放
            player.setLooping(true);
            player.prepare();
            if (Hawk.get("bground_music", true)) {
                player.start();
            } else {
                LogUtil.e("sajfdlajdfl", "cuowu");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new background player is built on each resume; onPause releases it.
        playBgMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the activity leaves the foreground.
        KeyBoardUtils.hideSoftKeyboard(context);
        // The player is stopped and released; the next onResume builds a new one.
        if (player != null) {
            //是否正在播放
            if (player.isPlaying()) {
                //停止播放
                player.stop();
            }
            player.release();
            player = null;
        }

    }

    @Override
    public void onDestroy() {//清除极光推送标签
        // Clears the push tags set in init and stops the 4 s poll and the 60 s countdown before
        // the views are torn down.
        JPushUtil.get().clearTags();
        timer.cancel();
        mCountDownTimer.cancel();

        // Stops the front stream before its view is destroyed below.
        mFrontLivePlayer.stopPlay(true);

        frontVideoView.onDestroy();
        if (player != null) {
            //是否正在播放
            if (player.isPlaying()) {
                //停止播放
                player.stop();
            }
            player.release();
        }
        if (btnPlayer != null) {
            btnPlayer.release();
        }
        player = null;
        btnPlayer = null;
        KeyBoardUtils.hideSoftKeyboard(context);
        // Removed so that group messages no longer reach this finished activity.
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        // groupId is only set once initData has succeeded, so a room that never loaded quits
        // nothing.
        if (!CheckUtil.isNull(groupId)) {
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e(tag, "退群失败" + i + s);
                }

                @Override
                public void onSuccess() {
                    LogUtil.e(tag, "退出群成功");
                }
            });
        }
        super.onDestroy();
    }

    /**
     * Handles group messages for this room. Each text element is parsed as TimMessageDto JSON and
     * routed by userAction: 1 adds a chat line, 2 and 3 refresh only while not playing, and 7, 8
     * and 9 always refresh. Action 9 also shows the failure barrage with the sender's nickname.
     */
    private TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (int i = 0; i < list.size(); i++) {
                // Each message's peer is compared with this room's group, and other conversations
                // are skipped; nothing is handled until conversation is set.
                TIMMessage timMessage = list.get(i);
                //当前房间消息
                if (conversation != null && timMessage.getConversation().getPeer().equals(conversation.getPeer())) {
                    for (int j = 0; j < timMessage.getElementCount(); j++) {
                        TIMElem timElem = timMessage.getElement(j);

                        //获取当前元素的类型
                        TIMElemType elemType = timElem.getType();

                        if (elemType == TIMElemType.Text) {//文本消息

                            TIMTextElem textElem = (TIMTextElem) timElem;
                            String text = textElem.getText();
                            // The element text is expected to be the same JSON that sendMessage
                            // and the send button produce.
                            TimMessageDto dto = JsonUtil.fromJson(text, TimMessageDto.class);
                            if (dto.getUserAction() == 1) {
                                mListData.add(dto);
                                mListAdapter.notifyDataSetChanged();
                                listView.smoothScrollToPosition(mListAdapter.getCount() - 1);
                            } else if (dto.getUserAction() == 2 || dto.getUserAction() == 3) {

                                // 其他用户上机与下机时，未在游戏中则刷新数据
                                if (!isPlayingGame) {
                                    refreshData();
                                }
                            } else if (dto.getUserAction() == 7) { //有投币
                                refreshData();
                            } else if (dto.getUserAction() == 8) { //抓取成功
                                refreshData();
                                LogUtil.e("sdfajfljasldjf","推送2");
                            } else if (dto.getUserAction() == 9) { //抓取失败
                                // setContent followed by init starts the barrage with the new
                                // text.
                                barView.setContent("\uD83D\uDE02 " + dto.getNickName() + "没有抓中娃娃，请不要轻易放弃~~~");
                                barView.init();
                                LogUtil.e("sdfajfljasldjf","推送2");
                                refreshData();
                            }
                            LogUtil.e(tag, JsonUtil.toJson(dto));
                        } else if (elemType == TIMElemType.Image) {//图片消息

                        }
                    }

                }
            }
            // Returning false leaves the messages for any other registered listener.
            return false;
        }
    };

    private MediaPlayer player;  //背景音乐
    private MediaPlayer btnPlayer;  //播放按钮音乐

    /**
     * Runs on the thread that created it and acts only on GET_SYSTEM_TIME.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_SYSTEM_TIME) {

                tvTime.setText((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Runs 60 s in total, ticking each second. onTick shows whole seconds (59500 ms gives "59s"),
     * and onFinish hides the bar and leaves "0s", the marker that checkDroppedCoin and refreshData
     * read.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvLastTime.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            rlLastTime.setVisibility(View.GONE);
            tvLastTime.setText("0s");
            LogUtil.e("dsajflasdjflajsd", "起作用");
        }
    };


    /**
     * Bridges the timer thread to the main thread: what 1 calls refreshData.
     */
    @SuppressLint("HandlerLeak")
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshData();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One Timer thread. The TimerTask can be scheduled only once, so init must not schedule it
     * again on the same instance; onDestroy cancels the timer.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread, so it only posts a message instead of touching views.
            Message message = new Message();
            message.what = 1;
            handler2.sendMessage(message);
        }
    };


    private int count;

    /**
     * Event codes: 1010 shows a replay dialog, 1003 carries a catch result push, 1004 a booking
     * push for some room, and 3000 a red packet. Each replay dialog's confirm calls getStartCatch
     * and its cancel calls setOutControl.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String[] mDatas;
        int eventCode = event.getEventCode();
        switch (eventCode) {
            case 1010:
                dialog = new AgainGameDialog(context, 2);
                dialog.show();
                dialog.setCallback(new AgainGameDialog.Callback() {//再次游戏
                    @Override
                    public void onConfirm() {
                        getStartCatch();
                    }

                    @Override
                    public void onCancel() {
                        setOutControl();
                    }
                });
                break;
            case 1003:
                LogUtil.e(tag, "接收到的通知" + event.getData().toString());
                String data = event.getData().toString();
                // The payload is matched as a raw string: containing "type1" selects Type1Dto,
                // anything else TypeDto.
                if (data.contains("type1")) {
                    Type1Dto dto = JsonUtil.fromJson(event.getData().toString(), Type1Dto.class);

                    // The value is split on "_" and its last part compared with the stored id. For
                    // "x_y_345" the parts are x, y and 345, and only a user whose id is "345" gets
                    // the dialog.
                    mDatas = dto.getType1().split("_");

                    for (int i = 0; i < mDatas.length; i++) {
                        LogUtil.e("sdfafdas", mDatas[i]);
                    }

                    // The barrage, action 9, stopping the countdown and the snapshot all happen
                    // before the id check; only the replay dialog depends on it.
                    if (event.getData().toString().contains("catchFail")) {//抓取失败

                        LogUtil.e("sadfadsf", "收到的");

                        barView.setContent("\uD83D\uDE02 " + Hawk.get("nickname", "") + "没有抓中娃娃，请不要轻易放弃~~~");
                        barView.init();

                        //发送自己抓取失败的消息
                        sendMessage(9, Hawk.get("nickname", "") + "没有抓中娃娃，请不要轻易放弃~~~");

                        // The countdown is cancelled, so no later tick overwrites "0s", and
                        // onFinish is called directly to hide the time bar and set "0s".
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();

                        // Takes a snapshot of the front stream and hands it to itxSnapshotListener
                        // for saving and upload.
                        mFrontLivePlayer.snapshot(itxSnapshotListener);

                        if (mDatas[mDatas.length - 1].equals(Hawk.get("id", ""))) {
                            dialog = new AgainGameDialog(context, 0);
                            dialog.show();
                            dialog.setCallback(new AgainGameDialog.Callback() {//再次游戏
                                @Override
                                public void onConfirm() {
                                    getStartCatch();
                                }

                                @Override
                                public void onCancel() {
                                    setOutControl();
                                }
                            });
                        }
                    }
                } else {
                    TypeDto dto = JsonUtil.fromJson(event.getData().toString(), TypeDto.class);

                    mDatas = dto.getType().split("_");

                    for (int i = 0; i < mDatas.length; i++) {
                        LogUtil.e("sdfafdas", mDatas[i]);
                    }

                    // Success is announced as action 8, and the replay dialog shown, only when the
                    // last part matches the stored id.
                    if (event.getData().toString().contains("catchSuccess")) {//抓取成功
                        if (mDatas[mDatas.length - 1].equals(Hawk.get("id", ""))) {//抓取成功是自己时才弹框
                            // 发送自己抓取成功的消息
                            sendMessage(8, "");
                            dialog = new AgainGameDialog(context, 1);
                            dialog.show();
                            dialog.setCallback(new AgainGameDialog.Callback() {//再次游戏
                                @Override
                                public void onConfirm() {
                                    getStartCatch();
                                }

                                @Override
                                public void onCancel() {
                                    setOutControl();
                                }
                            });
                        }
                    }
                }
                break;
            case 1004:
                // Parts 1 and 2 are the booked room's dollId and dollTypeId; for example, "p_7_3"
                // gives 7 and 3. A booking for this same room is ignored.
                String string = (String) event.getData();
                String[] split = string.split("_");
                String Id = split[1];
                String TypeId = split[2];
                if (Id.equals(dollId) && TypeId.equals(dollTypeId)) {
                    return;
                }
                OrderDialog od = new OrderDialog(context);
                od.show();
                // Confirm posts event 1009, opens the booked room as a new CatchDollActivity and
                // finishes this one. Cancel drops that booking and also posts 1009 on success.
                od.setCallback(new OrderDialog.Callback() {

                    @Override
                    public void onConfirm() {
                        //跳转到预约主播房间
                        EventBus.getDefault().post(new MessageEvent(1009));
                        Bundle bundle = new Bundle();
                        bundle.putString("dollId", Id);
                        bundle.putString("dollTypeId", TypeId);
                        startActivity(bundle, CatchDollActivity.class);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        //取消预约主播
                        Map<String, Object> map = new HashMap<>();
                        map.put("dollId", Id);
                        map.put("dollTypeId", TypeId);
                        homeApi.cancelAppointmentCatch(map)
                                .compose(context.applySchedulers())
                                .subscribe(new RequestCallBack<EmptyDto>() {
                                    @Override
                                    public void success(EmptyDto dto) {
                                        showMessage("取消预约成功");
                                        EventBus.getDefault().post(new MessageEvent(1009));
                                    }

                                    @Override
                                    public void fail(int i, String s) {
                                        ToastUtils.showToast(context, i, s);
                                    }
                                });
                    }
                });
                break;
            case 3000:
                // The luckyred field is itself a JSON string, parsed again into LuckyRedDto.
                final RedPacketDto redPacketDto = JsonUtil.fromJson(event.getData().toString(), RedPacketDto.class);
                //红包页面
                final LuckyRedDto luckyRedDto = JsonUtil.fromJson(redPacketDto.getLuckyred(), LuckyRedDto.class);
                // Any earlier pair of red-packet dialogs is closed and dropped before the new one
                // opens, so only one pair is on screen.
                if (openPacketDialog != null) {
                    if (openPacketDialog.isShowing()) {
                        openPacketDialog.dismiss();
                    }
                    openPacketDialog = null;
                }
                if (redPacketDialog != null) {
                    if (redPacketDialog.isShowing()) {
                        redPacketDialog.dismiss();
                    }
                    redPacketDialog = null;
                }
                redPacketDialog = new RedPacketDialog(context, luckyRedDto.getTimes());
                redPacketDialog.show();
                redPacketDialog.setCallback(new RedPacketDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Opening uses the packet's id and this room; onRefresh reloads the wallet
                        // so the balance text updates.
                        openPacketDialog = new OpenPacketDialog(context, luckyRedDto.getRedUuId(), dollId);
                        openPacketDialog.show();
                        openPacketDialog.setCallback(new OpenPacketDialog.Callback() {
                            @Override
                            public void onRefresh() {
                                getWallet();
                            }
                        });
                    }
                });

                break;
        }
    }


    private void getWallet() {
        // Refreshes only tvCurrency with the wallet balance; the rest of the room view is left
        // alone.
        Http.http.createApi(DollCurrencyApi.class).getWallet(1)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<WalletDto>() {
                    @Override
                    public void success(WalletDto dto) {
                        dismissLoadingDialog();
                        tvCurrency.setText("余额：" + dto.getBalance() + "金币");
                    }

                    @Override
                    public void fail(int i, String s) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }

    private void setOutControl() {
        showLoadingDialog();
        // Leaves the machine after the replay is declined. On success it announces action 2 to the
        // group and refreshes so the panels follow the new room state.
        zhiBoApi.setOutControl(dollId, dollTypeId)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        dismissLoadingDialog();
                        sendMessage(2, "");
                        refreshData();
                    }

                    @Override
                    public void fail(int i, String s) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Same leave steps as the back arrow, followed by the default back handling.
        outRoom();
        sendMessage(3, "");
        super.onBackPressed();
    }

    /**
     * 离开房间(退出直播)
     */
    private void outRoom(){
        // The leave request is not awaited, because finish runs right after it; only failures show
        // a toast.
        zhiBoApi.outRoom(dollId,dollTypeId)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                    }

                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.showToast(context, i, s);
                    }
                });
    }


    /**
     * Path of the last saved snapshot; the upload callback deletes that file.
     */
    private String tempImage;

    /**
     * 保存Bitmap并返回保存路径
     *
     * @param bitmap
     * @return 保存本地的Bitmap路径
     */
    public String saveBitmap(Bitmap bitmap) {
        // A null bitmap falls back to the default_image drawable, so there is still something to
        // save. The path is also kept in tempImage for later deletion.
        if (bitmap == null) {
            LogUtil.e("saveBitmap", "bitmap == null");
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
        }
        String path = SdCardUtil.getCacheTempImage(context);
        LogUtil.e("saveBitmap", "保存图片 : " + path);
        BitmapUtil.savePicture(path, bitmap);
        tempImage = path;
        return path;
    }

    private TXLivePlayer.ITXSnapshotListener itxSnapshotListener = new TXLivePlayer.ITXSnapshotListener() {
        @Override
        public void onSnapshot(final Bitmap bitmap) {
            // Empty snapshots stop here. Otherwise the image is saved, uploaded with QiniuUtils,
            // the temp file is deleted, and basePath plus the returned key is sent to updateImage
            // for this room.
            if (bitmap == null) {
                LogUtil.e(tag, "截图为空");
                return;
            }
            if (bitmap != null) {
                QiniuUtils.upload(context, saveBitmap(bitmap), new QiniuUtils.CallBack() {
                    @Override
                    public void complete(String s) {
                        // An empty key means the upload produced no address, so nothing is
                        // reported and the temp file is kept.
                        if (CheckUtil.isNull(s)) {
                            LogUtil.e(tag, "图片地址为空");
                            return;
                        }
                        //删除临时文件
                        File mBitmapFile = new File(tempImage);
                        if (mBitmapFile.exists()) {
                            LogUtil.e(tag, "删除截图");
                            mBitmapFile.delete();
                        }
                        // For example, key "k1" gives QiniuConstants.basePath followed directly by
                        // "k1", with no separator added here.
                        String url = QiniuConstants.basePath + s;
                        LogUtil.e(tag, "url:" + url);
                        //上传截图地址
                        zhiBoApi.updateImage(url, dollId)
                                .compose(context.applySchedulers())
                                .subscribe(new RequestCallBack<EmptyDto>() {
                                    @Override
                                    public void success(EmptyDto dto) {

                                    }

                                    @Override
                                    public void fail(int i, String s) {

                                    }
                                });
                    }

                    @Override
                    public void process(double v) {

                    }
                });
            }
        }
    };
}
