/*
 * Builds an alert dialog from a custom validation-error layout with a title, a message and an OK
 * button, and hands clicks on both the OK button and the close area to one listener given by the
 * caller. The setErrorMessage variants fill the text fields and optionally relabel the button, and
 * setErrorMessagePassword turns the button text black.
 */
package obbenix.com.acs.utillity;

import obbenix.com.acs.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JSimpleBuilder extends AlertDialog.Builder implements
        View.OnClickListener {


    Button btnOks;
    LinearLayout llClose;
    private View.OnClickListener listener;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvLocationName;

    public JSimpleBuilder(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_validation_error, null);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        tvLocationName = (TextView) v.findViewById(R.id.tvLocationName);
        btnOks = (Button) v.findViewById(R.id.btnOks);
        llClose = (LinearLayout) v.findViewById(R.id.llClose);
        // Insets the custom view by 30 pixels left and right with no top or bottom spacing.
        setView(v, 30, 0, 30, 0);
        btnOks.setOnClickListener(this);
        llClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }

    public void setErrorMessage(String title, String message) {
        tvTitle.setText(title);
        tvMessage.setText(message);
    }

    public void setErrorMessage(String title, String message, String btnText) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnOks.setText(btnText);
    }

    public void setErrorMessagePassword(String title, String message) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnOks.setTextColor(Color.parseColor("#000000"));
    }

    public void setErrorMessage(String message) {
        tvMessage.setText(message);
    }


}
