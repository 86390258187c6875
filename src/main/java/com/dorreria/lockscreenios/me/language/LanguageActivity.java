/*
 * Shows five app languages, preselects the one that matches the device's system locale and, on
 * Done, saves the chosen code, applies it as the app locale and opens SettingActivity. onCreate
 * reads whether this is the first run, wires the back and Done buttons, then calls loadLanguages.
 * loadLanguages builds the list, moves the match to the top, marks it selected and hands the list
 * to initRecyclerView. The field language holds the chosen code: loadLanguages sets it, row taps
 * change it through onLanguageSelected, and applyLanguage reads it.
 */
package com.dorreria.lockscreenios.me.language;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.me.ViewNative;
import com.dorreria.lockscreenios.p00.SettingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import o4.Language;
import o4.LanguageAdapter;
import o4.LanguageSelectListener;
import o4.LocaleHelper;

import p4.AppUtils;
import p4.BaseActivity;

public class LanguageActivity extends BaseActivity implements LanguageSelectListener {
    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private List<Language> languages = new ArrayList<>();
    /**
     * Placeholder only; loadLanguages sets this in both of its branches before the list is shown.
     */
    private String language = "en";
    /**
     * Stays true when the intent lacks the extra. True keeps the back button hidden and suppresses
     * the restart toast in applyLanguage.
     */
    private boolean firstRun = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Any exception from the extras lookup leaves firstRun at its default of true.
        try {
            firstRun = getIntent().getBooleanExtra("key_first", true);
        } catch (Exception ignored) {
        }
        // The back button is shown only when the screen was opened with key_first set to false.
        if (!firstRun) {
            View backView = findViewById(R.id.action_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this::onBackClick);
        }

        ViewNative includeNative = findViewById(R.id.includeNative);
        includeNative.setActivity(LanguageActivity.this);

        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.tvtDone).setOnClickListener(this::onDoneClick);
        // Runs last, after recyclerView has been looked up, because initRecyclerView uses that
        // field.
        loadLanguages();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onDoneClick(View view) {
        applyLanguage();
    }

    @Override
    public void onLanguageSelected(Language item) {
        // A tap on a row replaces the code of the row preselected in loadLanguages.
        this.language = item.getCode();
    }

    /**
     * Saves the code before applying it through LocaleHelper, then opens SettingActivity. The
     * finish call is skipped when the activity is already finishing or destroyed.
     */
    public final void applyLanguage() {
        AppUtils.saveLanguage(this, this.language);
        LocaleHelper.setLocale(this.language, this);
        startActivity(new Intent(LanguageActivity.this, SettingActivity.class));
        if (!firstRun) {
            Toast.makeText(this, getString(R.string.restart_to_apply), Toast.LENGTH_LONG).show();
        }
        if (!isDestroyed() && !isFinishing()) {
            finish();
        }
    }

    public final void initRecyclerView() {
        // This activity is passed as the listener, so row taps reach onLanguageSelected.
        adapter = new LanguageAdapter(this, languages, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends to languages without clearing it, so this must run once per activity; a second call
     * would duplicate every row.
     */
    public final void loadLanguages() {
        Language english = new Language("en", getString(R.string.english), R.drawable.ic_language_en, false);
        Language spain = new Language("es", getString(R.string.spain), R.drawable.ic_language_es, false);
        Language portugal = new Language("pt", getString(R.string.portugal), R.drawable.ic_language_pt, false);
        Language italy = new Language("it", getString(R.string.italy), R.drawable.ic_language_it, false);
        Language india = new Language("hi", getString(R.string.hindi), R.drawable.ic_language_in, false);

        languages.add(english);
        languages.add(spain);
        languages.add(portugal);
        languages.add(italy);
        languages.add(india);

        // From API 24 the first entry of the configuration's locale list is used; older versions
        // read the single locale field.
        Locale systemLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;

        // Move the language matching the system locale to the top and select it
        Language selectedLanguage = null;
        for (Language item : languages) {
            // Matching uses contains rather than equals. Example: a system locale of pt_BR has the
            // language "pt", which matches Portugal, so Portugal moves to index 0.
            if (systemLocale.getLanguage().contains(item.getCode())) {
                selectedLanguage = item;
                break;
            }
        }
        // With no match the list keeps its order, so English, added first, is selected.
        if (selectedLanguage != null) {
            languages.remove(selectedLanguage);
            languages.add(0, selectedLanguage);
        } else {
            selectedLanguage = languages.get(0);
        }
        // Exactly one row is marked selected and language mirrors it, so pressing Done without
        // tapping a row applies the preselected code.
        selectedLanguage.setSelected(true);
        this.language = selectedLanguage.getCode();
        initRecyclerView();
    }
}
