package com.ralravia.swing.widgets;

import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.swing.plaf.SizeVariant;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;

/**
 * Composite baseline component that keeps other components together. The
 * components are laid out in a row, separated by related gaps, and aligned
 * with their baseline.
 * <p/>
 * The size variant of this component is applied to its child components.
 */
public class KeepTogetherComponent extends CompositeBaselineComponent {

    /**
     * Constructor.
     *
     * @param components The components to keep together.
     */
    public KeepTogetherComponent(final JComponent... components) {

        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
        // Vertically all components share one baseline-aligned parallel group.
        final GroupLayout.Group verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
        // A related gap goes only between components, never before the first or after the last.
        // With no components both groups stay empty.
        boolean firstComponent = true;
        for (final JComponent component : components) {
            if (firstComponent) {
                firstComponent = false;
            } else {
                horizontalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
            }
            horizontalGroup.addComponent(component);
            verticalGroup.addComponent(component);
        }
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);

        // Only a change of this property pushes the size variant to the children. The constructor
        // does not call applyPlaf.
        addPropertyChangeListener(
                "JComponent.sizeVariant",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(final PropertyChangeEvent event) {
                        applyPlaf();
                        // A new size variant changes the children's preferred sizes, so the layout
                        // must be redone.
                        revalidate();
                    }
                });
    }

    /**
     * Applies the current set of visual formatting parameters to this
     * composite component's child components.
     */
    private void applyPlaf() {
        final SizeVariant sizeVariant = ComponentStyles.getSizeVariant(this);
        for (final Component component : getComponents()) {
            // Children that are not JComponents keep their own size variant.
            if (component instanceof JComponent) {
                ComponentStyles.setSizeVariant((JComponent) component,
                        sizeVariant);
            }
        }
    }
}
