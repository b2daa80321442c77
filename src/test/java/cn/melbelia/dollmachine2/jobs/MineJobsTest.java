package cn.melbelia.dollmachine2.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.api.PersonInfoApi;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.mine.*;
import cn.melbelia.dollmachine2.ui.zhibo.CatchDollActivity;
import cn.melbelia.dollmachine2.ui.zhibo.DollTalantActivity;
import cn.melbelia.dollmachine2.ui.zhibo.UserRecordActivity;
import cn.melbelia.dollmachine2.utils.QiniuConstants;

import com.library.utils.SdCardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's record, the mine page, the avatar (camera, gallery) and the nickname. */
public class MineJobsTest extends StandInTest {

    /**
     * What a new app process would not keep from the last test: its screens (never destroyed
     * here) on EventBus, which would answer the next sign-in twice; the file provider's folders,
     * the last test's; ButterKnife's click guard, left shut by a click whose test ended.
     */
    @Before
    public void freshProcess() throws Exception {
        Map<?, ?> screens = (Map<?, ?>) field(EventBus.class, "typesBySubscriber").get(EventBus.getDefault());
        for (Object screen : screens.keySet().toArray()) {
            EventBus.getDefault().unregister(screen);
        }
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
    }

    @Test
    public void userRecordFromTheRoomsWatchersAndPlayers() throws Exception {
        MainActivity main = Driver.signIn();
        until(() -> tap(main.getWindow().getDecorView(), "兔兔抱枕"));
        CatchDollActivity room = Driver.nextOf(CatchDollActivity.class);
        RecyclerView watchers = room.findViewById(R.id.recycler_view);
        until(() -> watchers.getChildCount() == 2);
        // the watchers: the player, then 阿花; the record comes from the server
        watchers.getChildAt(1).performClick();
        UserRecordActivity record = Driver.nextOf(UserRecordActivity.class);
        shows(record, "阿花", "共抓住2次");
        assertEquals(2, ((AdapterView<?>) record.findViewById(R.id.recyclerView)).getCount());
        watchers.getChildAt(0).performClick();
        shows(Driver.nextOf(UserRecordActivity.class), "小明", "共抓住3次", "胖胖熊", "喵星人");

        room.findViewById(R.id.ll_intelligent).performClick();
        DollTalantActivity players = Driver.nextOf(DollTalantActivity.class);
        until(() -> row(players, "阿花") != null && row(players, "阿花").findViewById(R.id.iv_head).performClick());
        // catch-success mode: the name from the players list, the dolls from the server
        record = Driver.nextOf(UserRecordActivity.class);
        shows(record, "阿花", "兔兔抱枕");
        assertEquals(2, ((AdapterView<?>) record.findViewById(R.id.recyclerView)).getCount());
    }

    @Test
    public void minePageShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = Driver.signIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        shows(main, "小明", "ID：10001", "娃娃币：100");
        Object[] rows = {"个人资料", PersonInfoActivity.class, "我的娃娃", MyDollActivity.class,
                "我的地址", MyAddressActivity.class, "充值", RechargeActivity.class,
                "娃娃币明细", CurrencyDetailActivity.class, "积分明细", IntegralDetailActivity.class,
                "邀请好友", InviteFriendsActivity.class, "在线客服", CallCenterActivity.class, "设置", SettingActivity.class};
        for (int i = 0; i < rows.length; i += 2) {
            String row = (String) rows[i];
            until(() -> tap(main.findViewById(R.id.fl_content), row));
            assertEquals(((Class<?>) rows[i + 1]).getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void avatarByCameraAndByGalleryIsCroppedUploadedAndSaved() throws Exception {
        PersonInfoActivity info = personInfo();
        headerDialog(info, R.id.tv_take_photo);
        IntentForResult camera = asked(info, 1001);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        write(new File(Uri.parse(SdCardUtil.TEMP).getPath()), Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        byte[] cropped = crop(info, Bitmap.Config.RGB_565);
        until(() -> avatar().startsWith(QiniuConstants.basePath));
        assertArrayEquals(cropped, served(avatar()));
        assertEquals("小明", ok(api(PersonInfoApi.class).getUserInfo()).getNickname());

        // two pictures in the picker's folder, the second one picked
        File folder = info.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        write(new File(folder, "a.png"), Bitmap.Config.ARGB_8888);
        write(new File(folder, "b.png"), Bitmap.Config.RGB_565);
        headerDialog(info, R.id.tv_choose);
        IntentForResult gallery = asked(info, 666);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, gallery.intent).setup().get();
        until(() -> tap(picker.getWindow().getDecorView(), "b.png"));
        assertTrue(shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result").get(0).endsWith("/b.png"));
        String before = avatar();
        shadowOf(info).receiveResult(gallery.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        byte[] second = crop(info, Bitmap.Config.ALPHA_8);
        until(() -> !avatar().equals(before));
        assertArrayEquals(second, served(avatar()));
    }

    @Test
    public void aFailedUploadLeavesTheAvatar() throws Exception {
        PersonInfoActivity info = personInfo();
        String before = avatar();
        headerDialog(info, R.id.tv_take_photo);
        shadowOf(info).receiveResult(asked(info, 1001).intent, Activity.RESULT_OK, null);
        // the cropper answers OK but writes nothing: no file to upload
        shadowOf(info).receiveResult(asked(info, 3001).intent, Activity.RESULT_OK, null);
        until(() -> "图片地址为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, avatar());
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        PersonInfoActivity info = personInfo();
        info.findViewById(R.id.rl_nick_name).performClick();
        IntentForResult asked = asked(info, 4001);
        ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class, asked.intent).setup().get();
        EditText name = modify.findViewById(R.id.et_nick_name);
        assertEquals("小明", name.getText().toString());
        name.setText("  ");
        modify.findViewById(R.id.btn_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("小明同学");
        until(() -> true);
        modify.findViewById(R.id.btn_save).performClick();
        until(modify::isFinishing);
        shadowOf(info).receiveResult(asked.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("小明同学", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("小明同学", ok(api(PersonInfoApi.class).getUserInfo()).getNickname());
    }

    // ---- helpers ----

    private static PersonInfoActivity personInfo() throws Exception {
        MainActivity main = Driver.signIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        until(() -> tap(main.findViewById(R.id.fl_content), "个人资料"));
        PersonInfoActivity info = Driver.nextOf(PersonInfoActivity.class);
        shows(info, "小明");
        return info;
    }

    private static void headerDialog(PersonInfoActivity info, int item) throws Exception {
        info.findViewById(R.id.rl_head).performClick();
        until(() -> true);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        until(() -> true);
    }

    /** Answers the crop (request 3001) as a crop app would: the bytes it wrote. */
    private static byte[] crop(PersonInfoActivity info, Bitmap.Config config) throws Exception {
        IntentForResult crop = asked(info, 3001);
        byte[] bytes = write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), config);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return bytes;
    }

    /** What the screen last asked to start for a result (newest first), for this request. */
    private static IntentForResult asked(Activity screen, int request) {
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // older ones
        }
        assertEquals(request, asked.requestCode);
        return asked;
    }

    private static byte[] write(File file, Bitmap.Config config) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, config).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
        return bytes.toByteArray();
    }

    private static byte[] served(String url) throws Exception {
        return new URL(url).openStream().readAllBytes();
    }

    private static String avatar() {
        return ok(api(PersonInfoApi.class).getUserInfo()).getAvatar();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        Driver.idleUntil(condition);
    }

    private static void shows(Activity activity, String... texts) throws Exception {
        until(() -> Driver.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row showing the text, or null. */
    private static View row(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Taps the text as a user would: its clickable view or its list row; false when not shown. */
    private static boolean tap(View root, String text) {
        for (View view = find(root, text); view != null; view = (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                return view.performClick();
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            if (!(view.getParent() instanceof View)) {
                return false;
            }
        }
        return false;
    }
}
