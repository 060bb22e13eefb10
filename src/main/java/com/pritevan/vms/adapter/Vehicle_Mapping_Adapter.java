/*
 * Lists MasterBean records as vehicle-to-employee mapping rows with a substring search. mgrpList
 * holds the rows that getCount, getItem and getView read, and searchList holds the full set.
 * filter rebuilds mgrpList from searchList and then calls notifyDataSetChanged. Rows are recycled
 * through a ViewHolder tag, so mapping_group_txt is inflated only when no view is offered.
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

public class Vehicle_Mapping_Adapter  extends ArrayAdapter<MasterBean> {


    private ArrayList<MasterBean> mgrpList, searchList;
    private Context context;
    private Filter filter;
    public Vehicle_Mapping_Adapter(Context context, int textViewResourceId,
                               ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        // mgrpList is the adapter's own copy, and searchList is copied from it, so filtering
        // never touches the caller's list.
        this.mgrpList = new ArrayList<MasterBean>();
        this.mgrpList.addAll(objects);

        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(this.mgrpList);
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
     * Ids follow the position in the current filtered list, not the record itself.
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
                    .inflate(R.layout.mapping_group_txt, null);
            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.emp_txt1);
            holder.emp2 = (TextView) convertView.findViewById(R.id.emp_txt2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterBean mapping = mgrpList.get(position);

        // The first line joins code and number, e.g. code "V12" and number "TN01" give
        // "V12(TN01)". The second line is the employee name.
        holder.emp1.setText(mapping.getVehiCode() + "(" + mapping.getVehiNo() + ")");
        holder.emp2.setText(mapping.getEmplName());

        return convertView;

    }


    private class ViewHolder {
        private TextView emp1;
        private TextView emp2;
        private TextView emp3;

    }

    /**
     * The query must be non-null and is lowercased in the device locale. An empty query restores
     * all records; otherwise a record is kept when its vehicle code contains the query or, failing
     * that, its employee name does. The vehicle number shown on the row is not searched, and each
     * field reached must be non-null.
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
                else if (wp.getEmplName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(wp);
                }

            }
        }
        notifyDataSetChanged();
    }







}
