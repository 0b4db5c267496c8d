/*
 * Builds the frame around a text diff: a non-floating toolbar along the top and a status bar along
 * the bottom. The toolbar holds buttons labelled Diff, Generate text, Revert, Next diff, Prev
 * diff, Copy to right and Copy to left. The panel only creates and exposes these components and
 * adds no listeners, so whatever the buttons do is attached by other code through the getters.
 */
package com.peldeto.datacomparer.view.diff;

import javax.swing.JButton;

import org.jdesktop.swingx.JXStatusBar;

public class TextDiffView extends javax.swing.JPanel {

	/**
	 * Creates new form TextDiffView
	 */
	public TextDiffView() {
		// The two settings below must come after initComponents, because until it runs the status
		// bar and toolbar fields are still null.
		initComponents();
		// A non-opaque status bar lets the panel's own background show through it.
		statusBar.setOpaque(false);
		jToolBar1.setFloatable(false);
	}
    /**
     * These getters give other code the toolbar buttons and status bar to attach actions and
     * messages to.
     */
    public JButton getDiffButton() {
		return diffButton;
	}

	public JButton getGenerateTextOnly() {
		return generateTextOnly;
	}

	public JButton getRevertButton() {
		return revertButton;
	}

	public JButton getPrevDiff() {
		return prevDiff;
	}

	public JButton getNextDiff() {
		return nextDiff;
	}

	public JXStatusBar getStatusBar() {
		return statusBar;
	}

    
	public JButton getCopyToLeftButton() {
		return copyToLeftButton;
	}

	public JButton getCopyToRightButton() {
		return copyToRightButton;
	}

	/**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every component is created before any is configured or added. The buttons are then added
        // in the order they appear from left to right, with three separators splitting them into
        // four groups.
        jToolBar1 = new javax.swing.JToolBar();
        diffButton = new javax.swing.JButton();
        generateTextOnly = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        revertButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        nextDiff = new javax.swing.JButton();
        prevDiff = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        copyToRightButton = new javax.swing.JButton();
        copyToLeftButton = new javax.swing.JButton();
        statusBar = new org.jdesktop.swingx.JXStatusBar();

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setRollover(true);

        diffButton.setText("Diff");
        // A non-focusable button leaves keyboard focus where it was when clicked, as is usual for
        // toolbar buttons.
        diffButton.setFocusable(false);
        diffButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        diffButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(diffButton);

        generateTextOnly.setText("Generate text");
        generateTextOnly.setFocusable(false);
        generateTextOnly.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        generateTextOnly.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(generateTextOnly);
        jToolBar1.add(jSeparator1);

        revertButton.setText("Revert");
        revertButton.setFocusable(false);
        revertButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        revertButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(revertButton);
        jToolBar1.add(jSeparator2);

        nextDiff.setText("Next diff");
        nextDiff.setFocusable(false);
        nextDiff.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        nextDiff.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(nextDiff);

        prevDiff.setText("Prev diff");
        prevDiff.setFocusable(false);
        prevDiff.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        prevDiff.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(prevDiff);
        jToolBar1.add(jSeparator3);

        copyToRightButton.setText("Copy to right");
        copyToRightButton.setFocusable(false);
        // The two copy buttons place their text to the right of any icon, whereas the other
        // buttons centre it.
        copyToRightButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        copyToRightButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(copyToRightButton);

        copyToLeftButton.setText("Copy to left");
        copyToLeftButton.setFocusable(false);
        copyToLeftButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        copyToLeftButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(copyToLeftButton);

        // The toolbar takes the top edge and the status bar the bottom edge, leaving the centre of
        // the BorderLayout free.
        add(jToolBar1, java.awt.BorderLayout.NORTH);
        add(statusBar, java.awt.BorderLayout.SOUTH);
    }


    /**
     * The fields are package-private, so classes in this package can reach the components directly
     * as well as through the getters.
     */
    javax.swing.JButton copyToLeftButton;
    javax.swing.JButton copyToRightButton;
    javax.swing.JButton diffButton;
    javax.swing.JButton generateTextOnly;
    javax.swing.JToolBar.Separator jSeparator1;
    javax.swing.JToolBar.Separator jSeparator2;
    javax.swing.JToolBar.Separator jSeparator3;
    javax.swing.JToolBar jToolBar1;
    javax.swing.JButton nextDiff;
    javax.swing.JButton prevDiff;
    javax.swing.JButton revertButton;
    org.jdesktop.swingx.JXStatusBar statusBar;
}
