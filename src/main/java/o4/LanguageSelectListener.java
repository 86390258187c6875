package o4;

/**
 * Told which language row was tapped.
 */
public interface LanguageSelectListener {
    void onLanguageSelected(Language language);
}
