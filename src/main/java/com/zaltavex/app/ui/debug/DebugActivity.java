/*
 * Debug screen that titles itself, uses its bound layout as content and hands the scan button's
 * clicks to the shared dialog click handler, picked by the code 8.
 */
package com.zaltavex.app.ui.debug;

import android.os.Bundle;

import com.zaltavex.app.R;
import com.zaltavex.app.databinding.ActivityDebugBinding;
import com.zaltavex.app.ui.DialogClickActions;

import base.BaseActivity;

public final class DebugActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTitle(R.string.title_debug);
        
        final var binding = ActivityDebugBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final var actionBar = getSupportActionBar();
        
        // getSupportActionBar may return null, so the up arrow is enabled only when a bar exists.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        binding.scanVPNButton.setOnClickListener(new DialogClickActions(this, 8));
    }
}
