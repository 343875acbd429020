/*
 * Hosts the main screen. It adds the dashboard fragment on first creation, loads a page in a
 * WebView with a JavaScript bridge named "app", and listens for TunnelService REPORT broadcasts.
 * Those broadcasts set state, which ClickActions reads, or append to logLines, after which
 * logListener is told. Starting the tunnel goes through the VPN permission result (request code 1)
 * into startTunnel, while request code 2 carries a picked file back to the WebView's
 * filePathCallback.
 */
package com.zaltavex.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.BackStackRecord;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;

import app.bridge.ActivityHolder;
import app.bridge.FileChooserClient;
import app.bridge.ImageSaver;
import app.bridge.ProviderLambda;
import app.bridge.VpnServiceStarter;

import base.BaseActivity;

import com.zaltavex.app.Profiles;
import com.zaltavex.app.R;
import com.zaltavex.app.service.TunnelService;
import com.zaltavex.app.ui.debug.DebugActivity;
import com.zaltavex.app.ui.main.DashboardFragment;

import coroutine.Scope;

import events.EventType;
import events.ServiceEvent;

import functions.NullaryFunction;

import java.util.LinkedList;

public final class MainActivity extends BaseActivity {
    /**
     * Starts as Stopped, so readers such as ClickActions never get a null value before the first
     * broadcast arrives.
     */
    public final MutableLiveData<EventType> state = new MutableLiveData<>(EventType.Stopped);
    /**
     * Filled by the receiver on the main thread; a log adapter can share this list by reference.
     */
    public final LinkedList<String> logLines = new LinkedList<>();
    public NullaryFunction logListener;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Not registered through the activity result API: launch calls startActivityForResult with
     * request code 1, so the result arrives in onActivityResult.
     */
    public final ActivityResultLauncher<Intent> vpnPermissionLauncher = new ActivityResultLauncher<>() {
        @Override
        public void launch(Intent input) {
            startActivityForResult(input, 1);
        }
    };
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            var value = intent.getStringExtra("state");
            // A broadcast carries either a state or a line. valueOf throws on a name that
            // EventType does not contain.
            if (value != null) state.setValue(EventType.valueOf(value));
            else {
                logLines.add(intent.getStringExtra("line"));
                // The listener is called after the add, so it already sees the new line.
                if (logListener != null) logListener.invoke();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs only on a fresh start: after recreation the fragment manager restores the dashboard
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            var add = new BackStackRecord(getSupportFragmentManager());
            add.doAddOp(R.id.container, new DashboardFragment(), null, 1);
            add.commitInternal(false);
        }
        WebView web = findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new FileChooserClient(this));
        web.setWebViewClient(new ActivityHolder(this));
        // Exposes this activity to page scripts as window.app; only methods annotated
        // @JavascriptInterface, such as saveImage, can be called from the page.
        web.addJavascriptInterface(this, "app");
        web.loadUrl(getString(R.string.web_url));
        var filter = new IntentFilter(TunnelService.REPORT);
        // The export flag for runtime receivers exists from API 33; NOT_EXPORTED accepts only
        // broadcasts from this app, which matches the package-limited intents TunnelService sends.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @JavascriptInterface
    public boolean saveImage(String data) {
        boolean saved = false;
        try {
            saved = (Boolean) ((Scope) ProviderLambda.ioSupplier.invoke()).launch(new ImageSaver(this, data, getApplicationContext(), null)).get();
        } catch (Exception ignored) {
        }
        int text = saved ? R.string.image_saved : R.string.image_not_saved;
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
        return saved;
    }

    public static void showFileChooser(MainActivity activity) {
        var content = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // Uses request code 2; onActivityResult hands the chosen Uri, or null on cancel, to
        // filePathCallback.
        activity.startActivityForResult(Intent.createChooser(content, null), 2);
    }

    public void sendEvent(ServiceEvent event, String message) {
        new AlertDialog.Builder(this).setTitle(event.name()).setMessage(message).show();
    }

    public void startTunnel() {
        // When no profile is selected, Profiles.selected() is null and the service gets a null
        // "profile" extra.
        new VpnServiceStarter(new Intent(this, TunnelService.class).putExtra("profile", Profiles.selected()), null)
                .invoke(LifecycleOwnerKt.getLifecycleScope(this), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ok = resultCode == RESULT_OK;
        // Request 1 is the VPN permission result; a cancel leaves the tunnel stopped.
        if (requestCode == 1) {
            if (ok) startTunnel();
        } else if (filePathCallback != null) {
            // The WebView callback gets exactly one value, null on cancel, and is then cleared so
            // that it is never called twice.
            filePathCallback.onReceiveValue(ok && data != null ? new Uri[]{data.getData()} : null);
            filePathCallback = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the debug one opens a chat activity named by a class string in this
        // package; startActivity throws if that class is not present at runtime.
        if (item.getItemId() == R.id.action_debug) startActivity(new Intent(this, DebugActivity.class));
        else startActivity(new Intent().setClassName(this, "im.crisp.client.ChatActivity"));
        return true;
    }
}
