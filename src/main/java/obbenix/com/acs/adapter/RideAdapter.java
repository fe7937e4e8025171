/*
 * Binds a list of rides to rows showing a departure date and a line about seat availability. Rows
 * are inflated only when no view is offered for reuse. Their child views are cached in a
 * ViewHolder kept as the row's tag, and each call rewrites both text fields from the ride at the
 * position. The seat line takes its wording from the seat count string: "0" gives a not-available
 * message, "1" the singular form, and any other value is shown as given with the plural form.
 */
package obbenix.com.acs.adapter;

import obbenix.com.acs.R;
import obbenix.com.acs.model.Ride;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RideAdapter extends BaseAdapter {

	ArrayList<Ride> rideArrayList;
	private Activity activity;
	private LayoutInflater inflater   = null;
	private boolean showRideType;

	public  RideAdapter(Activity a, ArrayList<Ride> rideArrayList, boolean showRideType) {
		activity = a;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rideArrayList = rideArrayList;
		this.showRideType = showRideType;
	}

	@Override
	public int getCount() {
		return rideArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Ride; callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public TextView date, seat;
		public CheckBox rideCheckBox;
		public LinearLayout parentLayout;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		final ViewHolder holder;
		// A null convertView means nothing can be reused; otherwise the holder comes back from the
		// tag set when that row was first inflated.
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.ride_cell, parent, false);
			holder = new ViewHolder();
			holder.parentLayout = (LinearLayout) rowView.findViewById(R.id.parentLayout);
			holder.date = (TextView) rowView.findViewById(R.id.date);

			holder.seat = (TextView) rowView.findViewById(R.id.seats);
			holder.rideCheckBox = (CheckBox) rowView.findViewById(R.id.rideCheckBox);



			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		// Every call sets the date again, so a reused row shows the date of its new position.
		holder.date.setText(rideArrayList.get(position).getDeparture_date());

		// getAvailable_seats must not be null; for example, "1" gives "1 seat available", while
		// "3" falls through to the last branch and gives "3 seats available".
		if(rideArrayList.get(position).getAvailable_seats().equalsIgnoreCase("0")){
			holder.seat.setText("Seats not available");
		}else if(rideArrayList.get(position).getAvailable_seats().equalsIgnoreCase("1")) {
			holder.seat.setText(rideArrayList.get(position).getAvailable_seats() + " seat available");
		}

		else {
			holder.seat.setText(rideArrayList.get(position).getAvailable_seats() + " seats available");
		}



		return rowView;
	}
}
