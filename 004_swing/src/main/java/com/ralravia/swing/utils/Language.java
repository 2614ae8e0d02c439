/*
 * Models a language as a key of the languages resource bundle, which is loaded once for the
 * default locale. The static list holds one instance per bundle key, sorted by its bundle text
 * with a collator, and is exposed as an immutable list. forName builds a fresh instance for a
 * known key or returns null. Equality and hashing use only the key, so instances from getAll and
 * forName compare equal.
 */
package com.ralravia.swing.utils;

import com.google.common.collect.ImmutableList;
import com.ralravia.text.Localisable;
import com.ralravia.util.comparator.StringComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Represents the languages listed in the languages bundle.
 * <p>
 * The names that this class returns are localised to the default locale.
 */
public class Language implements Localisable {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com/ralravia/swing/combobox/languages/Bundle");
    /**
     * Must stay after BUNDLE, because static fields initialise in order and loadLanguages reads
     * BUNDLE.
     */
    private static final List<Language> LANGUAGES = loadLanguages();
    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * Returns all the supported languages.
     */
    public static List<Language> getAll() {
        return LANGUAGES;
    }

    private static List<Language> loadLanguages() {
        Set<String> languages = BUNDLE.keySet();

        List<Language> list = new ArrayList<>(languages.size());

        for (String language : languages) {
            list.add(new Language(language));
        }

        // This is a raw Comparator: compare casts both arguments to Language and delegates to
        // compareLanguages, which orders them by toLocalisedString through the shared collator.
        Collections.sort(list, new Comparator() {
            public int compareLanguages(Language language1, Language language2) {
                String localisedName1 = language1.toLocalisedString();
                String localisedName2 = language2.toLocalisedString();
                return StringComparators.COLLATOR.compare(localisedName1, localisedName2);
            }

            @Override
            public int compare(Object language1, Object language2) {
                return this.compareLanguages((Language) language1, (Language) language2);
            }
        });
        
        // Returned as an immutable copy, so callers of getAll() cannot change the shared list.
        return ImmutableList.copyOf(list);
    }

    public static Language forName(String code) {
        // Unknown keys give null rather than an exception.
        if (BUNDLE.containsKey(code)) {
            return new Language(code);
        } else {
            return null;
        }
    }

    public String getName() {
        return this.code;
    }

    /**
     * Ignores the locale argument; the name always comes from BUNDLE, which was loaded for the
     * default locale.
     */
    public String toLocalisedString(Locale locale) {
        return BUNDLE.getString(this.code);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Language)) {
            return false;
        } else {
            return this.code.equals(((Language) o).code);
        }
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }
}
