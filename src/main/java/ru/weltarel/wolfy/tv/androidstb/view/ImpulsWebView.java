package ru.weltarel.wolfy.tv.androidstb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView that shows the portal. */
public class ImpulsWebView extends WebView {

  public ImpulsWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
