/*
 * Shows no layout of its own: on creation it starts main_menu, then finishes itself.
 */
package com.pelrivex.spellbee;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, main_menu.class));
        // Finishing takes this screen off the back stack, so Back from main_menu never returns
        // here.
        finish();

    }
}
