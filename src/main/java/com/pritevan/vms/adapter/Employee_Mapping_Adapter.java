/*
 * Lists device-to-vehicle pairings, each row showing a device type above a vehicle code with its
 * number. mgrpList holds the rows shown and searchList the full set copied at construction. filter
 * rebuilds mgrpList from searchList and notifies the list. getCount, getItem and getView follow
 * mgrpList, so positions always refer to the filtered records.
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

public class Employee_Mapping_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    private ArrayList<MasterBean> mgrpList;
    /**
     * Unfiltered records from the constructor; filter reads only this list.
     */
    private ArrayList<MasterBean> searchList;
    private Filter filter;

    public Employee_Mapping_Adapter(Context context, int textViewResourceId,
                                               ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mgrpList = new ArrayList<MasterBean>();
        this.mgrpList.addAll(objects);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(objects);
    }

    private class ViewHolder {
        TextView emp1;
        TextView emp2;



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
        // Ids equal positions and so change after filtering.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        // Inflate and look up the two text views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.mapping_group_txt, null);

            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.emp_txt1);
            holder.emp2 = (TextView) convertView.findViewById(R.id.emp_txt2);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        MasterBean emp = mgrpList.get(position);
        holder.emp1.setText(emp.getDeviceType());
        // Vehicle number is wrapped in parentheses after the code, e.g. code "V1" and number
        // "MH12" give "V1(MH12)".
        holder.emp2.setText(emp.getVehiCode()+"("+emp.getVehiNo()+")");
        return convertView;

    }

    /**
     * Case-insensitive substring search, using the default locale, on device type and then vehicle
     * code only. The vehicle number shown in the row does not take part. A record matching both is
     * added once. Empty text restores all records. Null text or null compared fields throw.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charText.length() == 0) {
            mgrpList.addAll(searchList);
        } else {
            for (MasterBean bean : searchList) {
                if (bean.getDeviceType().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                } else if (bean.getVehiCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mgrpList.add(bean);
                }

            }
        }
        notifyDataSetChanged();
    }
}
