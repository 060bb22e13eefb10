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

/**
 * Lists group and subgroup names per row, searchable on either. It works on copies of the given
 * list.
 */
public class SubGroup_Master_Adapter extends ArrayAdapter<MasterBean> {
	private Context context;
	private ArrayList<MasterBean> searchList;
	private ArrayList<MasterBean> mgrpList;
	private Filter filter;
	public SubGroup_Master_Adapter(Context context, int resource,
			ArrayList<MasterBean> mglist) {
		super(context, resource, mglist);
		this.context = context;
		// mgrpList is shown and searchList keeps every row so an empty search restores them.
		mgrpList = new ArrayList<MasterBean>();
		mgrpList.addAll(mglist);
		searchList = new ArrayList<MasterBean>();
		searchList.addAll(mglist);
	}

	private class ViewHolder {
		TextView code;
		TextView simno;
		TextView txt;
	}

	/**
	 * Count and item read the filtered list so they follow filter().
	 */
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
			convertView = vi.inflate(R.layout.master_emp_veh_action_txt, null);

			holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.emp_txt1);
			holder.simno = (TextView) convertView.findViewById(R.id.emp_txt2);
			holder.txt = (TextView) convertView.findViewById(R.id.emp_txt3);
			// The third text view is hidden, so only the two names show.
			holder.txt.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MasterBean master = mgrpList.get(position);
		holder.code.setText(master.getGroupName());
		holder.simno.setText(master.getSubgrpName());

		return convertView;

	}

	// Filter Class
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		mgrpList.clear();
		if (charText.length() == 0) {
			mgrpList.addAll(searchList);
		} else {
			for (MasterBean wp : searchList) {
				if (wp.getGroupName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				} else if (wp.getSubgrpName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				}

			}
		}
		// Redraws after the rebuild.
		notifyDataSetChanged();
	}

}
