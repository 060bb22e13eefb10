/*
 * Lists vehicles with their number, type and an on/off switch that reflects each record's engine
 * status. It extends BaseAdapter directly and keeps its own copy of the records, filled once in
 * the constructor, with no search. Each bind sets the switch from the record and attaches a
 * listener that keeps the switch label in step with its checked state.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.pritevan.vms.R;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;

public class Engine_List_Adapter extends BaseAdapter {
    private Context context;

    /**
     * The adapter's only data; getCount, getItem and getView all index this copy.
     */
    private ArrayList<MasterBean> engineList;

    public Engine_List_Adapter(Context context, int textViewResourceId,
                               ArrayList<MasterBean> objects) {

        this.context = context;
        this.engineList = new ArrayList<MasterBean>();
        this.engineList.addAll(objects);

    }

    private class ViewHolder {
        TextView vehicleNumber;
        Switch aSwitch;
        TextView vehicleType;


    }

    @Override
    public int getCount() {
        return engineList.size();
    }

    @Override
    public Object getItem(int i) {
        return engineList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Builds the row and caches its views only when no recycled view is given.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.engine_list_adapter, null);

            holder = new ViewHolder();
            holder.vehicleNumber = (TextView) view.findViewById(R.id.vehicleNumber);
            holder.aSwitch = (Switch) view.findViewById(R.id.status_toggle_button);

            holder.vehicleType = (TextView) view.findViewById(R.id.vehicleType);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MasterBean engineBeanList = engineList.get(position);
        holder.vehicleNumber.setText(engineBeanList.getVehiNo());
        holder.vehicleType.setText(engineBeanList.getVehitype());
        // Only the exact status "1" counts as on; any other value, such as "0", shows the switch
        // off. A null status would throw here.
        if(engineBeanList.getEnginstatus().equals("1")){
            holder.aSwitch.setText(R.string.switch_on);
            holder.aSwitch.setChecked(true);
        }else{
            holder.aSwitch.setText(R.string.switch_off);
            holder.aSwitch.setChecked(false);
        }

        // A new listener replaces the previous one on every bind. setChecked above runs first, so
        // on a recycled row the earlier row's listener sees that change, but it only relabels the
        // switch. The listener updates the label only; it does not write to the record.
        holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    compoundButton.setText(R.string.switch_on);
                }else{
                    compoundButton.setText(R.string.switch_off);
                }
            }
        });


        return view;
    }
}
