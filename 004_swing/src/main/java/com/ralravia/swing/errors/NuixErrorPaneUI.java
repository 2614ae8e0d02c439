package com.ralravia.swing.errors;

import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.swing.utils.MirroredLayoutManager;
import com.ralravia.util.ColorUtils;
import com.ralravia.util.KeepClassName;
import com.ralravia.util.KeepMethodName;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.plaf.basic.BasicErrorPaneUI;

/**
 * UI for {@link org.jdesktop.swingx.JXErrorPane}.
 */
@KeepClassName
public class NuixErrorPaneUI extends BasicErrorPaneUI
{
    /**
     * Register the UI for the error dialog / contained panel.
     */
    public static void registerUI()
    {
        // Swing resolves the ErrorPaneUI key to a class name and then calls its static createUI,
        // so both this name and createUI must survive renaming; that is what the keep annotations
        // guard.
        UIManager.put("ErrorPaneUI", NuixErrorPaneUI.class.getName());
    }

    /**
     * Use registered error pane UI for showing exceptions.
     *
     * @param component
     *      Not used
     * @return
     *      A new instance of {@link NuixErrorPaneUI}
     */
    @KeepMethodName
    public static ComponentUI createUI(final JComponent component)
	{
		// A fresh instance is returned for every pane because this UI holds per-dialog state (the
		// dialog and its two remembered sizes).
		return new NuixErrorPaneUI();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getDetailsAsHTML(final ErrorInfo errorInfo)
	{
		// Without an exception there is nothing to show, so null is returned; the base UI treats
		// that as having no details.
		if (errorInfo.getErrorException() != null) {
			final StringBuffer buf = new StringBuffer("<html>");
			buf.append("<h2>" + this.escapeHtml(errorInfo.getTitle()) + "</h2>");

			buf.append("<HR size='1' noshade>");

			buf
					.append("<div></div>");

			buf.append("<b>Message:</b>");
			buf.append("<pre>");
			buf
					.append("    " + this.escapeHtml(errorInfo.getErrorException().getLocalizedMessage()));
			buf.append("</pre>");

			buf.append("<b>Stack Trace:</b>");
			final Throwable throwable = errorInfo.getErrorException();
			if (throwable != null) {
				// The 10240 is only the initial buffer capacity; longer stack traces still grow
				// the buffer.
				StringWriter sw = new StringWriter(10240);
				try (PrintWriter pw = new PrintWriter(sw))
				{
					throwable.printStackTrace(pw);
				}
				buf.append("<pre>\n");
				// Trace text can hold angle brackets, for example in generic type names, so it is
				// escaped before going into the HTML pane.
				buf.append(this.escapeHtml(sw.toString()));
				buf.append("</pre>");
			}
			buf.append("</html>");

			return buf.toString();
		}
		else {
			return null;
		}
	}

	/**
	 * Escape html characters in supplied string.
	 *
	 * @param s
	 *            String with possible HTML content.
	 *
	 * @return Escaped string.
	 */
	private static String escapeHtml(String s) {
		// Ampersands must be replaced first; otherwise the ampersands in the inserted entities
		// would be escaped again, so "<" would become "&amp;lt;".
		s = s == null ? "" : s.replace("&", "&amp;");
		return s.replace("<", "&lt;").replace(">", "&gt;");
	}

    private JDialog errorDialog;

	private Dimension minimumDialogSize;

	private Dimension expandedDialogSize;

    /** {@inheritDoc} */
    @Override
    public JDialog getErrorDialog(Component owner) {

        // These calls must come before super.getErrorDialog, which builds the dialog around
        // errorMessage.
        errorMessage.setOpaque(false);
        errorMessage.setBackground(ColorUtils.TRANSPARENT);

        errorDialog = super.getErrorDialog(owner);
        errorDialog.setName("JXErrorDialog");

        // Packing first gives the collapsed natural size. That size becomes the floor, and the
        // expanded size adds the details height to it. For example, a 500x200 pack with a details
        // height of 300 gives an expanded size of 500x500.
        errorDialog.pack();
        ComponentUtils.applyOrientation(errorDialog);

        minimumDialogSize = errorDialog.getSize();
        expandedDialogSize = new Dimension(minimumDialogSize.width, minimumDialogSize.height + getDetailsHeight());

        errorDialog.setMinimumSize(minimumDialogSize);
        return errorDialog;
    }

    /** {@inheritDoc} */
    @Override
    protected void configureDetailsButton(boolean expanded) {
        if (errorDialog != null) {
            // The minimum is cleared at once so the dialog can shrink when details collapse. The
            // matching minimum is set on a later event, after the superclass has toggled
            // detailsPanel visibility, so isVisible reflects the new state.
            errorDialog.setMinimumSize(new Dimension(0, 0));
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    errorDialog.setMinimumSize(
                            detailsPanel.isVisible() ? expandedDialogSize : minimumDialogSize);
                }
            });
        }
        super.configureDetailsButton(expanded);
    }

    /** {@inheritDoc} */
    @Override
	protected LayoutManager createErrorPaneLayout()
	{
		// The mirrored wrapper flips the layout for right-to-left component orientation.
		return new MirroredLayoutManager(new ErrorPaneLayout());
	}

	/** {@inheritDoc} */
	@Override
    protected LayoutManager createDetailPanelLayout()
	{
        GroupLayout layout = new GroupLayout(detailsPanel);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(detailsScrollPane)
                .addComponent(copyToClipboardButton)
        );
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                    .addComponent(detailsScrollPane)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(copyToClipboardButton)
        );
        return layout;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    protected void installListeners()
	{
		super.installListeners();
        // Replace the default listener with one that ignores
        // frame activation changes.
        pane.removePropertyChangeListener(errorPaneListener);
        // The stock listener reinitializes on every property change. Frame activation changes
        // would otherwise rebuild the pane each time focus moves.
        errorPaneListener = new ReinitOnChangeListener();
        pane.addPropertyChangeListener(errorPaneListener);
	}

    /**
     * Listener to reinitialize the dialog when any property other than
     * the frame activation changes.
     */
    private class ReinitOnChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent inPropertyChangeEvent) {
            if (!"Frame.active".equals(inPropertyChangeEvent.getPropertyName())) {
                reinit();
            }
        }
    }

    /**
	 * Layout for the error pane.
	 */
	private class ErrorPaneLayout implements LayoutManager
	{

        /** Spacing between icon and error text. */
        private final int iconGap;

        /** Spacing between error text and buttons. */
        private final int scrollGap;

        /** Spacing between close and detail buttons. */
        private final int buttonGap;

        /** Spacing between button and detail. */
        private final int detailsGap;

        /** Reusable text area to measure error message text. */
        private final JEditorPane measureEditor;

        /**
		 * Create fixed value gaps and reusable Swing components
         * to support the layout.
		 */
        private ErrorPaneLayout()
        {
            // The gaps are computed once against the existing components, so the layout must be
            // created after those components exist.
            final LayoutStyle layoutStyle = LayoutStyle.getInstance();

            iconGap = layoutStyle.getPreferredGap(
                    iconLabel, errorScrollPane, LayoutStyle.ComponentPlacement.UNRELATED,
                    SwingConstants.EAST, pane);
            scrollGap = layoutStyle.getPreferredGap(
                    errorScrollPane, closeButton, LayoutStyle.ComponentPlacement.UNRELATED,
                    SwingConstants.SOUTH, pane);
            buttonGap = layoutStyle.getPreferredGap(
                    closeButton, detailButton, LayoutStyle.ComponentPlacement.RELATED,
                    SwingConstants.EAST, pane);
            detailsGap = layoutStyle.getPreferredGap(
                    closeButton, detailsScrollPane, LayoutStyle.ComponentPlacement.UNRELATED,
                    SwingConstants.SOUTH, pane);
            // HONOR_DISPLAY_PROPERTIES makes the measuring editor use the component font and
            // colours, so the measured text size matches what errorMessage renders.
            measureEditor = new JEditorPane();
            measureEditor.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		}

        /**
		 * {@inheritDoc}
		 */
        @Override
        public void addLayoutComponent(
                final String inName, final Component inComponent)
		{
            // unused
		}

		/**
		 * {@inheritDoc}
		 */
        @Override
        public void removeLayoutComponent(final Component inComponent)
		{
            // unused
		}

		/**
		 * {@inheritDoc}
		 */
        @Override
        public Dimension preferredLayoutSize(final Container inParent)
		{
			// Compute the smallest display mode of all available devices.
			int screenWidth = Integer.MAX_VALUE;
			// The loop takes the smallest display mode across all screens, so the dialog fits on
			// any monitor. With no screens, both values stay at MAX_VALUE.
			int screenHeight = Integer.MAX_VALUE;

			final GraphicsEnvironment ge = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			for (final GraphicsDevice gd : ge.getScreenDevices())
			{
				screenWidth = Math.min(screenWidth, gd.getDisplayMode().getWidth());
				screenHeight = Math.min(screenHeight, gd.getDisplayMode().getHeight());
			}

			// Limit max size to 80% of the available resolution.
			screenHeight *= .8;
			// The compound assignment truncates toward zero; for example, a 1080-pixel height
			// gives 864.
			screenWidth *= .8;

			// Start with the container insets.
			final Insets insets = inParent.getInsets();
			final int inset = insets.left + insets.right;
			final int vInset = insets.top + insets.bottom;

			int width = inset, height = vInset;
			if (NuixErrorPaneUI.this.iconLabel != null) {
				// Image icon and its gaps.
				final int iconWidth = NuixErrorPaneUI.this.iconLabel.getWidth() + this.iconGap;
				final int iconHeight = NuixErrorPaneUI.this.iconLabel.getHeight() + this.scrollGap;

				// Size of the button row.
				final int buttonWidth = Math.max(
						NuixErrorPaneUI.this.closeButton.getPreferredSize().width,
						NuixErrorPaneUI.this.detailButton.getPreferredSize().width);
				final int reportWidth = NuixErrorPaneUI.this.reportButton.isVisible()
						? NuixErrorPaneUI.this.reportButton.getPreferredSize().width
						: 0;

				// The button row needs room for close and detail at equal width plus one gap, or
				// for the report button alone, whichever is wider. For example, widths of 80 and
				// 80 with a gap of 6 and a report width of 120 give 166.
				final int widthB = Math.max(
						2 * buttonWidth + this.buttonGap, reportWidth);
				final int heightB = Math.max(
						NuixErrorPaneUI.this.closeButton.isVisible()
								? NuixErrorPaneUI.this.closeButton.getPreferredSize().height
								: 0,
						NuixErrorPaneUI.this.detailButton.isVisible()
								? NuixErrorPaneUI.this.detailButton.getPreferredSize().height
								: 0);

				// Set up for text within scroll pane.
				this.measureEditor.setContentType(NuixErrorPaneUI.this.errorMessage.getContentType());
				this.measureEditor.setEditorKit(NuixErrorPaneUI.this.errorMessage.getEditorKit());
				this.measureEditor.setText(NuixErrorPaneUI.this.errorMessage.getText());
				// The width is bounded to the space beside the icon, while the height is
				// unbounded, so getPreferredSize returns the wrapped text height.
				this.measureEditor.setSize(screenWidth - inset - iconWidth, Integer.MAX_VALUE);
				final Dimension d = this.measureEditor.getPreferredSize();
				final int scrollWidth = d.width + NuixErrorPaneUI.this.errorScrollPane.getInsets().left + NuixErrorPaneUI.this.errorScrollPane.getInsets().right;
				final int scrollHeight = d.height + NuixErrorPaneUI.this.errorScrollPane.getInsets().top + NuixErrorPaneUI.this.errorScrollPane.getInsets().bottom + this.scrollGap;

				// Configure overall widths.
				width += iconWidth + Math.max(scrollWidth, widthB);
				height += Math.max(iconHeight, scrollHeight + heightB);
			}

			if (NuixErrorPaneUI.this.detailsPanel.isVisible()) {
				height += this.detailsGap + NuixErrorPaneUI.this.getDetailsHeight();
			}

			// Constrain to screen size.
			width = Math.max(width, (int)(400.0 * ComponentUtils.getScaleFactor()));
			width = Math.min(width, screenWidth);
			height = Math.min(height, screenHeight);

			// Set up for final dimension.
			return new Dimension(width, height);
		}

        /**
		 * {@inheritDoc}
		 */
        @Override
        public Dimension minimumLayoutSize(final Container inParent)
		{
			// Same as the preferred size.
			return preferredLayoutSize(inParent);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void layoutContainer(final Container inParent)
		{
			final Insets insets = inParent.getInsets();
			if (NuixErrorPaneUI.this.iconLabel == null) {
				// Must have at least an icon.
				return;
			}

			Dimension d;

			// Icon at the top left.
			d = NuixErrorPaneUI.this.iconLabel.getPreferredSize();
			NuixErrorPaneUI.this.iconLabel.setBounds(
					insets.left, insets.top, d.width, d.height);

			// The error text fills the width right of the icon.
			final Rectangle text = new Rectangle();
			text.setLocation(
					NuixErrorPaneUI.this.iconLabel.getX() + NuixErrorPaneUI.this.iconLabel.getWidth() + this.iconGap,
					insets.top);
			// The height of -1 is a placeholder; it is replaced once the text is measured below.
			text.setSize(inParent.getWidth() - text.x - insets.right, -1);

			// Measure the height of the error text at this width.
			this.measureEditor.setContentType(NuixErrorPaneUI.this.errorMessage.getContentType());
			this.measureEditor.setText(NuixErrorPaneUI.this.errorMessage.getText());
			this.measureEditor.setSize(text.width - NuixErrorPaneUI.this.errorScrollPane.getInsets().left - NuixErrorPaneUI.this.errorScrollPane.getInsets().right, Integer.MAX_VALUE);
			text.height = this.measureEditor.getPreferredSize().height + NuixErrorPaneUI.this.errorScrollPane.getInsets().top + NuixErrorPaneUI.this.errorScrollPane.getInsets().bottom;

			// Place the buttons above details pane when visible.
			final int buttonWidth = Math.max(
					NuixErrorPaneUI.this.closeButton.getPreferredSize().width,
					NuixErrorPaneUI.this.detailButton.getPreferredSize().width) ;
			final int buttonHeight = Math.max(
					Math.max(
							NuixErrorPaneUI.this.closeButton.getPreferredSize().height,
							NuixErrorPaneUI.this.detailButton.getPreferredSize().height),
					NuixErrorPaneUI.this.reportButton.isVisible()
						? NuixErrorPaneUI.this.reportButton.getPreferredSize().height
						: 0);
            // The detail button sits flush with the right inset and the close button sits one gap
            // to its left; both rows share the same width and height.
            final Rectangle detailButton = new Rectangle(
                    inParent.getWidth() - insets.right - buttonWidth,
                    -1, buttonWidth, buttonHeight);
            final Rectangle closeButton = new Rectangle(
                    detailButton.x - this.buttonGap - buttonWidth,
                    -1, buttonWidth, buttonHeight);

			final Rectangle detail = new Rectangle();
            if (NuixErrorPaneUI.this.detailsPanel.isVisible()) {
				detail.setLocation(text.x, -1);
				detail.setSize(
						text.width, NuixErrorPaneUI.this.getDetailsHeight() - this.detailsGap);
			}

			if (NuixErrorPaneUI.this.detailsPanel.isVisible()) {
				// Before is the slack left after the text, the gap, the buttons and the details; a
				// negative value means they do not all fit.
				final int before =
						inParent.getHeight() - insets.top -
								text.height - this.scrollGap - detailButton.height
								- detail.height;
				if (before < 0) {
					// Not enough room: pin the details to the bottom
					// and shrink the error text.
					detail.y = inParent.getHeight() - insets.bottom - detail.height;
					detailButton.y = detail.y - this.detailsGap - detailButton.height;
					// The error text absorbs the shortfall, and its height can end up zero or
					// negative in a very small container.
					text.height = detailButton.y - text.y;
				}
				else {
					// Buttons directly below the error text.
					detailButton.y = text.y + text.height + this.scrollGap;

					// Detail grows with free height.
					detail.y = detailButton.y + detailButton.height;
					detail.height = inParent.getHeight() - insets.bottom - detail.y;
				}
			}
			else {
				// Place buttons at the bottom, below the error text.
				detailButton.y = inParent.getHeight() - insets.bottom -
						detailButton.height;
				// Without details, the buttons are anchored to the bottom and the text fills the
				// space down to one gap above them.
				text.height = detailButton.y - text.y - scrollGap;
			}
			// The close button always aligned with the detail button.
			closeButton.y = detailButton.y;

			// Apply the configuration to the visible widget locations.
			NuixErrorPaneUI.this.errorScrollPane.setBounds(text);
			NuixErrorPaneUI.this.detailButton.setBounds(detailButton);
			NuixErrorPaneUI.this.closeButton.setBounds(closeButton);
			// The details panel is left at its old bounds when hidden, since it is not drawn then.
			if (NuixErrorPaneUI.this.detailsPanel.isVisible()) {
				NuixErrorPaneUI.this.detailsPanel.setBounds(detail);
			}
		}
	}

}
