package com.i2i.its;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

public class InsepctionSplashActivity extends Activity {

    private static int intSplashTimeOut = 4000; // 4 Seconds of splash screen

    String rememberme_sp;
    // Kept so that leaving the splash early cancels the delayed start
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        rememberme_sp = PreferenceManager.getDefaultSharedPreferences(
                getBaseContext()).getString("RememberMe_SP", "");

        handler.postDelayed(new Runnable() {

            // Showing splash screen with a timer

            @Override
            public void run() {

                if (rememberme_sp.equals("true")) {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent objIntent = new Intent(InsepctionSplashActivity.this,
                            InspectionScanActivity.class);
                    startActivity(objIntent);
                    // close this activity
                    finish();
                } else {
                    // This method will be executed once the timer is over
                    // Start the login activity
                    Intent objIntent = new Intent(InsepctionSplashActivity.this,
                            InsepctionLoginActivity.class);
                    startActivity(objIntent);
                    // close this activity
                    finish();
                }
            }
        }, intSplashTimeOut);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
