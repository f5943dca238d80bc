/*
 * Shows the splash layout, then after a fixed delay closes itself and opens MainMenu. The wait
 * runs on a separate thread so the UI thread stays free, and finish and startActivity are called
 * from that thread once the sleep ends.
 */
package com.bravevan.smsscedular;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class Splash extends AppCompatActivity {
    public int touch = 0;
    private Thread splashThread;
    /**
     * Delay in milliseconds, so 4000 is four seconds.
     */
    protected int _splashTime = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Wait given period of time
                    sleep(_splashTime);
                } catch (Exception ex) {
                    // The finally block still runs before this return, so an interrupted sleep
                    // opens the main menu early instead of never.
                    return;
                } finally {
                    finish();

                    Intent splashClose = new Intent(getApplicationContext(), MainMenu.class);
                    startActivity(splashClose);
                }
            }
        };

        splashThread.start();
    }
}
