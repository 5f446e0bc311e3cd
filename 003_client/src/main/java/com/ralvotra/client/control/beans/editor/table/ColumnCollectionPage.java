/*
 * Swing form for editing a list of table columns: a grid on the left with add, remove and move
 * buttons under it, and a titled "Column Information" panel on the right whose fields carry names
 * such as entity.title and entity.width. Beyond layout, the class only tags each control with
 * strings (name, source, onclick, depends, disable expressions) that tie it to properties and
 * actions by name. selectedColumn, the grid's name, is listed in the depends of every button but
 * the add button and of each detail field. The constructor must run initComponents before touching
 * grid, because every control field stays null until then.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.control.column.ColumnCollection;

import java.awt.Dimension;

public class ColumnCollectionPage extends javax.swing.JPanel {
    
    /** Creates new form ColumnCollectionPage */
    public ColumnCollectionPage() {
        initComponents();
        // The grid starts with one column, keyed title and headed "Column Title"; the anonymous
        // ColumnCollection subclass adds it in its instance initializer, so the collection is
        // already filled when setColumns receives it.
        this.grid.setColumns(new ColumnCollection() {{
            add("title", "Column Title");
        }});
        // Replaces the size the layout would compute with a fixed request of 728 by 332 pixels.
        this.setPreferredSize(new Dimension(728, 332));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // All controls are created first, and only then configured and added, so any step below
        // can refer to any of them.
        jPanel1 = new javax.swing.JPanel();
        grid = new com.ralvotra.client.control.XGrid();
        jPanel4 = new javax.swing.JPanel();
        xButton1 = new com.ralvotra.client.control.XButton();
        xButton2 = new com.ralvotra.client.control.XButton();
        xGlue1 = new com.ralvotra.client.control.XGlue();
        xButton3 = new com.ralvotra.client.control.XButton();
        xButton4 = new com.ralvotra.client.control.XButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        xText1 = new com.ralvotra.client.control.XText();
        jLabel2 = new javax.swing.JLabel();
        xText3 = new com.ralvotra.client.control.XText();
        jLabel4 = new javax.swing.JLabel();
        xIntegerField1 = new com.ralvotra.client.control.XIntegerField();
        jLabel5 = new javax.swing.JLabel();
        xIntegerField2 = new com.ralvotra.client.control.XIntegerField();
        jLabel6 = new javax.swing.JLabel();
        xIntegerField3 = new com.ralvotra.client.control.XIntegerField();
        jLabel7 = new javax.swing.JLabel();
        xText4 = new com.ralvotra.client.control.XText();
        xCheckBox1 = new com.ralvotra.client.control.XCheckBox();
        xCheckBox2 = new com.ralvotra.client.control.XCheckBox();
        jLabel8 = new javax.swing.JLabel();
        xCombo1 = new com.ralvotra.client.control.XCombo();

        // The page's BorderLayout puts the grid panel WEST and the details panel CENTER, so the
        // grid side keeps its preferred width and any extra width goes to the details side.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // The empty border pads the grid 12 pixels at the top, 10 on the left and 5 on the bottom
        // and right.
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 10, 5, 5));
        // The grid's name, selectedColumn, is the key the buttons and detail fields list in
        // setDepends and test in their disable expressions. setSource gives it the string
        // columnList, just as xCombo1 is given typeList.
        grid.setName("selectedColumn");
        grid.setShowGridLines(false);
        grid.setSource("columnList");
        jPanel1.add(grid, java.awt.BorderLayout.CENTER);

        // Buttons sit in one horizontal BoxLayout row under the grid, in the order +, -, glue, Up,
        // Down.
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.X_AXIS));

        jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 3, 1, 3));
        // The + button has no depends or disable expression, so unlike the other three it is not
        // tied to selectedColumn; its click names doAdd.
        xButton1.setMargin(new java.awt.Insets(1, 4, 1, 4));
        xButton1.setOnclick("doAdd");
        xButton1.setText("+");
        jPanel4.add(xButton1);

        xButton2.setDepends(new String[] {
            "selectedColumn"
        });
        // One expression covers a null selection and one an empty one; the -, Up and Down buttons
        // all carry this same pair.
        xButton2.setDisableExpression(new String[] {
            "${selectedColumn} == null",
            "${selectedColumn.empty}"
        });
        xButton2.setMargin(new java.awt.Insets(1, 6, 1, 6));
        xButton2.setOnclick("doRemove");
        xButton2.setText("-");
        jPanel4.add(xButton2);

        // The glue's GroupLayout gives it a horizontal gap of 0 minimum, 80 preferred and
        // Short.MAX_VALUE maximum, and a vertical one of 0 preferred, so in the BoxLayout row it
        // can widen and push Up and Down toward the right end.
        org.jdesktop.layout.GroupLayout xGlue1Layout = new org.jdesktop.layout.GroupLayout(xGlue1);
        xGlue1.setLayout(xGlue1Layout);
        xGlue1Layout.setHorizontalGroup(
            xGlue1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 80, Short.MAX_VALUE)
        );
        xGlue1Layout.setVerticalGroup(
            xGlue1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel4.add(xGlue1);

        xButton3.setDepends(new String[] {
            "selectedColumn"
        });
        xButton3.setDisableExpression(new String[] {
            "${selectedColumn} == null",
            "${selectedColumn.empty}"
        });
        xButton3.setMargin(new java.awt.Insets(1, 6, 1, 6));
        xButton3.setOnclick("doMoveUp");
        xButton3.setText("Up");
        jPanel4.add(xButton3);

        xButton4.setDepends(new String[] {
            "selectedColumn"
        });
        xButton4.setDisableExpression(new String[] {
            "${selectedColumn} == null",
            "${selectedColumn.empty}"
        });
        xButton4.setMargin(new java.awt.Insets(1, 6, 1, 6));
        xButton4.setOnclick("doMoveDown");
        xButton4.setText("Down");
        jPanel4.add(xButton4);

        // The button row goes SOUTH of the grid inside jPanel1, leaving the rest of the height to
        // the grid.
        jPanel1.add(jPanel4, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.WEST);

        // jPanel2 pads the details panel by 5 pixels on each side, and jPanel3 is placed WEST in
        // it, so it keeps its preferred width rather than filling the centre.
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Column Information"));
        jLabel1.setText("Title:");

        // xText1 is flagged as the default focus. Like every detail control, it starts disabled,
        // and nothing in this class enables it again.
        xText1.setDefaultFocus(true);
        xText1.setDepends(new String[] {
            "selectedColumn"
        });
        xText1.setEnabled(false);
        // Detail names use the entity. prefix followed by the column property, e.g.
        // entity.minWidth for the Min Width field.
        xText1.setName("entity.title");
        xText1.setTextCase(com.ralvotra.client.util.TextCase.NONE);
        // Title keeps its case and surrounding spaces as typed; the Name and Style fields set only
        // TextCase.NONE and leave the trim option at the control's default.
        xText1.setTrimSpaceOption(com.ralvotra.client.util.TrimSpaceOption.NONE);

        jLabel2.setText("Name:");

        xText3.setDepends(new String[] {
            "selectedColumn"
        });
        xText3.setEnabled(false);
        xText3.setName("entity.name");
        xText3.setTextCase(com.ralvotra.client.util.TextCase.NONE);

        jLabel4.setText("Width:");

        xIntegerField1.setText("xIntegerField1");
        xIntegerField1.setDepends(new String[] {
            "selectedColumn"
        });
        xIntegerField1.setEnabled(false);
        xIntegerField1.setName("entity.width");
        xIntegerField1.setUsePrimitiveValue(true);

        jLabel5.setText("Min Width:");

        xIntegerField2.setText("xIntegerField1");
        xIntegerField2.setDepends(new String[] {
            "selectedColumn"
        });
        xIntegerField2.setEnabled(false);
        xIntegerField2.setName("entity.minWidth");
        xIntegerField2.setUsePrimitiveValue(true);

        jLabel6.setText("Max Width:");

        xIntegerField3.setText("xIntegerField1");
        xIntegerField3.setDepends(new String[] {
            "selectedColumn"
        });
        xIntegerField3.setEnabled(false);
        xIntegerField3.setName("entity.maxWidth");
        xIntegerField3.setUsePrimitiveValue(true);

        jLabel7.setText("Style:");

        xText4.setDepends(new String[] {
            "selectedColumn"
        });
        xText4.setEnabled(false);
        xText4.setName("entity.style");
        xText4.setTextCase(com.ralvotra.client.util.TextCase.NONE);

        // With the border and margin zeroed, both check boxes have their box at the component
        // edge, so they line up on the left with the integer fields and the style field in the
        // same layout column.
        xCheckBox1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        xCheckBox1.setDepends(new String[] {
            "selectedColumn"
        });
        xCheckBox1.setEnabled(false);
        xCheckBox1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        xCheckBox1.setName("entity.editable");
        xCheckBox1.setText("Editable");

        xCheckBox2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        xCheckBox2.setDepends(new String[] {
            "selectedColumn"
        });
        xCheckBox2.setEnabled(false);
        xCheckBox2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        xCheckBox2.setName("entity.resizable");
        xCheckBox2.setText("Resizable");

        jLabel8.setText("Type:");

        xCombo1.setDepends(new String[] {
            "selectedColumn"
        });
        xCombo1.setEnabled(false);
        xCombo1.setName("entity.type");
        xCombo1.setSource("typeList");

        // Horizontal layout, left to right: a 19-pixel indent, then two stacked blocks. The first
        // puts the Width, Min Width, Max Width and Style labels in one column, then a 20-pixel
        // gap, then the integer fields fixed at 64 pixels, the two check boxes and the style field
        // fixed at 363. The second puts the Title, Name and Type labels, a 44-pixel gap, then
        // xCombo1, xText3 and xText1; these may grow to Short.MAX_VALUE inside a non-resizable
        // group, so they share one width, with xText1 asking for 192. A trailing container gap of
        // 20 that can stretch closes the row.
        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(19, 19, 19)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(jLabel6)
                            .add(jLabel7))
                        .add(20, 20, 20)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(xIntegerField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(xIntegerField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(xIntegerField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(xCheckBox2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(xCheckBox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(xText4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 363, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLabel1)
                            .add(jLabel8))
                        .add(44, 44, 44)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(xCombo1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(xText3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(xText1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE))))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        // Vertically: 8 pixels from the top, then one row per field in the order Title, Name,
        // Type, Width, Min Width, Max Width, Style. Each label is aligned to its field's baseline,
        // with the look and feel's related gap between rows. Then come 18 pixels before the
        // Editable and Resizable boxes and 58 pixels below the last box.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(xText1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(xText3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(xCombo1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE, false)
                    .add(xIntegerField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(xIntegerField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(xIntegerField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(xText4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(xCheckBox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(xCheckBox2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(58, 58, 58))
        );
        jPanel2.add(jPanel3, java.awt.BorderLayout.WEST);

        add(jPanel2, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.ralvotra.client.control.XGrid grid;
    /**
     * Like grid, every control field is assigned once in initComponents; only grid is used
     * afterwards, by the constructor's setColumns call.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private com.ralvotra.client.control.XButton xButton1;
    private com.ralvotra.client.control.XButton xButton2;
    private com.ralvotra.client.control.XButton xButton3;
    private com.ralvotra.client.control.XButton xButton4;
    private com.ralvotra.client.control.XCheckBox xCheckBox1;
    private com.ralvotra.client.control.XCheckBox xCheckBox2;
    private com.ralvotra.client.control.XCombo xCombo1;
    private com.ralvotra.client.control.XGlue xGlue1;
    private com.ralvotra.client.control.XIntegerField xIntegerField1;
    private com.ralvotra.client.control.XIntegerField xIntegerField2;
    private com.ralvotra.client.control.XIntegerField xIntegerField3;
    private com.ralvotra.client.control.XText xText1;
    private com.ralvotra.client.control.XText xText3;
    private com.ralvotra.client.control.XText xText4;
    // End of variables declaration//GEN-END:variables
    
}
