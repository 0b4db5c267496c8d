/*
 * Builds a settings panel for choosing how column values are compared: exact, by percentage or by
 * a fixed delta. Three radio buttons in one ButtonGroup pick the style. A CardLayout panel holds
 * one card of controls for each style, keyed by the strings passed when each card is added. The
 * panel wires no listeners itself; getters expose the radios, cards, slider, spinners and
 * OK/Cancel buttons so outside code can switch cards, read values and react to the buttons.
 * initComponents runs once, from the constructor, and creates every component the getters return.
 */
package com.peldeto.datacomparer.view.columns;

import java.awt.CardLayout;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

public class CompareStyleView extends JPanel {

    /**
     * Every component field is assigned only in initComponents, so the fields stay null until this
     * call completes.
     */
    public CompareStyleView() {
        initComponents();
    }
    
    public JRadioButton getExactMatchRadio() {
        return exactMatchRadio;
    }

    public JRadioButton getDeltaRadio() {
        return deltaRadio;
    }

    public JRadioButton getPercentageRadio() {
        return percentageRadio;
    }

    public JPanel getPercentagePanel() {
        return percentagePanel;
    }

    public JSlider getPercentSlider() {
        return percentSlider;
    }

    public JPanel getExactPanel() {
        return exactPanel;
    }

    public JPanel getDeltaPanel() {
        return deltaPanel;
    }

    /**
     * This spinner sits on the delta card. Its model holds Double values starting at 1, so
     * getValue() returns a Double, unlike the Float from getDeltaDiffSpinner.
     */
    public JSpinner getFixedDiffSpinner() {
        return fixedDiffSpinner;
    }

    public JButton getOkButton() {
        return okButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * Its layout is the CardLayout set in initComponents. To change the visible card, cast
     * getLayout() to CardLayout and call show with "cardExact", "cardPercentage" or "cardDelta".
     */
    public JPanel getCardPanel() {
        return cardPanel;
    }

    /**
     * Shows the literal text "Percent" until other code replaces it. It sits to the right of the
     * slider row on the percentage card.
     */
    public JLabel getPercentDisplayLabel() {
        return percentDisplayLabel;
    }

    /**
     * This spinner sits on the percentage card beside "Ignore diffs under:". Its model holds Float
     * values, so getValue() returns a Float, not a Double.
     */
    public JSpinner getDeltaDiffSpinner() {
        return deltaDiffSpinner;
    }

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        exactMatchRadio = new JRadioButton();
        percentageRadio = new JRadioButton();
        deltaRadio = new JRadioButton();
        cardPanel = new JPanel();
        exactPanel = new JPanel();
        percentagePanel = new JPanel();
        jLabel2 = new JLabel();
        percentSlider = new JSlider();
        percentDisplayLabel = new JLabel();
        jLabel4 = new JLabel();
        deltaDiffSpinner = new JSpinner();
        deltaPanel = new JPanel();
        jLabel3 = new JLabel();
        fixedDiffSpinner = new JSpinner();
        okButton = new JButton();
        cancelButton = new JButton();

        jLabel1.setText("Compare style:");

        // Putting all three radios in one ButtonGroup makes them mutually exclusive. Nothing here
        // calls setSelected, so all three start unselected and readers must handle the case where
        // none is chosen.
        buttonGroup1.add(exactMatchRadio);
        exactMatchRadio.setText("Exact");

        buttonGroup1.add(percentageRadio);
        percentageRadio.setText("Percentage");

        buttonGroup1.add(deltaRadio);
        deltaRadio.setText("Delta");

        // CardLayout shows one child at a time, by default the first one added (exactPanel). The
        // names passed to add below are the keys show() expects.
        cardPanel.setLayout(new CardLayout());

        javax.swing.GroupLayout exactPanelLayout = new GroupLayout(exactPanel);
        exactPanel.setLayout(exactPanelLayout);
        // The exact card holds no controls. Its layout only reserves a stretchable 382 by 105
        // area, so the card panel keeps its size when this card is shown.
        exactPanelLayout.setHorizontalGroup(
                exactPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 382, Short.MAX_VALUE)
        );
        exactPanelLayout.setVerticalGroup(
                exactPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 105, Short.MAX_VALUE)
        );

        // The names given to add here are the only keys for switching cards, so renaming one means
        // changing every CardLayout.show call that uses it.
        cardPanel.add(exactPanel, "cardExact");

        jLabel2.setText("Percent diff: ");

        // A JSlider made with the no-argument constructor spans 0 to 100. Major ticks every 50 put
        // labels at 0, 50 and 100, minor ticks fall every 10, and the knob starts at 10.
        percentSlider.setMajorTickSpacing(50);
        percentSlider.setMinorTickSpacing(10);
        percentSlider.setPaintLabels(true);
        percentSlider.setPaintTicks(true);
        percentSlider.setValue(10);

        percentDisplayLabel.setText("Percent");

        jLabel4.setText("Ignore diffs under:");

        // A SpinnerNumberModel with null minimum and maximum is unbounded, so negative values are
        // allowed. The float literals make the value and step Float: one up-click from 0 gives
        // 1.0f.
        deltaDiffSpinner.setModel(new SpinnerNumberModel(0f,null, null, 1f));

        javax.swing.GroupLayout percentagePanelLayout = new GroupLayout(percentagePanel);
        percentagePanel.setLayout(percentagePanelLayout);
        // Horizontally, the label-and-slider row and the label-and-spinner row share one parallel
        // group, and percentDisplayLabel follows both on the right with a related gap.
        percentagePanelLayout.setHorizontalGroup(
                percentagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(percentagePanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(percentagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(percentagePanelLayout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addGap(33, 33, 33)
                                        .addComponent(percentSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(percentagePanelLayout.createSequentialGroup()
                                        .addComponent(jLabel4)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(deltaDiffSpinner)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(percentDisplayLabel)
                        .addContainerGap(30, Short.MAX_VALUE))
        );
        // Vertically, the slider is fixed at 47 px tall and baseline-aligned with its label and
        // percentDisplayLabel. The spinner row follows, and the bottom gap stretches from 7 px.
        percentagePanelLayout.setVerticalGroup(
                percentagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(percentagePanelLayout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addGroup(percentagePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(percentSlider, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                .addComponent(percentDisplayLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(percentagePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel4)
                                .addComponent(deltaDiffSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(7, Short.MAX_VALUE))
        );

        cardPanel.add(percentagePanel, "cardPercentage");

        jLabel3.setText("Fixed difference:");

        // Double model starting at 1 with step 1 and no bounds: one down-click from 1.0 gives 0.0,
        // and another gives -1.0.
        fixedDiffSpinner.setModel(new SpinnerNumberModel(1d, null, null, 1d));

        javax.swing.GroupLayout deltaPanelLayout = new GroupLayout(deltaPanel);
        deltaPanel.setLayout(deltaPanelLayout);
        // The label starts 17 px in, then comes a 42 px gap and the spinner at a fixed 127 px
        // width, with at least 109 px of stretchable space after it.
        deltaPanelLayout.setHorizontalGroup(
                deltaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(deltaPanelLayout.createSequentialGroup()
                        .addGap(17, 17, 17)
                        .addComponent(jLabel3)
                        .addGap(42, 42, 42)
                        .addComponent(fixedDiffSpinner, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(109, Short.MAX_VALUE))
        );
        deltaPanelLayout.setVerticalGroup(
                deltaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(deltaPanelLayout.createSequentialGroup()
                        .addGap(26, 26, 26)
                        .addGroup(deltaPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel3)
                                .addComponent(fixedDiffSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(57, Short.MAX_VALUE))
        );

        cardPanel.add(deltaPanel, "cardDelta");

        okButton.setText("OK");

        cancelButton.setText("Cancel");

        javax.swing.GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the caption sits at the left margin and the radio row and card panel are
        // indented 6 px beneath it, with the card panel stretching to the full width. OK and
        // Cancel form a separate trailing-aligned row ending 10 px from the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(6, 6, 6)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(cardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(exactMatchRadio)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(percentageRadio)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addComponent(deltaRadio)))))
                        .addContainerGap())
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(okButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addGap(10, 10, 10))
        );
        // Vertically, the card panel is fixed at 105 px, the exact card's height. The gap above
        // the buttons stretches from 13 px, so extra height goes there rather than to the cards.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(exactMatchRadio)
                                .addComponent(percentageRadio)
                                .addComponent(deltaRadio))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cardPanel, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(okButton)
                                .addComponent(cancelButton))
                        .addContainerGap())
        );
    }

    /**
     * The fields are package-private, so code in this package can reach them directly as well as
     * through the getters. buttonGroup1 and the plain labels have no getters at all.
     */
    ButtonGroup buttonGroup1;
    JButton cancelButton;
    JPanel cardPanel;
    JSpinner deltaDiffSpinner;
    JPanel deltaPanel;
    JRadioButton deltaRadio;
    JRadioButton exactMatchRadio;
    JPanel exactPanel;
    JSpinner fixedDiffSpinner;
    JLabel jLabel1;
    JLabel jLabel2;
    JLabel jLabel3;
    JLabel jLabel4;
    JButton okButton;
    JLabel percentDisplayLabel;
    JSlider percentSlider;
    JPanel percentagePanel;
    JRadioButton percentageRadio;

}
