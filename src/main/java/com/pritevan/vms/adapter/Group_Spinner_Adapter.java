/*
 * Supplies spinner rows showing group names, with one layout for both the closed spinner and its
 * dropdown. getView and getDropDownView both hand off to getCustomView, which inflates or reuses a
 * row and sets its text from groupe_List. There are no count or item overrides. The spinner's size
 * and selected item therefore come from the list passed to the ArrayAdapter superclass, which
 * holds the same items as groupe_List at construction.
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

public class Group_Spinner_Adapter extends ArrayAdapter<MasterBean> {
	private Context context;
	private ArrayList<MasterBean> searchList;
	private ArrayList<MasterBean> groupe_List;
	private Filter filter;
	
	public Group_Spinner_Adapter(Context context, int resource,
			ArrayList<MasterBean> groupeList) {
		super(context, resource, groupeList);
		this.context = context;
		// getCustomView reads only this copy, so it has to match the superclass list item for item
		// and in the same order.
		groupe_List = new ArrayList<MasterBean>();
		groupe_List.addAll(groupeList);
		searchList = new ArrayList<MasterBean>();
		searchList.addAll(searchList);
	}

	private class ViewHolder {
	TextView emp1;
	TextView emp2;
	}
	/**
	 * Routing both calls through getCustomView makes the dropdown rows and the shown selection
	 * look alike.
	 */
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	public View getView(int pos, View cnvtView, ViewGroup prnt) {
		return getCustomView(pos, cnvtView, prnt);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		Log.v("ConvertView", String.valueOf(position));
		ViewHolder holder = null;

		/*
		 * The convertView argument is essentially a "ScrapView": it
		 * lets you reuse a row view that is not currently displayed
		 */
		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.spinner_txt, null);

			holder = new ViewHolder();
			holder.emp1 = (TextView) convertView.findViewById(R.id.spinner_txt1);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position indexes groupe_List directly, with the same range as the superclass count.
		MasterBean master = groupe_List.get(position);
		holder.emp1.setText(master.getGroupName());

		return convertView;

	}
}
