package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Joins page script and the app: puts app objects into the page and runs script in it. */
public final class JsBridge {

  private final WebView webView;
  private final Handler handler = new Handler(Looper.getMainLooper());

  /** A null client keeps the page's navigation inside the WebView with a plain one. */
  public JsBridge(WebView webView, WebViewClient client) {
    this.webView = webView;
    webView.setWebViewClient(client != null ? client : new WebViewClient());
  }

  /** Turns script in the page on or off. */
  public void setJavaScriptEnabled(boolean enabled) {
    webView.getSettings().setJavaScriptEnabled(enabled);
  }

  /** Adds an object to the page's script under the name. */
  public void addJavascriptInterface(Object object, String name) {
    webView.addJavascriptInterface(object, name);
  }

  /** Makes the added objects reach the page: a loaded page sees them once it loads again. */
  public void applyJavascriptInterfaces() {
    if (webView.getUrl() != null) {
      webView.reload();
    }
  }

  /** Runs script in the page, on the UI thread. */
  public void evaluateJavascript(String script) {
    handler.post(() -> webView.evaluateJavascript(script, null));
  }
}
