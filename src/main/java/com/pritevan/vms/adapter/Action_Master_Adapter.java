/*
 * Shows action owner records from MasterBean in a list, reusing the mapping row layout with its
 * three extra text views hidden. Each row shows getActionEmpl, getMbNo and getEmail. filter
 * narrows the shown list by a case-insensitive substring match on those same three values,
 * starting again each time from the snapshot taken in the constructor, and then tells the list to
 * redraw.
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

public class Action_Master_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    /**
     * The shown subset. Every adapter callback reads it, and filter rewrites it.
     */
    private ArrayList<MasterBean> mgrpList = new ArrayList<>();
    /**
     * Unfiltered snapshot from the constructor, used as the source for every filter run.
     */
    private ArrayList<MasterBean> searchList = new ArrayList<>();
    private Filter filter;
    private class ViewHolder {
        TextView actEmp;
        TextView mbNo;
        TextView emailId;
        TextView text1;
        TextView text2;
        TextView text3;


    }

    public Action_Master_Adapter(Context context, int textViewResourceId, ArrayList<MasterBean> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        mgrpList = new ArrayList<>();
        mgrpList.addAll(objects);
        searchList = new ArrayList<>();
        searchList.addAll(objects);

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
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is shared with the mapping list. Its ids are remapped here: grptxt gets
            // the employee, vehicletxt gets getMbNo, and acttxt gets the email.
            convertView = inflater.inflate(R.layout.action_mapping_layout, null);
            holder = new ViewHolder();
            holder.actEmp = (TextView) convertView.findViewById(R.id.grptxt);
            holder.mbNo = (TextView) convertView.findViewById(R.id.vehicletxt);
            holder.emailId = (TextView) convertView.findViewById(R.id.acttxt);
            holder.text1 = (TextView) convertView.findViewById(R.id.subgrptxt);
            holder.text2 = (TextView) convertView.findViewById(R.id.alerttypetxt);
            holder.text3 = (TextView) convertView.findViewById(R.id.alerttxt);
            // These views are hidden only when the row is inflated. Recycled rows were built by
            // this same code, so they stay hidden.
            holder.text1.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            holder.text3.setVisibility(View.GONE);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        MasterBean master = mgrpList.get(position);
        holder.actEmp.setText(master.getActionEmpl());
        holder.mbNo.setText(master.getMbNo());
        holder.emailId.setText(master.getEmail());
        return convertView;
    }

    /**
     * Clears first, then refills from searchList. For query "Ra", lowered to "ra", a bean is kept
     * if any of the three fields contains "ra", and it is added at most once through the else-if
     * chain. An empty query shows all beans again.
     */
    public void filter(String charText) {
        mgrpList.clear();
        String charT = charText.toLowerCase(Locale.getDefault());
        if (charT.length() == 0) {
            mgrpList.addAll(searchList);
        } else {
            for (MasterBean enamodel : searchList) {
                if (enamodel.getActionEmpl().toLowerCase(Locale.getDefault())
                        .contains(charT)) {
                    mgrpList.add(enamodel);
                } else if (enamodel.getMbNo().toLowerCase(Locale.getDefault())
                        .contains(charT)) {
                    mgrpList.add(enamodel);
                } else if (enamodel.getEmail().toLowerCase(Locale.getDefault())
                        .contains(charT)) {
                    mgrpList.add(enamodel);
                }
                notifyDataSetChanged();
            }
        }
        // Runs even when the loop does not, so an empty query also refreshes the list.
        notifyDataSetChanged();

    }
}
