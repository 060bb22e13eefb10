/*
 * Drives a spinner whose rows each pair a vehicle code and number with a checkbox, for picking
 * several vehicles. Each row's state lives on its MasterBean through setSelected, so it survives
 * view recycling. The checkbox tag holds the row position, which lets one listener per view write
 * to the right bean. Rows whose code matches an entry in values are ticked once on first draw. Row
 * 0 never gets a visible checkbox.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class Vehicle_spinner_multipleselect  extends ArrayAdapter<MasterBean> {

    private Context context;
    private ArrayList<MasterBean> vehicle_list = new  ArrayList<MasterBean>();
    private ArrayList<MasterBean> searchList;
    private Filter filter;
    /**
     * One shared holder field that each getCustomView call reassigns, so it points to the row
     * being bound only during that call.
     */
    ViewHolder holder;
    /**
     * Entries matched by their text before the first "(", against each row's vehicle code.
     */
    private ArrayList<String> values;
    /** Rows already preselected once, so a user's untick is not undone on the next draw. */
    private final HashSet<Integer> preselected = new HashSet<>();
    private String vehCode;

    public Vehicle_spinner_multipleselect(@NonNull Context context, int textViewResourceId, ArrayList<MasterBean> vehicleList, ArrayList<String> values) {
        super(context,textViewResourceId,vehicleList);
        vehicle_list.clear();
        this.context = context;
        this.values=values;

        this.vehicle_list = new ArrayList<MasterBean>();
        this.vehicle_list.addAll(vehicleList);
        this.searchList = new ArrayList<MasterBean>();
        this.searchList.addAll(searchList);

    }

    @Override
    public int getCount() {
        return vehicle_list.size();
    }

    @Override
    public MasterBean getItem(int position) {
        return  vehicle_list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getDropDownView(final int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position,convertView,parent);
    }

    public View getCustomView(final int position, View convertView, @NonNull ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.spinner_checkbox, null);
            holder = new ViewHolder();
            holder.emp1 = (TextView) convertView.findViewById(R.id.spinner_txt1);

            holder.chBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            // The listener is attached once when the row is inflated. Because it finds its row
            // through the checkbox tag, a recycled checkbox writes to whichever bean it shows now.
            holder.chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The checkbox tag holds the row position it currently shows
                    int getPosition = (Integer) buttonView.getTag();
                    vehicle_list.get(getPosition).setSelected(buttonView.isChecked());

                }
            });

            convertView.setTag(holder);

            convertView.setTag(R.id.spinner_txt1, holder.emp1);

            convertView.setTag(R.id.checkbox, holder.chBox);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before any setChecked call below, so the listener those calls fire updates this
        // position's bean.
        holder.chBox.setTag(position);
        // Read before the uncheck below, which the listener writes to this row's bean.
        boolean selected = vehicle_list.get(position).isSelected();
        // Clears a tick left by the row this view showed before, so it does not carry over to this
        // row.
        if(holder.chBox.isChecked()){
            holder.chBox.setChecked(false);
        }
        final MasterBean master = vehicle_list.get(position);

        holder.emp1.setText(master.getVehiCode()+" "+master.getVehiNo());
        // Restores the state saved on the bean, and the listener writes the same value back to it.
        holder.chBox.setChecked(selected);

        // Each entry in values is matched by its text before the first "(": "V12(Truck)" gives
        // "V12". A matching row is checked the first time it is drawn, and the listener then marks
        // its bean selected. If values is null, the exception is caught and nothing is preselected.
        vehCode=master.getVehiCode();

        // Check the row when its vehicle code is among the preselected values
        try {
            for (String s : values) {
                String vechicleval = s.split("\\(")[0];
                Log.d("TestTag", "vechicleval" + vechicleval + "=" + vehCode + "//////////" + s);
                if (vehCode.equals(vechicleval))
                {
                    // Row 0 is skipped, and preselected.add returns false for a position already
                    // handled. For values holding "V7(Car)" and row 2 with code V7, the first draw
                    // ticks it, and a later draw after the user unticks leaves it off.
                    if(position != 0 && preselected.add(position))
                    {
                    try {
                        holder.chBox.setChecked(true);
                    }
                    catch (Exception ee)
                    {
                    }

                }
            }
        }
        }
        catch (NullPointerException e)
        {
        }

        // INVISIBLE rather than GONE keeps the checkbox's space in row 0's layout.
        if(position==0)
            holder.chBox.setVisibility(View.INVISIBLE);
        else
            holder.chBox.setVisibility(View.VISIBLE);

        return convertView;

    }

    private class ViewHolder {
        TextView emp1;
        CheckBox chBox;
    }
}
