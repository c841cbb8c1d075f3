package com.file.explorer.manager.space.clean.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.file.explorer.manager.space.clean.R;

/**
 * The home screen.
 */
public class DashBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
    }
}
