/*
 * Lets the user choose a licence source, then a licence candidate offered by that source, then a
 * number of parallel workers, with all of this state held in a LicenceSelectionModel bean that
 * callers reach through getModel. The constructor first builds every widget, the layout and a
 * group of Beans Binding links from model properties to widgets, then adds list formatters, sizing
 * prototypes, a listener for the available worker count and the selection bindings. Selections for
 * source, licence and worker count travel both ways between the model and the widgets, while
 * warning visibility only follows the model. Enabled states cascade: a selected source enables the
 * licence list, and a selected licence enables the button panel.
 */
package com.ralravia.product.gui.desktop;

import com.ralravia.product.AbstractLicenceCandidate;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.audit.AuditPolicy;
import com.ralravia.product.DelegatingLicence;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.profile.Profile;
import com.ralravia.swing.beans.JListSelectedValueProperty;
import com.ralravia.swing.busy.BusyLabel;
import com.ralravia.swing.dialog.ButtonPanel;
import com.ralravia.swing.list.FormattedList;
import com.ralravia.swing.utils.MessageFormatter;
import com.ralravia.swing.utils.BindingUtils;
import com.ralravia.swing.widgets.WarningLabel;
import com.ralravia.text.ItemFormatter;
import com.ralravia.util.beans.BeanFactory;
import com.ralravia.util.reflect.StubFactory;
import com.ralravia.util.version.Version;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JViewport;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JListBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.joda.time.DateTime;

/**
 * Owns its model outright and keeps no licence logic of its own; code that drives the pane changes
 * model properties, and the bindings carry those changes into the widgets.
 */
public class LicenceSelectionPane extends JPanel implements LicenceSelectionPaneSpec {
    /**
     * Passed to the button panel at the end of configureComponents; the pane itself never calls
     * it.
     */
    private final LicenceSelectionViewable okCancelPresenter;
    /**
     * The bean is made from the interface by BeanFactory; as a field initializer it exists before
     * the constructor body runs, so the ${model...} bindings built in buildLayout resolve against
     * a real object.
     */
    private final LicenceSelectionModel model =
            (LicenceSelectionModel) BeanFactory.create(LicenceSelectionModel.class);
    private JLabel availableWorkerCountLabel;
    private ButtonPanel buttonPanel;
    private BusyLabel licenceTypeBusyLabel;
    private JLabel licenceTypeExplanation;
    private FormattedList<LicenceCandidate> licenceTypeList;
    private JScrollPane licenceTypeListScroll;
    private BusyLabel sourceBusyLabel;
    private JLabel sourceExplanation;
    private FormattedList<LicenceSource> sourceList;
    private JScrollPane sourceListScroll;
    private WarningLabel warningLabel;
    private JLabel workerCountExplanation;
    private JLabel workerCountLabel;
    private JSpinner workerCountSpinner;
    /**
     * Created in buildLayout, bound there, extended with further bindings in configureComponents
     * and bound again there before being handed to BindingUtils.
     */
    private BindingGroup bindingGroup;

    public LicenceSelectionPane(LicenceSelectionViewable okCancelPresenter) {
        this.okCancelPresenter = okCancelPresenter;

        // Must run before configureComponents, which dereferences the widgets and the binding
        // group created here; swapping the two calls would fail with a NullPointerException.
        buildLayout();
        configureComponents();
    }

    /**
     * Returns the one instance created with the pane, so every caller and every binding share the
     * same state.
     */
    @Override
    public LicenceSelectionModel getModel() {
        return model;
    }

    /**
     * Runs once from the constructor after buildLayout; everything here relies on widgets that
     * already exist and on a binding group that has already been bound once.
     */
    private void configureComponents() {
        // Set up the available sources list
        ((FormattedList) sourceList).setPrototypeCellValue(StubFactory.create(LicenceSource.class, new Class[0]));
        // Looks up a translated label under "LicenceSources." plus the source name, so a source
        // named "local" is looked for under "LicenceSources.local"; with no such key the raw name
        // is shown instead.
        sourceList.setFormatter(new ItemFormatter<LicenceSource>() {
            @Override
            public String format(LicenceSource value) {
                ResourceBundle bundle =
                        ResourceBundle.getBundle("com/ralravia/product/gui/Bundle");
                String name;
                String translationKey = "LicenceSources." + value.getName();
                if (bundle.containsKey(translationKey)) {
                    name = bundle.getString(translationKey);
                } else {
                    name = value.getName();
                }

                // The detail pattern receives the description as its first argument and the
                // display name as its second; the pattern decides how they are placed.
                return MessageFormatter.format(
                        bundle.getString("LicenceSelectionPane.sourceList.detailFormat"),
                        value.getDescription(),
                        name);
            }
        });

        // Set up the available licences list
        licenceTypeList.setPrototypeCellValue(new DummyLicenceAcquirer());
        // The dummy candidate's source description and its settings' profile are the only values
        // the dummy classes return rather than throw, and they are what this formatter reads, so
        // the prototype sizes the rows without touching anything that throws.
        licenceTypeList.setFormatter(new ItemFormatter<LicenceCandidate>() {
            @Override
            public String format(LicenceCandidate licence) {
                // Arguments are the candidate's source description first and its licence profile
                // second.
                return MessageFormatter.format(
                        ResourceBundle.getBundle("com/ralravia/product/gui/Bundle")
                        .getString("LicenceSelectionPane.licenceTypeList.detailFormat"),
                        licence.getSource().getDescription(),
                        licence.getLicence().getProfile());
            }
        });

        // There's no worker count at first.
        availableWorkerCountLabel.setText(" ");

        // Present the total number of workers available after the worker count
        // changes.
        getModel()
                .addPropertyChangeListener("availableWorkerCount", new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // The new value is read through Number so that any boxed numeric type the
                        // bean fires is accepted.
                        int value = ((Number) evt.getNewValue()).intValue();

                        // Only a positive count raises the spinner's upper bound from the initial
                        // 2; for example, a count of 8 lets the spinner reach 8 and fills the
                        // label pattern with 8. Zero or less leaves the bound as it was and blanks
                        // the label.
                        if (value > 0) {
                            ((SpinnerNumberModel) workerCountSpinner.getModel()).setMaximum(value);
                            ResourceBundle bundle =
                                    ResourceBundle.getBundle("com/ralravia/product/gui/Bundle");
                            availableWorkerCountLabel.setText(
                                    MessageFormatter.format(
                                            bundle.getString("LicenceSelectionPane.availableWorkerCountLabel.text")
                                    , value));
                        } else {
                            // A single space rather than an empty string keeps the label's text
                            // height, so the worker row does not shrink while no count is known.
                            availableWorkerCountLabel.setText(" ");
                        }
                    }
                });

        // Arrange for the warning text to be displayed on a single row in the
        // column header of the licence type list scroller
        JViewport warningHolder = new JViewport();
        // Leading alignment with zero gaps keeps the warning flush left on a single row.
        warningHolder.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // Starts hidden; the visibility binding added below shows it only once the model holds
        // warning text.
        warningLabel.setVisible(false);
        warningHolder.add(warningLabel);
        // A column header stays above the list and does not scroll with it, so the warning remains
        // in view whatever part of the list is showing.
        licenceTypeListScroll.setColumnHeader(warningHolder);

        // Two-way: selecting a row updates the model's selectedSource, and setting it in the model
        // selects the matching row.
        bindingGroup.addBinding(Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                model, ELProperty.create("${selectedSource}"),
                sourceList, JListSelectedValueProperty.of(LicenceSource.class)));
        // Same two-way link for the licence candidate, which in turn drives the enabled states of
        // the button panel bound in buildLayout.
        bindingGroup.addBinding(Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                model, ELProperty.create("${selectedLicence}"),
                licenceTypeList, JListSelectedValueProperty.of(LicenceCandidate.class)));
        // Read-only: a null warning text hides the label and any non-null text shows it.
        bindingGroup.addBinding(Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ,
                getModel(), ELProperty.create("${warningText != null}"),
                warningLabel, BeanProperty.create("visible")));
        // Two-way between the model's workerCount and the spinner's value, so the spinner's bounds
        // govern what the user can enter.
        bindingGroup.addBinding(Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                model, ELProperty.create("${workerCount}"),
                workerCountSpinner, BeanProperty.create("value")));
        // Called again so the four bindings just added become active.
        bindingGroup.bind();

        // Bind the Ok/Cancel controller to the dialog
        buttonPanel.setOkCancelPresenter(okCancelPresenter);

        BindingUtils.register(bindingGroup);
    }

    /**
     * Creates every widget, then the bindings and the layout, and binds the group at the end.
     * Bindings whose source is the pane use ${model...} paths, so they read through getModel.
     */
    private void buildLayout() {
        bindingGroup = new BindingGroup();
        warningLabel = new WarningLabel();
        sourceExplanation = new JLabel();
        sourceBusyLabel = new BusyLabel();
        sourceListScroll = new JScrollPane();
        sourceList = new FormattedList<>();
        licenceTypeExplanation = new JLabel();
        licenceTypeBusyLabel = new BusyLabel();
        licenceTypeListScroll = new JScrollPane();
        licenceTypeList = new FormattedList<>();
        workerCountExplanation = new JLabel();
        workerCountLabel = new JLabel();
        workerCountSpinner = new JSpinner();
        availableWorkerCountLabel = new JLabel();
        buttonPanel = new ButtonPanel();

        warningLabel.setName("warningLabel"); // NOI18N

        // The warning label's text follows the model's warningText through the pane's model
        // property.
        AutoBinding autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${model.warningText}"), warningLabel, BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        setName("Form"); // NOI18N

        // All fixed texts come from the same resource bundle the formatters and the alert dialog
        // use.
        ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/product/gui/Bundle"); // NOI18N
        sourceExplanation.setText(bundle.getString("LicenceSelectionPane.sourceExplanation.text")); // NOI18N
        sourceExplanation.setName("sourceExplanation"); // NOI18N

        sourceBusyLabel.setName("sourceBusyLabel"); // NOI18N

        // The source busy indicator follows the model's sourcesBusy flag.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${model.sourcesBusy}"), sourceBusyLabel, BeanProperty.create("busy"));
        bindingGroup.addBinding(autoBinding);

        sourceListScroll.setName("sourceListScroll"); // NOI18N

        // Single selection means the selected-value binding always refers to one source or none.
        sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sourceList.setName("sourceList"); // NOI18N
        // Four visible rows, together with the prototype cell, give the list a fixed preferred
        // height.
        sourceList.setVisibleRowCount(4);
        ELProperty eLProperty = ELProperty.create("${model.availableSources}");
        // The list's elements come from the model's availableSources; replacing that list in the
        // model replaces the rows shown.
        JListBinding jListBinding = SwingBindings.createJListBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, sourceList);
        bindingGroup.addBinding(jListBinding);

        sourceListScroll.setViewportView(sourceList);

        licenceTypeExplanation.setText(bundle.getString("LicenceSelectionPane.licenceTypeExplanation.text")); // NOI18N
        licenceTypeExplanation.setName("licenceTypeExplanation"); // NOI18N

        // The explanation above the licence list greys out together with the list.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                licenceTypeList, ELProperty.create("${enabled}"), licenceTypeExplanation, BeanProperty.create("enabled"));
        bindingGroup.addBinding(autoBinding);

        licenceTypeBusyLabel.setName("licenceTypeBusyLabel"); // NOI18N

        // The licence busy indicator follows the model's licencesBusy flag.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${model.licencesBusy}"), licenceTypeBusyLabel, BeanProperty.create("busy"));
        bindingGroup.addBinding(autoBinding);

        licenceTypeListScroll.setName("licenceTypeListScroll"); // NOI18N

        licenceTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        licenceTypeList.setName("licenceTypeList"); // NOI18N
        licenceTypeList.setVisibleRowCount(4);
        eLProperty = ELProperty.create("${model.availableLicences}");
        // Rows come from the model's availableLicences, in the same way as the source list.
        jListBinding = SwingBindings.createJListBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, licenceTypeList);
        bindingGroup.addBinding(jListBinding);

        // The licence list is enabled only while a source is selected; through the binding above,
        // its explanation follows.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${model.selectedSource != null}"), licenceTypeList, BeanProperty.create("enabled"));
        bindingGroup.addBinding(autoBinding);

        licenceTypeListScroll.setViewportView(licenceTypeList);

        workerCountExplanation.setText(bundle.getString("LicenceSelectionPane.workerCountExplanation.text")); // NOI18N
        workerCountExplanation.setName("workerCountExplanation"); // NOI18N

        // This binding and the two like it below let the spinner's enabled state grey out the
        // explanation, the label and the available-count label together.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                workerCountSpinner, ELProperty.create("${enabled}"), workerCountExplanation, BeanProperty.create("enabled"));
        bindingGroup.addBinding(autoBinding);

        workerCountLabel.setText(bundle.getString("LicenceSelectionPane.workerCountLabel.text")); // NOI18N
        workerCountLabel.setName("workerCountLabel"); // NOI18N

        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                workerCountSpinner, ELProperty.create("${enabled}"), workerCountLabel, BeanProperty.create("enabled"));
        bindingGroup.addBinding(autoBinding);

        // Initial value 1, minimum 1, maximum 2, step 1; the availableWorkerCount listener
        // replaces the maximum once a positive count arrives.
        workerCountSpinner.setModel(new SpinnerNumberModel(1, 1, 2, 1));
        workerCountSpinner.setName("workerCountSpinner"); // NOI18N

        // The spinner, and through it the three worker labels, are enabled only while the model's
        // workersSelectable is true.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${model.workersSelectable}"), workerCountSpinner, BeanProperty.create("enabled"));
        bindingGroup.addBinding(autoBinding);

        // Holds the raw pattern only until configureComponents replaces it with a single space
        // before any count is known.
        availableWorkerCountLabel.setText(bundle.getString("LicenceSelectionPane.availableWorkerCountLabel.text")); // NOI18N
        availableWorkerCountLabel.setName("availableWorkerCountLabel"); // NOI18N

        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                workerCountSpinner, ELProperty.create("${enabled}"), availableWorkerCountLabel, BeanProperty.create("enabled"));
        bindingGroup.addBinding(autoBinding);

        buttonPanel.setName("buttonPanel"); // NOI18N

        // The whole button panel is enabled while the model holds a selected licence.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${model.selectedLicence != null}"), buttonPanel, BeanProperty.create("enabled"));
        bindingGroup.addBinding(autoBinding);

        // OK is enabled from the list's own selection rather than the model's, so both properties
        // follow the same choice from either side of the two-way binding.
        autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                licenceTypeList, ELProperty.create("${selectedElement != null}"), buttonPanel, BeanProperty.create("okEnabled"));
        bindingGroup.addBinding(autoBinding);

        // Horizontally, each explanation has its busy label pushed to the right edge, the source
        // list prefers a width of 386, and the worker row is indented by 10 with a spinner fixed
        // at 42 wide. The button panel is centred by the zero-minimum flexible gaps on either
        // side.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(licenceTypeExplanation)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(licenceTypeBusyLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(sourceListScroll, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                                        .addComponent(licenceTypeListScroll)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(sourceExplanation)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(sourceBusyLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(workerCountLabel)
                                        .addGap(18, 18, 18)
                                        .addComponent(workerCountSpinner, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(availableWorkerCountLabel))
                                .addComponent(workerCountExplanation))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically, the sections are stacked top to bottom, and the flexible gap before the
        // button panel absorbs extra height so the buttons stay at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(sourceExplanation)
                                .addComponent(sourceBusyLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sourceListScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(licenceTypeExplanation)
                                .addComponent(licenceTypeBusyLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(licenceTypeListScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(workerCountExplanation)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(workerCountLabel)
                                .addComponent(workerCountSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(availableWorkerCountLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        // Binds what exists so far; configureComponents adds more bindings to this group and binds
        // it again.
        bindingGroup.bind();
    }

    /**
     * Used only to size list cells; getCandidates always throws.
     */
    private static class DummySource implements LicenceSource {
        @Override
        public String getName() {
            return "longish name";
        }

        /**
         * The licence list formatter shows this description for the prototype row, so its length
         * is what sets the width of the licence cells.
         */
        @Override
        public String getDescription() {
            return "https://192.168.254.254:3333/somewhere/nice";
        }

        @Override
        public boolean isAvailable() {
            // Reports itself unavailable, and getCandidates below always throws.
            return false;
        }

        @Override
        public List<LicenceCandidate> getCandidates() throws LicenceException {
            throw new UnsupportedOperationException("Used for UI layout only");
        }
    }

    /**
     * Prototype row for the licence list only; validity checks and acquisition always throw, so an
     * instance must never appear among the model's available licences.
     */
    private static class DummyLicenceAcquirer extends AbstractLicenceCandidate {
        protected DummyLicenceAcquirer() {
            // Built from the dummy source and dummy settings so that the values the licence
            // formatter reads come from these classes.
            super(new DummySource(), new DummyLicenceSettings());
        }
        public boolean isValid() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }
        public LicenceSession acquire(LicenceAcquisitionOptions options) throws LicenceException {
            throw new UnsupportedOperationException("Used for UI layout only");
        }
    }

    /**
     * Every method here throws except getProfile, the one value the licence list formatter reads
     * from the licence.
     */
    private static class DummyLicenceSettings extends DelegatingLicence {

        public String getSetting(String name) {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public Properties loadProperties(String partName) {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public Properties getProperties() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        @Override
        public Profile getProfile() {
            // This profile is what the prototype licence row displays, so it takes part in sizing
            // the licence list cells.
            return Profile.findByName("aos-forensic-investigator");
        }

        public String getName() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public String getEdition() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public String getLicenceKey() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public DateTime getIssueDate() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public DateTime getExpiryDate() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public Version getVersion() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }

        public AuditPolicy getAuditPolicy() {
            throw new UnsupportedOperationException("Used for UI layout only");
        }
    }
}
