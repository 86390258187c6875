package p4;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import startup.StartupHelper;

/**
 * Base of the app's screens: the saved language, a progress overlay and an input lock.
 */
public class BaseActivity extends Activity {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before the subclass inflates its layout, so its strings come in that language.
        StartupHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The spinner is added over the content on first use and only shown or hidden after that.
     */
    public void setLoading(boolean loading) {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            addContentView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setInputLocked(boolean locked) {
        if (locked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
