/*
 * Lists employee records, each row showing name, code and the getLiceId value, with text search
 * across those three. The constructor copies the records into searchList, the full set, and
 * mgrpList, the visible set. filter refills mgrpList from searchList and triggers a redraw.
 * getCount, getItem and getView all read mgrpList, so a filtered row position maps to the filtered
 * record.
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

public class Employee_Master_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    private ArrayList<MasterBean> mgrpList;
    /**
     * Full employee list kept for searching; only the constructor fills it.
     */
    private ArrayList<MasterBean> searchList;
    private Filter filter;

    public Employee_Master_Adapter(Context context, int textViewResourceId,
                                 ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mgrpList = new ArrayList<MasterBean>();
        this.mgrpList.addAll(objects);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(objects);
    }

    private class ViewHolder {
        TextView empName;
        TextView empCode;
        TextView licId;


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
        // Position serves as id, so it is not stable across filter calls.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        // A new row gets the three-field layout and its text views cached in a holder; recycled
        // rows reuse that holder through the tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.master_emp_veh_action_txt, null);

            holder = new ViewHolder();
            holder.empName = (TextView) convertView.findViewById(R.id.emp_txt1);
            holder.empCode = (TextView) convertView.findViewById(R.id.emp_txt2);
            holder.licId = (TextView) convertView.findViewById(R.id.emp_txt3);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        MasterBean emp = mgrpList.get(position);
        holder.empName.setText(emp.getEmplName());
        holder.empCode.setText(emp.getEmplCode());
        // Unlike the device list that shares this layout, the third field stays visible here and
        // shows the getLiceId value.
        holder.licId.setText(emp.getLiceId());
        return convertView;

    }

    /**
     * Lower-cases the text in the default locale and keeps records whose name, code or getLiceId
     * value contains it, checked in that order. The else-if chain adds each record once. For
     * example "ra" matching both a name and a code still yields one row. Empty text shows
     * everything again, and null text or null fields throw.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);
        } else {
            for (MasterBean bean : searchList) {
                if (bean.getEmplName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getEmplCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getLiceId().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                }
            }
        }
        // Tells the list to re-query getCount and getView against the rebuilt mgrpList.
        notifyDataSetChanged();
    }
}
