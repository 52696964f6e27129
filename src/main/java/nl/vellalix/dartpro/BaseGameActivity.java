package nl.vellalix.dartpro;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for game screens; it keeps the system UI state applied across creation, resume and focus
 * changes.
 */
public abstract class BaseGameActivity extends AppCompatActivity {
    protected BaseGameActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.toggleSystemUI(this);
    }

    @Override protected void onResume() {
        super.onResume();
        Utils.toggleSystemUI(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // If the API version is Kit Kat or higher, show or hide the immersive mode also called sticky immersive mode
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Utils.getFullScreen()) {
            // Only re-applied when focus returns, because dialogs or the notification shade take
            // focus and can bring the system bars back.
            Utils.toggleSystemUI(this);
        }
    }
}
