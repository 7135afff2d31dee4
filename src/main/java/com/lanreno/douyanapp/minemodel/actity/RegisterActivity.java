/*
 * Registration screen that only inflates its layout. It extends AppCompatActivity directly, so it
 * has none of the base-class click or network helpers.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanreno.douyanapp.R;

public class RegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }
}
