package com.ralravia.swing.list;

import com.ralravia.swing.list.model.ModelList;
import com.ralravia.swing.list.model.ModelLists;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

/**
 * Transfers merely entries from a list to another (arbitrary) location.
 * When exports are performed, entries are moved.
 */
public class ListTransferHandler<E> extends TransferHandler {
	/**
	 * One flavor serves every transfer; the payload is the in-memory TransferData, never
	 * serialised data.
	 */
	private static final DataFlavor objectFlavor = new DataFlavor(Object.class, "Java Object");


	private final boolean allowCrossList;

	/**
	 * When null, each call wraps the JList's own model instead.
	 */
	private ModelList<E> itemStore;

	/** Creates a new list transfer handler.  Allows cross-list transfers. */
	public ListTransferHandler() {
		this(true);
	}

	/**
	 * Creates a list transfer handler.
	 * @param allowCrossList If true, allows cross-list-object transfers.
	 *                       Note that this doesn't necessarily indicate that
	 *                       elements from the same JList instance can't be
	 *                       re-used.
	 */
	public ListTransferHandler(boolean allowCrossList) {
		this.allowCrossList = allowCrossList;
	}

	/**
	 * Creates a list transfer handler that will function with models of
	 * {@code E} that don't conform to the ListModel interface.
	 * @param allowCrossList If true, allows cross-list-object transfers.
	 *                       Note that this doesn't necessarily indicate that
	 *                       elements from the same JList instance can't be
	 *                       re-used.
	 * @param itemStore The store that items are going to be added to or removed from.
	 */
	public ListTransferHandler(boolean allowCrossList, ModelList<E> itemStore) {
		this.allowCrossList = allowCrossList;
		this.itemStore = itemStore;
	}

	private ModelList<E> resolveStore(ListModel<E> model) {
		// ModelLists.wrap may give null for an immutable model; callers then give up.
		return (itemStore != null) ? itemStore : ModelLists.wrap(model);
	}

	@Override public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}

		JList<E> list = (JList<E>) support.getComponent();
		ListModel<E> m = list.getModel();
		Transferable t = support.getTransferable();

		// Find where these elements should be inserted
		int start;
		if (support.isDrop()) {
			JList.DropLocation dropLoc = (JList.DropLocation) support.getDropLocation();
			// A drop index may be -1, and the lead selection is -1 when nothing is selected; both
			// clamp to 0 below.
			start = dropLoc.getIndex();
		}
		else {
			start = list.getLeadSelectionIndex();
		}

		if (start < 0) {
			start = 0;
		}
		else if (start > m.getSize()) {
			// Clamped so insertion is valid, from 0 up to and including the end.
			start = m.getSize();
		}

		// Get the items being transferred
		TransferData<E> items = extractData(t);
		if (items == null) {
			return false;
		}

		// May be null if the model is immutable
		ModelList<E> modelList = resolveStore(m);
		if (modelList == null) {
			return false;
		}

		List<E> itemList = items.items;
		for (int i = 0; i < itemList.size(); i++) {
			E item = itemList.get(i);

			// When moving within the same list, remove the item from its old
			// position first and shift the insertion index if it lay before it.
			if (items.component == list) {
				// Removing first keeps a reorder from leaving duplicates in the list.
				int oldIndex = modelList.indexOf(item);
				if (oldIndex >= 0) {
					modelList.remove(item);
					// Nulled so exportDone skips it and does not remove the item just reinserted.
					itemList.set(i, null);
					// Example: moving the item at 1 to a drop at 4 removes it, and it is inserted
					// at 3.
					if (start > oldIndex)
						start--;
				}
			}

			// Incremented so several items keep their order when inserted one after another.
			modelList.insert(start++, item);
		}

		return true;
	}

	@Override public int getSourceActions(JComponent c) {
		// Only moves are offered, so a successful drop always removes the items from the source.
		return MOVE;
	}

	@Override protected Transferable createTransferable(JComponent c) {
		JList<Object> list = (JList<Object>) c;
		return new ListTransferable<>(c, list.getSelectedValuesList(), allowCrossList);
	}

	@Override protected void exportDone(JComponent source, Transferable data, int action) {
		if (action == MOVE) {
			TransferData<E> dragData = extractData(data);
			ModelList<E> modelList = resolveStore(((JList<E>) source).getModel());
			if (modelList == null)
				return;
			// For a drop on another list the items are still present, so they are removed from
			// this source.
			for (E item : dragData.items) {
				if (item != null) {
					modelList.remove(item);
				}
			}
		}
	}

	private TransferData<E> extractData(Transferable data) {
		try {
			if (!data.isDataFlavorSupported(objectFlavor))
				return null;
			// The payload is shared by reference, so changes made during import are seen by
			// exportDone.
			return (TransferData<E>) data.getTransferData(objectFlavor);
		}
		catch (UnsupportedFlavorException | IOException ignore) { }

		return null;
	}

	@Override public boolean canImport(TransferSupport support) {
		Transferable data = support.getTransferable();
		if (data == null)
			return false;

		if (!data.isDataFlavorSupported(objectFlavor))
			return false;

		TransferData<E> listData = extractData(data);
		if (listData == null)
			return false;

		// Cross-list transfers are accepted when both the source and this
		// handler allow them; otherwise only drops back onto the source list.
		if (listData.local && allowCrossList)
			return true;

		// Otherwise only a drop back onto the source component is accepted.
		return listData.component == support.getComponent();
	}




	private static class TransferData<E> {
		private final JComponent component;
		private final List<E> items;
		/**
		 * Copied from the source handler's allowCrossList.
		 */
		private final boolean local;

		private TransferData(JComponent component, List<E> items, boolean local) {
			this.component = component;
			this.items = items;
			this.local = local;
		}
	}


	private static class ListTransferable<E> implements Transferable {
		/**
		 * The selected values are held by reference and are not copied.
		 */
		private TransferData<E> data;


		private ListTransferable(JComponent component, List<E> data, boolean local) {
			this.data = new TransferData<E>(component, data, local);
		}

		public TransferData<E> getListData(DataFlavor flavor) throws UnsupportedFlavorException  {
			if (!isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return data;
		}

		@Override public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {objectFlavor};
		}

		@Override public boolean isDataFlavorSupported(DataFlavor flavor) {
			return objectFlavor.equals(flavor);
		}

		@Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			return getListData(flavor);
		}
	}
}
