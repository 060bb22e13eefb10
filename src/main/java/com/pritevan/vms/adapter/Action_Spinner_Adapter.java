/*
 * Simple spinner adapter that shows each MasterBean's getActionEmpl text in a one-line row. The
 * closed spinner and its drop-down rows both come from getCustomView, so the selected item and the
 * list entries look the same. Items come from a list copied from the constructor argument, and
 * positions double as item ids.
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

public class Action_Spinner_Adapter extends ArrayAdapter<MasterBean> {

    private Filter filter;
    private Context context;
    /**
     * Built once from the constructor's list, so later changes to the caller's list do not change
     * the count or items shown here.
     */
    private ArrayList<MasterBean> mgrpList = new ArrayList<>();
    private ArrayList<MasterBean> searchList = new ArrayList<>();

    public Action_Spinner_Adapter(Context context, int textViewResourceId, ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        mgrpList = new ArrayList<>();
        mgrpList.addAll(objects);
        searchList = new ArrayList<>();
        searchList.addAll(searchList);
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
    public long getItemId(int position) {
        // The id is the position, so a caller mapping a selection back to a bean has to use
        // getItem, not a stored id.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Called for each row
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));
        ViewHolder holder = null;
        // Inflates spinner_txt only when no view is given to reuse. A reused view already carries
        // its holder as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_txt, null);
            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.spinner_txt1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MasterBean master = mgrpList.get(position);
        // Only emp1 is filled. The holder's emp2 is never looked up or set.
        holder.emp1.setText(master.getActionEmpl());
        return convertView;
    }


    private class ViewHolder {
        TextView emp1;
        TextView emp2;
    }
}
