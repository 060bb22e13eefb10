/*
 * Shows vehicle rows with a number, a type and a time stamp cut at its last dot, and narrows them
 * with a text search. The constructor copies the given list twice. searchList stays whole, while
 * mgrpList holds the rows on screen and is the list getCount, getItem and getView read. filter
 * rebuilds mgrpList from searchList, then calls notifyDataSetChanged so the list redraws with the
 * new rows.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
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

public class Vehicle_SOS_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    /**
     * Rows on screen now. The overrides below read this list and not the one ArrayAdapter keeps,
     * so the shown rows change only through filter.
     */
    private ArrayList<MasterBean> mgrpList;

    /**
     * Full copy of the constructor's list. filter reads from it and never changes it, so an empty
     * query brings every row back.
     */
    private ArrayList<MasterBean> searchList;
    private Filter filter;

    public Vehicle_SOS_Adapter(@NonNull Context context, int textViewResourceId, ArrayList<MasterBean> detailsList) {
        super(context, textViewResourceId, detailsList);
        this.context = context;
        // Both lists are new ArrayLists filled from detailsList, so later adds or removes on the
        // caller's list do not change what is shown.
        this.mgrpList = new ArrayList<>();
        this.mgrpList.addAll(detailsList);
        this.searchList = new ArrayList<>();
        this.searchList.addAll(detailsList);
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
    public long getItemId(int i) {
        // The id is the position in the current filtered list, so a row's id changes when a search
        // moves it.
        return i;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder1;
        Log.v("ConvertView", String.valueOf(position));

        // Rows are inflated and styled only when no recycled view is given. A recycled view
        // already has this styling and its ViewHolder in its tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.action_sos_txt, null);

            holder1 = new ViewHolder();
            holder1.linearLayout = (LinearLayout) convertView.findViewById(R.id.vehlayout);
            holder1.vehNo = (TextView) convertView.findViewById(R.id.grptxt);
            holder1.vehType = (TextView) convertView.findViewById(R.id.subgrptxt);
            holder1.time = (TextView) convertView.findViewById(R.id.nametxt);
            holder1.distance = (TextView) convertView.findViewById(R.id.vehicletxt);
            holder1.mbtxt = (TextView) convertView.findViewById(R.id.mobitxt);

            // The distance view is reused to show the trimmed time, and the time and mobile views
            // are hidden.
            holder1.distance.setVisibility(View.VISIBLE);
            holder1.vehType.setTextSize(16);
            holder1.time.setVisibility(View.GONE);
            holder1.vehNo.setTypeface(Typeface.DEFAULT);
            holder1.mbtxt.setVisibility(View.GONE);
            holder1.linearLayout.setGravity(Gravity.CENTER);
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder) convertView.getTag();
        }

        MasterBean master = mgrpList.get(position);
        String dt;
        holder1.vehType.setText(master.getVehitype());
         if (master.getTime() != null) {
             // Keeps everything before the last dot: "10:15:30.0" becomes "10:15:30". A time
             // without a dot is shown whole.
             dt = "";
         // Drop the fractional seconds part of the time stamp
         try {
             dt = master.getTime().contains(".") ? master.getTime().substring(0, master.getTime().lastIndexOf(".")) : master.getTime();
         }catch (Exception e)
         {

         }
        } else {
             dt = "";
        }
        holder1.vehNo.setText(master.getVehiNo());
        holder1.vehNo.setTextSize(16);
        holder1.distance.setText(dt);
        holder1.distance.setTextSize(16);
        return convertView;
    }

    public void filter(String charText) {
        // Matching ignores case because the query and each field are lowered with the default
        // locale, so "ka" finds a vehicle number "KA01AB1234".
        charText = charText.toLowerCase(Locale.getDefault());

        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);
        } else {

            for (MasterBean performanceBean : searchList) {
                // A row is added at most once. The else-if chain stops at the first field that
                // matches, in the order time, vehicle number, type, and a null time skips only the
                // time check.
                if (performanceBean.getTime() != null
                        && performanceBean.getTime().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(performanceBean);

                } else if (performanceBean.getVehiNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(performanceBean);

                } else if (performanceBean.getVehitype().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(performanceBean);

                }

            }
        }
        // Tells the list to read the new count and rows from mgrpList and redraw.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView vehCode;
        TextView vehNo;
        TextView vehSpeed;
        TextView time;
        LinearLayout linearLayout;
        TextView vehType;
        TextView distance, mbtxt;
    }
}
