/*
 * Supplies the shared frame for drawer screens. A subclass passes its title to the constructor,
 * and onCreate inflates the drawer layout and hands its list to Utility.setActionBar. onResume
 * repeats that setup and writes the title into the action bar's custom header. The drawer toggle
 * lives in a static field of Utility, so the post-create, configuration and menu callbacks forward
 * to whatever toggle the latest setActionBar call left there.
 */
package obbenix.com.acs;

import obbenix.com.acs.utillity.Utility;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The frame of a screen with no content of its own: the side drawer and the action bar with
 * the screen's title.
 */
abstract class FrameActivity extends Activity {
    ListView dList;
    private String title;

    FrameActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_nav_screen);
        dList = (ListView) findViewById(R.id.lstVw_Right_Drawer);
        Utility.setActionBar(this, dList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Utility.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utility.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the toggle does not claim fall through to the default handling.
        return Utility.drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.setActionBar(this, dList);
        ((TextView) Utility.actionBar.getCustomView().findViewById(R.id.txtHeader)).setText(title);
    }
}
