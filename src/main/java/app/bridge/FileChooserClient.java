/*
 * Handles a WebView file chooser request by storing the page's callback on the activity and then
 * opening the activity's chooser. Returning true tells WebView that the request is handled, so
 * that stored callback must be invoked later.
 */
package app.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaltavex.app.ui.MainActivity;

import webclient.ChromeClientBase;

public final class FileChooserClient extends ChromeClientBase {
    public final MainActivity activity;

    public FileChooserClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.activity.filePathCallback = valueCallback;
        MainActivity.showFileChooser(this.activity);
        return true;
    }
}
