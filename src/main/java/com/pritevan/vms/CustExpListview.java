/*
 * An ExpandableListView that ignores the measure specs its parent passes and measures itself
 * against fixed AT_MOST limits instead.
 */
package com.pritevan.vms;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public class CustExpListview extends ExpandableListView {

	int intGroupPosition, intChildPosition, intGroupid;

	public CustExpListview(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Width is capped at 960 and height at 20000 pixels, whatever the parent offers.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(960,
				View.MeasureSpec.AT_MOST);
		int expSpec = View.MeasureSpec.makeMeasureSpec(20000,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(expandSpec, expSpec);
	}
}
