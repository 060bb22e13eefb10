/*
 * Lists MasterBean records as vehicle master rows that show number, type, run time and distance,
 * with a substring search. mgrpList is the visible list read by getCount, getItem and getView.
 * searchList keeps the full set that filter rebuilds mgrpList from before calling
 * notifyDataSetChanged. Rows use the action_sos_txt layout and are recycled through a ViewHolder
 * tag, so one-time styling happens only on inflation.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevan.vms.R;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;
import java.util.Locale;

public class Vehicle_Master_Adapter extends ArrayAdapter<MasterBean> {

    private ArrayList<MasterBean> mgrpList, searchList;
    private Context context;
    private Filter filter;
    public Vehicle_Master_Adapter(Context context, int textViewResourceId,
                               ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mgrpList = new ArrayList<MasterBean>();
        this.mgrpList.addAll(objects);

        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(objects);
    }

    @Override
    public int getCount() {
        return mgrpList.size();
    }

    @Override
    public MasterBean getItem(int i) {
        return mgrpList.get(i);
    }

    /**
     * Positions double as ids, so ids shift whenever filter changes mgrpList.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi
                    .inflate(R.layout.action_sos_txt, null);
            holder = new ViewHolder();
            holder.linearLayout=(LinearLayout)convertView.findViewById(R.id.vehlayout);
            holder.vehNo = (TextView) convertView.findViewById(R.id.grptxt);
            holder.vehType = (TextView) convertView.findViewById(R.id.subgrptxt);
            // Unlike the other adapters here that use this layout, the time text goes into
            // vehicletxt and the distance into nametxt. The row is also filled horizontally rather
            // than centered.
            holder.time = (TextView) convertView.findViewById(R.id.vehicletxt);
            holder.distance = (TextView) convertView.findViewById(R.id.nametxt);
            holder.mbtxt = (TextView)convertView.findViewById(R.id.mobitxt);
            holder.distance.setVisibility(View.VISIBLE);
            holder.time.setTypeface(Typeface.DEFAULT);
            holder.vehNo.setTypeface(Typeface.DEFAULT);
            holder.mbtxt.setVisibility(View.GONE);
            holder.linearLayout.setGravity(Gravity.FILL_HORIZONTAL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterBean mapping = mgrpList.get(position);

        // Each bind overwrites all four texts, so a recycled row keeps nothing from its previous
        // record. For example, time "02:10" and distance "35.4" give "RunTime:02:10" and
        // "Distance:35.4 Km".
        holder.vehType.setText(mapping.getVehitype());
        holder.vehNo.setText(mapping.getVehiNo());
        holder.vehNo.setTextSize(16);
        holder.time.setText("RunTime:"+mapping.getTime());
        holder.distance.setText("Distance:"+mapping.getDistance()+" Km");
        holder.distance.setTextSize(16);

        return convertView;

    }


    private class ViewHolder {
        private TextView  vehNo,vehType,time,distance,vehSpeed,vehCode,mbtxt;
        LinearLayout linearLayout;
    }

    /**
     * The query must be non-null and is lowercased in the device locale; an empty query restores
     * all records from searchList. Otherwise code, type, number and speed are tried in that order,
     * and a record is added once at its first match. Vehicle code and speed are searchable even
     * though neither is shown, and each field reached must be non-null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);

        } else {
            for (MasterBean wp : searchList) {

                if (wp.getVehiCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }
                else if (wp.getVehitype().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }
                else if (wp.getVehiNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }
                else if (wp.getVehiSpeed().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }

            }
        }
        notifyDataSetChanged();
    }



}
