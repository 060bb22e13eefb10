/*
 * Lists MasterBean records as run-history rows that show vehicle type, speed, a bold time line and
 * distance, with a substring search. mgrpList is the visible list that getCount, getItem and
 * getView read. searchList keeps the full set, and filter rebuilds mgrpList from it before calling
 * notifyDataSetChanged. Rows use the action_sos_txt layout, recycled through a ViewHolder tag, so
 * visibility, typefaces and centered gravity are applied once per inflated row.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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

public class Vehicle_RunHistory_Adapter extends ArrayAdapter<MasterBean> {

    private ArrayList<MasterBean> mgrpList, searchList;
    private Context context;
    private Filter filter;
    public Vehicle_RunHistory_Adapter(Context context, int textViewResourceId,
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
     * Ids follow the position in the filtered list, so they change after filter runs.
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
            // vehType is reset to the default typeface here, which the other adapters using this
            // layout do not do.
            holder.vehType.setTypeface(Typeface.DEFAULT);
            holder.mbtxt.setVisibility(View.GONE);
            holder.linearLayout.setGravity(Gravity.CENTER);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterBean mapping = mgrpList.get(position);
        // The bold span covers the whole string, label included. For example, time "10:05" gives
        // "Time :10:05", 11 characters spanned from 0 to 11, and a null time prints as "Time
        // :null".
        SpannableString spanString = new SpannableString("Time :"+mapping.getTime());
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
        // Speed goes into subgrptxt and the vehicle type into grptxt. Text sizes are set on every
        // bind so recycled rows match.
        holder.vehType.setText(mapping.getVehiSpeed());
        holder.vehType.setTextSize(16);
        holder.vehNo.setText(mapping.getVehitype());
        holder.vehNo.setTextSize(16);
        holder.time.setText(spanString);
        holder.time.setTextSize(16);
        // For example, distance "12.5" shows "Distance:12.5 Km", with no space after the colon.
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
     * all records from searchList.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);

        } else {
            // Distance, time, vehicle type and speed are tried in that order, and the else-if
            // chain adds each record once, at its first match. Every field reached must be
            // non-null. These are the same four values the row shows.
            for (MasterBean wp : searchList) {

                if (wp.getDistance().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }
                else if (wp.getTime().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }
                else if (wp.getVehitype().toLowerCase(Locale.getDefault()).contains(charText)) {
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
