package translation.voice.common.language.spinner.model;

/**
 * One row of a language spinner; the adapter shows toString().
 */
public class LanguageItem {

    private final String name;

    public LanguageItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
