/*
 * Keeps the name and phone TextViews of one RecyclerView row so NotificationAdapterList can bind
 * data without looking them up again on every bind.
 */
package obbenix.com.acs.notification;

import obbenix.com.acs.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class NotificationVh extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView name, phoneNo;


    public NotificationVh(View itemView) {
        super(itemView);


        name = (TextView) itemView.findViewById(R.id.tvName);
        phoneNo = (TextView) itemView.findViewById(R.id.tvPhone);

    }

    @Override
    public void onClick(View v) {


    }

}
