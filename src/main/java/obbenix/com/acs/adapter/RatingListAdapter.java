/*
 * Binds a list of rating entries to list rows, one row per entry, each showing the rater's first
 * name, the experience label, the comment text and a round profile picture. getView inflates a row
 * only when the list offers no view to reuse. It caches the row's child views in a ViewHolder
 * stored as the row's tag, then rewrites every field from the entry at the given position, so a
 * reused row does not keep text from its earlier entry.
 */
package obbenix.com.acs.adapter;

import obbenix.com.acs.R;
import obbenix.com.acs.model.RatingModel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class RatingListAdapter extends BaseAdapter {

	/**
	 * Held by reference rather than copied, so getCount and getView read whatever the list holds
	 * at the time of each call.
	 */
	ArrayList<RatingModel> ratingArrayList;
	private Activity activity;
	private LayoutInflater inflater   = null;

	public  RatingListAdapter(Activity a, ArrayList<RatingModel> ratingArrayList) {
		activity = a;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ratingArrayList = ratingArrayList;

	}

	@Override
	public int getCount() {
		return ratingArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RatingModel, so callers must look the entry up in
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the four child views found once at inflation, so rebinding a reused row skips the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		public TextView name,rateExp,comment;
		public ImageView userImg;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		final RatingListAdapter.ViewHolder holder;
		// convertView is null when the list has no old row to reuse; otherwise the tag set at
		// first inflation gives back that row's holder.
		if (convertView == null) {
			// Passing the parent with false applies the layout's parameters without attaching the
			// row, because the list view attaches it itself.
			rowView = inflater.inflate(R.layout.rating_list_cell, parent, false);
			holder = new RatingListAdapter.ViewHolder();
			holder.userImg = (ImageView) rowView.findViewById(R.id.userImg);
			holder.name = (TextView) rowView.findViewById(R.id.name);
			holder.rateExp = (TextView) rowView.findViewById(R.id.rateExp);
			holder.comment = (TextView) rowView.findViewById(R.id.comment);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (RatingListAdapter.ViewHolder) rowView.getTag();
		}

		holder.name.setText(ratingArrayList.get(position).getUser_firstname());
		holder.rateExp.setText(ratingArrayList.get(position).getRate_experience_name());
		holder.comment.setText(ratingArrayList.get(position).getComment());

		// getUser_image() must not be null. An empty string skips the Glide load and puts the
		// default picture back, in place of a recycled row's earlier one.
		if(!ratingArrayList.get(position).getUser_image().isEmpty())
		Glide.with(activity)
				.load(ratingArrayList.get(position).getUser_image())
				.asBitmap()
				.centerCrop()
				.placeholder(R.drawable.loading)
				.into(new BitmapImageViewTarget(holder.userImg) {
					// Replaces the plain bitmap the target would set with a circular drawable
					// built from the same bitmap, so the loaded picture shows cropped to a circle;
					// holder is final so this anonymous class can reach it.
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						holder.userImg.setImageDrawable(circularBitmapDrawable);
					}
				});
		else {
			// Cancels any load still pending on this reused image view, so a late result for an
			// earlier entry cannot overwrite the default picture set next.
			Glide.clear(holder.userImg);
			holder.userImg.setImageResource(R.drawable.img_user);
		}

		return rowView;
	}
}
