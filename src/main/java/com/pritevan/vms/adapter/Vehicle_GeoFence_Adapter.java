/*
 * Lists MasterBean records as geofence rows that show time, speed and distance, with a text search
 * that narrows the list in place. Two copies of the input are kept. mgrpList is what getCount,
 * getItem and getView read, and searchList is the full set that filter rebuilds mgrpList from.
 * Each call to filter clears mgrpList, refills it from searchList and calls notifyDataSetChanged
 * so the list redraws. Rows reuse a recycled view through a ViewHolder tag, so layout setup runs
 * only when a row is first inflated.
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

public class Vehicle_GeoFence_Adapter extends ArrayAdapter<MasterBean> {

    private ArrayList<MasterBean> mgrpList, searchList;
    private Context context;
    private Filter filter;
    public Vehicle_GeoFence_Adapter(Context context, int textViewResourceId,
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
     * Ids are positions in the current filtered list, so the same record can get a different id
     * after filter runs.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));
        // Visibility, typeface and centered gravity are set only on inflation, and recycled rows
        // keep them; only the texts and sizes below are set on every call.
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

        // Speed goes into subgrptxt, the trimmed time into grptxt, and the fixed unit label "Km"
        // into nametxt.
        holder.vehType.setText(mapping.getVehiSpeed());
        // Drops everything from the last dot on, e.g. "12:30:05.0" becomes "12:30:05". A time with
        // no dot is shown whole.
        String time="";
        // A null time leaves the row's first line empty rather than showing stale text from a
        // recycled view.
        if(mapping.getTime()!=null){
             try{
                 time=mapping.getTime().contains(".") ? mapping.getTime().substring(0, mapping.getTime().lastIndexOf(".")) : mapping.getTime();
             }catch (Exception e){

             }
        }
        holder.vehNo.setText(time);
        holder.vehNo.setTextSize(16);
        holder.time.setText("Km");
        // The distance is joined by string concatenation, so a null distance shows as "Distance:
        // null".
        holder.distance.setText("Distance: "+mapping.getDistance());
        holder.distance.setTextSize(16);

        return convertView;

    }


    private class ViewHolder {
        private TextView  vehNo,vehType,time,distance,vehSpeed,vehCode,mbtxt;
        LinearLayout linearLayout;
    }

    /**
     * The query must be non-null. It is lowercased in the device locale and matched as a substring
     * against lowercased fields, so "ab" matches a vehicle number "TNAB12". An empty query
     * restores every record from searchList.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);

        } else {
            // Fields are tried in the order distance, time, vehicle number, speed. The else-if
            // chain adds a record at most once even when several fields match, and every field
            // reached must be non-null.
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
