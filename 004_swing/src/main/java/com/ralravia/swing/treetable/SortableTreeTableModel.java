/*
 * Keeps the children of every node ordered by one column. sortByColumn chooses the column and
 * direction, then resort rebuilds the node comparator and reorders each level of the tree, firing
 * one removal event and one insertion event per parent. That comparator is then reused by
 * insertSorted, insertAllSorted, sortList and indexOfNode, which depend on the children already
 * being in its order. The comparator is only assigned in resort, so those methods rely on a sort
 * having been done first.
 */
package com.ralravia.swing.treetable;

import com.ralravia.util.collections.BinarySearchUtils;
import com.ralravia.util.comparator.CollatingComparator;
import com.ralravia.util.comparator.NaturalObjectComparator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.comparators.NullComparator;
import org.apache.commons.collections.comparators.ReverseComparator;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * A node tree table model that sorts the children of every node on a single column.
 * <p>
 * String columns are compared with {@link CollatingComparator}, all other columns
 * with {@link NaturalObjectComparator}.
 */
public class SortableTreeTableModel extends NodeTreeTableModel {

	/**
	 * Preferred order per column. It is read only when sortByColumn switches to a different
	 * column, and columns missing from the map default to ascending.
	 */
	private final Map<Integer, SortOrder> sortOrders = new HashMap<Integer, SortOrder>(2);
	/**
	 * Together with UNSORTED, -1 means no sort has been chosen yet, and getSortKeys then reports
	 * no keys.
	 */
	private int sortColumn = -1;
	private SortOrder sortOrder = SortOrder.UNSORTED;
	private Comparator<MutableTreeTableNode> comparator;

	public SortOrder getSortOrder(int column) {
		final SortOrder order = sortOrders.get(column);
		return order == null
				? SortOrder.ASCENDING
				: order;
	}

	public void setSortOrder(int column, SortOrder order) {
		sortOrders.put(column, order);
	}

	protected void resort() {
		comparator = createNodeComparator();
		sortRecursively((MutableTreeTableNode) getRootNode());
	}

	public List<RowSorter.SortKey> getSortKeys() {
		return sortOrder == SortOrder.UNSORTED
				? Collections.<RowSorter.SortKey>emptyList()
				: Arrays.asList(new RowSorter.SortKey(sortColumn, sortOrder));
	}

	public void sortByColumn(int column) {
		// Choosing the same column again flips the direction. Example: on a fresh model,
		// sortByColumn(2) gives ASCENDING, a second call gives DESCENDING and a third gives
		// ASCENDING again.
		if (sortColumn == column) {
			sortOrder = sortOrder == SortOrder.DESCENDING
					? SortOrder.ASCENDING
					: SortOrder.DESCENDING;
		} else {
			sortOrder = getSortOrder(column);
			sortColumn = column;
		}
		resort();
	}

	/**
	 * Depth-first over the whole tree. Recursion goes as deep as the tree does.
	 */
	private void sortRecursively(final MutableTreeTableNode node) {
		sortChildren(node);
		final Enumeration<? extends MutableTreeTableNode> children = node.children();
		while (children.hasMoreElements())
			sortRecursively(children.nextElement());
	}

	private void sortChildren(final MutableTreeTableNode parent) {
		final int childCount = parent.getChildCount();
		if (childCount == 0)
			return;

		// Every child is removed and all are re-added at positions 0 to childCount-1, so the same
		// index array serves both events.
		final int[] indices = new int[childCount];
		final MutableTreeTableNode[] removed = new MutableTreeTableNode[childCount];
		for (int index = 0; index < childCount; ++index) {
			indices[index] = index;
			removed[index] = (MutableTreeTableNode) parent.getChildAt(index);
		}

		// The unsorted array keeps the removal order for the event, while a copy is sorted.
		final MutableTreeTableNode[] children = Arrays.copyOf(removed, removed.length);
		Arrays.sort(children, comparator);

		// Removing from the last index downward keeps the lower indices valid during the loop.
		for (int removeIndex = childCount - 1; removeIndex >= 0; --removeIndex)
			parent.remove(removeIndex);

		final TreePath path = getPathTo(parent);
		// Listeners see the whole level vanish before it is re-added in sorted order.
		modelSupport.fireChildrenRemoved(path, indices, removed);

		for (int childIndex = 0; childIndex < childCount; ++childIndex)
			parent.insert(children[childIndex], childIndex);
		modelSupport.fireChildrenAdded(path, indices, children);
	}

	public void insertSorted(MutableTreeTableNode newNode, MutableTreeTableNode parent) {
		// A binary search over parent's children, which is only correct if they are already in
		// comparator order.
		final int insertionPoint = BinarySearchUtils.findInsertionPoint(new TreeNodeChildList(parent), newNode, comparator);
		insertNode(newNode, parent, insertionPoint);
	}

	public void insertAllSorted(List<? extends MutableTreeTableNode> newNodes, MutableTreeTableNode parent) {
		final TreeNodeChildList childList = new TreeNodeChildList(parent);
		/*
		 * Insert in ascending order so that the recorded indices stay valid.
		 */
		Collections.sort(newNodes, comparator);
		// The sort above has already reordered the caller's list in place.
		final MutableTreeTableNode[] children = newNodes.toArray(new MutableTreeTableNode[newNodes.size()]);
		final int[] indices = new int[children.length];
		for (int index = 0; index < children.length; ++index) {
			final MutableTreeTableNode child = children[index];
			// Inserting in ascending order puts each node after the previous one. Example:
			// children [b,d] and new nodes [a,c]; a goes to 0, giving [a,b,d], then c goes to 2,
			// giving [a,b,c,d], and the recorded indices are {0,2}.
			final int insertionIndex = BinarySearchUtils.findInsertionPoint(childList, child, comparator);
			parent.insert(child, insertionIndex);
			indices[index] = insertionIndex;
		}
		fireChildrenInserted(getPathTo(parent), indices, children);
	}

	public void sortList(List<? extends MutableTreeTableNode> list) {
		Collections.sort(list, comparator);
	}

	public int indexOfNode(MutableTreeTableNode node, MutableTreeTableNode parent) {
		assert node.getParent() == parent;
		// Returns a negative value if the node is not where the comparator expects it.
		return Collections.binarySearch(new TreeNodeChildList(parent), node, comparator);
	}

	@SuppressWarnings("unchecked")
	protected Comparator<Object> createColumnComparator(int column, SortOrder sortOrder) {

		// NodeTreeTableModel reports Object for every column, so collation applies only if a
		// subclass returns String from getColumnClass.
		Comparator<?> comparator = getColumnClass(column) == String.class
				? CollatingComparator.INSTANCE
				: NaturalObjectComparator.INSTANCE;

		// Reversal wraps the value comparator inside the null handling, so null values stay last
		// in both directions.
		if (sortOrder == SortOrder.DESCENDING)
			comparator = new ReverseComparator(comparator);

		// null values sort high
		return new NullComparator(comparator, true);
	}

	protected Comparator<MutableTreeTableNode> createNodeComparator() {
		return new NodeComparator(createColumnComparator(sortColumn, sortOrder));
	}

	protected class NodeComparator implements Comparator {
		private final Comparator<Object> valueComparator;

		public NodeComparator(Comparator<Object> valueComparator) {
			this.valueComparator = valueComparator;
		}

		public int compareNodes(MutableTreeTableNode a, MutableTreeTableNode b) {
			// Reads sortColumn when each comparison runs instead of capturing it at construction.
			final int column = sortColumn;
			// getValueAt returns null for a column outside the range, and the null handling then
			// places such values high.
			final int compare = valueComparator.compare(getValueAt(a, column), getValueAt(b, column));
			if (compare != 0)
				return compare;

			/*
			 * ensure deterministic sort order. Improves behavior with binary search.
			 */
			return a.toString().compareTo(b.toString());
		}

		// strongly types it
		public int compare(Object o1, Object o2) {
			// The raw Comparator lets one instance serve for node arrays and lists. Arguments that
			// are not nodes fail the cast with ClassCastException.
			return compareNodes((MutableTreeTableNode) o1, (MutableTreeTableNode) o2);
		}

	}
}
