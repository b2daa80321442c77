/*
 * Robolectric tests of the mine page's service rows: the customer service text, feedback with and
 * without a picture, the settings switches and the new-version download, and the game record with
 * its detail screen. open signs in once per test and reuses that main screen for every row it
 * opens. feedback and submit wrap the feedback screen, so each submission waits for its own toast.
 * Submissions are checked in order against server.feedbacks(), the entries the server received.
 */
package cn.melbelia.dollmachine2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.api.SettingApi;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.mine.CallCenterActivity;
import cn.melbelia.dollmachine2.ui.mine.DollDetailActivity;
import cn.melbelia.dollmachine2.ui.mine.FeedBackActivity;
import cn.melbelia.dollmachine2.ui.mine.GameRecordActivity;
import cn.melbelia.dollmachine2.ui.mine.MyDollActivity;
import cn.melbelia.dollmachine2.ui.mine.SettingActivity;
import cn.melbelia.dollmachine2.widget.SwitchButton;

import com.library.tool.PreferenceKey;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine page's service rows: customer service, feedback, settings, game record. */
public class SettingsJobsTest extends StandInTest {

    /**
     * The first open call in a test sets this, and later calls reuse it. JUnit 4 builds a new
     * instance for each test, so every test signs in once.
     */
    private MainActivity main;

    @Test
    public void customerServiceShowsItsHelp() throws Exception {
        Driver.showsWithin(open(R.id.tv_call_center, CallCenterActivity.class), "在线客服", "客服时间：每天 9:00 - 21:00");
    }

    @Test
    public void feedbackSendsTextWithAPictureOrAlone() throws Exception {
        SettingActivity settings = open(R.id.tv_setting, SettingActivity.class);
        FeedBackActivity feedback = feedback(settings);
        feedback.findViewById(R.id.btn_submit).performClick();
        File picture = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "claw.png");
        write(picture);
        GridView pictures = (GridView) feedback.findViewById(R.id.grid_view);
        // The first cell of the picture grid opens the picker.
        pictures.getChildAt(0).performClick();
        MultiImageSelectorActivity picker = Driver.nextOf(MultiImageSelectorActivity.class);
        Driver.tapItem(Driver.find(picker.getWindow().getDecorView(), ListView.class), 1);
        Driver.find(picker.getWindow().getDecorView(), Button.class).performClick();
        // The picker's result is handed back with the picker's own intent as the request.
        shadowOf(feedback).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("夹子太松");
        // the picture is gone before the upload: nothing is sent
        assertTrue(picture.delete());
        // The picture was deleted just before this submit, so it fails with the upload toast, and
        // the server has received no feedback.
        submit(feedback, "图片上传失败");
        assertTrue(server.feedbacks().isEmpty());
        write(picture);
        // With the file written again, the same screen submits the same text and succeeds.
        submit(feedback, "反馈成功");
        feedback = feedback(settings);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多上新娃娃");
        submit(feedback, "反馈成功");
        // Only the two successful submissions reached the server, in the order they were sent.
        Map<String, Object> first = server.feedbacks().get(0), second = server.feedbacks().get(1);
        assertEquals("夹子太松", first.get("content"));
        // The images field must be a single URL under qiniu_base_path that ends in .png.
        assertTrue((String) first.get("images"), first.get("images").toString()
                .matches(feedback.getString(R.string.qiniu_base_path) + ".+\\.png"));
        assertEquals("希望多上新娃娃", second.get("content"));
        // Feedback sent without a picture carries an empty images string.
        assertEquals("", second.get("images"));
    }

    @Test
    public void settingsKeepTheSwitchesAndDownloadTheNewVersion() throws Exception {
        SettingActivity settings = open(R.id.tv_setting, SettingActivity.class);
        // Each switch is clicked once. After reopening, both read 0, and Hawk holds false for both
        // keys even though true is the default for a missing key. This shows the state was stored,
        // not just shown.
        settings.findViewById(R.id.btn_bgm).performClick();
        settings.findViewById(R.id.btn_music).performClick();
        settings.finish();
        settings = open(R.id.tv_setting, SettingActivity.class);
        assertEquals(0, ((SwitchButton) settings.findViewById(R.id.btn_bgm)).getCurrentStatus());
        assertEquals(0, ((SwitchButton) settings.findViewById(R.id.btn_music)).getCurrentStatus());
        assertFalse(Hawk.get(PreferenceKey.BGROUND_MUSIC, true) || Hawk.get(PreferenceKey.SOUND_EFECT, true));
        final View newVersion = settings.findViewById(R.id.iv_small_oval);
        // The small dot appears once the version check has answered, and the update row is used
        // only after that.
        Driver.idleUntil(() -> newVersion.isShown());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The update dialog is opened twice, answered first with cancel and then with confirm.
        // Only confirm must queue a download, so the request count is 1.
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_confirm}) {
            Driver.idleUntil(() -> true);
            settings.findViewById(R.id.rl_update).performClick();
            Driver.showsWithin(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1. 新增直播间红包\n2. 修复已知问题");
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
        }
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The download URI must equal the url the version API returns for the same arguments.
        assertEquals(ok(api(SettingApi.class).versionUpdate("1.0", 2)).getUrl(),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void gameRecordOpensAGamesDetail() throws Exception {
        // The right button of the dolls screen opens the game record.
        open(R.id.tv_my_doll, MyDollActivity.class).findViewById(R.id.right_btn).performClick();
        GameRecordActivity record = Driver.nextOf(GameRecordActivity.class);
        Driver.showsWithin(record, "兔兔抱枕", "抓取失败", "胖胖熊", "喵星人");
        ListView games = (ListView) record.findViewById(R.id.list_view);
        // The record holds four games, with the lost one at index 1.
        assertEquals(4, games.getAdapter().getCount());
        Driver.tapItem(games, 1);
        DollDetailActivity lost = Driver.nextOf(DollDetailActivity.class);
        Driver.showsWithin(lost, "未抓中");
        // btn_recharge must stay hidden for the lost game and show for the kept one.
        assertFalse(lost.findViewById(R.id.btn_recharge).isShown());
        Driver.tapItem(games, 0);
        DollDetailActivity kept = Driver.nextOf(DollDetailActivity.class);
        Driver.showsWithin(kept, "寄存中", "30");
        assertTrue(kept.findViewById(R.id.btn_recharge).isShown());
    }

    /** Signs in once, then opens a row of the mine page. */
    private <T extends Activity> T open(int row, Class<T> type) throws Exception {
        main = main == null ? Driver.signIn() : main;
        return Driver.openFromMinePage(main, row, type);
    }

    private static FeedBackActivity feedback(SettingActivity settings) throws Exception {
        Driver.idleUntil(() -> true);
        // In settings, the rl_back row is the one that opens the feedback screen.
        settings.findViewById(R.id.rl_back).performClick();
        return Driver.nextOf(FeedBackActivity.class);
    }

    private static void submit(final FeedBackActivity feedback, final String toast) throws Exception {
        Driver.idleUntil(() -> true);
        // Clearing old toasts first stops an earlier identical toast from ending the wait too
        // soon.
        ShadowToast.reset();
        feedback.findViewById(R.id.btn_submit).performClick();
        Driver.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The bytes are not a real image. The tests only need a file at that path.
        out.write("a picture of the claw".getBytes("UTF-8"));
        out.close();
    }
}
