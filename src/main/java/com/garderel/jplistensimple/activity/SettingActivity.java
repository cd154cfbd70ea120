/*
 * Hosts SettingFragment directly in the window's content view, with no layout of its own.
 */
package com.garderel.jplistensimple.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.fragment.SettingFragment;

/**
 * Shows the settings page; the page's own toolbar finishes this screen.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // one already there, so no second copy is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SettingFragment.newInstance())
                    .commit();
        }
    }
}
