/*
 * A button whose label shows a ZoomModel's scaling; pressing it pops up a menu of zoom choices
 * that write back into that model. Any property change on the model triggers refreshAction, which
 * relabels the button. setZoomModel moves that listener from the old model to the new one. The
 * menu, its items and their actions are rebuilt on every press from the model's current state.
 */
package com.ralravia.swing.widgets;

import com.ibm.icu.text.NumberFormat;
import com.ralravia.swing.actions.ActionContext;
import com.ralravia.swing.actions.ContextAction;
import com.ralravia.swing.utils.MessageFormatter;
import com.ralravia.text.MessageTemplate;
import com.ralravia.util.KeepMethodName;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class ZoomControl extends JButton {
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/widgets/Bundle");

  /**
   * Replaced by a new default model when setZoomModel receives null.
   */
  private ZoomModel zoomModel;
  private final Action action;
  private final MessageTemplate labelFormatter;
  private final PropertyChangeListener modelListener;

  public ZoomControl() {
    this(new ZoomModel());
  }

  public ZoomControl(final ZoomModel zoomModel) {
    this.zoomModel = zoomModel;
    labelFormatter = MessageFormatter.createTemplate(bundle.getString("ZoomControl.labelFormat"));
    action = new ZoomMenuAction();
    setAction(action);
    // Labels the button from the model before the listener is attached, so the first label does
    // not wait for a change.
    refreshAction();

    modelListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(final PropertyChangeEvent event) {
        refreshAction();
      }
    };
    zoomModel.addPropertyChangeListener(modelListener);
  }

  @KeepMethodName
  public ZoomModel getZoomModel() {
    return zoomModel;
  }

  @KeepMethodName
  public void setZoomModel(ZoomModel zoomModel) {
    if (zoomModel == null)
      zoomModel = new ZoomModel();

    // If it is the same model, nothing is rewired or fired.
    if (this.zoomModel != zoomModel) {
      final ZoomModel oldModel = this.zoomModel;
      oldModel.removePropertyChangeListener(modelListener);
      this.zoomModel = zoomModel;
      zoomModel.addPropertyChangeListener(modelListener);
      refreshAction();
      firePropertyChange("zoomModel", oldModel, zoomModel);
    }
  }

  private void refreshAction() {
    // A temporary action is built only to reuse its name in the label. For FIXED_ZOOM at 1.5 that
    // name is the percent text, such as 150% in an English locale, inserted into the label
    // template.
    switch (zoomModel.getScaling()) {
      case FIT_PAGE:
        applyActionName(new FitPageAction());
        break;
      case FIT_WIDTH:
        applyActionName(new FitWidthAction());
        break;
      case FIXED_ZOOM:
        applyActionName(new FixedZoomAction(zoomModel.getZoom()));
        break;
      default:
        throw new IllegalStateException("Unknown scaling: "+zoomModel.getScaling());
    }
  }

  private void applyActionName(final Action source) {
    // The action's name is the template's only argument.
    action.putValue(Action.NAME, labelFormatter.format(new Object[]{source.getValue(Action.NAME)}));
  }

  private class ZoomMenuAction extends ContextAction {
    private ZoomMenuAction() {
      putValue(Action.SHORT_DESCRIPTION, bundle.getString("ZoomControl.description"));
      putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("Zoom.png")));
    }

    @Override
    protected void performAction(final ActionContext context) throws Exception {
      final JPopupMenu menu = new JPopupMenu();
      final ZoomModel.ScalingMode scaling = zoomModel.getScaling();
      final double zoom = zoomModel.getZoom();
      for (final double zoomLevel : new double[]{0.1, 0.25, 0.5, 0.75, 1, 1.25, 1.5, 2, 4, 8}) {
        final JRadioButtonMenuItem item = new JRadioButtonMenuItem(new FixedZoomAction(zoomLevel));
        // Uses an exact double comparison, so a zoom of 1.3 set elsewhere marks no fixed level.
        item.setSelected(scaling == ZoomModel.ScalingMode.FIXED_ZOOM && zoom == zoomLevel);
        menu.add(item);
      }
      menu.addSeparator();
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(new FitWidthAction());
      item.setSelected(scaling == ZoomModel.ScalingMode.FIT_WIDTH);
      menu.add(item);
      item = new JRadioButtonMenuItem(new FitPageAction());
      item.setSelected(scaling == ZoomModel.ScalingMode.FIT_PAGE);
      menu.add(item);

      // Copies the button's orientation so the menu mirrors in right-to-left layouts; y equal to
      // the height opens the popup just below the button.
      menu.applyComponentOrientation(ZoomControl.this.getComponentOrientation());
      menu.show(ZoomControl.this, 0, ZoomControl.this.getHeight());
    }
  }

  private class FixedZoomAction extends ContextAction {
    private final double zoom;

    private FixedZoomAction(final double zoom) {
      // Uses ICU's percent format in the default locale, so 0.25 becomes 25%.
      putValue(Action.NAME, NumberFormat.getPercentInstance().format(zoom));
      this.zoom = zoom;
    }

    @Override
    protected void performAction(final ActionContext context) throws Exception {
      // Each setter notifies the listener and refreshes the label; after both calls the label
      // shows the fixed zoom.
      zoomModel.setScaling(ZoomModel.ScalingMode.FIXED_ZOOM);
      zoomModel.setZoom(zoom);
    }
  }

  private class FitWidthAction extends ContextAction {
    private FitWidthAction() {
      putValue(Action.NAME, bundle.getString("ZoomControl.fitWidth"));
    }

    @Override
    protected void performAction(final ActionContext context) throws Exception {
      zoomModel.setScaling(ZoomModel.ScalingMode.FIT_WIDTH);
    }
  }

  private class FitPageAction extends ContextAction {
    private FitPageAction() {
      putValue(Action.NAME, bundle.getString("ZoomControl.fitPage"));
    }

    @Override
    protected void performAction(final ActionContext context) throws Exception {
      zoomModel.setScaling(ZoomModel.ScalingMode.FIT_PAGE);
    }
  }
}
