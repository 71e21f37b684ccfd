package net.minecraft.locale;

import java.util.Map;

/** Stand-in for the game's Language: the loaded lang files' translations. */
public class Language {
    /**
     * Starts with no translations; the game starts with its built-in English.
     */
    private static volatile Language instance = new Language(Map.of());
    private final Map<String, String> translations;

    public Language(Map<String, String> translations) {
        this.translations = Map.copyOf(translations);
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
