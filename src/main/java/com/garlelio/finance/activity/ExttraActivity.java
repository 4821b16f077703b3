/*
 * Shows the activity_exttra layout with the support action bar hidden.
 */
package com.garlelio.finance.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garlelio.finance.R;

public class ExttraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exttra);
        getSupportActionBar().hide();
    }
}
