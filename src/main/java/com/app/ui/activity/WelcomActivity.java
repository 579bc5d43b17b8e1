/*
 * Shows the splash layout full screen without a title bar, then opens MainActivity after a fixed
 * delay and closes itself.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.csh.fitnessconverge.R;

public class WelcomActivity extends MyBaseActivity<String> {

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Skips the base tint, and the window feature and fullscreen flag are set before
        // super.onCreate sets the content, since requestWindowFeature must come before that.
        isSetSystemBar = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.fitness_welcom_layout;
    }

    @Override
    protected String getTitleText() {
        // No title text; the base setTitle sets one only if the layout has the title view.
        return null;
    }

    @Override
    protected void init() {
        // Moves to the main screen after 3 seconds; closing the splash earlier cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMyActivity(MainActivity.class);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
