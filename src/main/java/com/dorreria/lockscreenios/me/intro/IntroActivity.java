package com.dorreria.lockscreenios.me.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.me.language.LanguageActivity;

import p4.BaseActivity;

/**
 * One intro page shown before the first settings visit. Next opens the language picker in its
 * first-run mode (no extras).
 */
public class IntroActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.intro_next).setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        startActivity(new Intent(this, LanguageActivity.class));
        finish();
    }
}
