package helpers;

import android.webkit.WebViewClient;

// Keeps the page's links inside the web view.
public abstract class ActivityAwareBase extends WebViewClient {
}
