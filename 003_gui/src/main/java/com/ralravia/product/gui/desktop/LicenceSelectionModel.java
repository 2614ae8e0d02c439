package com.ralravia.product.gui.desktop;

import com.ralravia.product.LicenceSource;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceSession;
import com.ralravia.util.beans.ObservableBean;

import org.jdesktop.observablecollections.ObservableList;

/**
 * The model for the licence and parallel worker selection pane.
 */
public interface LicenceSelectionModel extends ObservableBean {
    /**
     * Get the text to show in the warning bar of the pane - if any.
     *
     * @return The warning text, or {@code null} if there is nothing to report.
     */
    String getWarningText();
    /**
     * The pane shows its warning bar only while this value is non-null; an empty string still
     * shows the bar.
     */
    void setWarningText(String warningText);

    /**
     * Get whether the pane is waiting for the list of
     * {@link LicenceSource} instances.
     *
     * @return {@code true} while the pane is waiting for sources; otherwise
     *         {@code false}.
     */
    boolean getSourcesBusy();
    /**
     * Drives the busy indicator next to the source list.
     */
    void setSourcesBusy(boolean sourcesBusy);

    /**
     * Get the list of {@link LicenceSource} instances that are available for
     * the User to select as {@link #getSelectedSource() the selected source}.
     *
     * @return The list of available licence sources.
     */
    ObservableList<LicenceSource> getAvailableSources();
    /**
     * The source list is bound to this list, so changes to an ObservableList are shown without
     * calling the setter again.
     */
    void setAvailableSources(ObservableList<LicenceSource> sources);

    /**
     * Get the {@link LicenceSource} currently selected by the User.
     *
     * @return The selected licence source.
     */
    LicenceSource getSelectedSource();
    /**
     * Setting null disables the licence list in the pane.
     */
    void setSelectedSource(LicenceSource selectedSource);

    /**
     * Get whether the pane is waiting for the list of
     * {@link LicenceCandidate} instances from {@link #getSelectedSource() the selected
     * source}.
     *
     * @return {@code true} while the pane is waiting for licences; otherwise
     *         {@code false}.
     */
    boolean getLicencesBusy();
    /**
     * Drives the busy indicator next to the licence list.
     */
    void setLicencesBusy(boolean licencesBusy);

    /**
     * Get the list of {@link LicenceCandidate} instances that are available for the
     * User to select as {@link #getSelectedLicence() the selected licence}.
     *
     * @return The list of available licences.
     */
    ObservableList<LicenceCandidate> getAvailableLicences();
    /**
     * Replacing this list rebinds the licence list's contents.
     */
    void setAvailableLicences(ObservableList<LicenceCandidate> availableLicences);

    /**
     * Get the {@link LicenceCandidate} currently selected by the User in the UI.
     *
     * @return The selected licence.
     */
    LicenceCandidate getSelectedLicence();

    /**
     * Set the currently applied {@link LicenceSession}.
     *
     * @param acquiredLicence The currently applied acquired licence, or
     *                        {@code null} if no acquired licence is currently
     *                        applied.
     */
    void setAcquiredLicence(LicenceSession acquiredLicence);

    /**
     * Returns null when no acquired licence is applied.
     */
    LicenceSession getAcquiredLicence();

    /**
     * Bound two ways to the licence list selection; a non-null value enables the button panel.
     */
    void setSelectedLicence(LicenceCandidate selectedLicence);

    /**
     * Get the number available parallel slots on the selected licence.
     *
     * @return The number of parallel slots applicable to the licence.
     */
    int getAvailableWorkerCount();

    /**
     * A value greater than 0 becomes the worker spinner's maximum and is shown as the available
     * count. Zero or less blanks the label and leaves the spinner's maximum unchanged.
     */
    void setAvailableWorkerCount(int availableWorkerCount);

    /**
     * Get whether the selected number of parallel workers can be selected by
     * the User or not.
     *
     * @return {@code true} if the User can select the number of parallel
     *         workers; otherwise {@code false}.
     */
    boolean getWorkersSelectable();

    /**
     * Enables or disables the worker spinner and, through the bindings, its labels.
     */
    void setWorkersSelectable(boolean workersSelectable);

    /**
     * Get the number of parallel workers selected for the licence
     * &ndash; the value of which must be between {@code 1} and
     * {@link #getAvailableWorkerCount() the available worker count}.
     *
     * @return The parallel workers applicable to the licence.
     */
    int getWorkerCount();

    /**
     * Bound two ways to the spinner value, so the range rule on getWorkerCount is kept only within
     * the spinner's current bounds.
     */
    void setWorkerCount(int selectedWorkers);
}
