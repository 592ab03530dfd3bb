/*
 * Activity that shows the incompatible-device layout and puts the device's model name, read from
 * Build.MODEL, into the deviceName text view, with no further logic.
 */
package ru.weltarel.wolfy.tv.androidstb.view;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import im.micro.dimm.tv.stb.esilnet.R;

public class GreetingsDialog extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_incompatability_device);
    final TextView deviceNameView = findViewById(R.id.deviceName);
    deviceNameView.setText(Build.MODEL);
  }
}
