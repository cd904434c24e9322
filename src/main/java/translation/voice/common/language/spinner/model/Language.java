/*
 * Maps each offered language to the short code that toString() returns, so a constant can be used
 * directly wherever the request needs a language string. The declaration order fixes ordinal() and
 * the order of values().
 */
package translation.voice.common.language.spinner.model;

/**
 * The languages offered by the spinners. toString() gives the code sent to the translation
 * service as sl and tl.
 */
public enum Language {
    AUTO_DETECT("auto"),
    ARABIC("ar"),
    BENGALI("bn"),
    BULGARIAN("bg"),
    BURMESE("my"),
    CATALAN("ca"),
    CHINESE_SIMPLIFIED("zh-CN"),
    CZECH("cs"),
    DANISH("da"),
    DUTCH("nl"),
    ENGLISH("en"),
    ESTONIAN("et"),
    FRENCH("fr"),
    FILIPINO("tl"),
    FINNISH("fi"),
    GERMAN("de"),
    GREEK("el"),
    GUJARATI("gu"),
    HAITIAN_CREOLE("ht"),
    HEBREW("iw"),
    HINDI("hi"),
    HUNGARIAN("hu"),
    INDONESIAN("id"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KANNADA("kn"),
    KHMER("km"),
    KOREAN("ko"),
    LATVIAN("lv"),
    LITHUANIAN("lt"),
    MALAY("ms"),
    MALAYALAM("ml"),
    MARATHI("mr"),
    NEPALI("ne"),
    NORWEGIAN("no"),
    PERSIAN("fa"),
    POLISH("pl"),
    PORTUGUESE("pt"),
    PUNJABI("pa"),
    ROMANIAN("ro"),
    RUSSIAN("ru"),
    SLOVAK("sk"),
    SLOVENIAN("sl"),
    SPANISH("es"),
    SWEDISH("sv"),
    CHINESE_TRADITIONAL("zh-TW"),
    TAMIL("ta"),
    TELUGU("te"),
    TURKISH("tr"),
    THAI("th"),
    UKRAINIAN("uk"),
    URDU("ur"),
    VIETNAMESE("vi");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * Returns the code rather than the constant name, so name() and valueOf() still work on names
     * like ENGLISH, not on codes like "en".
     */
    @Override
    public String toString() {
        return code;
    }
}
