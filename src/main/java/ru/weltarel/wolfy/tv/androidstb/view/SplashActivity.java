/*
 * Splash activity that shows its layout and, on each resume, asks LaunchChecks whether to go on.
 * If allowed, it starts StbPlayer and finishes itself so back does not return here.
 */
package ru.weltarel.wolfy.tv.androidstb.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import im.micro.dimm.tv.stb.esilnet.R;

import ru.weltarel.wolfy.tv.androidstb.StbPlayer;

import unnamed.LaunchChecks;

public class SplashActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.splash_screen_layout);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  protected void onResume() {
    super.onResume();

    navigateToPlayer();
  }

  private void navigateToPlayer() {
    // When the check fails, the splash stays up and the check runs again on the next resume.
    if (LaunchChecks.canLaunch(this)) {
      final Intent intent = new Intent(this, StbPlayer.class);
      startActivity(intent);
      finish();
    }
  }
}
