/*
 * Lists MasterBean mapping records, each row showing group and subgroup names, and the bean's
 * alert, alert type and action owner lists joined with commas. A tap on the row's vehicle label
 * opens a dialog that lists the bean's vehicle strings with its own search box. filter rebuilds
 * the shown list from a snapshot taken at construction, so filtering can always be undone with an
 * empty query. The shown list drives getCount, getItem and getView.
 */
package com.pritevan.vms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevan.vms.R;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Action_Mapping_Adapter extends ArrayAdapter<MasterBean> {

    private Context context;
    /**
     * The rows currently shown. filter clears and refills it, and getView indexes it.
     */
    private ArrayList<MasterBean> mgrpList = new ArrayList<>();
    /**
     * Snapshot of the constructor's list, never changed afterwards. Each filter run draws from it.
     */
    private ArrayList<MasterBean> searchList = new ArrayList<>();
    private Filter filter;
    /**
     * Replaced each time SublistDialog runs.
     */
    Dialog subdialog;
    /**
     * Points at the list adapter of the most recent vehicle dialog, which is the adapter its
     * search box filters.
     */
    ArrayAdapter arrayAdapter;

    private class ViewHolder {
        TextView subgroup;
        TextView emp1;
        TextView emp2;
        TextView emp3;
        TextView emp4;
        TextView emp5;
        TextView subgrp;
        TextView text4;
        TextView text5;
    }

    public Action_Mapping_Adapter(Context context, int textViewResourceId, ArrayList<MasterBean> objects) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // The holder fills only six of its fields. The rest stay null because this layout is not
        // looked up for them.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.action_mapping_layout, null);
            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.grptxt);
            holder.subgrp = (TextView) convertView.findViewById(R.id.subgrptxt);
            holder.subgroup=(TextView)convertView.findViewById(R.id.vehicletxt);
            holder.emp2 = (TextView) convertView.findViewById(R.id.acttxt);
            holder.emp3 = (TextView) convertView.findViewById(R.id.alerttypetxt);
            holder.emp4 = (TextView) convertView.findViewById(R.id.alerttxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each joined list keeps a trailing comma. For example, alerts ["A","B"] display as "Alert
        // :A,B,", and an empty list shows only the prefix.
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        MasterBean act = mgrpList.get(position);
        List<String> triggeredAlerts = new ArrayList<>();
        triggeredAlerts = act.getAlertArrayList();
        for (String str : triggeredAlerts) {
            sb.append(str + ",");
        }
        holder.emp4.setText("Alert :" + sb.toString());
        // The fresh lists assigned here are replaced at once by the getter's result. Only the
        // getter's list is iterated.
        triggeredAlerts = new ArrayList<>();
        triggeredAlerts = act.getAlertArrayType();
        for (String str : triggeredAlerts) {
            sb1.append(str + ",");
        }

        holder.emp3.setText("Alert Type :" + sb1.toString());

        triggeredAlerts = new ArrayList<>();
        triggeredAlerts = act.getEmpMappinglist();
        for (String str : triggeredAlerts) {
            sb2.append(str + ",");
        }

        holder.emp2.setText("Action Owner :" + sb2.toString());

        StringBuilder vb = new StringBuilder();
        // Every row shows the same fixed link text. The actual vehicles appear only in the dialog.
        holder.subgroup.setText("Get Vehicle List");
        holder.subgroup.setTextColor(Color.parseColor("#FF4081"));
        holder.emp1.setText(act.getGroupName());
        holder.subgrp.setText(act.getSubgrpName());
        // A new listener is set on every bind, so a recycled view opens the vehicles of the bean
        // it shows now.
        holder.subgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SublistDialog(act.getGrpMappingvehicle());
            }
        });


        return convertView;
    }

    /**
     * Matching is a lowercase substring test on group name, then subgroup name, then action
     * employee. The else-if chain adds a bean at most once even if several fields match. Example:
     * query "North" becomes "north" and keeps a bean whose subgroup is "North Zone". An empty
     * query restores the whole snapshot.
     */
    public void filter(String charText) {
        String charT = charText.toLowerCase(Locale.getDefault());
        mgrpList.clear();
        if (charT.length() == 0) {
            mgrpList.addAll(searchList);
        } else {
            for (MasterBean enamodel : searchList) {
                if (enamodel.getGroupName().toLowerCase(Locale.getDefault()).contains(charT)) {
                    mgrpList.add(enamodel);
                } else if (enamodel.getSubgrpName().toLowerCase(Locale.getDefault()).contains(charT)) {
                    mgrpList.add(enamodel);
                } else if (enamodel.getActionEmpl().toLowerCase(Locale.getDefault()).contains(charT)) {
                    mgrpList.add(enamodel);
                }
            }
        }
        // Needed so the list view redraws from the refilled mgrpList.
        notifyDataSetChanged();
    }

    /**
     * Builds a fresh dialog each call, with no title and the keyboard kept hidden. The given
     * vehicle strings go to a plain ArrayAdapter with android's one-line item layout.
     */
    public void SublistDialog(ArrayList<String> grpMappingvehicle) {
        subdialog = new Dialog(getContext(), R.style.DialogTheme);
        subdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        subdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subdialog.setContentView(R.layout.track_listview);
        final EditText inputSearch = (EditText) subdialog.findViewById(R.id.grp_dev_name);
        TextView titleTxt=(TextView)subdialog.findViewById(R.id.title);
        titleTxt.setText("Vehicle List");
        ListView lsview = (ListView) subdialog.findViewById(R.id.listview_with_fab);
        arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, grpMappingvehicle);
        arrayAdapter.notifyDataSetChanged();
        lsview.setAdapter(arrayAdapter);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses ArrayAdapter's built-in filter, which works on the item strings
                // asynchronously, and reads the adapter through the field, so it targets the
                // latest dialog's adapter.
                Action_Mapping_Adapter.this.arrayAdapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        subdialog.show();
    }
}
