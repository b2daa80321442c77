/*
 * Adapts a list of groups and a parallel list of child lists to an ExpandableListView, where
 * childData.get(g) holds the children of group g. Row views are inflated from the two layout ids
 * only when no recycled view is offered. Subclasses set up a new view once in newGroup or
 * newChild, then fill it in holderGroup or holderChild on every call.
 */
package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.List;

public abstract class MExpandAdapter<T> extends BaseExpandableListAdapter {

    protected ExpandableListView listview;
    protected List groupData;
    protected List<List<T>> childData;
    protected LayoutInflater inflater;
    private int parentResourseId;
    private int childResourseId;

    public MExpandAdapter(Context context, List groupData,
                          List<List<T>> childData, int parentResourseId, int childResourseId) {
        this.groupData = groupData;
        this.childData = childData;
        inflater = LayoutInflater.from(context);
        this.parentResourseId = parentResourseId;
        this.childResourseId = childResourseId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Child lookups assume that childData holds one list per group at the same index, so a
        // group index with no list throws.
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are only positions, so they name a slot and not an item, which is why stable ids are
        // reported as absent.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root, the layout's own root parameters are not applied against the list.
            // newChild runs only here, so one-time setup such as finding views belongs there.
            convertView = inflater.inflate(childResourseId, null, false);
            newChild(convertView);
        }
        // Binding runs for new and recycled views alike, so holderChild must set every view state
        // it changes.
        holderChild(convertView, childData.get(groupPosition).get(childPosition), groupPosition, childPosition);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(parentResourseId, null, false);
            newGroup(convertView);
        }
        holderGroup(convertView, groupData.get(groupPosition), isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    protected abstract void newGroup(View convertView);

    protected abstract void holderGroup(View convertView, Object groupData, boolean isExpanded, int groupPosition);

    protected abstract void newChild(View convertView);

    protected abstract void holderChild(View convertView, T childData, int groupPosition, int childPosition);
}
