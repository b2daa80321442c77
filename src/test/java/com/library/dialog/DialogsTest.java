/*
 * Robolectric tests for the library's dropdown, grid and centre dialogs, each shown over a new
 * HostActivity. Each callback appends what it got to picked as one string, so a test checks what a
 * tap reported by comparing that list.
 */
package com.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.library.R;
import com.library.dto.MapModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private HostActivity activity;
    /**
     * JUnit 4 makes a new instance for each test method, so this list starts empty in each test.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /**
     * Gives every dialog's initData three entries keyed 1 to 3, so list positions are predictable.
     */
    private static void fill(List<MapModel> list) {
        list.add(new MapModel("1", "一"));
        list.add(new MapModel("2", "二"));
        list.add(new MapModel("3", "三"));
    }

    @Test
    public void popDialogReportsTheTappedEntryAndDimsWhileShown() {
        // One entry passed in plus three from initData makes four, and position 2 is expected to
        // be the key 2 entry.
        PopDialog dialog = new PopDialog(activity, Arrays.asList(new MapModel("0", "零"))) {
            @Override
            protected void initData(List<MapModel> list) {
                fill(list);
            }
        };
        dialog.setCallBack(new PopDialog.CallBack() {
            @Override
            public void callBack(String key, String value) {
                picked.add(key + value);
            }
        });
        dialog.showAsDropDown(activity.root);
        // Showing dims the host window to alpha 0.7, and the tap below is expected to restore 1.0.
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertEquals(4, dialog.size());
        dialog.onItemClick(null, null, 2, 2);
        assertEquals(Arrays.asList("2二"), picked);
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    private BaseGridViewPopDialog gridDialog(int rsType) {
        BaseGridViewPopDialog dialog = new BaseGridViewPopDialog(activity, rsType) {
            @Override
            protected void initData(List<MapModel> list) {
                fill(list);
            }

            @Override
            protected int setLayout() {
                return R.layout.dialog_gridview_model;
            }
        };
        dialog.setCallBack(new BaseGridViewPopDialog.CallBack() {
            @Override
            public void callBack(String key, String value, boolean priceDownUp) {
                picked.add(key + value + priceDownUp);
            }
        });
        return dialog;
    }

    @Test
    public void gridDialogReportsAtOnceWithoutCompleteButton() {
        // With rsType 1 the checkbox is hidden and a tap reports at once: position 1 gives key 2,
        // value 二 and price flag false.
        BaseGridViewPopDialog dialog = gridDialog(1);
        assertEquals(View.GONE, dialog.ShowCheck.getVisibility());
        dialog.setCompleteVisible(false);
        dialog.showAsDropDown(activity.root, true);
        dialog.onItemClick(null, null, 1, 1);
        assertEquals(Arrays.asList("2二false"), picked);
        assertTrue(dialog.getModel(1).hasSelected);
        assertFalse(dialog.getModel(0).hasSelected);
    }

    @Test
    public void gridDialogWaitsForCompleteButton() {
        // With rsType 2 the checkbox is shown and a tap only marks the entry; onClick then reports
        // key 3, value 三 and the checked flag true.
        BaseGridViewPopDialog dialog = gridDialog(2);
        assertEquals(View.VISIBLE, dialog.ShowCheck.getVisibility());
        dialog.setCompleteVisible(true);
        dialog.showAsDropDown(activity.root, false);
        dialog.checkbox_prcie.setChecked(true);
        dialog.onItemClick(null, null, 2, 2);
        assertTrue(picked.isEmpty());
        dialog.onClick(null);
        // With nothing picked since the last confirm, the button reports empty key and value.
        dialog.onClick(null);
        assertEquals(Arrays.asList("3三true", "true"), picked);
        // Selection can also be set by display name, and 一 is at position 0.
        dialog.markSelectWithName("一");
        assertTrue(dialog.getModel(0).hasSelected);
    }

    @Test
    public void centerDialogSetsTextAndCancels() {
        BaseCenterDialog dialog = new BaseCenterDialog(activity, R.layout.item_total_model);
        dialog.show();
        dialog.setText(R.id.textView, "hello");
        assertEquals("hello", ((TextView) dialog.findViewByRootView(R.id.textView)).getText().toString());
        dialog.setCancelClickListener(R.id.icon);
        dialog.findViewByRootView(R.id.icon).performClick();
        assertFalse(dialog.isShowing());
        // An id absent from the layout must raise NullPointerException. The AssertionError is not
        // caught, so the test fails if setText returns normally.
        try {
            dialog.setText(R.id.complete, "x");
            throw new AssertionError("a missing id must throw");
        } catch (NullPointerException expected) {
        }
    }
}
