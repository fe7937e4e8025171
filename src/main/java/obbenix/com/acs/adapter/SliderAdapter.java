/*
 * Supplies the rows of a navigation drawer list from an array of menu titles. There are two view
 * types. Position 0 is a header row showing the stored user name and profile picture read through
 * Utility.getSharedPreferences. Every other position shows its own title with an icon chosen by
 * matching the title text. The last row's title and image views are kept in instance fields that
 * each getView call sets before using them.
 */
package obbenix.com.acs.adapter;

import obbenix.com.acs.R;
import obbenix.com.acs.utillity.Utility;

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

public class SliderAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * One row per entry; entry 0's text is not displayed, because the header row shows the stored
	 * user name instead.
	 */
	private String[] menuData;
	private ImageView imgVwMenu;
	Context appContext;
	private TextView text;
	private ImageView profileImg;
	
	
	 public SliderAdapter(Context context,String[] menuData){
		 this.menuData = menuData;
		 appContext = context;
		 
		 // The inflater is fetched once here and reused for every row getView inflates.
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	 
	@Override
	public int getCount() {
		
		return menuData.length;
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
	 * With two types, the list keeps header rows and menu rows in separate reuse pools, so the
	 * convertView passed in comes from a row of the same type as the position.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, position 0 gives type 0 (the header), and positions 1 and up give type 1
		// (menu rows).
		return position == 0 ? 0 : 1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {

			// Position 0 inflates the header layout, and every other position inflates the menu
			// item layout. Both tag the view with their title TextView; a recycled view restores
			// it from the tag and looks its image views up again.
			if(position==0){
				vi = inflater.inflate(R.layout.drawer_right_list_item2, parent, false);

				text = (TextView) vi.findViewById(R.id.userName);


				profileImg = (ImageView) vi.findViewById(R.id.profileImg);



			vi.setTag(text);

		}else{
				vi = inflater.inflate(R.layout.drawer_right_list_item, parent, false);

				text = (TextView) vi.findViewById(R.id.txtDrawertitle);

				imgVwMenu = (ImageView) vi.findViewById(R.id.imgVwMenu);

				vi.setTag(text);
			}}
		else {
			
			// The tag holds the title TextView stored at inflation, so only the image views need
			// looking up again.
			text = (TextView) vi.getTag();
			imgVwMenu = (ImageView) vi.findViewById(R.id.imgVwMenu);
			profileImg = (ImageView) vi.findViewById(R.id.profileImg);
		}
		
		// Titles are matched exactly and case-sensitively; a title outside this chain sets no icon
		// here.
		if(menuData[position].equals("Your rides")){
		imgVwMenu.setBackgroundResource(R.drawable.icon_your_rides);
		}

		else if(menuData[position].equals("Find a ride")) {
			imgVwMenu.setBackgroundResource(R.drawable.icon_find_a_ride);
		}else if(menuData[position].equals("Offer a ride")) {
			imgVwMenu.setBackgroundResource(R.drawable.icon_offer_a_ride);
		}
		else if(menuData[position].equals("Payment")) {
			imgVwMenu.setBackgroundResource(R.drawable.icon_rupees);
		}
		else if(menuData[position].equals("Notification")) {
			imgVwMenu.setBackgroundResource(R.drawable.icon_log_out);
		} else if(menuData[position].equals("Rating")) {
			imgVwMenu.setBackgroundResource(R.drawable.icon_ratings);
		} else if(menuData[position].equals("Share and earn")) {
			imgVwMenu.setBackgroundResource(R.drawable.icon_refferal);
		}else if(menuData[position].equals("Help")) {
			imgVwMenu.setBackgroundResource(R.drawable.icon_help);

		}

		// These isEmpty calls need getSharedPreferences to return a non-null string. An empty name
		// shows placeholder text and the default picture. A stored name is shown, and the picture
		// loads only when a stored image address is not empty.
		if(position==0){
			if(Utility.getSharedPreferences(appContext,"user_name").isEmpty()){
				text.setText("user name");
				profileImg.setBackgroundResource(R.drawable.img_user);
			}else {
				text.setText(Utility.getSharedPreferences(appContext, "user_name"));

				if(!Utility.getSharedPreferences(appContext,"profile_image").isEmpty()) {
					Glide.with(appContext)
							.load(Utility.getSharedPreferences(appContext, "profile_image"))
							.asBitmap()
							.centerCrop()
							.into(new BitmapImageViewTarget(profileImg) {
								@Override
								protected void setResource(Bitmap resource) {
									RoundedBitmapDrawable circularBitmapDrawable =
											RoundedBitmapDrawableFactory.create(appContext.getResources(), resource);
									circularBitmapDrawable.setCircular(true);
									// view is the target's own ImageView, here profileImg, given
									// to the BitmapImageViewTarget constructor; it gets a circular
									// drawable made from the loaded bitmap.
									view.setImageDrawable(circularBitmapDrawable);
								}
							});
				}else
					profileImg.setBackgroundResource(R.drawable.img_user);
			}
		}else {
			// Menu rows show their own title, while the header's text comes from the preferences
			// above.
			text.setText(menuData[position]);
		}
		return vi;
	}
	

}
