/*
 * An abstract WebChromeClient with no overrides, for subclasses to extend.
 */
package webclient;

import android.webkit.WebChromeClient;

public abstract class ChromeClientBase extends WebChromeClient {
}
