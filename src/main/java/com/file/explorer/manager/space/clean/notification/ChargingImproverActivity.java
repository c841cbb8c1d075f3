/*
 * Shows the battery level read once through the BatteryCompat slice, with a close button that
 * finishes the popup.
 */
package com.file.explorer.manager.space.clean.notification;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.module.SliceComponent;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.BatteryCompat;

/**
 * The popup when charging starts: it shows the battery level.
 */
public class ChargingImproverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_improver);
        // Read once at creation; the text does not follow later level changes while the popup
        // stays open.
        int level = SliceComponent.getDefault().get(BatteryCompat.class).getLevel(this);
        TextView message = findViewById(R.id.chargingLevel);
        // A negative level, which getLevel returns when no battery broadcast exists, falls back to
        // the plain started text; a level of 80 shows through charging_level with 80.
        message.setText(level < 0 ? getString(R.string.charging_started)
                : getString(R.string.charging_level, level));
        findViewById(R.id.chargingClose).setOnClickListener(v -> finish());
    }
}
