/*
 * Robolectric tests that drive the user-record, mine-page, avatar and nickname screens end to end.
 * Each test signs in through Driver, taps through the activities, and checks both what the screens
 * show and what the server reports afterwards through PersonInfoApi. No other app runs to answer
 * camera, gallery, crop or nickname requests, so each started activity is either picked up with
 * Driver.nextOf or answered by hand with receiveResult. The private helpers form one flow:
 * personInfo opens the profile screen, headerDialog picks an avatar source, write and crop produce
 * PNG bytes the way an outside app would, and served and avatar read back what the server stored.
 */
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
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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
import com.library.widget.refreshlayout.RefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's record, the mine page, the avatar (camera, gallery) and the nickname. */
public class MineJobsTest extends StandInTest {

    @Test
    public void userRecordFromTheRoomsWatchersAndPlayers() throws Exception {
        MainActivity main = Driver.signIn();
        Driver.idleUntil(() -> Driver.tap(main.getWindow().getDecorView(), "兔兔抱枕"));
        CatchDollActivity room = Driver.nextOf(CatchDollActivity.class);
        RecyclerView watchers = room.findViewById(R.id.recycler_view);
        // The watcher list fills only after the room's data arrives. Waiting for both children
        // first keeps the getChildAt calls below from returning null.
        Driver.idleUntil(() -> watchers.getChildCount() == 2);
        // the watchers: the player, then 阿花; the record comes from the server
        watchers.getChildAt(1).performClick();
        UserRecordActivity record = Driver.nextOf(UserRecordActivity.class);
        Driver.shows(record, "阿花", "共抓住2次");
        // The record list must hold exactly the two catches the server reports for this user,
        // which matches the caught count just checked.
        assertEquals(2, ((AdapterView<?>) record.findViewById(R.id.recyclerView)).getCount());
        // The room activity is still alive under the record screen, so its watcher list can be
        // clicked again. Child 0 is the player.
        watchers.getChildAt(0).performClick();
        Driver.shows(Driver.nextOf(UserRecordActivity.class), "小明", "共抓住3次", "胖胖熊", "喵星人");

        room.findViewById(R.id.ll_intelligent).performClick();
        DollTalantActivity players = Driver.nextOf(DollTalantActivity.class);
        // tapInRow runs inside idleUntil, so the tap is retried until the players list has loaded
        // a row with that name. It then clicks the head image in that row.
        Driver.idleUntil(() -> Driver.tapInRow(players, "阿花", R.id.iv_head));
        // catch-success mode: the name from the players list, the dolls from the server
        record = Driver.nextOf(UserRecordActivity.class);
        Driver.shows(record, "阿花", "兔兔抱枕");
        assertEquals(2, ((AdapterView<?>) record.findViewById(R.id.recyclerView)).getCount());
        // a reload that fails is told, and its spinner stops
        server.stop();
        RefreshLayout refresh = (RefreshLayout) record.findViewById(R.id.refresh_layout);
        // A pull of 400 starts a reload, and the stopped server makes that reload fail. Waiting on
        // isRefreshing before reading the toast shows that the failure path also ends the refresh.
        Driver.pull(refresh, 400);
        Driver.idleUntil(() -> !refresh.isRefreshing());
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minePageShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = Driver.signIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Driver.shows(main, "小明", "ID：10001", "娃娃币：100");
        // Each pair is a row label followed by the activity that row must start. The loop below
        // reads the array two at a time, so it must stay even in length and in label-then-class
        // order.
        Object[] rows = {"个人资料", PersonInfoActivity.class, "我的娃娃", MyDollActivity.class,
                "我的地址", MyAddressActivity.class, "充值", RechargeActivity.class,
                "娃娃币明细", CurrencyDetailActivity.class, "积分明细", IntegralDetailActivity.class,
                "邀请好友", InviteFriendsActivity.class, "在线客服", CallCenterActivity.class, "设置", SettingActivity.class};
        for (int i = 0; i < rows.length; i += 2) {
            String row = (String) rows[i];
            // The tap is retried until the label is found inside fl_content, which holds the mine
            // page after the tab click.
            Driver.idleUntil(() -> Driver.tap(main.findViewById(R.id.fl_content), row));
            // getNextStartedActivity takes the queued start intent off the queue, so each pass
            // sees only the activity its own tap started.
            assertEquals(((Class<?>) rows[i + 1]).getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void avatarByCameraAndByGalleryIsCroppedUploadedAndSaved() throws Exception {
        PersonInfoActivity info = personInfo();
        headerDialog(info, R.id.tv_take_photo);
        IntentForResult camera = Driver.askedForResult(info, 1001);
        // Choosing take-photo must start the camera for result under request code 1001.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result is read from the path SdCardUtil.TEMP names, so a PNG is written there
        // before RESULT_OK is returned with no data intent.
        write(new File(Uri.parse(SdCardUtil.TEMP).getPath()), Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        byte[] cropped = crop(info, Bitmap.Config.RGB_565);
        // The upload runs asynchronously. The stored avatar becomes a URL under
        // QiniuConstants.basePath once the server has it.
        Driver.idleUntil(() -> avatar().startsWith(QiniuConstants.basePath));
        // The served file must equal the crop output byte for byte, not the camera file.
        assertArrayEquals(cropped, served(avatar()));
        // Changing the avatar must leave the nickname as it was.
        assertEquals("小明", ok(api(PersonInfoApi.class).getUserInfo()).getNickname());

        // two pictures in the picker's folder, the second one picked
        File folder = info.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        write(new File(folder, "a.png"), Bitmap.Config.ARGB_8888);
        write(new File(folder, "b.png"), Bitmap.Config.RGB_565);
        headerDialog(info, R.id.tv_choose);
        // Choosing from the gallery must start the picker for result under request code 666. The
        // picker is then built from that exact intent.
        IntentForResult gallery = Driver.askedForResult(info, 666);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, gallery.intent).setup().get();
        Driver.idleUntil(() -> Driver.tap(picker.getWindow().getDecorView(), "b.png"));
        // The picker returns the chosen paths under select_result, and the first one must be the
        // tapped b.png.
        assertTrue(shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result").get(0).endsWith("/b.png"));
        // The URL is captured before the gallery result is delivered, so the wait below detects
        // the new upload rather than the earlier one.
        String before = avatar();
        shadowOf(info).receiveResult(gallery.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        byte[] second = crop(info, Bitmap.Config.ALPHA_8);
        Driver.idleUntil(() -> !avatar().equals(before));
        assertArrayEquals(second, served(avatar()));
    }

    @Test
    public void aFailedUploadLeavesTheAvatar() throws Exception {
        PersonInfoActivity info = personInfo();
        String before = avatar();
        headerDialog(info, R.id.tv_take_photo);
        // The camera answers OK, but nothing was written at the temp path this time.
        shadowOf(info).receiveResult(Driver.askedForResult(info, 1001).intent, Activity.RESULT_OK, null);
        // the cropper answers OK but writes nothing: no file to upload
        shadowOf(info).receiveResult(Driver.askedForResult(info, 3001).intent, Activity.RESULT_OK, null);
        // The app shows this toast when it has no image path to upload. The avatar read before the
        // attempt must still be the stored one.
        Driver.idleUntil(() -> "图片地址为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, avatar());
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        PersonInfoActivity info = personInfo();
        info.findViewById(R.id.rl_nick_name).performClick();
        IntentForResult asked = Driver.askedForResult(info, 4001);
        // The nickname screen is built from the intent the profile asked with, so it starts from
        // whatever the profile passed, including the current name checked next.
        ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class, asked.intent).setup().get();
        EditText name = modify.findViewById(R.id.et_nick_name);
        assertEquals("小明", name.getText().toString());
        // A name of only spaces counts as empty. The refusal toast is already there right after
        // the click, with no idling.
        name.setText("  ");
        modify.findViewById(R.id.btn_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("小明同学");
        Driver.idleUntil(() -> true);
        modify.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after a successful save. Its result is then handed back to the
        // profile by hand.
        Driver.idleUntil(modify::isFinishing);
        shadowOf(info).receiveResult(asked.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("小明同学", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("小明同学", ok(api(PersonInfoApi.class).getUserInfo()).getNickname());
    }

    // ---- helpers ----

    private static PersonInfoActivity personInfo() throws Exception {
        // Waiting for the current nickname makes sure the profile has loaded the user info before
        // any test clicks on it.
        PersonInfoActivity info = Driver.openFromMinePage(Driver.signIn(), "个人资料", PersonInfoActivity.class);
        Driver.shows(info, "小明");
        return info;
    }

    /**
     * Clicking the head row opens the avatar source dialog, and item is the id of the entry to
     * click in it (take photo or choose, in these tests).
     */
    private static void headerDialog(PersonInfoActivity info, int item) throws Exception {
        info.findViewById(R.id.rl_head).performClick();
        Driver.idleUntil(() -> true);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Driver.idleUntil(() -> true);
    }

    /** Answers the crop (request 3001) as a crop app would: the bytes it wrote. */
    private static byte[] crop(PersonInfoActivity info, Bitmap.Config config) throws Exception {
        IntentForResult crop = Driver.askedForResult(info, 3001);
        // The crop intent names its output file as a Uri in EXTRA_OUTPUT. Writing the PNG to that
        // path means the upload reads exactly these returned bytes.
        byte[] bytes = write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), config);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return bytes;
    }

    private static byte[] write(File file, Bitmap.Config config) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The 8x8 bitmap is encoded as PNG, which is lossless, so the quality argument of 100 has
        // no effect on the bytes.
        Bitmap.createBitmap(8, 8, config).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // mkdirs covers a picture or temp folder that does not exist yet. Its result is ignored
        // because the folder may already be there.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
        return bytes.toByteArray();
    }

    private static byte[] served(String url) throws Exception {
        // The avatar URL is opened directly and its whole body is read, ready for a byte
        // comparison.
        return new URL(url).openStream().readAllBytes();
    }

    private static String avatar() {
        // The user info is asked for again on each call, so polling this sees the server's latest
        // avatar.
        return ok(api(PersonInfoApi.class).getUserInfo()).getAvatar();
    }
}
