/*
 * Feeds an ExpandableListView from a list of BeanClass groups, each supplying a name and an image
 * resource, and a map from group name to child titles. Rows are recycled through a ViewHolder
 * stored as the view's tag, so any recycled view passed in must be one this adapter built. Group
 * rows show the name, the icon and an arrow that reflects expansion; child rows show one title.
 */
package com.pritevan.vms;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevan.vms.adapter.BeanClass;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Keyed by BeanClass.getGrpName(). Every group name needs an entry, because getChildrenCount
	 * calls size() on the lookup result without a null check.
	 */
	private HashMap<String, List<String>> childRecord;
	private List<BeanClass> parentRecord;
	private LayoutInflater inflater = null;
	private Activity mContext;

	public static class ViewHolder {
		private TextView parentTitle;
		private TextView childTitle;
		private ImageView parentIcon;
		private ImageView arrowImage;
		private RelativeLayout relativeLayout;
	}

	public ExpandableListAdapter(Activity mContext,
			List<BeanClass> parentRecord,
			HashMap<String, List<String>> childRecord) {
		this.parentRecord = parentRecord;
		this.childRecord = childRecord;
		this.mContext = mContext;
		// Fetched once and reused for every row this adapter inflates.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public String getChild(int groupPosition, int childPosititon) {
		return this.childRecord.get(getGroup(groupPosition).getGrpName()).get(
				childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final String child = getChild(groupPosition, childPosition);
		try {
			if (convertView == null) {
				// The holder caches the title view, so a recycled child row skips the findViewById
				// call.
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.navi_chield_layout, null);
				holder.childTitle = (TextView) convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.childTitle.setText(child);
		} catch (Exception e) {
			// keep whatever view was built so far
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// For example, a group named "A" mapped to a list of three titles reports 3 children.
		return this.childRecord.get(getGroup(groupPosition).getGrpName()).size();
	}

	@Override
	public BeanClass getGroup(int groupPosition) {
		return parentRecord.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.parentRecord.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BeanClass title = parentRecord.get(groupPosition);
		ViewHolder holder = null;
		try {
			if (convertView == null) {
				// All four views are looked up once per new group view and kept in the holder for
				// later binds.
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.navi_group_layout, null);
				holder.parentTitle = (TextView) convertView.findViewById(R.id.group);
				holder.parentIcon = (ImageView) convertView.findViewById(R.id.groupimg);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_img);
				holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.grouplayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.parentTitle.setText(title.getGrpName());
			// The icon is set as the background from the bean's image resource id.
			holder.parentIcon.setBackgroundResource(title.getImgName());

			//This is used for when the group is expanded it changes the image and vice versa.
			if (isExpanded) {
				// Down arrow while expanded, grp_arrow while collapsed.
				holder.arrowImage.setImageResource(R.drawable.arrow_down);
			} else {
				holder.arrowImage.setImageResource(R.drawable.grp_arrow);
			}
		} catch (Exception e) {
			// keep whatever view was built so far
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not tied to the data.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
