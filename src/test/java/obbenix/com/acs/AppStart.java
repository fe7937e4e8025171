/*
 * Finds the launcher activity the way the system would, from the package manager's launch intent,
 * builds it through its start-up lifecycle and prints every visible text on its window. It asserts
 * nothing; it only reports what a user would first see.
 */
package obbenix.com.acs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher does, under Robolectric, and prints the texts its first screen
 * shows: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Activity launch() throws ClassNotFoundException {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // The class name is loaded reflectively from the launch intent, so the test follows
        // whatever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start and resume, so the views are laid out and visible.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The texts (or, for empty fields, the hints) of the shown text views under the given view. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            // A view with neither text nor hint adds nothing.
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        } else if (view instanceof ViewGroup) {
            // Child views are searched depth-first, so the texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:");
        for (String text : visibleTexts(activity.getWindow().getDecorView()))
            System.out.println("  " + text);
    }
}
