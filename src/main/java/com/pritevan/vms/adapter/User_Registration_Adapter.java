/*
 * Lists registered users, each row showing first name, last name, user name, mobile number, email
 * and user type, and narrows them with filter. Like the other master adapters, it keeps mgrpList
 * as the shown rows and searchList as the full set copied at construction. filter clears mgrpList,
 * refills it from searchList and calls notifyDataSetChanged. getCount, getItem and getView all
 * read mgrpList, so the list handed to the superclass only seeds the copies.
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

public class User_Registration_Adapter extends ArrayAdapter<MasterBean> {
	private Context context;
	private ArrayList<MasterBean> searchList;
	private ArrayList<MasterBean> mgrpList;
	private Filter filter;

	public User_Registration_Adapter(Context context, int resource,
			ArrayList<MasterBean> mglist) {
		super(context, resource, mglist);
		this.context = context;
		// Independent copies, so filter can clear mgrpList without touching the caller's list or
		// searchList.
		mgrpList = new ArrayList<MasterBean>();
		mgrpList.addAll(mglist);
		searchList = new ArrayList<MasterBean>();
		searchList.addAll(mglist);
	}

	/**
	 * Caches the row's text views in the row tag, so reused rows skip the lookups.
	 */
	private class ViewHolder {
		TextView fst_name;
		TextView fst_name_view;
		TextView lst_name;
		TextView lst_name_view;
		TextView full_name;
		TextView full_name_view;
		TextView mob_number;
		TextView mob_number_view;
		TextView email_id;
		TextView email_id_view;
		TextView usr_type;
		TextView usr_type_view;
	}

	public int getCount() {
		return mgrpList.size();
	}

	public MasterBean getItem(int position) {
		return mgrpList.get(position);
	}

	/**
	 * Ids are positions in the filtered list and can shift after filter.
	 */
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
			convertView = vi.inflate(R.layout.registartion_txt, null);

			holder = new ViewHolder();
			holder.fst_name = (TextView) convertView.findViewById(R.id.fstname);
			holder.lst_name = (TextView) convertView.findViewById(R.id.lastname);
			holder.full_name = (TextView) convertView.findViewById(R.id.username);
			holder.mob_number = (TextView) convertView.findViewById(R.id.monno);
			holder.email_id = (TextView) convertView.findViewById(R.id.emailid);
			holder.usr_type = (TextView) convertView.findViewById(R.id.usertype);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position runs from 0 to getCount() minus one over the filtered mgrpList.
		final MasterBean master = mgrpList.get(position);
		holder.fst_name.setText(master.getFstName());
		holder.lst_name.setText(master.getLstName());
		holder.full_name.setText(master.getUsrName());
		holder.mob_number.setText(master.getMoB());
		holder.email_id.setText(master.geteMail());
		holder.usr_type.setText(master.getUsrTypeName());

		return convertView;

	}


	// Filter Class
	public void filter(String charText) {
		// For example, "98" matches a user whose mobile number contains "98" even if no name does.
		charText = charText.toLowerCase(Locale.getDefault());
		mgrpList.clear();
		// An empty query restores every user in original order.
		if (charText.length() == 0) {
			mgrpList.addAll(searchList);
		} else {
			// Fields are tested in the order first name, last name, user name, mobile, email, user
			// type. The else-if chain adds a user only once even when several fields match. A null
			// value in any field reached before a match throws NullPointerException from
			// toLowerCase.
			for (MasterBean wp : searchList) {
				if (wp.getFstName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				} else if (wp.getLstName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				} else if (wp.getUsrName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				} else if (wp.getMoB().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				} else if (wp.geteMail().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				} else if (wp.getUsrTypeName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				}

			}
		}
		notifyDataSetChanged();
	}
}
