/*
 * Renders tracked vehicles as four-text rows: group, subgroup, vehicle number and employee. Rows
 * are read through the superclass getItem, so they follow the list given to super rather than the
 * copies mglist and originalList made at construction. Each getView call writes the row's values
 * into instance fields before setting the texts. Those fields therefore hold whichever row was
 * bound last.
 */
package com.pritevan.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritevan.vms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Track_list_Adapter extends ArrayAdapter<LatLongBean> {

    Context context;
    LatLongBean latLongBean;
    List<LatLongBean> mglist;

    List<LatLongBean> originalList;
    JSONObject deviceDetailsobj;
    String deviceId;
    String subGroupName;
    String v_No;
    String dev_id;
    String emp;
    String mobileNo;
    String v_id;
    String groupName;
    ArrayList<String> list;

    public Track_list_Adapter(Context context, int textViewResourceId,
                              List<LatLongBean> exerciseplannapro, JSONObject deviceDetailsobj) {
        super(context, textViewResourceId, exerciseplannapro);
        this.context = context;
        this.deviceDetailsobj = deviceDetailsobj;
        mglist = new ArrayList<LatLongBean>();
        mglist.addAll(exerciseplannapro);
        originalList = new ArrayList<LatLongBean>();
        originalList.addAll(exerciseplannapro);
    }

    private class ViewHolder {
        TextView emp1;
        TextView emp2;
        TextView emp3;
        TextView emp4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read from the adapter's own list, which a poll may refill past the copy in mglist.
        latLongBean = getItem(position);
        // When convertView is reused, this holder is replaced by the one stored in the row's tag,
        // so only newly inflated rows keep this instance.
        ViewHolder holder = new ViewHolder();
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = li.inflate(R.layout.trac_list_txt, null);
            holder.emp1 = (TextView) convertView.findViewById(R.id.grptxt);
            holder.emp2 = (TextView) convertView.findViewById(R.id.subgrptxt);
            holder.emp3 = (TextView) convertView.findViewById(R.id.vehicletxt);
            holder.emp4=(TextView) convertView.findViewById(R.id.nametxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        latLongBean = getItem(position);

        try {
            v_No = latLongBean.getVehicleNo();
            dev_id = latLongBean.getDeviceId();
            emp = latLongBean.getEmployee();
            mobileNo = latLongBean.getMobile_no();
            v_id = latLongBean.getVehicleId();

            // Every row shows the group as "Default" and an empty subgroup, whatever the bean
            // holds.
            subGroupName ="";
            groupName = "Default";

            // Rebuilt for each row with the four shown strings in display order.
            list = new ArrayList<>();
            list.add(groupName);
            list.add(subGroupName);
            list.add(v_No);
            list.add(emp);

            holder.emp1.setText(groupName);
            holder.emp2.setText(subGroupName);
            holder.emp3.setText(v_No);
            holder.emp4.setText(emp);

        } catch (Exception e) {
            // Binding errors are only printed; the view is still returned and keeps any text from
            // its previous binding.
            e.printStackTrace();
        }
        return convertView;
    }
}
