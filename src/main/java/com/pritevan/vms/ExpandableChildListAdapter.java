/*
 * Feeds an ExpandableListView from a list of group titles and a map from each title to its child
 * titles. Group rows show the title and an arrow that flips with expansion. Child rows are
 * inflated fresh on each call and each gets a click listener. Tapping a child in group 0 replaces
 * the content_main container of the DashBoard activity with a screen chosen by the child's
 * position and title; taps in other groups do nothing. The context must be a DashBoard activity,
 * since the listener casts it to one.
 */
package com.pritevan.vms;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevan.vms.inmobilizer.Add_sos_Fragments;
import com.pritevan.vms.mappings.EmployeeMapping_Fragments;
import com.pritevan.vms.mappings.GroupMapping_Fragments;
import com.pritevan.vms.mappings.Vehicle_Mapping_Fragments;
import com.pritevan.vms.masters.Device_Fragments;
import com.pritevan.vms.masters.Employee_Fragments;
import com.pritevan.vms.masters.Group_Fragments;
import com.pritevan.vms.masters.SubGroup_Fragments;
import com.pritevan.vms.masters.Vehicle_Fragments;
import com.pritevan.vms.userRegister.User_Register_Fragment;

import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableChildListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Overwritten by each getGroupView call, so it only holds the title of the most recently bound
	 * group.
	 */
	String headerTitle; 
	public static class ViewHolder {
		private TextView parentTitle;
		private TextView childTitle;
		private ImageView parentIcon;
		private ImageView arrowImage;
		private RelativeLayout relativeLayout;
	}

	/**
	 * Keyed by group title. getChild and getChildrenCount look children up through
	 * headers.get(groupPosition), so the titles in headers must match these keys exactly.
	 */
	LinkedHashMap<String, List<String>> subChildRecord;
	FragmentManager fragement;
	List<String> headers;
	NavigationView navigationView;
	View view;
	DrawerLayout drawer1;
	ImageView arrowImage;

	public ExpandableChildListAdapter(Context context,
			List<String> headerTitles,
			LinkedHashMap<String, List<String>> childTitles) {
		this.context = context;

		this.headers = headerTitles;		
		this.subChildRecord = childTitles;

	}

	@Override
	public String getChild(int groupPosition, int childPosititon) {

		// A title with no map entry gives null here, so callers must only ask for positions that
		// getChildrenCount reported.
		return this.subChildRecord.get(this.headers.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {		
		final String childTitle = getChild(groupPosition, childPosition);
		LayoutInflater inflater = (LayoutInflater) this.context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated every time, ignoring convertView, so each child row gets a new listener bound
		// to its own position and title.
		convertView = inflater.inflate(R.layout.navi_chield_layout2, null);	

		TextView items = (TextView)convertView
		.findViewById(R.id.items1);	

		items.setText(childTitle);
		// The drawer is looked up in the activity's own window, so closing it closes what is shown.
		view = ((Activity) context).getWindow().getDecorView();
		navigationView = (NavigationView) view.findViewById(R.id.nav_view);

		// drawer1 and navigationView are fields that all rows share, and they are reassigned on
		// every child bind.
		drawer1 = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("TestTag", "Grp:" + groupPosition + "childPosition"
						+ childPosition);
				Log.d("TestTag", "groupTitle"
						+ getGroup(groupPosition).toString());

				// Only the first group opens screens
				if (groupPosition == 0) {
					// The case is chosen by child position, and the title then picks among the
					// screens that share that position; for example, position 1 titled "Vehicle
					// Mapping" opens EmployeeMapping_Fragments.
					switch (childPosition) {
					case 0:
						if (childTitle.equals("Group")) {
							fragement = ((DashBoard)context)
							.getSupportFragmentManager();
							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new Group_Fragments()).commit();

							// Closes the drawer found in the activity window once the Group screen
							// has been swapped in.
							drawer1.closeDrawer(navigationView);
						}

						else if (childTitle.equals("Device Mapping")) {

							fragement = ((DashBoard)context)
							.getSupportFragmentManager();
							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new Vehicle_Mapping_Fragments()).commit();

						}

						else if (childTitle.equals("User Registeration")) {


							fragement = ((DashBoard)context)
							.getSupportFragmentManager();
							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new User_Register_Fragment()).commit();


						}

						break;

					case 1:

						if (childTitle.equals("SubGroup")) {

							fragement = ((DashBoard)context)
							.getSupportFragmentManager();

							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new SubGroup_Fragments()).commit();

						}


						else if (childTitle.equals("Vehicle Mapping")) {


							fragement = ((DashBoard)context)
							.getSupportFragmentManager();
							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new EmployeeMapping_Fragments()).commit();


						} 

						break;

					case 2:

						if (childTitle.equals("Employee")) {

							fragement = ((DashBoard)context)
							.getSupportFragmentManager();

							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new Employee_Fragments()).commit();

						}

						else if (childTitle.equals("Group Mapping")) {



							fragement = ((DashBoard)context)
							.getSupportFragmentManager();
							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new GroupMapping_Fragments()).commit();


						} 

						break;
					case 3:

						if (childTitle.equals("Vehicle")) {

							fragement = ((DashBoard)context)
							.getSupportFragmentManager();

							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new Vehicle_Fragments()).commit();

						}

						else if (childTitle.equals("SOS")) {

							fragement = ((DashBoard)context)
							.getSupportFragmentManager();

							fragement
							.beginTransaction()
							.replace(R.id.content_main,
									new Add_sos_Fragments()).commit();

						}

						break;
					case 4:

						// Position 4 opens the device screen whatever its title.
						fragement = ((DashBoard)context)
						.getSupportFragmentManager();

						fragement
						.beginTransaction()
						.replace(R.id.content_main,
								new Device_Fragments()).commit();

						break;
					// Child positions past 4 do nothing.
					default:
						break;
					}
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		try {
			// A title missing from the map makes get return null, and the resulting exception is
			// caught below so the group shows as empty.
			return this.subChildRecord.get(this.headers.get(groupPosition)).size();
		} catch (Exception e) {
			// groups without children
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.headers.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.headers.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		headerTitle = getGroup(groupPosition).toString();
		LayoutInflater inflater = (LayoutInflater) this.context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Group rows reuse convertView when one is given, unlike child rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navi_chield_layout, parent, false);
		}

		TextView item = (TextView) convertView.findViewById(R.id.item);
		// The arrowImage field is overwritten for each group row; only the row being bound has its
		// arrow set below.
		arrowImage = (ImageView) convertView.findViewById(R.id.arrow_img);
		Log.d("TestTag", "groupPositionada[pter " + groupPosition);
		item.setText(headerTitle);

		if (isExpanded) {
			arrowImage.setImageResource(R.drawable.arrow_down);
		} else {
			arrowImage.setImageResource(R.drawable.grp_arrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
