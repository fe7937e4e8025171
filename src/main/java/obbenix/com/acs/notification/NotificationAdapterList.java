/*
 * Binds NotificationModel entries to RecyclerView rows showing a name and a phone number, using
 * the list passed in by reference so its count follows the caller's additions once the caller
 * notifies it.
 */
package obbenix.com.acs.notification;

import obbenix.com.acs.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NotificationAdapterList extends RecyclerView.Adapter<NotificationVh> {
    Context context;
    ArrayList<NotificationModel> data;

    public NotificationAdapterList(Context context, ArrayList<NotificationModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public NotificationVh onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.adapter_notificationitems, parent, false); //find XML
        NotificationVh vh = new NotificationVh(v); // pass XML to NotificationVh

        return vh;

    }

    @Override
    public void onBindViewHolder(NotificationVh holder, int position) {

        NotificationModel notification = data.get(position);
        holder.name.setText(notification.getName());
        holder.phoneNo.setText(notification.getPhoneNo());

        // Visibility is set both ways on each bind because a recycled holder may have been hidden
        // for an earlier row; an empty or null value hides its TextView.
        if (!TextUtils.isEmpty(holder.name.getText())) {
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(holder.phoneNo.getText())) {
            holder.phoneNo.setVisibility(View.VISIBLE);
        } else {
            holder.phoneNo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
