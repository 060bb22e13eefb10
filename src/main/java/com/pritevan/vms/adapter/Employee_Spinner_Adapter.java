/*
 * Feeds a spinner with employee records, showing only each employee name. The closed spinner and
 * its drop-down rows both come from getCustomView using the single-text spinner layout. The list
 * is copied once in the constructor and has no filter, so the entries stay as given.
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

public class Employee_Spinner_Adapter  extends ArrayAdapter<MasterBean> {
    private ArrayList<MasterBean> emplyee_list;
    private ArrayList<MasterBean> searchList;
    private Context context;
    private Filter filter;



    public Employee_Spinner_Adapter(Context context, int textViewResourceId,
                                 ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.emplyee_list = new ArrayList<MasterBean>();
        // The spinner reads entries from this copy through the overridden getCount and getItem.
        this.emplyee_list.addAll(objects);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(searchList);

    }

    private class ViewHolder {
        TextView emp1;

    }



    @Override
    public int getCount() {
        return emplyee_list.size();
    }

    @Override
    public MasterBean getItem(int position) {
        return emplyee_list.get(position);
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
     * Inflates the layout and caches its text view only when no view is passed in for reuse, then
     * sets the name for the given position.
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

        MasterBean emp = emplyee_list.get(position);
        // Only the name is shown, so employees sharing a name look identical in the spinner.
        holder.emp1.setText(emp.getEmplName());

        return convertView;

    }
}
