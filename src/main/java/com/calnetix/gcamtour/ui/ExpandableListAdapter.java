/*
 * Feeds an ExpandableListView with menu headers and a map from each header to its pages. Group and
 * child rows share one binding routine, which inflates or reuses the right layout, sets the name,
 * and colours the row whose page id equals the pageId given at construction. Pages are found by
 * using the header object as the map key, so the map must hold the very objects that are in
 * headers.
 */
package com.calnetix.gcamtour.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.model.MenuModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu's sections and their pages. The row of the current page (pageId) shows in focus_color.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<MenuModel> headers;
    /**
     * MenuModel does not override equals or hashCode, so keys match by identity; a header with no
     * entry has no pages.
     */
    private HashMap<MenuModel, ArrayList<MenuModel>> children;
    private String pageId;

    public ExpandableListAdapter(Context context, ArrayList<MenuModel> headers, HashMap<MenuModel, ArrayList<MenuModel>> children, String pageId) {
        this.context = context;
        this.headers = headers;
        this.children = children;
        this.pageId = pageId;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list means a section without pages, such as one that is only an external link,
        // and it counts as zero children.
        ArrayList<MenuModel> pages = children.get(headers.get(groupPosition));
        return pages == null ? 0 : pages.size();
    }

    @Override
    public MenuModel getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public MenuModel getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, so the list is not null here.
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(getGroup(groupPosition), R.layout.menu_group, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(getChild(groupPosition, childPosition), R.layout.menu_item, convertView, parent);
    }

    private View row(MenuModel model, int layout, View convertView, ViewGroup parent) {
        // The tag records the layout that the view was inflated from; a missing or different tag
        // means a row of the other kind, so a new view is inflated.
        if (convertView == null || convertView.getTag() == null || (int) convertView.getTag() != layout) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            convertView.setTag(layout);
        }
        TextView name = convertView.findViewById(R.id.menu_name);
        name.setText(model.menuName);
        // A null pageId never matches, so a row without a page is never highlighted, even when the
        // adapter's pageId is null too.
        boolean current = model.pageId != null && model.pageId.equals(pageId);
        name.setTextColor(context.getResources().getColor(current ? R.color.focus_color : R.color.darkgray));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
