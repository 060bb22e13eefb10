/*
 * Feeds a spinner with device records, showing only each device type. Both the closed spinner and
 * its drop-down rows are built by getCustomView from the same single-text layout. device_List is
 * filled once in the constructor and has no filter method, so the entries stay as given.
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

public class Device_Spinner_Adapter  extends ArrayAdapter<MasterBean> {
    private ArrayList<MasterBean> device_List;
    private ArrayList<MasterBean> searchList;
    private Context context;
    private Filter filter;



    public Device_Spinner_Adapter(Context context, int textViewResourceId,
                                 ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.device_List = new ArrayList<MasterBean>();
        // The spinner reads entries from this copy, since getCount and getItem are overridden to
        // use it.
        this.device_List.addAll(objects);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(searchList);

    }

    private class ViewHolder {

        TextView emp1;
        TextView emp2;

    }



    @Override
    public int getCount() {
        return device_List.size();
    }

    @Override
    public MasterBean getItem(int position) {
        return device_List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates spinner_txt only when there is no view to reuse. Otherwise it takes the holder from
     * the tag, then writes the device type for position.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.spinner_txt, null);

            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.spinner_txt1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterBean device_bean = device_List.get(position);
        // Only the device type is shown, so two devices of the same type look the same in the
        // list.
        holder.emp1.setText(device_bean.getDeviceType());

        return convertView;

    }
}
