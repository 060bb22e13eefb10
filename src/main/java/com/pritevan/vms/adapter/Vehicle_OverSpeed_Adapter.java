/*
 * Lists MasterBean records as over-speed rows that show the time, distance and speed with a
 * "Km/hr" label, plus a substring search. mgrpList is the visible list that getCount, getItem and
 * getView read, and searchList keeps the full set. filter clears mgrpList, refills it from
 * searchList and calls notifyDataSetChanged. Rows reuse the action_sos_txt layout through a
 * ViewHolder tag, so visibility, typeface and centered gravity are set once, when a row is
 * inflated.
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

public class Vehicle_OverSpeed_Adapter extends ArrayAdapter<MasterBean> {

    private ArrayList<MasterBean> mgrpList, searchList;
    private Context context;
    private Filter filter;
    public Vehicle_OverSpeed_Adapter(Context context, int textViewResourceId,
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
     * Ids are positions in the current filtered list and change after filter runs.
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
            holder.time = (TextView) convertView.findViewById(R.id.nametxt);
            holder.distance = (TextView) convertView.findViewById(R.id.vehicletxt);
            holder.mbtxt = (TextView)convertView.findViewById(R.id.mobitxt);
            holder.distance.setVisibility(View.VISIBLE);
            holder.time.setTypeface(Typeface.DEFAULT);
            holder.time.setVisibility(View.VISIBLE);
            holder.vehNo.setTypeface(Typeface.DEFAULT);
            holder.mbtxt.setVisibility(View.GONE);
            holder.linearLayout.setGravity(Gravity.CENTER);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterBean mapping = mgrpList.get(position);
        // The distance goes into subgrptxt, and the speed goes into vehicletxt with a "Speed: "
        // prefix, so speed 82 shows "Speed: 82". A null speed prints as "Speed: null" through
        // string concatenation.
        holder.vehType.setText(mapping.getDistance());
        // Trims from the last dot, e.g. "08:15:42.0" gives "08:15:42". A time with no dot is shown
        // whole.
        String time="";

        // A null time shows an empty line, so a recycled row never keeps the previous record's
        // time.
        if(mapping.getTime()!=null){
            try{
                time=mapping.getTime().contains(".") ? mapping.getTime().substring(0, mapping.getTime().lastIndexOf(".")) : mapping.getTime();
            }catch (Exception e){

            }
        }
        holder.vehNo.setText(time);
        holder.vehNo.setTextSize(16);
        // nametxt always shows this fixed unit label, not record data.
        holder.time.setText("Km/hr");
        holder.distance.setText("Speed: "+mapping.getVehiSpeed());
        holder.distance.setTextSize(16);
        return convertView;

    }


    private class ViewHolder {
        private TextView  vehNo,vehType,time,distance,vehSpeed,vehCode,mbtxt;
        LinearLayout linearLayout;
    }

    /**
     * The query must be non-null; it is lowercased in the device locale, and an empty query
     * restores every record.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);

        } else {
            // Distance, time, vehicle number and speed are tried in that order, and the else-if
            // chain adds each record at most once. Every field reached must be non-null. The
            // vehicle number is searchable even though the row does not show it.
            for (MasterBean wp : searchList) {

                if (wp.getDistance().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }
                else if (wp.getTime().toLowerCase(Locale.getDefault()).contains(charText)) {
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
