/*
 * Lists device records, showing device type and SIM number per row, with text search. searchList
 * keeps every record from the constructor and mgrpList is the visible subset. getCount, getItem
 * and getView all index mgrpList, and filter rebuilds it and then notifies the list to redraw.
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

public class Device_Master_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    private ArrayList<MasterBean> mgrpList;
    /**
     * Complete copy of the constructor's records; filter always searches this, never the shown
     * subset.
     */
    private ArrayList<MasterBean> searchList;
    private Filter filter;

    public Device_Master_Adapter(Context context, int textViewResourceId,
                                 ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mgrpList = new ArrayList<MasterBean>();
        this.mgrpList.addAll(objects);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(objects);
    }

    private class ViewHolder {
        TextView code;
        TextView simno;
        TextView txt;


    }

    @Override
    public int getCount() {
        return mgrpList.size();
    }

    @Override
    public MasterBean getItem(int position) {
        return mgrpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based id, so ids shift whenever filter changes the visible records.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses a three-field row layout. The third text view is hidden once here, and recycled
            // rows keep it hidden because they were built by this branch.
            convertView = vi.inflate(R.layout.master_emp_veh_action_txt, null);

            holder = new ViewHolder();
            holder.code = (TextView) convertView.findViewById(R.id.emp_txt1);
            holder.simno = (TextView) convertView.findViewById(R.id.emp_txt2);
            holder.txt = (TextView) convertView.findViewById(R.id.emp_txt3);
            holder.txt.setVisibility(View.GONE);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // position indexes the filtered list, so it must be below mgrpList's size, which getCount
        // reports.
        MasterBean device_bean = mgrpList.get(position);
        holder.code.setText(device_bean.getDeviceType());
        holder.simno.setText(device_bean.getSimNumber());
        return convertView;

    }

    /**
     * Matches text against device type first, then SIM number, ignoring case in the default
     * locale. A record is added once even if both fields match. Empty text brings back all
     * records. Null text or a null field value on a compared record throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);
        } else {
            for (MasterBean bean : searchList) {
                if (bean.getDeviceType().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getSimNumber().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }
}
