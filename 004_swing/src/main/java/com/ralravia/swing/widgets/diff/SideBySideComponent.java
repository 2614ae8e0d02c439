/*
 * Shows two texts side by side in read-only editor panes inside one vertically scrolling panel,
 * computes a diff between them, tags every region of both texts with a hunk link attribute and
 * highlights changed spans. Callers set each side with setFromText and setToText and then call
 * computeDiff, which clears the panes on the event thread and builds a list of DiffRegion objects
 * on the calling thread. The list comes from a paragraph-level diff or, by default, from a
 * fine-grained fragment diff over the whole text, and the same list is stored on both documents
 * and applied by applyRegions. showDiffResults then installs the documents on the event thread,
 * leaves the loading view, shows a balloon when nothing changed and fires a "diff" property
 * change. The loading state is not a field; it is read from which component currently sits in the
 * scroll pane's viewport.
 */
package com.ralravia.swing.widgets.diff;

import com.jidesoft.diff.Diff;
import com.jidesoft.diff.Difference;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.shadows.DropShadow;
import com.jidesoft.tooltip.shadows.RightBottomDrop;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;
import com.ralravia.swing.borders.ShadowBorder;
import com.ralravia.swing.text.FragmentedTextArea;
import com.ralravia.swing.widgets.PagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.LayoutStyle;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;

public class SideBySideComponent extends JPanel {
    private static final org.apache.log4j.Logger logger = Logger.getLogger(SideBySideComponent.class);

    /**
     * Read once when the class loads; when true and debug logging is on, showDiffResults dumps
     * each document's element structure before installing it.
     */
    private static final boolean showStructure = Boolean.valueOf(
            System.getProperty("com.ralravia.diff.SideBySideComponent.showStructure", "false"));

    /**
     * Read once when the class loads; while false, the default, computeDiff never runs the
     * paragraph-level Diff and always takes the fine-grained path over the whole text.
     */
    private static final boolean byParagraph = Boolean.valueOf(System.getProperty("nuix.swing.widgets.diff.byParagraph", "false"));

    /**
     * Kind of a diff region; stored in DiffRegion and carried into the HunkLink paragraph
     * attribute by applyRegions.
     */
    public enum HunkType {
        UNCHANGED, INSERTED, CHANGED, REMOVED;

        /**
         * Delegates to Enum.valueOf, so an unknown name throws IllegalArgumentException and a null
         * name throws NullPointerException.
         */
        public static HunkType fromName(String name) { return HunkType.valueOf(HunkType.class, name); }
    }

    /**
     * Null until the matching setter runs; each setter builds a new document, which reaches its
     * editor only in showDiffResults.
     */
    private DiffDocument fromDocument;
    private DiffDocument toDocument;

    /**
     * Created once and reused; their documents are swapped between empty placeholders in
     * clearDocuments and the diff documents in showDiffResults.
     */
    private JEditorPane fromEditor;
    private JEditorPane toEditor;
    private JScrollPane scrollPane;
    /**
     * The viewport's view whenever not loading; holds the optional header at PAGE_START and
     * editorsWrapper at CENTER.
     */
    private ScrollableEditorsPanel editorsPanel;
    private JPanel editorsWrapper;
    private Component editorsHeader;
    /**
     * Built once; shown only after a diff with no changes and hidden by new text, by any
     * setLoading call or by its close link.
     */
    private BalloonTip hintBalloon;
    private PagePanel loadingPanel;

    /**
     * Kept so showDiffResults can push the setting onto documents that did not exist when it was
     * set.
     */
    private boolean showNewLines;
    private boolean noChanges;

    private static final ResourceBundle resources = ResourceBundle.getBundle("com/ralravia/swing/widgets/Bundle");

    /**
     * One painter per highlight color, filled lazily by addHighlight2 so repeated highlights share
     * a painter.
     */
    private Map<Color, DefaultHighlighter.DefaultHighlightPainter> highlightPainters = new HashMap<>(3);

    private Icon closeIcon;

    /**
     * Order matters: JPanel's own constructor already calls updateUI before the fields exist, so
     * initComponents must build them first, the explicit updateUI then places the editors in their
     * wrappers, and only after that can updateEditorVisibility reach each editor's parent.
     */
    public SideBySideComponent() {
        this.fromDocument = null;
        this.toDocument = null;
        initComponents();
        updateUI();
        updateEditorVisibility();
    }

    /**
     * Builds the editors and containers but does not add the editors to editorsWrapper; updateUI
     * does that so the borders use the current look-and-feel gaps.
     */
    private void initComponents() {
        fromEditor = createEditor();
        toEditor = createEditor();

        editorsPanel = new ScrollableEditorsPanel(new BorderLayout(0, 0));
        editorsWrapper = new JPanel(new BorderLayout(0, 0));
        editorsPanel.add(editorsWrapper, BorderLayout.CENTER);

        // The vertical bar is always present so the viewport width does not change with content
        // height; horizontal scrolling is off because the panel tracks the viewport width.
        scrollPane = new JScrollPane(editorsPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Prepared in the loading state but only placed in the viewport by setLoading(true).
        loadingPanel = new PagePanel();
        loadingPanel.setLoading(true);

        hintBalloon = createHintBalloon();
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Skipped during JPanel's constructor, which calls updateUI before initComponents has
        // created these components.
        if (editorsPanel == null) return;

        closeIcon = UIManager.getIcon("Common.close.icon");

        Color background = UIManager.getColor("PagePanel.background");
        editorsWrapper.setBackground(background);
        editorsWrapper.setOpaque(true);
        scrollPane.getViewport().setBackground(background);

        // Align the panel in swing-world to the laf's preferences
        LayoutStyle style = LayoutStyle.getInstance();
        // Container gaps between editorsPanel and this component for each side, taken from the
        // current LayoutStyle.
        int top = style.getContainerGap(editorsPanel, SwingConstants.NORTH, this);
        int left = style.getContainerGap(editorsPanel, SwingConstants.WEST, this);
        int bottom = style.getContainerGap(editorsPanel, SwingConstants.SOUTH, this);
        int right = style.getContainerGap(editorsPanel, SwingConstants.EAST, this);

        // Rebuilt on each look-and-feel change so both editors get new ShadowBorders with the
        // current gaps; each call moves the editors into fresh wrapper panels.
        editorsWrapper.removeAll();
        // One row, two columns, from on the left and to on the right; the column gap is a quarter
        // of the horizontal gaps, e.g. left 12 and right 12 give a gap of 6.
        editorsWrapper.setLayout(new GridLayout(1, 2, (left + right) / 4, 0));
        int shadowSize = addEditor(editorsWrapper, fromEditor, top, left, bottom, right);
        // Both borders are built from the same arguments, so only the second returned shadow size
        // is kept.
        shadowSize = addEditor(editorsWrapper, toEditor, top, left, bottom, right);

        // fake scroll pane's border on the right side (scroll bar is here, include shadow size in calculations)
        editorsWrapper.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right - shadowSize));

        // Reapplied because the look and feel that supplies the font may have changed.
        applyFontSettings();
    }

    /**
     * Takes the font family and size a FragmentedTextArea gets from the current look and feel and
     * applies them as paragraph attributes over each existing document; the replace flag is false,
     * so attributes already set, such as hunk links, are merged rather than dropped.
     */
    private void applyFontSettings() {
        FragmentedTextArea dummy = new FragmentedTextArea();
        dummy.updateUI();

        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attrs, dummy.getFont().getFamily());
        StyleConstants.setFontSize(attrs, dummy.getFont().getSize());

        if (fromDocument != null) {
            fromDocument.setParagraphAttributes(0, fromDocument.getLength(), attrs, false);
        }

        if (toDocument != null) {
            toDocument.setParagraphAttributes(0, toDocument.getLength(), attrs, false);
        }
    }

    /**
     * Wraps one editor in a transparent panel with a ShadowBorder sized by the container gaps,
     * appends it to the grid, and returns the border's shadow size for the caller's inset math;
     * this wrapper is the parent that updateEditorVisibility hides.
     */
    private int addEditor(JPanel target, JEditorPane editor, int top, int left, int bottom, int right) {
        JPanel editorWrapper = new JPanel(new BorderLayout());
        editorWrapper.setOpaque(false);
        editorWrapper.add(editor, BorderLayout.CENTER);
        // adjust border according to look and feel preferences
        ShadowBorder shadowBorder = new ShadowBorder(top, left, bottom, right, false, false);
        editorWrapper.setBorder(shadowBorder);

        target.add(editorWrapper);

        // The wrapper is not opaque, so its background only serves as the color source for the
        // editor.
        editor.setBackground(editorWrapper.getBackground());

        return shadowBorder.getShadowSize();
    }

    /**
     * Read-only pane using DiffEditorKit; the documents it actually shows are installed later
     * through setDocument.
     */
    private JEditorPane createEditor() {
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditorKit(new DiffEditorKit());
        editorPane.setEditable(false);
        return editorPane;
    }

    /**
     * Builds the no-changes hint: a bundle label and a close link in a flow panel inside a rounded
     * balloon whose arrow sits at the bottom centre; the gap of 3 pixels is reused as the flow
     * gap, the label's left inset and both shadow offsets.
     */
    private BalloonTip createHintBalloon() {
        int gap = 3;
        JXPanel pane = new JXPanel(new FlowLayout(FlowLayout.LEADING, gap, 0));
        pane.setOpaque(false);

        String text = resources.getString("Diff.DocumentTextMatch");
        JLabel label = new JLabel(text);
        label.setBorder(new EmptyBorder(0, gap, 0, 0));
        pane.add(label);

        JXHyperlink hyperlink = new JXHyperlink();
        // Also assigns the field, because updateUI has not yet run when initComponents calls this
        // method.
        closeIcon = UIManager.getIcon("Common.close.icon");
        hyperlink.setIcon(closeIcon);
        pane.add(hyperlink);

        BalloonTip balloonTip = new BalloonTip(pane);
        RoundedRectangularBalloonShape balloonShape = new RoundedRectangularBalloonShape();
        // Equal left and right arrow ratios with the vertex at 0.5 keep the arrow centred.
        balloonShape.setArrowLeftRatio(.4);
        balloonShape.setArrowRightRatio(.4);
        balloonShape.setVertexPosition(.5);
        balloonShape.setPosition(SwingConstants.BOTTOM);
        balloonShape.setCornerSize(5);
        balloonShape.setBalloonSizeRatio(.55);
        balloonTip.setBalloonShape(balloonShape);

        RightBottomDrop shadow = new RightBottomDrop();
        ((DropShadow) shadow).setXOffset(gap);
        ((DropShadow) shadow).setYOffset(gap);
        ((DropShadow) shadow).setScale(1.0);
        balloonTip.setShadowStyle(shadow);

        // Closing only hides the balloon; it is shown again by the next diff that finds no
        // changes.
        hyperlink.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                balloonTip.hide();
            }
        });

        return balloonTip;
    }

    /**
     * Replaces the from document without installing it or recomputing; computeDiff must follow for
     * the panes to change. Any shown no-changes state is dropped.
     */
    public void setFromText(String fromText) {
        fromDocument = new DiffDocument(fromText);
        applyFontSettings();
        hintBalloon.hide();
        noChanges = false;
    }

    public void setToText(String toText) {
        toDocument = new DiffDocument(toText);
        applyFontSettings();
        hintBalloon.hide();
        noChanges = false;
    }

    /**
     * True once setFromText has run, even for an empty string.
     */
    public boolean isFromTextSet() {
        return fromDocument != null;
    }

    public boolean isToTextSet() {
        return toDocument != null;
    }

    public JEditorPane getFromEditor() {
        return fromEditor;
    }

    public JEditorPane getToEditor() {
        return toEditor;
    }

    /**
     * Stores the flag and puts it on each existing document under "VisibleNewLines", repainting
     * that editor; documents set later get the flag when showDiffResults calls this method again.
     */
    public void setShowNewLines(boolean showNewLines) {
        this.showNewLines = showNewLines;

        if (fromDocument != null) {
            fromDocument.putProperty("VisibleNewLines", showNewLines);
            fromEditor.repaint();
        }

        if (toDocument != null) {
            toDocument.putProperty("VisibleNewLines", showNewLines);
            toEditor.repaint();
        }
    }

    public boolean isShowNewLines() {
        return showNewLines;
    }


    /**
     * Loading whenever the viewport is empty or shows something other than editorsPanel; right
     * after construction the scroll pane holds editorsPanel, so this is false.
     */
    public boolean isLoading() {
        JViewport viewport = scrollPane.getViewport();
        return viewport.getComponentCount() == 0 || !viewport.getComponent(0).equals(editorsPanel);
    }

    /**
     * Swaps the viewport's view only on a real state change; the property change is always
     * requested, but with equal Boolean old and new values no event reaches listeners.
     */
    public void setLoading(boolean loading) {
        hintBalloon.hide();
        boolean oldLoading = isLoading();

        if (oldLoading != loading) {
            JViewport viewport = scrollPane.getViewport();

            if (loading) {
                viewport.removeAll();
                viewport.add(loadingPanel);
            } else {
                viewport.removeAll();
                viewport.add(editorsPanel);
            }
        }

        firePropertyChange("loading", oldLoading, loading);
    }

    public boolean isNoChanges() {
        return noChanges;
    }

    /**
     * Replaces any earlier header with the given component above the editors; null just removes
     * the current one.
     */
    public void setEditorsHeaderComponent(Component configurationHintComponent) {
        if (editorsHeader != null) {
            editorsPanel.remove(editorsHeader);
        }
        editorsHeader = configurationHintComponent;

        if (editorsHeader != null) {
            editorsPanel.add(editorsHeader, BorderLayout.PAGE_START);
        }
    }

    public Component getEditorsHeaderComponent() {
        return editorsHeader;
    }

    /**
     * Must run on the event thread; empty placeholder documents keep old text out of view while
     * the diff runs, the empty text hides both panes, and highlights tied to the old offsets are
     * dropped.
     */
    private void clearDocuments() {
        // clear editor's documents so the UI displays empty panes
        fromEditor.setDocument(new DiffDocument());
        toEditor.setDocument(new DiffDocument());
        updateEditorVisibility();
        fromEditor.getHighlighter().removeAllHighlights();
        toEditor.getHighlighter().removeAllHighlights();
        noChanges = false;
    }

    /**
     * May be called from any thread: clearing runs synchronously on the event thread, the diff
     * runs on the calling thread, and showDiffResults hands the results back through invokeLater.
     */
    public void computeDiff() {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                clearDocuments();
            } else {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        clearDocuments();
                    }
                });
            }
        } catch (InterruptedException e) {
            // ignore
        } catch (InvocationTargetException e) {
            logger.error("Unexpected error clearing document highlights: " + e, e);
        }

        // With either side missing, the side that is set is still shown and no-changes is reported
        // as false.
        if (fromDocument == null || toDocument == null) {
            showDiffResults(false);
            return;
        }

        // Tags each document with its side under a key made from the DiffSide class's simple name.
        final String uniqueKey = DiffDocument.DiffSide.class.getSimpleName();
        fromDocument.putProperty(uniqueKey, DiffDocument.DiffSide.FROM);
        toDocument.putProperty(uniqueKey, DiffDocument.DiffSide.TO);

        List<DiffRegion> diffRegions = null;
        long start = System.currentTimeMillis();
        List<Difference> differences = null;
        if (byParagraph) {
            // Differences here are index ranges over document chunks, resolved to offsets through
            // getChunk.
            differences = new Diff(fromDocument, toDocument).diff();
        }
        // The paragraph path runs only with byParagraph on and a difference count other than one;
        // with exactly one difference, or with the flag off, the whole text goes to the
        // fine-grained diff. Zero differences give one UNCHANGED region covering both texts.
        if (byParagraph && differences.size() != 1) {
            // paragraph level diff
            diffRegions = new ArrayList(differences.size() * 2 + 1);

            // Chunk index just past the last chunk already assigned to a region on each side.
            int lastFromEnd = 0;
            int lastToEnd = 0;
            DiffRegion region = new DiffRegion();
            for (Difference difference : differences) {
                logger.debug(difference);

                // Chunks between the last consumed one and this difference are common; e.g.
                // lastFromEnd 2 and deletedStart 5 cover chunks 2 to 4.
                if (lastFromEnd < difference.getDeletedStart()) {
                    int deletedStart = difference.getDeletedStart();
                    region.setFromRange(fromDocument.getChunk(lastFromEnd).start, fromDocument.getChunk(deletedStart-1).end);
                    lastFromEnd = deletedStart;
                }
                if (lastToEnd < difference.getAddedStart()) {
                    int addedStart = difference.getAddedStart();
                    region.setToRange(toDocument.getChunk(lastToEnd).start, toDocument.getChunk(addedStart-1).end);
                    lastToEnd = addedStart;
                }

                // The unchanged region is kept only when at least one side has nonzero length.
                if (!region.isEmpty2()) {
                    region.setType(HunkType.UNCHANGED);
                    diffRegions.add(region);
                    region = new DiffRegion();
                }

                // Insertion: the to range spans the added chunks and the from range is a
                // zero-length anchor at the start of the chunk where the insertion falls, or at
                // the end of the last chunk when it falls past the end, e.g. 4 from chunks with
                // deletedStart 4 anchor at the end of chunk 3.
                if (difference.getDeletedEnd() == -1) {     // from unmodified
                    region.setType(HunkType.INSERTED);
                    region.setToRange(toDocument.getChunk(difference.getAddedStart()).start, toDocument.getChunk(difference.getAddedEnd()).end);
                    int paragraphEnd;
                    if (difference.getDeletedStart() >= fromDocument.size()) {
                        paragraphEnd = fromDocument.getChunk(difference.getDeletedStart()-1).end;
                    } else {
                        paragraphEnd = fromDocument.getChunk(difference.getDeletedStart()).start;
                    }
                    region.setFromRange(paragraphEnd, paragraphEnd);
                    lastToEnd = difference.getAddedEnd() + 1;
                } else if (difference.getAddedEnd() == -1) { // to unmodified
                    region.setType(HunkType.REMOVED);
                    region.setFromRange(fromDocument.getChunk(difference.getDeletedStart()).start, fromDocument.getChunk(difference.getDeletedEnd()).end);
                    int paragraphEnd;
                    if (difference.getAddedStart() >= toDocument.size()) {
                        paragraphEnd = toDocument.getChunk(difference.getAddedStart()-1).start;
                    } else {
                        paragraphEnd = toDocument.getChunk(difference.getAddedStart()).start;
                    }
                    region.setToRange(paragraphEnd, paragraphEnd);
                    lastFromEnd = difference.getDeletedEnd() + 1;
                } else { // both have diff chunks
                    region.setType(HunkType.CHANGED);
                    region.setFromRange(fromDocument.getChunk(difference.getDeletedStart()).start, fromDocument.getChunk(difference.getDeletedEnd()).end);
                    region.setToRange(toDocument.getChunk(difference.getAddedStart()).start, toDocument.getChunk(difference.getAddedEnd()).end);
                    lastFromEnd = difference.getDeletedEnd()+1;
                    lastToEnd = difference.getAddedEnd()+1;
                }

                diffRegions.add(region);
                region = new DiffRegion();
            }

            // Chunks after the last difference form a trailing common region.
            if (lastFromEnd < fromDocument.size()) {
                int docEnd = fromDocument.size();
                region.setFromRange(fromDocument.getChunk(lastFromEnd).start, fromDocument.getChunk(docEnd-1).end);
            }
            if (lastToEnd < toDocument.size()) {
                int docEnd = toDocument.size();
                region.setToRange(toDocument.getChunk(lastToEnd).start, toDocument.getChunk(docEnd-1).end);
            }

            if (!region.isEmpty2()) {
                region.setType(HunkType.UNCHANGED);
                diffRegions.add(region);
            }

            // Both documents receive the same list, so the from and to ranges of a hunk are paired
            // by list index.
            fromDocument.setDiffRegions(diffRegions);
            toDocument.setDiffRegions(diffRegions);
            applyRegions(diffRegions);

            logger.info("Applying diff on (" + fromDocument.size() + ", " + toDocument.size() + ") chunks results in " + diffRegions.size()
                    + " regions took: " + (System.currentTimeMillis() - start) + " ms");
            // No-changes is reported only when the chunk diff found no differences at all.
            showDiffResults(differences.isEmpty());
        } else {
            logger.debug("Only one difference detected, applying finer grained algorithm.");
            // One region covering both full texts; its fragments are the input to the fine-grained
            // diff.
            DiffRegion regionOfInterest = new DiffRegion();
            regionOfInterest.setFromRange(0, fromDocument.getLength());
            regionOfInterest.setToRange(0, toDocument.getLength());
            computeFineGrainedDiff(regionOfInterest, start);
        }
    }

    /**
     * Diffs the fragments of the given region, keeps only the common runs as UNCHANGED regions,
     * drops any that do not start at a line start on both sides, then stretches the rest so each
     * ends where the next begins and the last reaches the end of each document. Regions whose from
     * and to texts then differ become CHANGED, so the list cuts both documents into line-aligned
     * blocks.
     */
    private void computeFineGrainedDiff(DiffRegion regionOfInterest, long start) {

        List<DiffDocument.TextFragment> fromFraments = regionOfInterest.getFromFragments();
        List<DiffDocument.TextFragment> toFragments = regionOfInterest.getToFragments();
        List<Difference> differences = new Diff(fromFraments, toFragments).diff();

        List<DiffRegion> diffRegions = new ArrayList<DiffRegion>(differences.size() * 2);

        int lastFromEnd = 0;
        int lastToEnd = 0;
        DiffRegion region = new DiffRegion();

        logger.debug("processingSingleDiff from=" + fromFraments.size() + " to=" + toFragments.size());
        // Logs fragment pairs by index, marking equal bracketed texts as "Match"; the loop runs
        // only when debug logging is on.
        if (logger.isDebugEnabled()) {
            logger.debug("Displaying <from> <to> comparisons:");
            for (int idx = 0; idx < Math.max(fromFraments.size(), toFragments.size()); ++idx) {
                String fromNdx = "";
                if (idx < fromFraments.size()) {
                    fromNdx = '[' + fromFraments.get(idx).getText() + ']';
                }
                String toNdx = "";
                if (idx < toFragments.size()) {
                    toNdx = '[' + toFragments.get(idx).getText() + ']';
                }

                logger.debug(idx + " " + fromNdx + " - " + toNdx + ' ' + (fromNdx.equals(toNdx) ? "Match" : ""));
            }
        }

        // Only common runs become regions here; a difference's own fragments are skipped by
        // advancing the cursors and are covered later when regions are stretched.
        for (Difference difference : differences) {
            logger.debug(difference);

            if (lastFromEnd < difference.getDeletedStart()) {
                int deletedStart = difference.getDeletedStart();
                region.setFromRange(fromFraments.get(lastFromEnd).start, fromFraments.get(deletedStart - 1).end);
                lastFromEnd = deletedStart;
            }

            if (lastToEnd < difference.getAddedStart()) {
                int addedStart = difference.getAddedStart();
                region.setToRange(toFragments.get(lastToEnd).start, toFragments.get(addedStart - 1).end);
                lastToEnd = addedStart;
            }

            if (!region.isEmpty2()) {
                region.setType(HunkType.UNCHANGED);
                diffRegions.add(region);
                region = new DiffRegion();
            }

            // The code reads a deleted end of -1 as a pure insertion, so only the to cursor
            // advances; an added end of -1 advances only the from cursor.
            if (difference.getDeletedEnd() == -1) {
                lastToEnd = difference.getAddedEnd() + 1;
            } else if (difference.getAddedEnd() == -1) {
                lastFromEnd = difference.getDeletedEnd() + 1;
            } else {
                lastFromEnd = difference.getDeletedEnd() + 1;
                lastToEnd = difference.getAddedEnd() + 1;
            }
        }

        // Common fragments after the last difference form a trailing region.
        if (lastFromEnd < fromFraments.size()) {
            int docEnd = fromFraments.size();
            region.setFromRange(fromFraments.get(lastFromEnd).start, fromFraments.get(docEnd - 1).end);
        }

        if (lastToEnd < toFragments.size()) {
            int docEnd = toFragments.size();
            region.setToRange(toFragments.get(lastToEnd).start, toFragments.get(docEnd - 1).end);
        }

        if (!region.isEmpty2()) {
            region.setType(HunkType.UNCHANGED);
            diffRegions.add(region);
        }

        // filter fragments that are neither preceded by a newline nor start of document, this is a way of making sure that
        // the changed section starts on a new line.
        logger.debug("First pass: size=" + diffRegions.size());
        try {       // BadLocationException
            Iterator<DiffRegion> iterator = diffRegions.iterator();
            while (iterator.hasNext()) {
                DiffRegion diffRegion = iterator.next();
                int fb = diffRegion.fromStart;
                int tb = diffRegion.toStart;

                // keep those whose begin with new line
                if (((fb == 0) || (fb > 0 && "\n".equals(fromDocument.getText(fb-1, 1))))
                        && ((tb == 0) || (tb > 0 && "\n".equals(toDocument.getText(tb-1, 1))))) {
                    continue;
                }

                logger.debug("Removing...");
                iterator.remove();
            }
            logger.debug("--------------------------------------");
            logger.debug("Filter pass: size=" + diffRegions.size());

            // Makes the list start at offset 0 on both sides; the inserted region has all offsets
            // zero and no type, and its end is set below to the next region's start so it covers
            // the leading text.
            if (!diffRegions.isEmpty()) {
                DiffRegion diffRegion = diffRegions.get(0);
                if (diffRegion.fromStart != 0 || diffRegion.toStart != 0) {
                    diffRegions.add(0, new DiffRegion());
                    logger.debug("Adding DiffRegion at beginning of list.");
                }
            } else {
                // if none of the fragments start new lines then add an empty one.
                diffRegions.add(new DiffRegion());
            }

            // The last region is extended to the end offset of each document's root element.
            DiffRegion diffRegion = diffRegions.get(diffRegions.size() - 1);
            diffRegion.fromEnd = fromDocument.getDefaultRootElement().getEndOffset();
            diffRegion.toEnd = toDocument.getDefaultRootElement().getEndOffset();

            // Each region ends where the next starts, e.g. from starts 0, 40 and 90 give ranges
            // 0–40, 40–90 and 90 to the end.
            for (int idx = 0; idx < diffRegions.size() - 1; ++idx) {
                DiffRegion firstDiffRegion = diffRegions.get(idx);
                DiffRegion secondDiffRegion = diffRegions.get(idx + 1);
                logger.debug("processSingleDiff " + firstDiffRegion + " [" + firstDiffRegion.getFromText() + "] [" + firstDiffRegion.getToText()
                + ']');

                firstDiffRegion.fromEnd = secondDiffRegion.fromStart;
                firstDiffRegion.toEnd = secondDiffRegion.toStart;
            }

            // Any region whose to text differs from its from text becomes CHANGED, including
            // former UNCHANGED regions whose stretched range now takes in changed text; regions
            // with equal texts keep the type they had.
            for (DiffRegion region1 : diffRegions) {
                logger.debug("Applying HunkType: " + region1);
                String to = region1.getToText();
                String from = region1.getFromText();
                if (to != null && !to.equals(from)) {
                    region1.setType(HunkType.CHANGED);
                }
            }
            logger.debug("--------------------------------------");

            fromDocument.setDiffRegions(diffRegions);
            toDocument.setDiffRegions(diffRegions);
            applyRegions(diffRegions);
        } catch (BadLocationException e) {
            logger.error("Unexpected error accessing document: " + e, e);
        }

        logger.info("Applying fine grained diff on (" + fromFraments.size() + ", " + toFragments.size()
                + ") chunks results in " + diffRegions.size() + " regions took: "
                + (System.currentTimeMillis() - start) + " ms");
        logger.debug("diffRegions.size = " + diffRegions.size() + (diffRegions.isEmpty() ? "" : diffRegions.get(0)));
        // No changes when the diff found nothing, or found one difference and the first region
        // stayed UNCHANGED.
        showDiffResults(differences.isEmpty() || (differences.size() == 1 && diffRegions.get(0).getType() == HunkType.UNCHANGED));
    }

    /**
     * Records the flag on the calling thread right away and always defers the UI update with
     * invokeLater, even on the event thread.
     */
    private void showDiffResults(final boolean noChanges)
    {
        this.noChanges = noChanges;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (fromDocument != null) {
                    if (showStructure && logger.isDebugEnabled()) {
                        fromDocument.dumpStructure();
                        DiffDocument.dumpElement(fromDocument.getDefaultRootElement(), "From:");
                    }
                    fromEditor.setDocument(fromDocument);
                }

                if (toDocument != null) {
                    if (showStructure && logger.isDebugEnabled()) {
                        toDocument.dumpStructure();
                        DiffDocument.dumpElement(toDocument.getDefaultRootElement(), "  To:");
                    }
                    toEditor.setDocument(toDocument);
                }

                updateEditorVisibility();

                // presentation-related
                setShowNewLines(showNewLines);
                setLoading(false);
                if (noChanges) {
                    // show hint that there are no changes
                    JComponent hintComponent = scrollPane.getViewport();
                    // Anchors the balloon at the horizontal centre of the viewport's top edge.
                    hintBalloon.show(hintComponent, hintComponent.getWidth() / 2, 0);
                }

                // Old value null means listeners are notified after every diff.
                firePropertyChange("diff", null, this);
            }
        });
    }

    /**
     * Hides each editor and its wrapper panel while its text is empty; the wrappers must already
     * exist, which updateUI ensures.
     */
    private void updateEditorVisibility() {
        boolean emptyEditor = fromEditor.getText().isEmpty();
        fromEditor.setVisible(!emptyEditor);
        fromEditor.getParent().setVisible(!emptyEditor);

        emptyEditor = toEditor.getText().isEmpty();
        toEditor.setVisible(!emptyEditor);
        toEditor.getParent().setVisible(!emptyEditor);
    }

    /**
     * Puts a HunkLink holding the region's list index and type on the paragraphs of each region in
     * both documents, so paragraphs sharing an index form one hunk; CHANGED regions also get
     * word-level highlights.
     */
    private void applyRegions(List<DiffRegion> diffRegions) {
        for (int idx = 0; idx < diffRegions.size(); ++idx) {
            DiffRegion region = diffRegions.get(idx);
            logger.debug(idx + " - " + region);

            MutableAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(
                    DiffEditorKit.HunkLink.class.getSimpleName(), new DiffEditorKit.HunkLink(idx, region.getType()));
            fromDocument.setParagraphAttributes(region.fromStart, region.fromEnd-region.fromStart, attrs, false);
            toDocument.setParagraphAttributes(region.toStart, region.toEnd-region.toStart, attrs, false);

            if (region.getType() == HunkType.CHANGED) {
                highlightChangedRegion(region);
            }
        }
    }

    /**
     * Runs a second Diff over just this region's fragments and highlights insertions in the to
     * editor, deletions in the from editor and replacements in both with the changed color, using
     * colors from UIManager.
     */
    private void highlightChangedRegion(DiffRegion region) {
        List<DiffDocument.TextFragment> from = region.getFromFragments();
        List<DiffDocument.TextFragment> to = region.getToFragments();
        List<Difference> differences = new Diff(from, to).diff();
        for (Difference difference : differences) {
            if (difference.getDeletedEnd() == -1) {        // add found
                addHighlight2(toEditor, to.get(difference.getAddedStart()).start, to.get(difference.getAddedEnd()).end,
                        UIManager.getColor("DiffPane.inserted.highlight"));
            } else if (difference.getAddedEnd() == -1) {   // deletion found
                addHighlight2(fromEditor, from.get(difference.getDeletedStart()).start, from.get(difference.getDeletedEnd()).end,
                        UIManager.getColor("DiffPane.removed.highlight"));
            } else {
                addHighlight2(toEditor, to.get(difference.getAddedStart()).start, to.get(difference.getAddedEnd()).end,
                        UIManager.getColor("DiffPane.changed.highlight"));
                addHighlight2(fromEditor, from.get(difference.getDeletedStart()).start, from.get(difference.getDeletedEnd()).end,
                        UIManager.getColor("DiffPane.changed.highlight"));
            }
        }
    }

    /**
     * Adds one highlight with the cached painter for the color; a bad offset is logged and the
     * highlight skipped.
     */
    private void addHighlight2(JTextComponent component, int startOffset, int endOffset, Color color) {
        DefaultHighlighter.DefaultHighlightPainter painter = highlightPainters.get(color);
        if (painter == null) {
            painter = new DefaultHighlighter.DefaultHighlightPainter(color);
            highlightPainters.put(color, painter);
        }
        try {
            component.getHighlighter().addHighlight(startOffset, endOffset, painter);
        } catch (BadLocationException e) {
            logger.error("start=" + startOffset + " end=" + endOffset + ": " + e, e);
        }
    }

    /**
     * Colors each region with its own background as a character attribute; every channel is
     * (cntr*k mod 160)+50, so it stays within 50–209, e.g. cntr 1 gives (80, 92, 115) and cntr 2
     * gives (110, 134, 180).
     */
    private void colorRegions(List<DiffRegion> diffRegions) {
        int cntr = 1;
        for (DiffRegion region : diffRegions) {
            Color color = new Color(
                    (((cntr * 30) % 160) + 50), (((cntr * 42) % 160) + 50), (((cntr * 65) % 160) + 50));
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            StyleConstants.setBackground(attrs, color);
            fromDocument.setCharacterAttributes(region.fromStart, region.fromEnd - region.fromStart, attrs, false);
            toDocument.setCharacterAttributes(region.toStart, region.toEnd - region.toStart, attrs, false);
            ++cntr;
        }
    }

    /**
     * Pair of ranges, one in each document, with end exclusive; an inner class, so its text and
     * fragment accessors read the component's current documents.
     */
    public class DiffRegion {
        HunkType type;
        int fromStart;
        int fromEnd;
        int toStart;
        int toEnd;

        public void setFromRange(int from, int to) {
            fromStart = from;
            fromEnd = to;
        }

        public void setToRange(int from, int to) {
            toStart = from;
            toEnd = to;
        }

        public void setType(HunkType type) { this.type = type; }
        public HunkType getType() { return type; }

        /**
         * Empty only when both sides have zero length; an insertion or removal anchor still counts
         * as non-empty.
         */
        public boolean isEmpty2() { return (fromStart == fromEnd) && (toStart == toEnd); }
        public boolean isFromEmpty() { return fromStart == fromEnd; }
        public boolean isToEmpty() { return toStart == toEnd;}

        /**
         * Falls back to an empty string after logging when the offsets are outside the document.
         */
        public String getFromText() {
            try {
                return fromDocument.getText(fromStart, fromEnd - fromStart);
            } catch (BadLocationException ex) {
                logger.error("Unexpected error: start=" + fromStart + " end=" + fromEnd
                        + " doc=" + fromDocument.getLength() + ": " + ex, ex);
            }
            return "";
        }

        public String getToText() {
            try {
                return toDocument.getText(toStart, toEnd - toStart);
            } catch (BadLocationException ex) {
                logger.error("Unexpected error: start=" + toStart + " end=" + toEnd
                        + " doc=" + toDocument.getLength() + ": " + ex, ex);
            }
            return "";
        }

        /**
         * The document's fragments within this region's from range; an empty list after logging on
         * bad offsets.
         */
        public List<DiffDocument.TextFragment> getFromFragments() {
            try {
                return fromDocument.getFragments(fromStart, fromEnd - fromStart);
            } catch (BadLocationException ex) {
                logger.error("Unexpected error: start=" + fromStart + " end=" + fromEnd
                        + " doc=" + fromDocument.getLength() + ": " + ex, ex);
            }
            return new ArrayList(0);
        }

        public List<DiffDocument.TextFragment> getToFragments() {
            try {
                return toDocument.getFragments(toStart, toEnd - toStart);
            } catch (BadLocationException ex) {
                logger.error("Unexpected error: start=" + toStart + " end=" + toEnd
                        + " doc=" + toDocument.getLength() + ": " + ex, ex);
            }
            return new ArrayList(0);
        }

        @Override
        public String toString() {
            // E.g. "[CHANGED (0, 40)-(0, 52)]".
            return "[" + getType() + " (" + fromStart + ", " + fromEnd + ")-(" + toStart + ", " + toEnd + ")]";
        }
    }

    /**
     * Panel holding both editors; takes its scrolling increments from the from editor and tracks the viewport width.
     */
    private class ScrollableEditorsPanel extends JPanel implements Scrollable {
        public ScrollableEditorsPanel(LayoutManager layout) {
            super(layout);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            // The preferred viewport size is taken from the from editor alone.
            return fromEditor .getPreferredScrollableViewportSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction) {
            // The from editor supplies scroll increments for both editors, which scroll together
            // in this panel.
            return fromEditor.getScrollableUnitIncrement(rectangle, orientation, direction);
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction) {
            return fromEditor.getScrollableBlockIncrement(rectangle, orientation, direction);
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return true; // always track width, editor panes don't support horizontal scrolling
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // False so the panel keeps its preferred height and scrolls vertically.
            return false;
        }
    }

}
