package com.ralravia.swing.widgets.diff;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

import org.apache.log4j.Logger;

/**
 * A styled document for one side of a diff. Its lines are the chunks of a paragraph diff; its paragraph
 * elements are named "hunk", one per line until {@link #setDiffRegions(List)} groups the lines of each diff
 * region into one hunk.
 */
public class DiffDocument extends DefaultStyledDocument {

    private final static Logger logger = Logger.getLogger(DiffDocument.class);

    /**
     * The side of the diff a document shows, stored as the document property named after this class.
     */
    public enum DiffSide {
        FROM, TO
    }

    /**
     * A span of the document text, by document offsets (end exclusive). Fragments are equal when their
     * texts are.
     */
    public static class TextFragment {
        public final int start;
        public final int end;
        private final String text;

        public TextFragment(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public boolean equals(Object obj) {
            // Offsets are ignored: the same text at different places is equal.
            return obj instanceof TextFragment && text.equals(((TextFragment) obj).text);
        }

        @Override
        public int hashCode() {
            return text.hashCode();
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private List<TextFragment> chunks;

    public DiffDocument() {
        // Even an empty document has one paragraph, and it gets named too.
        nameHunks();
    }

    public DiffDocument(String text) {
        try {
            // Inserting at 0 of a new document cannot fail; the wrap only satisfies the checked
            // exception.
            insertString(0, text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        // Named after the insert, so it covers every paragraph the text created.
        nameHunks();
    }

    private void nameHunks() {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(AbstractDocument.ElementNameAttribute, "hunk");
        // Length plus one reaches the final paragraph, which ends after the document's implicit
        // last newline. Passing false keeps the paragraphs' other attributes.
        setParagraphAttributes(0, getLength() + 1, attrs, false);
    }

    /**
     * @return the number of lines
     */
    public int size() {
        return getChunks().size();
    }

    /**
     * @return the line at the index; its end includes the line's newline
     */
    public TextFragment getChunk(int index) {
        return getChunks().get(index);
    }

    private List<TextFragment> getChunks() {
        // Built lazily and dropped on insert and remove. The change event from setDiffRegions
        // keeps it, since the text is the same.
        if (chunks == null) {
            List<TextFragment> lines = new ArrayList<TextFragment>();
            String text = getAllText();
            int start = 0;
            while (start < text.length()) {
                int newline = text.indexOf('\n', start);
                // E.g. "ab\ncd" gives [0,3) "ab" and [3,5) "cd": the end covers the newline but
                // the text leaves it out. A trailing newline adds no empty last line, and empty
                // text gives no lines.
                int end = newline < 0 ? text.length() : newline + 1;
                lines.add(new TextFragment(start, end, text.substring(start, newline < 0 ? end : newline)));
                start = end;
            }
            chunks = Collections.unmodifiableList(lines);
        }
        return chunks;
    }

    private String getAllText() {
        try {
            return getText(0, getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Splits a span into words, runs of blanks and single other characters (newlines included).
     */
    public List<TextFragment> getFragments(int offset, int length) throws BadLocationException {
        // E.g. at offset 10, "foo  bar!" gives "foo" [10,13), "  " [13,15), "bar" [15,18) and "!"
        // [18,19).
        String text = getText(offset, length);
        List<TextFragment> fragments = new ArrayList<TextFragment>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int j = i + 1;
            if (Character.isLetterOrDigit(c)) {
                while (j < text.length() && Character.isLetterOrDigit(text.charAt(j)))
                    j++;
            } else if (c == ' ' || c == '\t') {
                while (j < text.length() && (text.charAt(j) == ' ' || text.charAt(j) == '\t'))
                    j++;
            }
            fragments.add(new TextFragment(offset + i, offset + j, text.substring(i, j)));
            i = j;
        }
        return fragments;
    }

    /**
     * Groups the lines into one hunk per region, by this document's side of each region (lines outside
     * every region keep a hunk of their own).
     */
    public void setDiffRegions(List<SideBySideComponent.DiffRegion> regions) {
        // With no side property, every region is read by its from offsets.
        DiffSide side = (DiffSide) getProperty(DiffSide.class.getSimpleName());
        // The element tree is rebuilt under the write lock so readers never see it half replaced.
        writeLock();
        try {
            BranchElement root = (BranchElement) getDefaultRootElement();
            List<Element> leaves = new ArrayList<Element>();
            List<AttributeSet> leafParagraphs = new ArrayList<AttributeSet>();
            // Flattens the current hunks into their line leaves, each with its hunk's attributes,
            // so a repeated call regroups from scratch.
            for (int i = 0; i < root.getElementCount(); i++) {
                Element hunk = root.getElement(i);
                for (int j = 0; j < hunk.getElementCount(); j++) {
                    leaves.add(hunk.getElement(j));
                    leafParagraphs.add(hunk.getAttributes());
                }
            }

            List<Element> hunks = new ArrayList<Element>();
            BranchElement hunk = null;
            // Starts at a value findRegion never returns.
            int hunkRegion = -2;
            for (int i = 0; i < leaves.size(); i++) {
                Element leaf = leaves.get(i);
                // A leaf belongs to a region by its start offset only.
                int region = findRegion(regions, side, leaf.getStartOffset());
                // A new hunk starts at the first leaf, at each region change, and for every leaf
                // outside all regions, so such lines stay one per hunk.
                if (hunk == null || region != hunkRegion || region == -1) {
                    // The new hunk takes a copy of the first leaf's old paragraph attributes,
                    // which carry the hunk name.
                    hunk = (BranchElement) createBranchElement(root, leafParagraphs.get(i).copyAttributes());
                    hunks.add(hunk);
                    hunkRegion = region;
                }
                // Leaves are copied, not moved, since an element's parent is fixed when the
                // element is made.
                Element copy = createLeafElement(hunk, leaf.getAttributes().copyAttributes(), leaf.getStartOffset(),
                        leaf.getEndOffset());
                hunk.replace(hunk.getElementCount(), 0, new Element[] { copy });
            }

            Element[] removed = new Element[root.getElementCount()];
            for (int i = 0; i < removed.length; i++)
                removed[i] = root.getElement(i);
            Element[] added = hunks.toArray(new Element[hunks.size()]);
            // All old hunks are swapped for the new ones in one replace.
            root.replace(0, removed.length, added);

            // The text is unchanged, so a CHANGE event over the whole length carries the element
            // edit for views to rebuild.
            DefaultDocumentEvent event = new DefaultDocumentEvent(0, getLength(), DocumentEvent.EventType.CHANGE);
            event.addEdit(new ElementEdit(root, 0, removed, added));
            event.end();
            fireChangedUpdate(event);
        } finally {
            writeUnlock();
        }
    }

    /**
     * Returns the first region holding the offset, end exclusive, or -1. E.g. with a region from
     * 10 to 20, offset 10 is in it and 20 is not.
     */
    private static int findRegion(List<SideBySideComponent.DiffRegion> regions, DiffSide side, int offset) {
        for (int i = 0; i < regions.size(); i++) {
            SideBySideComponent.DiffRegion region = regions.get(i);
            int start = side == DiffSide.TO ? region.toStart : region.fromStart;
            int end = side == DiffSide.TO ? region.toEnd : region.fromEnd;
            if (offset >= start && offset < end)
                return i;
        }
        return -1;
    }

    @Override
    protected void fireInsertUpdate(DocumentEvent e) {
        // The line list is dropped before listeners run, so they see the new lines.
        chunks = null;
        super.fireInsertUpdate(e);
    }

    @Override
    protected void fireRemoveUpdate(DocumentEvent e) {
        chunks = null;
        super.fireRemoveUpdate(e);
    }

    /**
     * Logs the element structure at debug level.
     */
    public void dumpStructure() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // dump writes the element tree into the buffer, which is then logged in one message.
        dump(new PrintStream(out, true));
        logger.debug(out.toString());
    }

    /**
     * Logs an element and those below it at debug level, one line each, indented by depth.
     */
    public static void dumpElement(Element element, String prefix) {
        // E.g. a hunk from 0 to 12 logs as the prefix followed by "hunk [0, 12)", and its children
        // two spaces deeper.
        logger.debug(prefix + element.getName() + " [" + element.getStartOffset() + ", " + element.getEndOffset()
                + ")");
        for (int i = 0; i < element.getElementCount(); i++)
            dumpElement(element.getElement(i), prefix + "  ");
    }
}
