/*
 * Works out, for every compare result in a sync setting, how many rows each target needs to add,
 * update or remove to match a source index. It stores one DiffResult per target and a SyncSameFlow
 * on each CompareCreateFromSetting, which ScriptAction then scripts or runs. handleInteractive
 * shows the counts in a modal dialog, while handle does the same work without a UI. initData must
 * run before ScriptAction.script, because it fills getDiffResults and sets the flow.
 */
package com.peldeto.datacomparer.resultset.sync;

import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.Tuple;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.resultset.Diff;
import com.peldeto.datacomparer.resultset.DiffData;
import com.peldeto.datacomparer.resultset.DiffRow;
import com.peldeto.datacomparer.resultset.RowData;
import com.peldeto.datacomparer.resultset.compare.ICompareResult;
import com.peldeto.datacomparer.view.BorderedCellRenderer;
import com.peldeto.datacomparer.view.CompareCreateFromSetting;
import com.peldeto.datacomparer.view.CompareMain;
import com.peldeto.datacomparer.view.DisabledGlassPane;
import com.peldeto.datacomparer.view.IconUtils;
import com.peldeto.datacomparer.view.QueryCompare;
import com.peldeto.datacomparer.view.ReadOnlyTableModel;
import com.peldeto.datacomparer.view.SingleQuery;
import com.peldeto.datacomparer.view.TableCompare;

import java.awt.Component;
import java.awt.Frame;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXErrorPane;

public class SyncSettingHandler {

	/**
	 * The dialog is modal, so the final setVisible(true) blocks the caller until Close or Cancel
	 * hides and disposes it.
	 */
	public void handleInteractive(SyncSetting ss, ExecutorService ES){
		SyncSettingView view = new SyncSettingView();
		JDialog jd = new JDialog((Frame)null, "Sync settings", true);
		jd.getContentPane().add(view);
		jd.pack();
		jd.setIconImage(IconUtils.getIcon("compare_large.png").getImage());
		jd.setLocationRelativeTo(null);
		view.getSwitchButton().setIcon(IconUtils.getIcon("exchange.png"));
		// Each press makes the next index the source; there is one compare list per index.
		AtomicInteger source = new AtomicInteger(0);

		// A SCRIPT target shows only the script button and a RUN target shows only the run button;
		// a null target or any other type shows both.
		if(ss.getTarget() != null)
			switch(ss.getTarget().getType()){
			case SCRIPT:
				view.runButton.setVisible(false); break;
			case RUN:
				view.scriptButton.setVisible(false); break;
			default:
			}
		view.scriptButton.setIcon(IconUtils.getIcon("script.png"));
		view.runButton.setIcon(IconUtils.getIcon("running.png"));

		//init data
		DefaultTableModel dtm = new ReadOnlyTableModel();
		dtm.addColumn("Source");
		dtm.addColumn("Target(s)");
		dtm.addColumn("Add rows");
		dtm.addColumn("Update rows");
		dtm.addColumn("Remove rows");

		// Index 0 is the first source, so the first query or table is compared against all the
		// others until the switch button moves the source on.
		initData(ss, dtm, 0);
		view.getSwitchButton().addActionListener(al -> {
			source.set((source.get() + 1) % ss.getSettings().get(0).getOutput().getColumnsCompare().size());
			initData(ss, dtm, source.get());
		});
		view.getSourceTargetTable().setModel(dtm);
		view.sourceTargetTable.setGridColor(CompareMain.GRID_COLOR);
		for(int i=0;i<dtm.getColumnCount(); i++){
			if(i == 0){
				// The source column draws an arrow icon with the text placed before it.
				view.sourceTargetTable.getColumnModel().getColumn(i).setCellRenderer(new BorderedCellRenderer(){
					@Override
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						setIcon(IconUtils.getIcon("arrow.png"));
						setHorizontalTextPosition(JLabel.LEADING);
						setHorizontalAlignment(JLabel.LEADING);
						return this;
					}
				});
			}else{
				view.sourceTargetTable.getColumnModel().getColumn(i).setCellRenderer(new BorderedCellRenderer());
			}
		}

		view.getSourceTargetTable().packAll();

		view.getScriptButton().addActionListener(al -> new ScriptAction().scriptInteractive(ES,ss, jd));
		view.getRunButton().addActionListener(al -> {
			DisabledGlassPane ds = new DisabledGlassPane();
			// This replaces any earlier target with a RUN target whose factory opens an execution
			// writer on the table's server and database, and sends progress messages to the glass
			// pane on the event thread.
			ss.setTarget(new SyncSetting.SyncTarget(SyncSetting.SyncTargetType.RUN, (ct, i) -> {
				Writer w =ct.getServer().createExecution(ct.database);
				return new Tuple<Writer, Consumer<String>>(w, mess -> SwingUtilities.invokeLater(() -> ds.setNewText(mess)));

			}));
			try {
				jd.setGlassPane(ds);
				ds.activate("Executing script...");
				// Running the script on the executor keeps the event thread free while the glass
				// pane blocks input; the messages and the pane go back to the event thread, and the
				// finally block always clears the pane, even after an error.
				ES.submit(() -> {
					try {
						new ScriptAction().script(ss);
						SwingUtilities.invokeLater(() -> {
							JOptionPane.showMessageDialog(jd, "Scripted successfully!");
							view.getCancelButton().setText("Close");
						});
					} catch (Exception ex) {
						SwingUtilities.invokeLater(() -> JXErrorPane.showDialog(ex));
					}finally{
						SwingUtilities.invokeLater(ds::deactivate);
					}
				});
			} catch (Exception e) {
				JXErrorPane.showDialog(e);
			}
		});
		view.getCancelButton().addActionListener(al -> {
			jd.setVisible(false);
			jd.dispose();
		});
		jd.setVisible(true);
	}

	/**
	 * No table model is passed, so this only fills the diff results and flows before scripting;
	 * any failure is thrown to the caller.
	 */
	public void handle(SyncSetting ss) throws Exception{
		initData(ss,null, 0);
		new ScriptAction().script(ss);
	}

	/**
	 * Each setting compares the source index with every other index. For example, with three
	 * states and source 0 the targets are [1, 2], giving two DiffResults in that order. Rows with
	 * no changes are left out of the table, but their DiffResult is still stored.
	 */
	private void initData(SyncSetting ss, DefaultTableModel dtm, int source) {
		if(dtm != null){
			dtm.setRowCount(0);
		}
		for (CompareCreateFromSetting compareCreate : ss.getSettings()) {
			CompareSetting output = compareCreate.getOutput();
			Optional<QueryCompare> querySource = output.getParentQuerySource();
			Optional<TableCompare> tableSource = output.getParentTableSource();
			if(output.getType() == CompareSetting.LastPickedType.QUERY){
				QueryCompare queryCompare = querySource.get();
				List<SingleQuery> states = queryCompare.getStates();
				// The list is cleared first so that calling this again does not add a second set
				// of results.
				compareCreate.getDiffResults().clear();
				int[] targets = IntStream.range(0, states.size()).filter(f -> f != source).toArray();
				for (int target : targets) {
					Object[] rowData = new Object[5];
					SingleQuery state = states.get(target);
					DiffResult diff = DiffResultGenerator.getDiffs(compareCreate.getModel(), source, target);
					compareCreate.getDiffResults().add(diff);
					if(dtm != null){
						rowData[0] = states.get(source).getServer() + " - " + states.get(source).getQuery();
						rowData[1] = state.getServer() + " - " + state.getQuery();
						rowData[2] = diff.added;
						rowData[3] = diff.updated;
						rowData[4] = diff.deleted;
						// Only pairs with at least one change are shown in the dialog.
						if(diff.added + diff.updated + diff.deleted > 0){
							dtm.addRow(rowData);
						}
					}
				}
				compareCreate.setSyncSameFlow(new SyncSameFlow(source, targets));
			}else{
				// If there is no table source, the setting keeps its earlier diff results and flow
				// unchanged.
				if(tableSource.isPresent()){
					TableCompare ts = tableSource.get();
					List<CompareTable> tables = ts.getTables();
					CompareTableDesigner d = new CompareTableDesigner(ts);
					compareCreate.getDiffResults().clear();
					int[] targets = IntStream.range(0, tables.size()).filter(f -> f != source).toArray();
					for (int target : targets) {
						Object[] rowData = new Object[5];
						CompareTable compareTable = tables.get(target);
						DiffResult diff = DiffResultGenerator.getDiffs(compareCreate.getModel(), source, target);
						compareCreate.getDiffResults().add(diff);
						if(dtm != null){
							rowData[0] = d.toString(tables.get(source));
							rowData[1] = d.toString(compareTable);
							rowData[2] = diff.added;
							rowData[3] = diff.updated;
							rowData[4] = diff.deleted;
							if(diff.added + diff.updated + diff.deleted > 0){
								dtm.addRow(rowData);
							}
						}
					}
					compareCreate.setSyncSameFlow(new SyncSameFlow(source, targets));
				}
			}
		}
	}

	/**
	 * Leaves out leading name parts that every table shares. A part is dropped only if all parts
	 * before it are also shared. For example, one server, one database and two schemas gives
	 * "schema.table".
	 */
	class CompareTableDesigner{
		boolean appendServer = true;
		boolean appendDb = true;
		boolean appendSchema = true;

		public CompareTableDesigner(TableCompare ts) {
			Set<String> servers = new HashSet<>();
			Set<String> dbs = new HashSet<>();
			Set<String> schemas = new HashSet<>();
			for (int i=0;i<ts.getTables().size();i++) {
				CompareTable compareTable = ts.getTables().get(i);
				servers.add(compareTable.getServer().toString());
				dbs.add(compareTable.getDatabase());
				schemas.add(compareTable.getTableSchema());
			}
			if(servers.size() == 1){
				appendServer = false;
				if(dbs.size() == 1){
					appendDb = false;
					if(schemas.size() == 1){
						appendSchema = false;
					}
				}
			}
		}
		public String toString(CompareTable ct){
			StringBuilder sb = new StringBuilder();
			if(appendServer) sb.append(ct.getServer().toString()).append(".");
			if(appendDb) sb.append(ct.getDatabase()).append(".");
			if(appendSchema) sb.append(ct.getTableSchema()).append(".");
			sb.append(ct.getTableName());
			return sb.toString();
		}
	}

	/**
	 * Pairs a compare result with the kind of change it adds to a DiffResult.
	 */
	public static class DiffDataSource{
		DiffData diffData;
		ICompareResult result;
		DiffDataSource(DiffData data, ICompareResult result){
			diffData = data;
			this.result = result;
		}
	}

	/**
	 * Each count increase adds one matching entry to results, so results.size() equals added +
	 * updated + deleted.
	 */
	public static class DiffResult{
		int added;
		int updated;
		int deleted;
		List<DiffDataSource> results = new ArrayList<>();
	}

	public static class DiffResultGenerator{
		public static DiffResult getDiffs(DefaultTableModel tm, int source, int target){

			DiffResult dr = new DiffResult();
			Vector data = tm.getDataVector();
			int groupIdPrev = -1;
			// Rows are grouped by the Integer in column 1, and only the first row of each run of
			// equal ids is read. A group split across rows that are not next to each other would
			// be counted twice.
			for (int i=0;i<data.size(); i++) {
				Vector row = (Vector) data.get(i);
				int group = (Integer) row.get(1);
				if(groupIdPrev != group){
					groupIdPrev = group;
					// The last column of a row holds the wrapper of the result for that group.
					CompareMain.ResultWrapper resw = (CompareMain.ResultWrapper) row.get(row.size() - 1);
					ICompareResult res = resw.getResult();
					if(res.isHasDiffs() || res.isHasMissing()){
						if(res.isSelected()){
							// The pair is checked without regard to order: source 2 and target 0
							// match a DiffRow between rows with ids 0 and 2.
							int min = Math.min(source, target);
							int max = Math.max(source,  target);
							boolean breakMain = false;
							for (DiffRow dd : res.getDiff()){
								int row1 = res.getData().get(dd.getRow_1()).getId();
								int row2 = res.getData().get(dd.getRow_2()).getId();
								int minX = Math.min(row1, row2);
								int maxX = Math.max(row1, row2);
								// The first DIFFING row for the pair counts the whole group as one
								// update and skips the missing-row check below.
								if(minX == min && maxX == max && dd.getDiffDetails().getDiff() == Diff.DIFFING){
									dr.updated++;
									dr.results.add(new DiffDataSource(DiffData.DIFFING, res));
									breakMain = true;
									break;
								}
							}
							// Row ids are compared directly with the source and target indexes.
							// For example, ids {0} with source 0 and target 1 count as added,
							// because the row exists only in the source. If both ids are present,
							// or neither is, nothing is counted.
							if(!breakMain){
								// either source or target is missing, or both
								Set<Integer> missing = new HashSet<>();
								for (RowData rd : res.getData()) {
									missing.add(rd.getId());
								}
								boolean containsTarget = missing.contains(target);
								boolean containsSource = missing.contains(source);
								if(containsTarget != containsSource){
									// only one of both
									if(containsTarget){
										dr.deleted++;
										dr.results.add(new DiffDataSource(DiffData.MISSING_LEFT, res));
									}else if(containsSource){
										dr.added ++;
										dr.results.add(new DiffDataSource(DiffData.MISSING_RIGHT, res));
									}
								}
							}
						}
					}
				}
			}
			return dr;
		}
	}
}
