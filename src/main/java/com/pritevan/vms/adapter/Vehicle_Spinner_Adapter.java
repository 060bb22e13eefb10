/*
 * Supplies vehicle rows to a spinner, showing each row's vehicle number in a single TextView. The
 * constructor copies the given list into vehicle_list, which getCount, getItem and the view
 * methods read. getView and getDropDownView both go through getCustomView, which inflates the
 * spinner_txt layout or reuses a recycled view holding its ViewHolder in its tag.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class Vehicle_Spinner_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    private ArrayList<MasterBean> vehicle_list;

    private ArrayList<MasterBean> searchList;
    private Filter filter;

    public Vehicle_Spinner_Adapter(@NonNull Context context, int textViewResourceId, ArrayList<MasterBean> vlist) {
        super(context, textViewResourceId, vlist);
        this.context = context;
        this.vehicle_list = new ArrayList<MasterBean>();
        this.vehicle_list.addAll(vlist);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(searchList);
    }

    @Override
    public int getCount() {
        return vehicle_list.size();
    }

    @Override
    public MasterBean getItem(int position) {
        return vehicle_list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The open dropdown and the closed spinner share one builder, so the chosen item looks the
        // same as its row in the list.
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder1;
        Log.v("ConvertView", String.valueOf(position));
        // A new view is inflated only when none is recycled, and its TextView is looked up once
        // and kept in the tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.spinner_txt, null);

            holder1 = new ViewHolder();
            holder1.emp1=(TextView)convertView.findViewById(R.id.spinner_txt1);
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder) convertView.getTag();
        }

        MasterBean master = vehicle_list.get(position);

            // Only the vehicle number is shown; emp2 is never set.
            holder1.emp1.setText(master.getVehiNo());

        return convertView;
    }

    private class ViewHolder {
        TextView emp1,emp2;
    }
}
