/*
 * An abstract WebViewClient base that adds nothing of its own.
 */
package helpers;

import android.webkit.WebViewClient;

public abstract class ActivityAwareBase extends WebViewClient {
}
