/*
 * Lists vehicles with engine status, showing vehicle number, group and a coloured ON/OFF label,
 * with text search. It reuses the action_sos_txt row layout, repurposing its mobile field as the
 * status label and hiding the subgroup field. searchList keeps all records and mgrpList the shown
 * subset. filter rebuilds mgrpList and notifies the list, and getCount, getItem and getView all
 * read mgrpList.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class Fuse_Engine_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    private ArrayList<MasterBean> mgrpList;
    /**
     * All records from the constructor; filter always starts from this list.
     */
    private ArrayList<MasterBean> searchList;
    private Filter filter;

    public Fuse_Engine_Adapter(Context context, int textViewResourceId,
                              ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mgrpList = new ArrayList<MasterBean>();
        this.mgrpList.addAll(objects);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(objects);

    }

    private class ViewHolder {
        TextView status;
        TextView vehicle;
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
        // The position is the id, so ids move when filter changes the list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.action_sos_txt, null);

            holder = new ViewHolder();
            holder.vehicle = (TextView) convertView.findViewById(R.id.vehicletxt);
            holder.status = (TextView) convertView.findViewById(R.id.mobitxt);
            holder.grp = (TextView) convertView.findViewById(R.id.grptxt);
            holder.subgrp = (TextView) convertView.findViewById(R.id.subgrptxt);

            // The subgroup field is hidden once at inflation. Its text is still set on each bind
            // but never shown.
            holder.subgrp.setVisibility(View.GONE);

            // Bold and size 18 (scaled pixels) are set only on new rows. Recycled rows already
            // carry this style because every row is created here.
            holder.status.setTypeface(null, Typeface.BOLD);
            holder.status.setTextSize(18);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MasterBean fuseBean = mgrpList.get(position);
        holder.vehicle.setText(fuseBean.getVehiNo());
        holder.grp.setText(fuseBean.getGroupName());
        holder.subgrp.setText(fuseBean.getSubgrpName());
        // "1" gives a green ON and "0" a red OFF. Any other value leaves the label's text and
        // colour as they were, which on a recycled row means the previous vehicle's status. A null
        // status throws.
        if(fuseBean.getEnginstatus().equals("1")){
            holder.status.setText("ON");
            holder.status.setTextColor(Color.parseColor("#0db85d"));
        }else if(fuseBean.getEnginstatus().equals("0")){
            holder.status.setText("OFF");
            holder.status.setTextColor(Color.parseColor("#ff0000"));

        }
        return convertView;

    }

    /**
     * Searches vehicle code, number, group, subgroup and the raw engine status, case-insensitively
     * in the default locale. Because status is "1" or "0", typing "1" keeps every ON vehicle and
     * also any vehicle whose code, number or group contains a 1. The else-if chain adds each
     * record once. Empty text restores all records. Null text or null fields throw.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);
        } else {
            for (MasterBean bean : searchList) {
                if (bean.getVehiCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getVehiNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getGroupName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getSubgrpName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getEnginstatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                }
            }
        }
        // Needed so the list re-reads the rebuilt mgrpList.
        notifyDataSetChanged();
    }

}
