/*
 * Activity that only sets activity_check_all as its content and has no other logic.
 */
package com.lanreno.douyanapp.homemodel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanreno.douyanapp.R;

public class CheckAllActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_all);
    }
}
