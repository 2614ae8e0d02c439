/*
 * Panel for picking a font family, size, bold and italic from a FontProvider, holding its state in
 * a FontChooserModel bean. Beans Binding links the model's properties read-write to the combo,
 * spinner and toggles, so edits on either side reach the other. Each user change to family, bold
 * or italic runs refreshVariants, which enables only the style toggles the family supports and
 * moves to an available style. It then fires ASFONT_PROPERTY with the font from getAsFont.
 * setFromFont pushes a Font into the model and controls, and getAsFont builds one back from the
 * model.
 */
package com.ralravia.swing.widgets;

import com.ralravia.swing.button.SquareToggleButton;
import com.ralravia.swing.combobox.ComboBoxListModel;
import com.ralravia.util.KeepMethodNames;
import com.ralravia.util.beans.BeanFactory;
import com.ralravia.util.beans.ObservableBean;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.font.FontFamily;
import com.ralravia.util.font.FontProvider;
import com.ralravia.util.font.FontStyleException;
import com.ralravia.util.font.FontVariant;
import com.ralravia.util.reflect.StubFactory;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

@SuppressWarnings("serial")
public class FontChooserPanel extends JPanel {
    /**
     * Every call here fires with a null old value, so listeners are notified even when the font is
     * unchanged; the new value can be null when no family is selected.
     */
    public static final String ASFONT_PROPERTY = "FontChooserPanel.asFont";

    private static final Logger logger = Logger.getLogger(FontChooserPanel.class);

    /**
     * Single source of state read by findCurrentVariant and getAsFont; the controls reach it
     * through the bindings made in buildUi.
     */
    private final FontChooserModel fontChooserModel = BeanFactory.create(FontChooserModel.class);

    private final FontProvider fontProvider;
    private JComboBox<String> familyCombo;
    private JToggleButton boldToggle;
    private JToggleButton italicToggle;
    private JSpinner sizeSpinner;

    /**
     * At design time a stub provider replaces the service lookup and no initial font is applied.
     * buildUi must run before setFromFont, which uses the toggles, combo and spinner that buildUi
     * creates.
     */
    public FontChooserPanel() {
        if (!Beans.isDesignTime()) {
            fontProvider = ServiceLocator.get(FontProvider.class);
            buildUi();
            setFromFont(fontProvider.getDefaultFont());
        } else {
            // The stub's type is AbstractFontFamilySource, whose listFamilyNames is final and
            // returns an empty list.
            fontProvider = (FontProvider) StubFactory.create(
                    AbstractFontFamilySource.class, new Class[0]);
            buildUi();
        }
    }

    public FontChooserModel getFontChooserModel() {
        return fontChooserModel;
    }

    /**
     * Returns the current font selection.
     *
     * @return the currently selected size, name and style, or null
     * if there is no family selected.
     */
    public Font getAsFont() {
        FontVariant variant = findCurrentVariant();
        if (variant != null) {
            // When the provider does not know the family, the variant comes from the default
            // font's family, so the result can name a different family than the model does.
            return fontProvider.createFont(variant,
                    getFontChooserModel().getSize());
        } else {
            return null;
        }
    }

    /**
     * Find any font, from the current font family, that we could, use
     * with the current state.
     *
     * @return the font that we should use, or null if there is no font family selected.
     */
    private FontVariant findCurrentVariant() {
        if (StringUtils.isEmpty(getFontChooserModel().getFamilyName())) {
            return null;
        }

        // Maps the two flags to one style: bold and italic gives BOLD_ITALIC, bold alone gives
        // BOLD, italic alone gives ITALIC, and neither gives REGULAR.
        FontFamily.Style style;
        if (getFontChooserModel().isBold() && getFontChooserModel().isItalic()) {
            style = FontFamily.Style.BOLD_ITALIC;
        } else if (getFontChooserModel().isBold()) {
            style = FontFamily.Style.BOLD;
        } else if (getFontChooserModel().isItalic()) {
            style = FontFamily.Style.ITALIC;
        } else {
            style = FontFamily.Style.REGULAR;
        }

        final FontFamily family = fontProvider.findFamily(getFontChooserModel().getFamilyName());

        if (family == null) {
            // the family is not available, fall back to the default font's family
            return fontProvider.familyOf(fontProvider.getDefaultFont())
                    .getDefaultVariant();
        } else {
            // The result is whatever the family returns for that style; refreshVariants treats
            // null here as an unavailable style.
            return family.getVariant(style);
        }
    }

    /**
     * Synchronises the UI with the supplied {@link Font}.
     *
     * @param font the font to set.  This method accepts the result of a call to
     * {@link #getAsFont()}.
     */
    public void setFromFont(Font font) {
        FontChooserModel model = getFontChooserModel();
        // The font must be non-null. Family and size go into the model first; the style is then
        // read from the provider's family for this font.
        model.setFamilyName(font.getFamily());

        model.setSize(font.getSize());

        FontFamily family =
                fontProvider.familyOf(font);

        if (family == null) {
            // the family is not available, fall back to the default font's family
            family = fontProvider.familyOf(fontProvider.getDefaultFont());
        }

        FontFamily.Style style;
        try {
            style = family.getStyle(font);
        } catch (FontStyleException e) {
            // fall back to the family's "default" style
            style = family.getDefaultStyle();
        }

        // Each flag is written to the model and to its toggle, so the two agree whether or not the
        // binding has already carried the change.
        model.setBold(style.isBold());
        boldToggle.setSelected(style.isBold());
        model.setItalic(style.isItalic());
        italicToggle.setSelected(style.isItalic());

        // Fires before the combo and spinner are updated. Setting the combo selection can also
        // fire the combo's action listener, which runs refreshVariants and fires again.
        firePropertyChange(ASFONT_PROPERTY, null, font);
        familyCombo.setSelectedItem(font.getFamily());
        sizeSpinner.setValue(font.getSize());
    }

    /**
     * Re-evaluate the availability of font variants for the current font.
     */
    public void refreshVariants() {
        // Does nothing when no family is named or the provider does not know it, leaving the
        // toggles as they are.
        String family = getFontChooserModel().getFamilyName();
        if (family == null) {
            return;
        }

        FontFamily familyVariants =
                fontProvider.findFamily(family);

        if (familyVariants == null) {
            // this family doesn't exist in our universe
            return;
        }

        // choose bold option based on whether the current state is italic or not
        if (!italicToggle.isSelected()) {
            // Bold is offered if the family has the style it would produce: with italic off that
            // is bold, with italic on it is bold italic. For example, a family with bold but no
            // bold italic disables bold while italic is selected.
            boldToggle.setEnabled(familyVariants.hasBold());
        } else {
            boldToggle.setEnabled(familyVariants.hasBoldItalic());
        }

        // choose italic option based on whether the current state is bold or not
        if (!boldToggle.isSelected()) {
            // Italic follows the same rule, based on whether bold is selected.
            italicToggle.setEnabled(familyVariants.hasItalic());
        } else {
            italicToggle.setEnabled(familyVariants.hasBoldItalic());
        }

        // If the the current font variant is not valid then we need to make a choice for
        // which style to fall back to.
        if (findCurrentVariant() == null) {
            // use regular
            boldToggle.setSelected(false);
            // Styles are tried in the order regular, bold, italic, bold italic, stopping at the
            // first for which findCurrentVariant returns a variant. That method reads the model,
            // so each try depends on the bindings carrying the toggle state across.
            italicToggle.setSelected(false);
            if (findCurrentVariant() != null) return;

            // use bold
            boldToggle.setSelected(true);
            italicToggle.setSelected(false);
            if (findCurrentVariant() != null) return;

            // use italic
            boldToggle.setSelected(false);
            italicToggle.setSelected(true);
            if (findCurrentVariant() != null) return;

            // use bold italic
            boldToggle.setSelected(true);
            italicToggle.setSelected(true);
            if (findCurrentVariant() != null) return;

            // Reached only when none of the four styles yields a variant; the toggles are left at
            // bold italic.
            logger.error("Could not find a valid FontVariant for any variation of FontFamily " +
                    familyVariants.getName());
        }
    }

    /**
     * Enables or disables every control together; refreshVariants can later disable style toggles
     * the family lacks.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        familyCombo.setEnabled(b);
        sizeSpinner.setEnabled(b);
        boldToggle.setEnabled(b);
        italicToggle.setEnabled(b);
    }

    private void buildUi() {
        // familyCombo
        {
            // Family names are read from the provider once, when the panel is built.
            ComboBoxListModel fontFamilyModel = new ComboBoxListModel(fontProvider.listFamilyNames());
            familyCombo = new JComboBox<String>(fontFamilyModel);

            familyCombo.addActionListener(this::onFamilyChanged);
        }

        Font currentFont = familyCombo.getFont();
        int buttonFontSize = currentFont.getSize() + 4; // give some headroom within the button

        // style buttons - bold
        {
            boldToggle = new SquareToggleButton();
            boldToggle.setFont(new Font("Times New Roman", Font.BOLD, buttonFontSize));
            boldToggle.setText("B");
            // Zero margins give the letter the whole square button.
            boldToggle.setMargin(new Insets(0, 0, 0, 0));

            boldToggle.addActionListener(this::onBoldChanged);
        }

        // style buttons - italic
        {
            italicToggle = new SquareToggleButton();
            italicToggle.setFont(new Font("Times New Roman", Font.ITALIC, buttonFontSize));
            italicToggle.setText("I");
            italicToggle.setMargin(new Insets(0, 0, 0, 0));

            italicToggle.addActionListener(this::onItalicChanged);
        }

        // font size spinner
        {
            sizeSpinner = new JSpinner();

            // Sizes run from 8 to 72 in steps of 1, starting at 8.
            final int defaultSize = 8;
            final int minimumSize = 8;
            final int maximumSize = 72;

            SpinnerModel sizeModel = new SpinnerNumberModel(
                    defaultSize,
                    minimumSize,
                    maximumSize,
                    1); //step

            sizeSpinner.setModel(sizeModel);
            // Copies the spinner value into the model and announces the new font; the cast unboxes
            // the Integer that the number model holds.
            sizeSpinner.addChangeListener(event -> {
                fontChooserModel.setSize((int) sizeSpinner.getValue());
                firePropertyChange(ASFONT_PROPERTY, null, getAsFont());
            });
        }

        // Each binding reads from this panel through getFontChooserModel and, being READ_WRITE,
        // writes control changes back into the model.
        BindingGroup group = new BindingGroup();

        {
            group.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    /* source= */ this,
                    ELProperty.create("${fontChooserModel.italic}"),
                    /* target= */ italicToggle,
                    BeanProperty.create("selected")
            ));
        }
        {
            group.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    /* source= */ this,
                    ELProperty.create("${fontChooserModel.bold}"),
                    /* target= */ boldToggle,
                    BeanProperty.create("selected")
            ));
        }
        {
            group.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    /* source= */ this,
                    ELProperty.create("${fontChooserModel.size}"),
                    /* target= */ sizeSpinner,
                    BeanProperty.create("value")
            ));
        }
        {
            group.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    /* source= */ this,
                    ELProperty.create("${fontChooserModel.familyName}"),
                    /* target= */ familyCombo,
                    BeanProperty.create("selectedItem")
            ));
        }
        {
            // The family name is bound a second time, to the combo's tooltip text, so the tooltip
            // shows the chosen family.
            group.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    /* source= */ this,
                    ELProperty.create("${fontChooserModel.familyName}"),
                    /* target= */ familyCombo,
                    BeanProperty.create("toolTipText")
            ));
        }

        // Binding starts here; before this line the model and the controls are not linked.
        group.bind();


        GroupLayout grpLayout = new GroupLayout(this);
        this.setLayout(grpLayout);

        // One row holds the family combo, size spinner, bold and italic with related gaps. The
        // combo can shrink toward its minimum but never grows past its preferred width, and the
        // other three stay at their preferred width.
        grpLayout.setHorizontalGroup(grpLayout.createSequentialGroup()
                .addComponent(familyCombo,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(sizeSpinner,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(boldToggle,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(italicToggle,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // The combo and spinner share a baseline, and that pair is centred vertically with the
        // toggles.
        grpLayout.setVerticalGroup(
                grpLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addGroup(grpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(familyCombo,
                            GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(sizeSpinner,
                            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    )
                    .addComponent(boldToggle,
                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(italicToggle,
                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }

    /**
     * The family, bold and italic handlers share this order: available styles are re-checked
     * first, so the fired font reflects any style fallback.
     */
    private void onFamilyChanged(ActionEvent event) {
        refreshVariants();
        firePropertyChange(ASFONT_PROPERTY, null, getAsFont());
    }

    private void onBoldChanged(ActionEvent event) {
        refreshVariants();
        firePropertyChange(ASFONT_PROPERTY, null, getAsFont());
    }

    private void onItalicChanged(ActionEvent event) {
        refreshVariants();
        firePropertyChange(ASFONT_PROPERTY, null, getAsFont());
    }

    /**
     * Bindable state of the font chooser.
     */
    @KeepMethodNames
    public interface FontChooserModel extends ObservableBean {
        public abstract boolean isBold();

        public abstract void setBold(boolean bold);

        public abstract String getFamilyName();

        public abstract void setFamilyName(String familyName);

        public abstract boolean isItalic();

        public abstract void setItalic(boolean italic);

        public abstract int getSize();

        public abstract void setSize(int size);

        public abstract boolean isUnderline();

        public abstract void setUnderline(boolean underline);
    }

    /**
     * Font source that lists no families; a stub of it is used at design time.
     */
    public abstract static class AbstractFontFamilySource implements FontProvider {
        public AbstractFontFamilySource() {
            super();
        }

        /**
         * Returns a new empty list on each call; being final, it cannot be overridden to supply
         * families.
         */
        @Override
        public final List<String> listFamilyNames() {
            return new ArrayList<String>(0);
        }
    }
}
