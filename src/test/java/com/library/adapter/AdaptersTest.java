/*
 * Exercises the library's adapters directly on a HostActivity, with no app screens involved.
 * TabsAdapter is wired to a TabLayout and a ViewPager. TotalPopAdapter reuses rows, an anonymous
 * MExpandAdapter runs its create and bind hooks, and RecyclerAdapter reports clicks through the
 * Holder class. Where an adapter needs laid-out children, the views are measured and laid out by
 * hand, and each result is read back through the widgets' public state.
 */
package com.library.adapter;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.R;
import com.library.dialog.HostActivity;
import com.library.dto.MapModel;
import com.library.listener.OnItemListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own set-up activity.
     */
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void tabsAdapterMakesPagesAndTitles() {
        LinearLayout box = new LinearLayout(activity);
        TabLayout tabLayout = new TabLayout(activity);
        ViewPager viewPager = new ViewPager(activity);
        // A ViewPager created in code has no id, and the fragment pages need a container id to
        // attach to.
        viewPager.setId(View.generateViewId());
        box.addView(tabLayout);
        box.addView(viewPager);
        activity.setContentView(box);

        TabsAdapter adapter = new TabsAdapter(activity, viewPager, tabLayout);
        android.os.Bundle args = new android.os.Bundle();
        args.putString("state", "1");
        adapter.addTab("全部", Fragment.class, null);
        adapter.addTab("待发货", Fragment.class, args);
        // Idling lets the pager and tabs pick up the added pages before they are counted.
        ShadowLooper.idleMainLooper();

        assertEquals(2, tabLayout.getTabCount());
        assertEquals("待发货", tabLayout.getTabAt(1).getText().toString());
        // The Bundle given to addTab reaches the fragment that getItem returns, as that fragment's
        // arguments.
        assertEquals("1", adapter.getItem(1).getArguments().getString("state"));

        // built with a listener, it tells that listener of the tab picked
        final List<CharSequence> picked = new ArrayList<>();
        // A second adapter on the same pager and tab layout. picked is cleared after the tabs are
        // added, so selections reported while adding are dropped and only the explicit select
        // remains.
        TabsAdapter told = new TabsAdapter(activity, viewPager, tabLayout, new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                picked.add(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        told.addTab("全部", Fragment.class, null);
        told.addTab("待发货", Fragment.class, args);
        picked.clear();
        tabLayout.getTabAt(1).select();
        assertEquals(Arrays.<CharSequence>asList("待发货"), picked);
    }

    @Test
    public void popAdapterShowsTheIconOfARecycledRow() {
        MapModel plain = new MapModel("0", "全部");
        MapModel withIcon = new MapModel("1", "娃娃");
        withIcon.icon = R.drawable.library_default_avatar;
        TotalPopAdapter adapter = new TotalPopAdapter(activity, Arrays.asList(plain, withIcon), R.layout.item_total_model);
        FrameLayout parent = new FrameLayout(activity);
        // A fresh row for the plain model has its icon hidden. Passing that same row back for the
        // icon model must make the icon visible again, so reuse must not carry GONE over.
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, row, parent).findViewById(R.id.icon).getVisibility());
    }

    @Test
    public void expandAdapterBindsGroupsAndChildren() {
        final List<String> made = new ArrayList<>();
        // Group B gets an empty child list, so its child count is 0.
        List<List<String>> children = Arrays.asList(Arrays.asList("a1", "a2"), new ArrayList<String>());
        MExpandAdapter<String> adapter = new MExpandAdapter<String>(activity, Arrays.asList("A", "B"), children,
                R.layout.item_total_model, R.layout.item_total_model) {
            @Override
            protected void newGroup(View convertView) {
                made.add("group");
            }

            @Override
            protected void holderGroup(View convertView, Object groupData, boolean isExpanded, int groupPosition) {
                ((TextView) convertView.findViewById(R.id.textView)).setText(groupData + "" + isExpanded);
            }

            @Override
            protected void newChild(View convertView) {
                made.add("child");
            }

            @Override
            protected void holderChild(View convertView, String childData, int groupPosition, int childPosition) {
                ((TextView) convertView.findViewById(R.id.textView)).setText(childData);
            }
        };
        assertEquals(2, adapter.getGroupCount());
        assertEquals(0, adapter.getChildrenCount(1));
        View group = adapter.getGroupView(0, true, null, null);
        assertEquals("Atrue", ((TextView) group.findViewById(R.id.textView)).getText().toString());
        // The child row is built once and then passed back as convertView for child 1. made
        // therefore records one "child" and one "group": the new hooks run only when no view is
        // reused, while holderChild binds "a2".
        View child = adapter.getChildView(0, 0, false, null, null);
        View recycled = adapter.getChildView(0, 1, true, child, null);
        assertEquals("a2", ((TextView) recycled.findViewById(R.id.textView)).getText().toString());
        assertEquals(Arrays.asList("group", "child"), made);
    }

    /**
     * Binds the row's text view to its string; the anonymous RecyclerAdapter below returns this
     * holder for every row.
     */
    static class Holder extends BaseViewHolder<String> {
        Holder(View v) {
            super(v);
        }

        @Override
        public void build(String data, int index) {
            ((TextView) itemView.findViewById(R.id.textView)).setText(data);
        }
    }

    @Test
    public void recyclerAdapterReportsTheClickedRow() {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout root = new FrameLayout(activity);
        // A fixed 480 by 800 size gives the list room for all three rows, so each row is laid out
        // as a child.
        root.addView(recyclerView, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        RecyclerAdapter<String> adapter = new RecyclerAdapter<String>(Arrays.asList("x", "y", "z"), R.layout.item_total_model) {
            @Override
            public BaseViewHolder holder(View view, int viewType) {
                return new Holder(view);
            }
        };
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {
                clicked.add(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        // Child index 2 holds "z", and clicking it must report position 2 to the listener.
        View row = recyclerView.getChildAt(2);
        assertEquals("z", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        row.performClick();
        assertEquals(Arrays.asList(2), clicked);
    }
}
