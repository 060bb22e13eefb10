/*
 * Backs a spinner whose rows each show a MasterBean's getActionType1 text next to a checkbox,
 * keeping the tick state on the beans themselves. Both the closed view and the drop-down rows come
 * from getCustomView. It binds a new or recycled row, restores the bean's selected flag, and on a
 * row's first draw ticks it when its text equals one of the strings passed in as alert_List1. The
 * checkbox listener writes every tick and untick back to the bean at the position held in the
 * checkbox tag, so callers read the choices by walking getItem over getCount and checking
 * isSelected.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import com.pritevan.vms.R;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;
import java.util.HashSet;

public class Action_AlertListSpinner_Adapter extends ArrayAdapter<MasterBean> {

    private Filter filter;
    private Context context;
    /**
     * A new list, but it holds the caller's beans, so selected flags set here show on the caller's
     * objects. Count, items and checkbox writes all use it.
     */
    private ArrayList<MasterBean> alert_List = new ArrayList<>();
    private ArrayList<MasterBean> searchList = new ArrayList<>();
    /**
     * Labels to preselect, compared with each row's text by exact equals.
     */
    private ArrayList<String> alert_List1 = new ArrayList<>();
    /** Rows already preselected once, so a user's untick is not undone on the next draw. */
    private final HashSet<Integer> preselected = new HashSet<>();
    /**
     * Holds the text of the row being bound and is overwritten on every getCustomView call.
     */
    private String alert;

    public Action_AlertListSpinner_Adapter(Context context, int textViewResourceId, ArrayList<MasterBean> objects, ArrayList<String> alert_List1) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.alert_List1 = alert_List1;
        alert_List = new ArrayList<>();
        alert_List.addAll(objects);
        searchList = new ArrayList<>();
        searchList.addAll(searchList);
    }

    @Override
    public int getCount() {
        return alert_List.size();
    }

    @Override
    public MasterBean getItem(int position) {
        return alert_List.get(position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Called for each row
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));
        ViewHolder holder = null;
        // A new row is inflated once and given its holder and one listener. Recycled rows reuse
        // both, so the listener must find its row through the checkbox tag, not a captured
        // position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_checkbox, null);
            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.spinner_txt1);
            holder.chBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tag is the position last bound to this possibly recycled checkbox, so
                    // the write goes to whichever row the view shows now.
                    int getPosition = (Integer) buttonView.getTag();
                    alert_List.get(getPosition).setSelected(buttonView.isChecked());
                }
            });
            convertView.setTag(holder);
            convertView.setTag(R.id.spinner_txt1, holder.emp1);
            convertView.setTag(R.id.checkbox, holder.chBox);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This must come before any setChecked below, because each setChecked fires the listener,
        // which would otherwise write into the row this view showed before.
        holder.chBox.setTag(position);
        // Read before the uncheck below, which the listener writes to this row's bean.
        boolean selected = alert_List.get(position).isSelected();
        // When the recycled box is ticked, this uncheck writes false to this row's bean through
        // the listener. The restore below then writes the saved value back, so the bean ends as it
        // was.
        if (holder.chBox.isChecked()) {
            holder.chBox.setChecked(false);
        }
        MasterBean master = alert_List.get(position);
        alert = master.getActionType1();
        holder.emp1.setText(master.getActionType1());
        // Example: a box left ticked is reused for row 3, whose bean is unselected. The uncheck
        // writes false, this call changes nothing, and the row shows unticked.
        holder.chBox.setChecked(selected);

        // If alert_List1 is null or the row text is null, the NullPointerException ends the loop
        // here, and the row keeps only its restored state.
        try {
        for (String action :
                alert_List1) {
            Log.d("TestTag", "alert"+ alert+ "="+action);
            // The match is exact and case-sensitive. A hit ticks the box the first time the row is
            // drawn, and the listener then marks the bean selected.
            if (alert.equals(action)) {
                // Row 0 is never preselected, and the set's add is true only once per position.
                // With alert_List1 = ["A"] and row 2 reading A, the first draw ticks row 2 and
                // marks its bean. After the user unticks it, later draws leave it unticked.
                if(position != 0 && preselected.add(position)) {
                    try {
                        holder.chBox.setChecked(true);
                    } catch (Exception e) {
                    }
                }
            }
        }
        } catch (NullPointerException npe){}

        // Row 0 shows no checkbox. INVISIBLE keeps its space so the text stays aligned, and both
        // branches set visibility because the view may have shown another position.
        if (position == 0) {
            holder.chBox.setVisibility(View.INVISIBLE);
        } else {
            holder.chBox.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    private class ViewHolder {
        TextView emp1;
        CheckBox chBox;
    }

}
