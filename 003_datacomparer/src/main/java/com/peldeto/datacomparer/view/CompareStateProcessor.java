/*
 * Drives the modal dialogs where the user confirms what to compare, and turns those choices into
 * CompareSetting objects collected in a ProcessQueriesResult. getColumnsFromSource takes one of
 * two paths. For a database compare it lists the selected tables, lets the user set the include
 * flags once, and builds one setting per selected table from its preselected columns. Otherwise it
 * shows a column grid, fills that grid from a background executor via populateColumns, and after
 * the dialog closes reads the grid rows back into a single setting. Button listeners write the
 * outcome into the shared result object before disposing the dialog, and since the dialogs are
 * modal the method reads that outcome only after setVisible returns.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.meta.ColumnCompareStyle;
import com.peldeto.datacomparer.meta.DataType;
import com.peldeto.datacomparer.model.ColumnCompareSetting;
import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.resultset.QueryUtil.ValueHolder;
import com.peldeto.datacomparer.view.columns.ColumnMappingView;
import com.peldeto.datacomparer.view.columns.CompareStyleView;
import com.peldeto.datacomparer.view.databases.DatabaseConfirmPreview;
import com.peldeto.datacomparer.view.databases.TableSelect;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Image;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

public class CompareStateProcessor
{
	/**
	 * Loaded once when the class initializes and set as the icon of both column dialogs.
	 */
	private static Image COMPARE_ICON = IconUtils.getIcon("compare_large.png").getImage();

	/**
	 * Blocks on modal dialogs and returns a result whose status is OK, CANCEL or REPICK_SOURCE;
	 * settings are only built from user choices when the status is OK, although the grid path
	 * always adds one empty setting first.
	 */
	public ProcessQueriesResult getColumnsFromSource(State state)
	{
		// result to return
		ProcessQueriesResult pq = new ProcessQueriesResult();
		// Closing the window without pressing a button leaves this default, so the caller sees a
		// cancel.
		pq.result = ColumnPickResult.CANCEL;

		if (state.getCompareType() == State.CompareType.DATABASES)
		{
			// database compare: confirm the selected tables instead of mapping columns

			JDialog jd = new JDialog((Frame) null, "Select columns", true);
			jd.setIconImage(COMPARE_ICON);
			jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			DefaultTableModel model = new ReadOnlyTableModel();
			model.addColumn("Type");
			model.addColumn("Name");

			List<TableSelect> tablesForSelect = state.getDatabaseCompare().getTablesForSelect();
			for (int i = 0; i < tablesForSelect.size(); i++)
			{
				TableSelect tableSelect = tablesForSelect.get(i);

				// Only tables that are selected and have columns appear in the confirmation list,
				// and the build loop further down takes the same tables.
				if (tableSelect.isSelected() && tableSelect.hasColumns())
				{
					model.addRow(new Object[]
						{ tableSelect.getTableType(), tableSelect.getTableName() });
				}
			}

			DatabaseConfirmPreview pv = new DatabaseConfirmPreview();

			pv.getGoButton().addActionListener(event ->
			{
				pq.result = ColumnPickResult.OK;
				jd.setVisible(false);
				jd.dispose();
			});

			pv.getCancelButton().addActionListener(event ->
			{
				pq.result = ColumnPickResult.CANCEL;
				jd.setVisible(false);
				jd.dispose();
			});

			pv.getPickAgainButton().addActionListener(event ->
			{
				pq.result = ColumnPickResult.REPICK_SOURCE;
				jd.setVisible(false);
				jd.dispose();
			});

			// Holds the include flags for all tables: its defaults seed the checkboxes, the
			// listeners keep it in step with the user, and every per-table setting copies its
			// three values.
			CompareSetting template = new CompareSetting();

			pv.getIncludeChanged().addActionListener(event ->
			{
				template.setIncludeChanges(pv.getIncludeChanged().isSelected());
			});

			pv.getIncludeMissing().addActionListener(event ->
			{
				template.setIncludeMissing(pv.getIncludeMissing().isSelected());
			});

			pv.getIncludeSameRecords().addActionListener(event ->
			{
				template.setIncludeSame(pv.getIncludeSameRecords().isSelected());
			});

			// Set after the listeners are attached; setSelected does not fire action listeners, so
			// the template keeps its defaults until the user actually clicks.
			pv.getIncludeChanged().setSelected(template.isIncludeChanges());
			pv.getIncludeMissing().setSelected(template.isIncludeMissing());
			pv.getIncludeSameRecords().setSelected(template.isIncludeSame());

			JXTable listTable = pv.getTableListTable();
			listTable.setGridColor(CompareMain.GRID_COLOR);
			listTable.setModel(model);

			for (int column = 0; column < listTable.getColumnCount(); column++)
			{
				listTable.getColumnExt(column).setCellRenderer(new BorderedCellRenderer());
			}

			jd.getContentPane().add(pv);
			jd.pack();
			jd.setLocationRelativeTo(null);
			// Modal, so this call returns only after a button or the window close has disposed the
			// dialog, and pq.result is settled when it is read below.
			jd.setVisible(true);

			if (pq.getResult() != ColumnPickResult.OK)
			{
				// not confirmed, return
				return pq;
			}

			for (TableSelect ts : state.getDatabaseCompare().getTablesForSelect())
			{
				if (!ts.isSelected() || !ts.hasColumns())
				{
					continue;
				}

				// Fresh lists for each table, so the compare and key columns of different tables
				// never share storage.
				CompareSetting setting = new CompareSetting(template.isIncludeSame(),
						template.isIncludeMissing(), template.isIncludeChanges(), new ArrayList<>(),
						new ArrayList<>());
				setting.setParentTableSource(ts.getTableCompare());

				// id counts the selected columns; the per-table lists are created only on the
				// first selected column, giving one compare list and one key list per table in
				// getTables order.
				int id = 0;
				for (int colcount = 0; colcount < ts.getColumns().size(); colcount++)
				{
					CompareColumn comp = ts.getColumns().get(colcount);

					if (comp.isSelected())
					{
						// add always as exact
						ColumnCompareSetting css = new ColumnCompareSetting();
						css.setStyle(ColumnCompareStyle.EXACT);
						css.setColumnCompareValue(null);
						css.setColumnCompareValue2(null);
						setting.getColumnCompareSettings().add(css);

						// Each selected column is added by name under every table, so all tables
						// are compared on the same names. For example, two tables with column A as
						// key and B selected give keys [[A],[A]], compare [[B],[B]] and two EXACT
						// column settings.
						for (int tableIndex = 0; tableIndex < ts.getTableCompare()
								.getTables().size(); tableIndex++)
						{
							if (id == 0)
							{
								setting.getColumnsCompare().add(new ArrayList<>());
								setting.getColumnsCompareKeys().add(new ArrayList<>());
							}

							// A key column goes only to the key lists, never to the compare lists.
							if (!comp.isSelectedForPK())
							{
								setting.getColumnsCompare().get(tableIndex).add(new ColumnCompareMeta(comp.getName()));
							}

							if (comp.isSelectedForPK())
							{
								setting.getColumnsCompareKeys().get(tableIndex).add(new ColumnCompareMeta(comp.getName()));
							}
						}

						id++;
					}
				}

				// Only settings with at least one key column in the first table's list are
				// returned; the others are skipped without notice.
				if (setting.getColumnsCompareKeys().get(0).size() > 0)
				{
					pq.addCompare(setting);
				}
			}

			return pq;
		}

		// The grid path always produces exactly one setting, which getCompare returns as element
		// 0.
		pq.addCompare(new CompareSetting());

		CompareSetting setting = pq.getCompare();
		setting.setParentTableSource(state.getTableCompare());
		setting.setParentQuerySource(state.getQueryCompare());

		if (state.getCompareType() == State.CompareType.TABLE)
		{
			setting.setType(CompareSetting.LastPickedType.TABLE);
		}

		// These defaults differ from the database path's template: changes and missing on, same
		// off. They seed the checkboxes at the end of setup.
		setting.setIncludeChanges(true);
		setting.setIncludeMissing(true);
		setting.setIncludeSame(false);

		JDialog jd = new JDialog((Frame) null, "Select columns", true);
		jd.setIconImage(COMPARE_ICON);

		ColumnMappingView cmv = new ColumnMappingView();

		cmv.getToggleCompares()
				.setIcon(IconUtils.getIcon("paint.png"));
		cmv.getMultipleComparesButton()
				.setIcon(IconUtils.getIcon("datacopy.png"));

		// Both bulk-action buttons act on the selected grid rows, so they start disabled and the
		// selection listener enables them only while at least one row is selected.
		cmv.getToggleCompares().setEnabled(false);
		cmv.getMultipleComparesButton().setEnabled(false);

		jd.getContentPane().add(cmv);

		// de/activate toggle and fill buttons depending on selection
		cmv.getTableColumn().getSelectionModel().addListSelectionListener(event ->
		{
			boolean hasSelection = cmv.getTableColumn().getSelectedRowCount() > 0;
			cmv.getToggleCompares().setEnabled(hasSelection);
			cmv.getMultipleComparesButton().setEnabled(hasSelection);
		});

		ColumnCompareModel model = new ColumnCompareModel();

		// This column order fixes the indices used everywhere below: 0 compare flag, 1 key flag, 2
		// name, 3 style, 4 and 5 values, then one presence column per source from 6, matching
		// columnListOffset in populateColumns.
		model.addColumn("Compare");
		model.addColumn("PK");
		model.addColumn("Name");
		model.addColumn("Compare style");
		model.addColumn("Compare value");
		model.addColumn("Compare value 2");
		List<SingleQuery> states = state.getQueryCompare().getStates();

		// For a table compare the per-source queries come from the table compare instead; states
		// is reassigned before the header loop, so the number of source columns matches the
		// sources actually loaded.
		if (state.getCompareType() == State.CompareType.TABLE)
		{
			states = state.getTableCompare().toQueryCompare().getStates();
		}

		for (int i = 0; i < states.size(); i++)
		{
			SingleQuery qs = states.get(i);
			model.addColumn(i + ": " + qs.getServer().toString());
		}

		cmv.getTableColumn().setModel(model);
		cmv.getTableColumn().setGridColor(CompareMain.GRID_COLOR);
		// Column 3 gets a combo editor offering every ColumnCompareStyle.
		TableColumn compareStyleColumn = cmv.getTableColumn().getColumnModel().getColumn(ColumnCompareModel.COMPARE_STYLE_COLUMN);
		JComboBox<ColumnCompareStyle> comboBox = new JComboBox<>(
				ColumnCompareStyle.values());
		compareStyleColumn.setCellEditor(new DefaultCellEditor(comboBox));

		cmv.getGoButton().addActionListener(event ->
		{
			pq.result = ColumnPickResult.OK;
			jd.setVisible(false);
			jd.dispose();
		});

		cmv.getCancelButton().addActionListener(event ->
		{
			pq.result = ColumnPickResult.CANCEL;
			jd.setVisible(false);
			jd.dispose();
		});

		cmv.getPickAgainButton().addActionListener(event ->
		{
			pq.result = ColumnPickResult.REPICK_SOURCE;
			jd.setVisible(false);
			jd.dispose();
		});

		cmv.getIncludeChanged().addActionListener(event ->
		{
			setting.setIncludeChanges(cmv.getIncludeChanged().isSelected());
		});

		cmv.getIncludeMissing().addActionListener(event ->
		{
			setting.setIncludeMissing(cmv.getIncludeMissing().isSelected());
		});

		cmv.getIncludeSameRecords().addActionListener(event ->
		{
			setting.setIncludeSame(cmv.getIncludeSameRecords().isSelected());
		});

		// Flips the compare flag of all selected rows. Pass 0 reads column 0 of each selected row
		// via convertRowIndexToModel, because view rows may be sorted, and pass 1 writes one value
		// to all of them.
		cmv.getToggleCompares().addActionListener(event ->
		{
			boolean hasToggled = false;
			boolean hasUntoggled = false;

			boolean asked = false;
			boolean value = false;

			// first pass: find out whether the selection holds checked and/or unchecked rows
			// second pass: set the compare flag, asking the user if both are present
			for (int pass = 0; pass < 2; pass++)
			{
				for (int i : cmv.getTableColumn().getSelectedRows())
				{
					if (pass == 0)
					{
						boolean toggled = (boolean) cmv.getTableColumn().getModel().getValueAt(cmv.getTableColumn().convertRowIndexToModel(i), ColumnCompareModel.COMPARE_COLUMN);

						hasToggled = hasToggled || toggled;
						hasUntoggled = hasUntoggled || !toggled;

						// Once both kinds have been seen, the rest of the scan cannot change the
						// outcome.
						if (hasToggled && hasUntoggled)
						{
							break;
						}
					}
					else
					{
						// If all selected rows agree, the new value is the inverse without a
						// prompt: all checked gives false, all unchecked gives true.
						if (hasToggled != hasUntoggled)
						{
							// only one applicable, disable prompt
							value = !hasToggled;
							asked = true;
						}

						// Mixed selection: the user is asked once, on the first row of pass 1, and
						// the answer is reused for the remaining rows.
						if (!asked)
						{
							int opt = JOptionPane.showOptionDialog(cmv,
									"Do you want to:" + (hasToggled ? "uncheck" : "check") + " compare status",
									"Confirm",
									JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE,
									null,
									new String[]
									{ "Check", "Uncheck", "Cancel" }, hasToggled ? "Uncheck" : "Check");

							// Option index 2 is the Cancel button; it and closing the prompt both
							// stop the write loop before any row changes.
							if (opt == JOptionPane.CLOSED_OPTION || opt == 2)
							{
								break;
							}

							// Index 0 is Check, so only that choice writes true.
							value = opt == 0;

							asked = true;
						}

						cmv.getTableColumn().getModel().setValueAt(value, cmv.getTableColumn().convertRowIndexToModel(i), ColumnCompareModel.COMPARE_COLUMN);
					}
				}
			}
		});

		// Sets style and values on all selected rows through a second modal dialog that is pre-set
		// from the checked rows already in the grid.
		cmv.getMultipleComparesButton().addActionListener(newEvent ->
		{
			// ValueHolder lets the lambdas below replace these values, since captured locals must
			// be effectively final.
			ValueHolder<ColumnCompareStyle> styleChosen = new ValueHolder<>(ColumnCompareStyle.EXACT);
			ValueHolder<Object> chosenValue = new ValueHolder<>();
			ValueHolder<Object> chosenValue2 = new ValueHolder<>();

			for (int i : cmv.getTableColumn().getSelectedRows())
			{
				// load existing from table
				ColumnCompareStyle existingStyle = (ColumnCompareStyle) cmv.getTableColumn().getModel().getValueAt(cmv.getTableColumn().convertRowIndexToModel(i), ColumnCompareModel.COMPARE_STYLE_COLUMN);
				Object value = cmv.getTableColumn().getModel().getValueAt(cmv.getTableColumn().convertRowIndexToModel(i), ColumnCompareModel.COMPARE_VALUE_COLUMN);
				Object value2 = cmv.getTableColumn().getModel().getValueAt(cmv.getTableColumn().convertRowIndexToModel(i), ColumnCompareModel.COMPARE_VALUE2_COLUMN);
				boolean toggled = (boolean) cmv.getTableColumn().getModel().getValueAt(cmv.getTableColumn().convertRowIndexToModel(i), ColumnCompareModel.COMPARE_COLUMN);

				// Rows whose compare flag is off do not influence the pre-set choice.
				if (!toggled)
				{
					continue;
				}

				// The first non-EXACT style found wins, and later rows of that same style raise
				// the value if theirs is larger. Example: DELTA rows with 0.5 and then 2.0 give
				// DELTA with 2.0, and a PERCENTAGE row after them is ignored.
				if (existingStyle != ColumnCompareStyle.EXACT)
				{
					if (styleChosen.getValue() == ColumnCompareStyle.EXACT)
					{
						// exact present, switch everything
						styleChosen.setValue(existingStyle);
						chosenValue.setValue(value);
						chosenValue2.setValue(value2);
					}
					else if (styleChosen.getValue() == existingStyle)
					{
						// When the first value taken is null, later values are not compared and
						// the null stays.
						if (chosenValue.getValue() != null && getValueFromObject(chosenValue.getValue()) < getValueFromObject(value))
						{
							// set higher value to map on
							chosenValue.setValue(value);
							chosenValue2.setValue(value2);
						}
					}
				}
			}

			CompareStyleView mappingView = new CompareStyleView();

			JDialog jdx = new JDialog(jd, "Fill column compare style", true);
			jdx.getContentPane().add(mappingView);

			// show switches to the card registered under the given name in the card panel.
			CardLayout cardLayout = (CardLayout) mappingView.getCardPanel().getLayout();

			// Each radio resets the holders from the widgets on its own card, so switching style
			// discards the values of the other style.
			mappingView.getDeltaRadio().addActionListener(radioEvent ->
			{
				cardLayout.show(mappingView.getCardPanel(), "cardDelta");
				styleChosen.setValue(ColumnCompareStyle.DELTA);
				chosenValue.setValue(mappingView.getFixedDiffSpinner().getValue());
				chosenValue2.setValue(null);
			});

			mappingView.getExactMatchRadio().addActionListener(radioEvent ->
			{
				cardLayout.show(mappingView.getCardPanel(), "cardExact");
				styleChosen.setValue(ColumnCompareStyle.EXACT);
				chosenValue.setValue(null);
				chosenValue2.setValue(null);
			});

			mappingView.getPercentageRadio().addActionListener(radioEvent ->
			{
				cardLayout.show(mappingView.getCardPanel(), "cardPercentage");
				styleChosen.setValue(ColumnCompareStyle.PERCENTAGE);
				chosenValue.setValue((double) mappingView.getPercentSlider().getValue());
				chosenValue2.setValue(((Number) mappingView.getDeltaDiffSpinner().getValue()).doubleValue());
			});

			mappingView.getPercentSlider().addChangeListener(change ->
			{
				mappingView.getPercentDisplayLabel().setText(mappingView.getPercentSlider().getValue() + " %");
				chosenValue.setValue((double) mappingView.getPercentSlider().getValue());
			});

			mappingView.getPercentDisplayLabel().setText(mappingView.getPercentSlider().getValue() + " %");
			mappingView.getFixedDiffSpinner().addChangeListener(change
					-> chosenValue.setValue(mappingView.getFixedDiffSpinner().getValue()));
			mappingView.getDeltaDiffSpinner().addChangeListener(change
					-> chosenValue2.setValue(((Number) mappingView.getDeltaDiffSpinner().getValue()).doubleValue()));

			TableModel tableColumnModel = cmv.getTableColumn().getModel();

			// doClick runs the radio's listener, which shows the matching card and sets the
			// holders from the widgets; the spinner and slider are then set from the values the
			// rows held before that.
			Object existingValue = chosenValue.getValue();
			Object existingValue2 = chosenValue2.getValue();
			switch (styleChosen.getValue())
			{
			case DELTA:
				mappingView.getDeltaRadio().doClick();
				mappingView.getFixedDiffSpinner().setValue(getValueFromObject(existingValue));

				break;
			case EXACT:
				mappingView.getExactMatchRadio().doClick();
				break;
			case PERCENTAGE:
				mappingView.getPercentageRadio().doClick();
				// The slider holds whole percent, so the value is truncated, e.g. 12.7 becomes 12.
				mappingView.getPercentSlider().setValue((int) getValueFromObject(existingValue));
				mappingView.getDeltaDiffSpinner().setValue(getValueFromObject(existingValue2));

				break;
			default:
				break;
			}

			jdx.pack();
			jdx.setLocationRelativeTo(null);

			// Writes the chosen style to every selected row, including rows whose compare flag is
			// off, and clears the value columns the style does not use: DELTA clears column 5,
			// EXACT clears 4 and 5.
			mappingView.getOkButton().addActionListener(okEvent ->
			{
				jdx.setVisible(false);
				jdx.dispose();

				for (int selectedRow : cmv.getTableColumn().getSelectedRows())
				{
					int modelRow = cmv.getTableColumn().convertRowIndexToModel(selectedRow);

					switch (styleChosen.getValue())
					{
					case DELTA:
						tableColumnModel.setValueAt(styleChosen.getValue(), modelRow, ColumnCompareModel.COMPARE_STYLE_COLUMN);
						tableColumnModel.setValueAt(chosenValue.getValue(), modelRow, ColumnCompareModel.COMPARE_VALUE_COLUMN);
						tableColumnModel.setValueAt(null, modelRow, ColumnCompareModel.COMPARE_VALUE2_COLUMN);

						break;
					case EXACT:

						tableColumnModel.setValueAt(styleChosen.getValue(), modelRow, ColumnCompareModel.COMPARE_STYLE_COLUMN);
						tableColumnModel.setValueAt(null, modelRow, ColumnCompareModel.COMPARE_VALUE_COLUMN);
						tableColumnModel.setValueAt(null, modelRow, ColumnCompareModel.COMPARE_VALUE2_COLUMN);

						break;
					case PERCENTAGE:
						tableColumnModel.setValueAt(styleChosen.getValue(), modelRow, ColumnCompareModel.COMPARE_STYLE_COLUMN);
						tableColumnModel.setValueAt(chosenValue.getValue(), modelRow, ColumnCompareModel.COMPARE_VALUE_COLUMN);
						tableColumnModel.setValueAt(chosenValue2.getValue(), modelRow, ColumnCompareModel.COMPARE_VALUE2_COLUMN);

						break;
					default:
						break;
					}
				}
			});

			mappingView.getCancelButton().addActionListener(cancelEvent ->
			{
				jdx.setVisible(false);
				jdx.dispose();
			});

			// Modal on the column dialog; returns after OK or Cancel disposes it.
			jdx.setVisible(true);
		});

		cmv.getIncludeChanged().setSelected(setting.isIncludeChanges());
		cmv.getIncludeMissing().setSelected(setting.isIncludeMissing());
		cmv.getIncludeSameRecords().setSelected(setting.isIncludeSame());

		// Alias needed because states is reassigned above and so cannot be captured by the
		// background lambda.
		List<SingleQuery> statesCopy = states;
		// Written by the loader's event-thread callback and read here before the dialog opens, so
		// the busy overlay is skipped if loading already ended.
		AtomicBoolean finished = new AtomicBoolean(false);
		DisabledGlassPane dg = new DisabledGlassPane();
		jd.setGlassPane(dg);

		// Loading runs on the shared executor, so the modal dialog can open and show the glass
		// pane while metadata is fetched.
		CompareMain.ES.submit(() ->
		{
			try
			{
				// Columns are fetched only when the first table has none; each table is then
				// replaced by the first match the server returns for its name, and kept as it is
				// when nothing matches.
				if (state.getCompareType() == State.CompareType.TABLE && state.getTableCompare().getTables().size() > 0 && state.getTableCompare().getTables().get(0).getColumns().size() == 0)
				{
					// columns not loaded yet, fetch table metadata first
					for (int tableIndex = 0; tableIndex < state.getTableCompare().getTables().size(); tableIndex++)
					{
						CompareTable table = state.getTableCompare().getTables().get(tableIndex);

						List<CompareTable> tables = table.server.getTables(table.getDatabase(), true, false, true, table.tableName);

						if (tables.size() != 0)
						{
							state.getTableCompare().getTables().set(tableIndex, tables.get(0));
						}
					}
				}

				for (SingleQuery qs : statesCopy)
				{
					qs.reloadTableModel(false);
				}
			}
			catch (Exception ex)
			{
				// Errors are printed and shown; the finally block still fills the grid from
				// whatever the queries hold and removes the busy overlay.
				ex.printStackTrace();
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(jd, "Error while fetching column metadata: " + ex));
			}
			finally
			{
				// The table model and the glass pane are changed on the Swing event thread, hence
				// invokeLater.
				SwingUtilities.invokeLater(() ->
				{
					populateColumns(statesCopy, model);
					finished.set(true);
					dg.deactivate();
				});
			}
		});

		jd.pack();
		jd.setLocationRelativeTo(null);

		if (!finished.get())
		{
			dg.activate("Fetching column metadata...");
		}

		jd.setVisible(true);

		// The grid is read in model order from the data vector, so sorting the view does not
		// change the order of columns in the setting.
		if (pq.result == ColumnPickResult.OK)
		{
			// The marks of an earlier compare are cleared before the rows write theirs back.
			state.getTableCompare().getTables().forEach(ct -> ct.getColumns().forEach(c -> {
				c.setSelected(false);
				c.setSelectedForPK(false);
			}));
			// id counts accepted rows; the per-source lists are created only on the first one.
			int id = 0;
			for (Object obj : model.getDataVector())
			{
				// collect the chosen columns into the compare setting
				Vector v = (Vector) obj;

				boolean compare = (boolean) v.get(ColumnCompareModel.COMPARE_COLUMN);
				boolean pk = (boolean) v.get(ColumnCompareModel.PK_COLUMN);
				String name = (String) v.get(ColumnCompareModel.NAME_COLUMN);
				ColumnCompareStyle style = (ColumnCompareStyle) v.get(ColumnCompareModel.COMPARE_STYLE_COLUMN);
				Object compareValue = v.get(ColumnCompareModel.COMPARE_VALUE_COLUMN);
				Object compareValue2 = v.get(ColumnCompareModel.COMPARE_VALUE2_COLUMN);

				// Rows that are neither compared nor keys are left out; a key row goes only to the
				// key lists, hence compare && !pk below.
				if (compare || pk)
				{
					if (state.getCompareType() == State.CompareType.TABLE)
					{
						// Flags are written back to each table's column matched case-insensitively
						// by name; tables without such a column are skipped.
						for (CompareTable ct : state.getTableCompare().getTables())
						{
							CompareColumn colInTable = ct.getColumnsByName().get(name.toLowerCase());
							if (colInTable != null)
							{
								colInTable.setSelected(compare);
								colInTable.setSelectedForPK(pk);
							}
						}
					}

					ColumnCompareSetting css = new ColumnCompareSetting();

					css.setStyle(style);
					css.setColumnCompareValue(compareValue);
					css.setColumnCompareValue2(compareValue2);
					
					setting.getColumnCompareSettings().add(css);

					// As in the database path, the same name is added for every source index.
					// Example: with sources 0 and 1, a row ID marked as key gives keys
					// [[ID],[ID]].
					for (int stateIndex = 0; stateIndex < states.size(); stateIndex++)
					{
						if (id == 0)
						{
							setting.getColumnsCompare().add(new ArrayList<>());
							setting.getColumnsCompareKeys().add(new ArrayList<>());
						}

						if (compare && !pk)
						{
							setting.getColumnsCompare().get(stateIndex).add(new ColumnCompareMeta(name));
						}

						if (pk)
						{
							setting.getColumnsCompareKeys().get(stateIndex).add(new ColumnCompareMeta(name));
						}
					}

					id++;
				}
			}
		}

		return pq;
	}

	/**
	 * Turns a grid cell into a double: null gives 0.0, numbers are widened, anything else is
	 * parsed from its text, e.g. "2.5" gives 2.5; unparsable text throws NumberFormatException.
	 */
	private static double getValueFromObject(Object o)
	{
		if (o == null)
		{
			return 0.0;
		}

		if (o instanceof Number)
		{
			return ((Number) o).doubleValue();
		}

		return Double.parseDouble(o.toString());
	}

	/**
	 * Merges the columns of all sources into grid rows, one per lower-cased column name in
	 * first-seen order, which LinkedHashMap keeps. Each source row is read by position: 0 id, 1
	 * compare, 2 pk, 3 name, 4 data type.
	 */
	private void populateColumns(List<SingleQuery> states, ColumnCompareModel compareModel)
	{
		Map<String, List<ColumnProcessor>> queries = new LinkedHashMap<>();
		int count = states.size();

		for (int i = 0; i < count; i++)
		{
			SingleQuery qs = states.get(i);
			ColumnTableModel tableModel = qs.getTableModel();

			for (Object obj : tableModel.getDataVector())
			{
				Vector data = (Vector) obj;
				int id = (int) data.get(0);
				boolean compare = (boolean) data.get(1);
				boolean pk = (boolean) data.get(2);
				String name = (String) data.get(3);
				DataType dt = (DataType) data.get(4);

				ColumnProcessor cp = new ColumnProcessor();
				cp.state = qs;
				cp.PK = pk;
				cp.compare = compare;
				cp.name = name;
				cp.columnId = id;
				cp.dataType = dt;
				cp.stateId = i;
				queries.computeIfAbsent(name.toLowerCase(), e -> new ArrayList<>()).add(cp);
			}
		}

		// Must equal the number of fixed grid columns added in getColumnsFromSource.
		final int columnListOffset = 6;

		for (String key : queries.keySet())
		{
			Object[] data = new Object[columnListOffset + count];

			List<ColumnProcessor> processors = queries.get(key);

			// A row starts checked only when the number of entries for the name equals the source
			// count. With three sources, a name in all three gives true and one in two gives
			// false.
			data[ColumnCompareModel.COMPARE_COLUMN] = processors.size() == count;
			data[ColumnCompareModel.PK_COLUMN] = false;
			data[ColumnCompareModel.NAME_COLUMN] = key;
			data[ColumnCompareModel.COMPARE_STYLE_COLUMN] = ColumnCompareStyle.EXACT;
			data[ColumnCompareModel.COMPARE_VALUE_COLUMN] = null;
			data[ColumnCompareModel.COMPARE_VALUE2_COLUMN] = null;

			// Every presence cell starts false; entry i marks the source it came from, and the row
			// becomes a key if any source flags it. The shown name is taken from the last entry,
			// keeping its original case.
			for (int i = 0; i < count; i++)
			{
				if (data[columnListOffset + i] == null)
				{
					data[columnListOffset + i] = false;
				}

				if (i < processors.size())
				{
					ColumnProcessor cp = processors.get(i);
					data[ColumnCompareModel.NAME_COLUMN] = cp.name;
					data[ColumnCompareModel.PK_COLUMN] = ((boolean) data[ColumnCompareModel.PK_COLUMN]) || cp.PK;
					data[columnListOffset + cp.stateId] = true;
				}
			}

			compareModel.addRow(data);
		}
	}

	/**
	 * REPICK_SOURCE comes from the pick-again button in either dialog.
	 */
	public enum ColumnPickResult
	{
		OK, CANCEL, REPICK_SOURCE;
	}

	/**
	 * One column of one source as collected by populateColumns; stateId is the source index that
	 * selects the presence column.
	 */
	class ColumnProcessor
	{

		SingleQuery state;

		boolean PK;
		boolean compare;

		int columnId;
		String name;
		DataType dataType;
		int stateId;

		public SingleQuery getState()
		{
			return state;
		}

		boolean getPK()
		{
			return PK;
		}

		boolean getCompare()
		{
			return compare;
		}

	}

	/**
	 * Shared between the dialog listeners, which set result, and the building code, which appends
	 * settings.
	 */
	class ProcessQueriesResult
	{

		List<CompareSetting> compare = new ArrayList<>();
		ColumnPickResult result;

		public void addCompare(CompareSetting compare)
		{
			this.compare.add(compare);
		}

		/**
		 * Returns the first setting and throws IndexOutOfBoundsException when none was added,
		 * which can happen in the database path.
		 */
		public CompareSetting getCompare()
		{
			return compare.get(0);
		}

		public List<CompareSetting> getCompares()
		{
			return compare;
		}

		public ColumnPickResult getResult()
		{
			return result;
		}

	}
}
