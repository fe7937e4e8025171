/*
 * Binds ride offers to rows showing the driver's full name, age, departure time, route cities,
 * seat availability, price per seat, a ride type line and a circular profile picture. As in the
 * other adapters, a row is inflated only when none is offered for reuse, and its child views are
 * cached in a ViewHolder kept as the row's tag. showRideType is read only at inflation, to make
 * the ride type view visible. The price string is parsed as a double and formatted with the shared
 * fmt formatter from FindARideActivity.
 */
package obbenix.com.acs.adapter;

import obbenix.com.acs.FindARideActivity;
import obbenix.com.acs.R;
import obbenix.com.acs.model.RideDetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class RideDetailAdapter extends BaseAdapter {

	/**
	 * Held by reference, so each getCount and getView call reads the list's current contents.
	 */
	ArrayList<RideDetail> rideArrayList;
	private Activity activity;
	private LayoutInflater inflater   = null;
	/**
	 * Read only when a row is inflated, so a reused row keeps the visibility it got then.
	 */
	private boolean showRideType;

	public  RideDetailAdapter(Activity a, ArrayList<RideDetail> rideArrayList, boolean showRideType) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the eight text views and the image view of a row, so rebinding skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		public TextView name, age, time, from, to, seat, pricePerSeat, ridetype;
		public ImageView userImg;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		final RideDetailAdapter.ViewHolder holder;
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.ride_list_cell, parent, false);
			holder = new RideDetailAdapter.ViewHolder();
			holder.userImg = (ImageView) rowView.findViewById(R.id.userImg);
			holder.name = (TextView) rowView.findViewById(R.id.name);
			holder.age = (TextView) rowView.findViewById(R.id.age);

			holder.time = (TextView) rowView.findViewById(R.id.time);
			holder.from = (TextView) rowView.findViewById(R.id.from);
			holder.to = (TextView) rowView.findViewById(R.id.to);
			holder.seat = (TextView) rowView.findViewById(R.id.seat);
			holder.pricePerSeat = (TextView) rowView.findViewById(R.id.pricePerSeat);
			holder.ridetype = (TextView) rowView.findViewById(R.id.ridetype);

			// Only ever sets the view to VISIBLE; without this flag, the view keeps whatever
			// visibility the layout declares.
			if(showRideType){

				holder.ridetype.setVisibility(View.VISIBLE);
			}

			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (RideDetailAdapter.ViewHolder) rowView.getTag();
		}

		// Joins the first and last names with one space between them.
		holder.name.setText(rideArrayList.get(position).getOffered_by_first_name()+" "+rideArrayList.get(position).getOffered_by_last_name());

		holder.age.setText(rideArrayList.get(position).getOffered_by_age());

		String departureTime = rideArrayList.get(position).getDeparture_time();

		Log.d("TimeFormatRide "," "+departureTime);
		Spannable span=new SpannableString(departureTime);
		span.setSpan(new RelativeSizeSpan(0.6f), 7, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.time.setText(span);
		Log.d("TimeFormatRideSpan "," "+span);


		// The ride type text is written on every row whatever the flag is; it only shows where the
		// view was made visible.
		holder.ridetype.setText(rideArrayList.get(position).getRide_till());

		holder.from.setText(rideArrayList.get(position).getSource_city());
		holder.to.setText(rideArrayList.get(position).getDestination_city());

		// getAvailable_seats must not be null; "0" gives the not-available text, "1" gives "1 seat
		// available", and "4" gives "4 seats available".
		if(rideArrayList.get(position).getAvailable_seats().equalsIgnoreCase("0")){
			holder.seat.setText("Seats not available");
		}
		else if(rideArrayList.get(position).getAvailable_seats().equalsIgnoreCase("1")) {
			holder.seat.setText(rideArrayList.get(position).getAvailable_seats() + " seat available");
		}

		else {
			holder.seat.setText(rideArrayList.get(position).getAvailable_seats() + " seats available");
		}




		// Double.parseDouble throws on null or non-numeric text, so the rate must be a number
		// string; for example, "250" becomes 250.0 before fmt formats it.
		holder.pricePerSeat.setText(FindARideActivity.fmt.format(Double.parseDouble(rideArrayList.get(position).getRate_per_person())));

		// getOffered_by_image must not be null; an empty string starts no load.
		if(!rideArrayList.get(position).getOffered_by_image().isEmpty())
		Glide.with(activity)
				.load(rideArrayList.get(position).getOffered_by_image())
				.asBitmap()
				.centerCrop()
				.placeholder(R.drawable.loading)
				.into(new BitmapImageViewTarget(holder.userImg) {
					// Wraps the loaded bitmap in a circular drawable before showing it, so the
					// picture appears cropped to a circle.
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						holder.userImg.setImageDrawable(circularBitmapDrawable);
					}
				});

		return rowView;
	}
}
