/*
 * Shows a searchable list of group and subgroup rows, each with a tappable link that opens a
 * dialog listing that row's mapped vehicles. The constructor copies the incoming list twice.
 * mgrpList holds the rows that getCount, getItem and getView read. searchList keeps the full set,
 * so filter can rebuild mgrpList from it after any query. Tapping a row's link passes that bean's
 * vehicle strings to SublistDialog, which builds a fresh dialog with its own text-filterable
 * ArrayAdapter.
 */
package com.pritevan.vms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevan.vms.R;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;
import java.util.Locale;

public class Group_Mapping_Adapter extends ArrayAdapter<MasterBean> {
	/**
	 * Adapter of the dialog opened most recently; the dialog's text watcher reads this field on
	 * each keystroke.
	 */
	ArrayAdapter arrayAdapter;
	private Context context;
	private ArrayList<MasterBean> mgrpList;
	private ArrayList<MasterBean> searchList;
	/**
	 * Holds the last dialog built by SublistDialog; each call replaces it.
	 */
	Dialog subdialog;
	public Group_Mapping_Adapter(Context context, int resource,
			ArrayList<MasterBean> mglist) {
		super(context, resource, mglist);
		this.context = context;
		// Independent copies, so clearing mgrpList in filter leaves both the caller's list and
		// searchList untouched.
		mgrpList = new ArrayList<MasterBean>();
		mgrpList.addAll(mglist);
		searchList = new ArrayList<MasterBean>();
		searchList.addAll(mglist);
	}

	/**
	 * Caches the row's three text views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		TextView emp3;
		TextView emp1;
		TextView emp2;
	}

	public int getCount() {
		return mgrpList.size();
	}

	public MasterBean getItem(int position) {
		return mgrpList.get(position);
	}

	/**
	 * Ids are positions in the current filtered list, so the same bean can get a different id
	 * after filter.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.v("ConvertView", String.valueOf(position));

		ViewHolder holder = null;
		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.mapping_group_txt, null);

			holder = new ViewHolder();
			holder.emp1 = (TextView) convertView.findViewById(R.id.emp_txt1);
			holder.emp2 = (TextView) convertView.findViewById(R.id.emp_txt2);
			holder.emp3 = (TextView) convertView.findViewById(R.id.emp_txt3);
			    // Made visible once at inflation; recycled rows keep this because nothing else
			    // here changes the visibility.
			    holder.emp3.setVisibility(View.VISIBLE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final StringBuilder builder = new StringBuilder();

		final MasterBean master = mgrpList.get(position);
		holder.emp1.setText(master.getGroupName());
		holder.emp2.setText(master.getSubgrpName());
		holder.emp3.setTextColor(Color.parseColor("#FF4081"));
		holder.emp3.setText("Get Vehicle list");
		// A new listener is bound on every call, so a recycled row opens the vehicle list of the
		// bean now at this position rather than the one it first showed.
		holder.emp3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<String> array = new ArrayList<String>();
				array = master.getGrpMappingvehicle();
				SublistDialog(array);

				}
			});

		return convertView;

	}

	// Filter Class
	public void filter(String charText) {
		// Lowercased with the default locale, as is each name compared, so matching ignores case;
		// for example "NOR" becomes "nor" and matches a group named "North".
		charText = charText.toLowerCase(Locale.getDefault());
		mgrpList.clear();
		// An empty query restores every row in its original order.
		if (charText.length() == 0) {
			mgrpList.addAll(searchList);
		} else {
			for (MasterBean wp : searchList) {
				// The group name is tested first; the else-if means a bean matching on both names
				// is added only once.
				if (wp.getGroupName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				} else if (wp.getSubgrpName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mgrpList.add(wp);
				}

			}
		}
		notifyDataSetChanged();
	}

	public void SublistDialog(ArrayList<String> mlist) {
		subdialog = new Dialog(getContext(), R.style.DialogTheme);
		subdialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// requestWindowFeature has to run before setContentView, otherwise the framework throws.
		subdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		subdialog.setContentView(R.layout.track_listview);
		EditText search_text = (EditText) subdialog
				.findViewById(R.id.grp_dev_name);
		TextView title = (TextView) subdialog.findViewById(R.id.title);
		title.setText("Vehicle List");
		ListView listview_with_fab = (ListView) subdialog
				.findViewById(R.id.listview_with_fab);
		arrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, mlist);
		arrayAdapter.notifyDataSetChanged();
		listview_with_fab.setAdapter(arrayAdapter);
		search_text.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Narrows the dialog's vehicle list on every keystroke, using the framework
				// ArrayAdapter's built-in filter.
				arrayAdapter.getFilter().filter(cs);
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			public void afterTextChanged(Editable arg0) {

			}
		});
		subdialog.show();
	}

}
