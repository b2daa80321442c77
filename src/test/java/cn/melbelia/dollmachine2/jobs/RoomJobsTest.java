/*
 * Robolectric tests, with native graphics, of the claw-machine room. They cover entering from the
 * home grid, the watcher list, the video, chat through the IM group, appointments, the play
 * controls and result dialogs, red packets, and leaving. A second account signs in through friend
 * and acts through as, which posts form bodies straight to the app's API with that session cookie,
 * so server state changes underneath the open room. enter, click, press, see, shown and dialog are
 * the small steps each test repeats. Most checks wait through Driver.idleUntil because screens
 * fill from server answers and pushes, not at once.
 */
package cn.melbelia.dollmachine2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dialog.AgainGameDialog;
import cn.melbelia.dollmachine2.dialog.OpenPacketDialog;
import cn.melbelia.dollmachine2.dialog.OrderDialog;
import cn.melbelia.dollmachine2.dialog.RedPacketDialog;
import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.dto.RecordListDto;
import cn.melbelia.dollmachine2.ui.home.DollMachineActivity;
import cn.melbelia.dollmachine2.ui.mine.RechargeActivity;
import cn.melbelia.dollmachine2.ui.zhibo.CatchDollActivity;
import cn.melbelia.dollmachine2.ui.zhibo.CatchUsersFragment;
import cn.melbelia.dollmachine2.ui.zhibo.DollTalantActivity;
import cn.melbelia.dollmachine2.ui.zhibo.UserRecordActivity;
import cn.melbelia.dollmachine2.utils.QiniuConstants;

import com.library.http.Http;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.PushChannel;

/** The room's jobs: signed in, a doll type tapped on the home grid opens its machine's room. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomJobsTest extends StandInTest {

    /**
     * This runs before each test and gives every media source the same default MediaInfo, so the
     * room's sounds can be prepared under Robolectric.
     */
    @Before
    public void knownSounds() {
        // no decoder here: every sound is a known one-second sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void roomShowsInfoVideoAndChatAndTakesAppointments() throws Exception {
        // The second account starts a catch on dollId 101 of type 1 before the signed-in user
        // enters. The room therefore opens with that player in the catch-user row.
        as(friend(), "doll/getStartCatch", "dollId=101&dollTypeId=1");
        // With -1, type 1 leads straight to its room, without the machine list.
        CatchDollActivity room = enter("1", -1);
        see(room, R.id.tv_count, "2人在房间");
        assertEquals(2, ((RecyclerView) room.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("阿花", text(room, R.id.tv_name));
        assertTrue(room.findViewById(R.id.ll_catch_user).isShown());
        assertEquals("余额：100金币", text(room, R.id.tv_currency));
        TXCloudVideoView stream = new TXCloudVideoView(room, null);
        // A fresh video view showing the room's first play URL must draw the same frame as the
        // room's front view, and a different frame from a view with no stream. This shows the room
        // plays that URL.
        stream.showStream(ok(api(ZhiBoApi.class).getRoomsInfo("101", "1")).getPlayUrl1());
        assertTrue(frame(room.findViewById(R.id.front_video_view)).sameAs(frame(stream)));
        assertFalse(frame(stream).sameAs(frame(new TXCloudVideoView(room, null))));

        // Sending with an empty field is refused before anything is sent.
        click(room, R.id.btn_send);
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        // The second line carries surrounding spaces, and the expected chat rows below show it
        // trimmed.
        for (String line : new String[] {"你好", " 加油 "}) {
            ((EditText) room.findViewById(R.id.et_content)).setText(line);
            click(room, R.id.btn_send);
        }
        TIMMessage peer = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // The message body is the JSON form the room parses from its group. receiveMessage must
        // return true here while the room is open, and false after it is left.
        elem.setText("{\"userAction\":1,\"nickName\":\"阿花\",\"msg\":\"一起玩\",\"userId\":\"dm_10002\"}");
        peer.addElement(elem);
        assertTrue(TIMManager.getInstance().receiveMessage("room_101", peer));
        ListView chat = (ListView) room.findViewById(R.id.list_view);
        // Three rows are expected: the two sent lines, then the received one.
        Driver.idleUntil(() -> chat.getAdapter().getCount() == 3);
        String[] lines = {"小明: 你好", "小明: 加油", "阿花: 一起玩"};
        for (int i = 0; i < 3; i++) {
            // Each row is built fresh from the adapter, which checks both the order and the name
            // prefix of every line.
            assertEquals(lines[i], text(chat.getAdapter().getView(i, null, chat).findViewById(R.id.tv_content)));
        }

        // The appoint button toggles. The first click queues the user as the only one in line, and
        // the second cancels, after which the server reports no appointment.
        click(room, R.id.ll_appoint);
        see(room, R.id.tv_wait, "取消预约");
        assertEquals("当前排队1人", text(room, R.id.tv_wait_count));
        click(room, R.id.ll_appoint);
        see(room, R.id.tv_wait, "预约抓娃娃");
        assertEquals(0, ok(api(ZhiBoApi.class).getRoomsInfo("101", "1")).getIsAppointment());
    }

    @Test
    public void roomOpensRechargeDetailsAndRecordsAndLeaves() throws Exception {
        CatchDollActivity room = enter("1", -1);
        see(room, R.id.tv_count, "2人在房间");
        click(room, R.id.tv_recharge);
        Driver.nextOf(RechargeActivity.class);
        // Tabs 0, 1 and 2 must open the detail screen on pages 0, 1 and 2 in turn. The last screen
        // opened is kept for the ranking checks.
        int[] tabs = {R.id.ll_detail, R.id.ll_record, R.id.ll_intelligent};
        DollTalantActivity details = null;
        for (int i = 0; i < tabs.length; i++) {
            click(room, tabs[i]);
            details = Driver.nextOf(DollTalantActivity.class);
            assertEquals(i, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());
        }
        // its third page ranks the players: 阿花 (two dolls) above 小明 (one)
        ListView list = null;
        for (Fragment page : details.getSupportFragmentManager().getFragments()) {
            // The ranking list is found by fragment type, not by page index. If more than one
            // CatchUsersFragment is present, the last one wins.
            list = page instanceof CatchUsersFragment ? (ListView) page.getView().findViewById(R.id.list_view) : list;
        }
        ListView ranking = list;
        Driver.idleUntil(() -> ranking.getAdapter().getCount() == 2);
        ImageView first = (ImageView) ranking.getAdapter().getView(0, null, ranking).findViewById(R.id.iv_sort);
        // Rank one must show the icon_one mipmap, compared pixel by pixel with the decoded
        // resource.
        assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(details.getResources(), R.mipmap.icon_one)));
        ranking.getAdapter().getView(0, null, ranking).findViewById(R.id.iv_head).performClick();
        assertEquals("阿花", text(Driver.nextOf(UserRecordActivity.class), R.id.tv_name));
        RecyclerView watchers = (RecyclerView) room.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition targets adapter position 1 directly, rather than
        // whichever child view happens to sit at index 1.
        watchers.findViewHolderForAdapterPosition(1).itemView.performClick();
        UserRecordActivity record = Driver.nextOf(UserRecordActivity.class);
        see(record, R.id.tv_caught_count, "共抓住2次");
        assertEquals("阿花", text(record, R.id.tv_name));

        // The friend session is taken before leaving, so the server's view of the room can be
        // polled after the room is closed.
        String friend = friend();
        click(room, R.id.iv_back);
        assertTrue(room.isFinishing());
        Driver.close(room);
        // Leaving must reach the server: seen from the other account, the watcher list drops to
        // one.
        Driver.idleUntil(() -> as(friend, "doll/getRoomsInfo", "dollId=101&dollTypeId=1").getJSONObject("data")
                .getJSONArray("watchUsers").length() == 1);
        assertFalse(TIMManager.getInstance().receiveMessage("room_101", new TIMMessage()));
        // The broadcast count is taken before a lucky-red push for the left room and compared
        // after one looper pass. An equal count means the push produced no broadcast.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        PushChannel.push("tag:luckyred_101", "{}", "{\"code\":3000}");
        ShadowLooper.idleMainLooper();
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

        // entered again while the server is down: no room, so no group to chat in or to tell of leaving
        server.stop();
        // The new room is built from the old room's intent, so it asks for the same room while
        // calls fail.
        CatchDollActivity again = Robolectric.buildActivity(CatchDollActivity.class, room.getIntent()).setup().get();
        Driver.idleUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) again.findViewById(R.id.et_content)).setText("早");
        // Sending and backing out must still work with no room data loaded, and back must finish
        // the screen.
        click(again, R.id.btn_send);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void playLosesTwiceThenWinsByTheGuardedValueAndOpensARedPacket() throws Exception {
        // Type 2 goes through the machine list, where row 0 is picked.
        CatchDollActivity room = enter("2", 0);
        see(room, R.id.tv_baojia, "保夹值  0/3");
        assertEquals("余额：100金币", text(room, R.id.tv_currency));
        click(room, R.id.ll_appoint);
        shown(room, R.id.rl_play);
        see(room, R.id.tv_name, "小明");
        // The countdown reads as digits followed by s. Three seconds of main-looper time must
        // lower it by exactly 3.
        int left = Integer.parseInt(text(room, R.id.tv_last_time).replace("s", ""));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals((left - 3) + "s", text(room, R.id.tv_last_time));
        // Each direction button gets a down and then an up touch, the way a finger would.
        for (int id : new int[] {R.id.btn_top, R.id.btn_bottom, R.id.btn_left, R.id.btn_right}) {
            press(room, id);
        }
        String[] results = {"抓取失败", "抓取失败", "保夹娃娃成功"};
        AgainGameDialog again = null;
        // Games 0 and 1 lose and game 2 wins through the guard value, following the results array.
        // Before each later game, the previous result dialog is used to play again.
        for (int game = 0; game < 3; game++) {
            if (game > 0) {
                playAgain(again);
            }
            click(room, R.id.btn_go);
            again = dialog(room, AgainGameDialog.class);
            assertEquals(results[game], text(again.findViewById(R.id.tv_result)));
            if (game == 0) {
                // a move after the game is refused
                press(room, R.id.btn_left);
                Driver.idleUntil(() -> "本局游戏已结束".equals(ShadowToast.getTextOfLatestToast()));
                Driver.idleUntil(() -> {
                    // The wait holds until the first record in the user's game list carries an
                    // image URL under QiniuConstants.basePath.
                    String image = ok(api(MyDollApi.class).getRecordList(1, 10)).get(0).getImage();
                    return image != null && image.startsWith(QiniuConstants.basePath);
                });
                // One lost game raises the guard value from 0 to 1 out of 3.
                see(room, R.id.tv_baojia, "保夹值  1/3");
            }
        }
        // The winning game brings up a red packet dialog, and opening it shows the amount won.
        dialog(room, RedPacketDialog.class).findViewById(R.id.btn_open).performClick();
        see(dialog(room, OpenPacketDialog.class).findViewById(R.id.tv_amount), "恭喜抢到8金币");
        // Cancelling the last result dialog ends play. The order area then shows and the balance
        // is refreshed.
        again.findViewById(R.id.btn_cancle).performClick();
        shown(room, R.id.ll_order);
        see(room, R.id.tv_currency, "余额：48金币");
    }

    @Test
    public void appointmentPushOffersToCancelOrToGoToTheOtherRoom() throws Exception {
        String friend = friend();
        CatchDollActivity room = enter("1", -1);
        see(room, R.id.tv_count, "2人在房间");
        // After turnAfter, the turn on dollId 302 of type 3 passes to this user, and the open room
        // shows an order dialog for it.
        turnAfter(friend, "dollId=302&dollTypeId=3");
        // Cancelling gives up that turn, and the server then reports no appointment on 302.
        dialog(room, OrderDialog.class).findViewById(R.id.btn_cancel).performClick();
        Driver.idleUntil(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ok(api(ZhiBoApi.class).getRoomsInfo("302", "3")).getIsAppointment());
        turnAfter(friend, "dollId=303&dollTypeId=3");
        // Confirming the turn on 303 must close this room and open the other one already at its
        // play panel.
        dialog(room, OrderDialog.class).findViewById(R.id.btn_confirm).performClick();
        assertTrue(room.isFinishing());
        CatchDollActivity other = Driver.nextOf(CatchDollActivity.class);
        shown(other, R.id.rl_play);
        click(other, R.id.btn_go);
        assertEquals("抓取成功", text(dialog(other, AgainGameDialog.class).findViewById(R.id.tv_result)));
        // The first record of the user's game list must be this winning catch.
        RecordListDto last = ok(api(MyDollApi.class).getRecordList(1, 10)).get(0);
        assertEquals("喵星人 抓取成功", last.getDollName() + " " + last.getStatusString());
    }

    /** 小明 queues behind 阿花, who then gives up her turn: it passes to him with push 1004. */
    private static void turnAfter(String friend, String machine) throws Exception {
        // Order matters here. The friend queues first, then this user, and then the friend
        // cancels, which leaves this user first in line.
        as(friend, "doll/setAppointmentCatch", machine);
        as(Http.user_session, "doll/setAppointmentCatch", machine);
        as(friend, "doll/cancelAppointmentCatch", machine);
    }

    /** Signs in and taps the doll type; machine: its row on the machine list (-1: one machine). */
    private static CatchDollActivity enter(String typeId, int machine) throws Exception {
        // Each call signs in afresh. The grid is read once its adapter holds items.
        AdapterView<?> grid = (AdapterView<?>) Driver.signIn().findViewById(R.id.grid_view);
        Driver.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Type ids are compared as strings, and every grid item with that id is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((HomeDto) grid.getAdapter().getItem(i)).getId().equals(typeId)) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        if (machine >= 0) {
            ListView list = (ListView) Driver.nextOf(DollMachineActivity.class).findViewById(R.id.list_view);
            Driver.idleUntil(() -> list.getAdapter().getCount() > machine);
            // performItemClick passes the row view and its position to the list's listener, with
            // the position also used as the id.
            list.performItemClick(list.getAdapter().getView(machine, null, list), machine, machine);
        }
        return Driver.nextOf(CatchDollActivity.class);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void see(Activity screen, int id, String text) throws Exception {
        see(screen.findViewById(id), text);
    }

    private static void see(View view, String text) throws Exception {
        Driver.idleUntil(() -> text.equals(text(view)));
    }

    private static void shown(Activity screen, int id) throws Exception {
        Driver.idleUntil(() -> screen.findViewById(id).isShown());
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // A main-looper pass makes what the click posted visible straight after it.
        ShadowLooper.idleMainLooper();
    }

    private static void press(Activity screen, int id) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event is a touch at point (1,1) with time 0. A looper pass follows each one, so
            // the down is handled before the up.
            screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            ShadowLooper.idleMainLooper();
        }
    }

    /** The room ignores a start within 2 s of the last one: the player taps again until it takes. */
    private static void playAgain(AgainGameDialog again) throws Exception {
        // The again button is clicked on each poll while the dialog shows, and the wait ends only
        // once the dialog is gone.
        Driver.idleUntil(() -> {
            if (again.isShowing()) {
                again.findViewById(R.id.btn_confrim).performClick();
            }
            return !again.isShowing();
        });
    }

    /** The latest showing dialog of that type that the screen opened, once there is one. */
    private static <T extends Dialog> T dialog(Activity owner, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        Driver.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only dialogs whose context wraps this activity count. This skips dialogs that
                // belong to an earlier room.
                if (type.isInstance(d) && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner) {
                    found.add(type.cast(d));
                }
            }
            return !found.isEmpty();
        });
        // found is filled only on the poll that finds a match, and the last match in shown order
        // is returned.
        return found.get(found.size() - 1);
    }

    private static Bitmap frame(View video) {
        // The canvas is a 160x120 ARGB bitmap, and drawFrame paints the view's current frame into
        // it at that size.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        ((TXCloudVideoView) video).drawFrame(new Canvas(bitmap), 160, 120);
        return bitmap;
    }

    /** The session of the seed's 阿花, signed in on another phone. */
    private static String friend() throws Exception {
        // The login is sent without a cookie and with a fixed openId, and it returns the new
        // session id from the data object.
        return as(null, "auth/login", "openId=oStandInFriend0002").getJSONObject("data").getString("sessionId");
    }

    /** An API call, which must succeed, made with that session. */
    private static JSONObject as(String session, String path, String form) throws Exception {
        // The URL is the app's api_base_url string followed by api/app/, the path and .json.
        HttpURLConnection call = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication()
                .getString(R.string.api_base_url) + "api/app/" + path + ".json").openConnection();
        if (session != null) {
            call.setRequestProperty("Cookie", "JSESSIONID=" + session);
        }
        // Writing to the output stream with doOutput set sends the form as a POST body.
        call.setDoOutput(true);
        call.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter makes the Scanner return the whole response body as one token.
        JSONObject answer = new JSONObject(new Scanner(call.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        // Any status other than 2000000 fails the test, with the full answer as the message.
        assertEquals(answer.toString(), 2000000, answer.getInt("status"));
        return answer;
    }
}
