/*
 * Filterable multi-select combo box over all languages from Language.getAll, whose selected item
 * is a Language array rather than one value. The getters and setters convert between that array
 * and lists, and a private converter renders the selection as localised names joined by
 * semicolons.
 */
package com.ralravia.swing.combobox;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.ralravia.swing.utils.Language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A combo box that allows the user to select one or more languages.
 */
public class LanguageExComboBox extends FilterableCheckBoxListExComboBox {
  
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/combobox/Bundle");

  /**
   * Constructs a new <code>LanguageExComboBox</code> instance.
   */
  public LanguageExComboBox()
  {
    super( new ComboBoxListModel<>(Language.getAll()), new LanguageConverter());
  
    setPopupType( 0);
    // The value type is an array, matching what the getters cast and the setter stores.
    setType( Language[].class);
    // prototype value used to size the combo box
    setPrototypeDisplayValue( new Language[] { Language.forName( "English"), Language.forName( "French"), Language.forName( "Japanese") });
  }
  
  /**
   * Uses each language's plain name, not its localised string, and copies the lazy transformed
   * view into an immutable list.
   */
  @Deprecated
  public List<String> getSelectedLanguageStrings() {
    return ImmutableList.copyOf(Lists.transform(getSelectedLanguages(), new Function<Language, String>() {
      @Override
      public String apply(Language language) {
        return language.getName();
      }
    }));
  }
  
  public List<Language> getSelectedLanguages() {
    // Returns an empty list if nothing is selected, since the selected item is then null; a
    // non-null array is copied into an immutable list.
    Language[] selected = (Language[]) getSelectedItem();
    return selected == null ? ImmutableList.<Language>of() : ImmutableList.copyOf(selected);
  }
  
  public void setSelectedLanguages(List<Language> languages) {
    // An empty list yields an empty array, not null; the converter shows both as no selection.
    setSelectedItem(languages.toArray(new Language[languages.size()]));
  }
  
  /**
   * Unknown names are logged and skipped, so the selection keeps only known languages in input
   * order; an empty or all-unknown collection selects an empty array.
   */
  public void setLanguagesFromPreferences(Collection<String> value) {
    List<Language> languages = new ArrayList<>(value.size());
    for (String code : value) {
      Language language = Language.forName(code);
      if (language != null) {
        languages.add(language);
      } else {
        Logger.getLogger(getClass()).warn("Skipping unknown language: "+code);
      }
    }
    setSelectedLanguages(languages);
  }
  
  //------------------------------------------------------------------- LanguageConverter
  private static class LanguageConverter implements ObjectConverter {

    @Override
    public String toString(Object value, ConverterContext context) {
      if (null == value) {
        return bundle.getString("LanguageExComboBox.noSelection.text");
      } else if (value instanceof Language) {
        return ((Language) value).toLocalisedString();
      } else {
        // Any value other than null or a single Language is treated as a Language array; for
        // example, English and French give their two localised names joined by "; ".
        Language[] languages = (Language[]) value;
        if (languages.length == 0) {
          return bundle.getString("LanguageExComboBox.noSelection.text");
        } else {
          Collection<String> strings = new ArrayList<>(languages.length);
          for (Language language : languages) {
            strings.add(language.toLocalisedString());
          }
          return StringUtils.join(strings, "; ");
        }
      }
    }

    @Override
    public boolean supportToString(Object value, ConverterContext context) {
      return true;
    }

    @Override
    public Object fromString(String str, ConverterContext context) {
      // Typed text cannot be parsed into languages, since supportFromString reports false.
      return null;
    }

    @Override
    public boolean supportFromString(String str, ConverterContext context) {
      return false;
    }
    
  }
  
}
