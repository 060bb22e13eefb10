/*
 * Shows a searchable list of vehicle records, each row giving the vehicle code and number, group,
 * subgroup and up to three mobile numbers. The constructor copies the given records into two
 * lists: searchList keeps every record and mgrpList holds the ones shown now. getCount, getItem
 * and getView read only mgrpList. filter rebuilds mgrpList from searchList and then asks the list
 * to redraw, so it can be called again with any text without losing records.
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

public class Add_sos_Adapter extends ArrayAdapter<MasterBean> {
    /**
     * Records currently displayed; cleared and refilled by filter, and the source for every row
     * position.
     */
    private ArrayList<MasterBean> mgrpList;
    /**
     * Full record set that filter searches; only the constructor adds to it.
     */
    private ArrayList<MasterBean> searchList;
    private Context context;
    private Filter filter;


    public Add_sos_Adapter(Context context, int textViewResourceId,
                               ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mgrpList = new ArrayList<MasterBean>();
        this.mgrpList.addAll(objects);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(objects);

    }

    private class ViewHolder {
        TextView actEmp;
        TextView mbNo1;
        TextView grp;
        TextView subgrp;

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
        // The id is just the row position, so after a filter the same id can point to a different
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        // Only a new row is inflated and has its four text views looked up; a recycled row gets
        // the same holder back from its tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.action_sos_txt, null);

            holder = new ViewHolder();
            holder.actEmp = (TextView) convertView.findViewById(R.id.vehicletxt);
            holder.mbNo1 = (TextView) convertView.findViewById(R.id.mobitxt);
            holder.grp = (TextView) convertView.findViewById(R.id.grptxt);
            holder.subgrp = (TextView) convertView.findViewById(R.id.subgrptxt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MasterBean emp = mgrpList.get(position);
        holder.grp.setText(emp.getGroupName());
        holder.subgrp.setText(emp.getSubgrpName());
        // Code and number are joined with a comma, so code "V1" and number "MH12" show as
        // "V1,MH12"; a null value would print as the text "null".
        holder.actEmp.setText(emp.getVehiCode()+","+emp.getVehiNo());
        holder.mbNo1.setText(emp.getMobNo1()+" "+emp.getMobNo2()+" "+emp.getMobNo3());
        return convertView;

    }


    /**
     * Case-insensitive substring search over seven fields, lower-cased with the default locale.
     * The else-if chain adds a record at most once even when several fields match, and kept
     * records stay in searchList order. Empty text restores every record. charText and every
     * compared getter value must be non-null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);
        } else {
            for (MasterBean bean : searchList) {
                if (bean.getVehiNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getGroupName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getSubgrpName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getVehiCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getMobNo1().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getMobNo2().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getMobNo3().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                }
            }
        }
        // Without this the list keeps using the old count and rows after mgrpList changes.
        notifyDataSetChanged();
    }

}
