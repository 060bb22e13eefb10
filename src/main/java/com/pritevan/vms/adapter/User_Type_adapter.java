/*
 * Shows MasterBean entries as single text rows, each row displaying the entry's user name. The
 * constructor copies the given items into userTypeList. getView and getDropDownView both return
 * the row built by getCustomView, so the selected view and the dropdown rows look the same.
 * getCount is not overridden, so the row count comes from the list handed to the ArrayAdapter
 * superclass. Each row's text is read from the copy at that same position.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritevan.vms.R;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;

public class User_Type_adapter extends ArrayAdapter<MasterBean> {

    /**
     * userTypeList is the copy that every row is read from; it is filled once in the constructor
     * and never changed after that.
     */
    private ArrayList<MasterBean> userTypeList, searchList;
    private Context context;

    public User_Type_adapter(Context context, int textViewResourceId,
                                 ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.userTypeList = new ArrayList<MasterBean>();
        this.userTypeList.addAll(objects);
        Log.v("TestTag","userTypeList.size adapter + "+objects.size());
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        Log.d("TestTag","position + "+position);
        Log.v("TestTag","userTypeList.size adapter + "+userTypeList.size());
        return getCustomView(position, convertView, parent);
    }

    //overriden method for getView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates spinner_txt only when no recycled view is offered, and stores its TextView in a
     * ViewHolder tag so later calls skip findViewById. The position must be below userTypeList's
     * size.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi
                    .inflate(R.layout.spinner_txt, null);
            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.spinner_txt1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterBean mgroup = userTypeList.get(position);
        holder.emp1.setText(mgroup.getUserName());

        return convertView;

    }

    private class ViewHolder {
        private TextView emp1;
    }
}
