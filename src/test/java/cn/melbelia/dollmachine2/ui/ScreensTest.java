/*
 * Opens each activity the manifest declares, in turn, as a signed-in user, and checks that all of
 * them stay open except the WeChat answer screens. login() supplies the account, which is written
 * into Hawk under has_login, id, account and sessionId before any activity is built. Extras are
 * looked up by activity name with the package prefix removed. Each activity is fully set up, the
 * main looper is drained, and the activity is then paused, stopped and destroyed before the next
 * one starts.
 */
package cn.melbelia.dollmachine2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.dto.LoginDto;
import cn.melbelia.dollmachine2.dto.MyAddressDto;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every activity of the manifest opens, signed in, with the extras its callers give.
 */
public class ScreensTest extends StandInTest {

    /**
     * Reads alternating key and value arguments and picks the put method from the value's runtime
     * type; for example, extras("from", 1) uses putInt. An odd count throws at pairs[i + 1].
     */
    private static Bundle extras(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof String) {
                bundle.putString((String) pairs[i], (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt((String) pairs[i], (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean((String) pairs[i], (Boolean) value);
            } else {
                // The fallback that HomeDto and MyAddressDto go through. A value that is not
                // Serializable throws a ClassCastException here.
                bundle.putSerializable((String) pairs[i], (java.io.Serializable) value);
            }
        }
        return bundle;
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        LoginDto login = login();
        Hawk.put("has_login", true);
        Hawk.put("id", login.getId());
        Hawk.put("account", login.getAccount());
        Hawk.put("sessionId", login.getSessionId());
        HomeDto homeDto = new HomeDto();
        homeDto.setId("2");
        homeDto.setName("胖胖熊");
        homeDto.setPrice("20");
        homeDto.setAmount("2");
        Map<String, Bundle> given = new HashMap<>();
        given.put("ui.home.DollMachineActivity", extras("HomeDto", homeDto));
        given.put("ui.zhibo.CatchDollActivity", extras("dollId", "101", "dollTypeId", "1", "price", "10"));
        given.put("ui.zhibo.UserRecordActivity", extras("userId", "10002", "catchSuccess", true, "userName", "阿花", "userAvatar", ""));
        given.put("ui.zhibo.DollTalantActivity", extras("position", 2, "dollTypeId", "1"));
        given.put("ui.mine.ModifyNickNameActivity", extras("name", "小明"));
        given.put("ui.mine.DollDetailActivity", extras("ordId", "1"));
        given.put("ui.mine.SeeLogicsActivity", extras("orderId", "2"));
        given.put("ui.mine.RequestShipmentActivity", extras("from", 1));
        given.put("ui.mine.SelectAddressActivity", extras("orderIds", "1"));
        given.put("ui.mine.AddAddressActivity", extras("MyAddressDto", new MyAddressDto()));
        given.put("ui.mine.MyAddressActivity", extras("isWaWaDetail", true));

        String app = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(app, PackageManager.GET_ACTIVITIES).activities;
        // Guards against a short or empty activity list, which would let the loop pass without
        // testing anything.
        assertTrue(activities.length > 25);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(app, info.name);
            // For example, the package prefix plus ".ui.mine.DollDetailActivity" becomes the key
            // "ui.mine.DollDetailActivity", which gives ordId "1". Activities without an entry get
            // a bare intent.
            Bundle bundle = given.get(info.name.replace(app + ".", ""));
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            // Runs the work each activity posted during setup, so a failure surfaces before the
            // check.
            ShadowLooper.idleMainLooper();
            // The WeChat answer screens close at once when no answer is in their intent.
            assertEquals(info.name, !info.name.contains(".wxapi."), !controller.get().isFinishing());
            // Tearing each activity down keeps one screen's lifecycle from affecting the next.
            controller.pause().stop().destroy();
        }
    }
}
