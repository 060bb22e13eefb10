/*
 * Backs a list of group names that filter narrows by a case-insensitive substring of the group
 * name. mgrpList holds the visible rows that getCount, getItem and getView read. searchList keeps
 * the full set captured at construction, so each filter call starts again from every row. filter
 * ends with notifyDataSetChanged so the attached list redraws.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pritevan.vms.R;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;
import java.util.Locale;

public class Group_Master_Adapter extends ArrayAdapter<MasterBean> {
	private Context context;
	private ArrayList<MasterBean> searchList;
	private ArrayList<MasterBean> mgrpList;
	private Filter filter;

	public Group_Master_Adapter(Context context, int resource,
			ArrayList<MasterBean> mglist) {
		super(context, resource, mglist);
		this.context = context;
		// Both lists are independent copies, so later changes to the caller's list do not reach
		// this adapter.
		mgrpList = new ArrayList<MasterBean>();
		mgrpList.addAll(mglist);
		searchList = new ArrayList<MasterBean>();
		searchList.addAll(mglist);
	}

	private class ViewHolder {
		TextView code;
	}

	public int getCount() {
		return mgrpList.size();
	}

	public MasterBean getItem(int position) {
		return mgrpList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("ConvertView", String.valueOf(position));

		ViewHolder holder = null;
		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.grpdevice_txt, null);

			holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.emp_txt1);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MasterBean master = mgrpList.get(position);
		// Only the group name is shown; the row layout holds one text.
		holder.code.setText(master.getGroupName());

		return convertView;

	}

	// Filter Class
	public void filter(String charText) {
		// For example, "EA" becomes "ea", which matches "East Zone" because its lowercase form
		// contains "ea".
		charText = charText.toLowerCase(Locale.getDefault());
		mgrpList.clear();
		// An empty query brings back all rows.
		if (charText.length() == 0) {
			mgrpList.addAll(searchList);
		} else {
			for (MasterBean wp : searchList) {
				if (wp.getGroupName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				}
				
			}
		}
		notifyDataSetChanged();
	}
}
