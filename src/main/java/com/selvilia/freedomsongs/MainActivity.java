/*
 * Shows a splash screen and calls createDataBase. It then waits two seconds and replaces itself
 * with the categories screen, unless the user backs out first.
 */
package com.selvilia.freedomsongs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.selvilia.freedomsongs.db.DataBaseHelper;

import java.io.IOException;

public class MainActivity extends Activity {

    private final static int SPLASH_DURATION = 2000;
    private DataBaseHelper dbHelper;
    private Handler handler;
    private ImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);

        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        dbHelper = new DataBaseHelper(this);

    /* Jeda untuk transisi ke activity berikutnya */
        handler = new Handler();

        try {
            dbHelper.createDataBase();
        } catch (IOException e) {
            // The failure is only logged; the timer below is still posted.
            e.printStackTrace();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(MainActivity.this, CategoriesActivity.class);
                // Finishing first removes the splash screen from the back stack, and
                // overridePendingTransition(0, 0) turns off the switch animation.
                finish();
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        }, SPLASH_DURATION);
    }

    @Override
    public void onBackPressed() {
        // Drops the pending Runnable so the categories screen does not open after the user has
        // left.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

}//end class
