/*
 * Feeds an expandable list of string headers, each with a list of string children found by header
 * title, and tracks which child strings are selected so they draw highlighted. Callers mark
 * children with selectChild and deSelectChild, and the highlight only shows on the next
 * getChildView for that row, so the list must be redrawn after a change. getGroupView stores the
 * header's arrow view in a shared field before calling openGroupArrow or closeGroupArrow, which
 * act on whichever arrow was stored last.
 */
package com.el.empregoligadobr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.ImageBank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;	// header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Arrow of the header built most recently; it is set only in getGroupView, so the arrow
     * methods need at least one header built first.
     */
    private ImageView arrow;
    /**
     * Child strings to highlight, matched by equality, so two headers that share a child title are
     * highlighted together.
     */
    private List<String> selectedChildren = new ArrayList<>();



    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the header title at groupPosition, then indexes that header's child list; every
        // header needs an entry in the child map.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.listview_areas_item, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.tv_list_item);

        int fillColor = _context.getResources().getColor(R.color.white);
        // Recycled rows skip inflation, so both branches set the background; otherwise a reused
        // row would keep the previous child's highlight.
        if (selectedChildren.contains(childText)){
            txtListChild.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.background_interest));
        } else {
            txtListChild.setBackgroundColor(fillColor);
        }

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.listview_areas_group, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.tv_list_header);

        arrow = convertView.findViewById(R.id.iv_arrow_area);
        if (isExpanded){
            openGroupArrow();
        } else {
            closeGroupArrow();
        }

        lblListHeader.setText(headerTitle);

        ImageView areaIcon = convertView.findViewById(R.id.iv_icon_area);
        // The icon is picked by group position, not by title.
        areaIcon.setImageResource(ImageBank.getAreaImage(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void closeGroupArrow() {
        arrow.setImageResource(R.drawable.seta_baixo);
    }

    public void openGroupArrow() {
        arrow.setImageResource(R.drawable.seta_cima);
    }


    public void selectChild(String interest) {
        selectedChildren.add(interest);
    }

    public void deSelectChild(String interest) {
        // Removes one occurrence only, so a child selected twice stays highlighted until it is
        // deselected twice.
        if(selectedChildren.contains(interest)) {
            selectedChildren.remove(interest);
        }
    }
}
