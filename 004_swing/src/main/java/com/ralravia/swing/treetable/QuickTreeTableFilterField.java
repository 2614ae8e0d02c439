/*
 * Places a QuickTreeFilterField inside this component and hands it the tree table model, which it
 * accepts as a tree model, so that text typed into the field filters that tree.
 * getDisplayTreeTableModel pairs the filter's display tree, for structure, with the original
 * model, for columns and cell values.
 */
package com.ralravia.swing.treetable;

import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Wraps a com.jidesoft.tree.QuickTreeFilterField so that it can filter a
 * TreeTableModel.
 */
public class QuickTreeTableFilterField extends JComponent {

	private QuickTreeFilterField filterField;
	private TreeTableModel treeTableModel;

	/**
	 * Creates a QuickTreeTableFilterField.
	 */
	public QuickTreeTableFilterField() {
		// Starts without a model. A model can be supplied later through setTreeTableModel.
		this(null);
	}

	/**
	 * Creates a QuickTreeTableFilterField with the given TreeTableModel.
	 */
	public QuickTreeTableFilterField(TreeTableModel model) {
		// initFilterField has to run first, because setTreeTableModel writes to filterField.
		this.initFilterField();
		this.setTreeTableModel(model);
	}

	private void initFilterField() {
		this.filterField = new QuickTreeFilterField();
		// A single-cell grid makes the wrapped field fill this component at any size.
		this.setLayout(new GridLayout(1, 1));
		this.add(this.filterField);
	}

	public String getHintText() {
		return filterField.getHintText();
	}

	public void setHintText(String hintText) {
		this.filterField.setHintText(hintText);
	}

	public TreeTableModel getTreeTableModel() {
		return treeTableModel;
	}

	public void setTreeTableModel(TreeTableModel treeTableModel) {
		this.treeTableModel = treeTableModel;
		this.filterField.setTreeModel(treeTableModel);
	}

	public JTextField getTextField() {
		return filterField.getTextField();
	}

	public boolean isHideEmptyParentNode() {
		return this.filterField.isHideEmptyParentNode();
	}

	public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
		this.filterField.setHideEmptyParentNode(hideEmptyParentNode);
	}

	/**
	 * Retrieves the filtered TreeTableModel.
	 */
	public TreeTableModel getDisplayTreeTableModel() {
		// Each call builds a new model, and each of these registers its own listener on the
		// display tree model.
		return new FilteredTreeTableModel(filterField.getDisplayTreeModel(), treeTableModel);
	}

	@Override
	public int getBaseline(int width, int height) {
		// Delegating the baseline lets layouts line this component up with neighbouring labels as
		// they would the inner field.
		return this.filterField.getBaseline(width, height);
	}
}
