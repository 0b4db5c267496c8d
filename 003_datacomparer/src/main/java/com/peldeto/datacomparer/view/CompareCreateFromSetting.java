/*
 * Holds one executed comparison ready for display: a table model whose columns are Sync, Group,
 * Table #, Diff, PK, then the key columns, then the compared columns, then a last "Data" column
 * holding the row's result wrapper. A row filter reads that wrapper together with an
 * IViewDiffsState to hide rows. Ticking the Sync checkbox writes through to the wrapper's result.
 * Counters, run status, sync type and flow are plain state that callers set after the run.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.model.CompareRunStatus;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.resultset.sync.SyncSameFlow;
import com.peldeto.datacomparer.resultset.sync.SyncSettingHandler;
import com.peldeto.datacomparer.resultset.sync.SyncType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;

/**
 * A wrapper class which has an executed compare wrapper to display
 */
public class CompareCreateFromSetting {

	private DefaultTableModel model;
	private int compareKeysSize;
	private JTable resultTable;
	private RowFilter<DefaultTableModel, Integer> filter;
	private CompareSetting output;
	private int groups;
	private int diffingCount = 0;
	private int missingCount = 0;
	private int sameCount = 0;
	private CompareRunStatus runStatus = CompareRunStatus.NOT_RUN;

	/**
	 * Number of fixed leading columns (5). The renderers and the filter add compareKeysSize to it
	 * to find the Data column.
	 */
	public final int DEFAULT_COLUMN_COUNT;

	private SyncType syncType = SyncType.SYNC_SAME;
	private Optional<SyncSameFlow> syncSameFlow = Optional.empty();
	private final List<SyncSettingHandler.DiffResult> diffResults = new ArrayList<SyncSettingHandler.DiffResult>();

	public CompareCreateFromSetting(CompareSetting output, JTable resultTable, IViewDiffsState viewState) {
		this.output = output;
		this.resultTable = resultTable;

		DefaultTableModel tm;
		// The anonymous model makes only column 0 editable, and only in rows where it holds a
		// value. Column 0 is typed Boolean so that it renders as a checkbox.
		this.model = tm = new DefaultTableModel() {

			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 0 && this.getValueAt(row, column) != null) {
					return true;
				}
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				if (columnIndex == 0) {
					return Boolean.class;
				}
				return super.getColumnClass(columnIndex);
			}

			@Override
			public void setValueAt(Object aValue, int row, int column) {
				super.setValueAt(aValue, row, column);
				if (null == aValue || column != 0) {
					return;
				}
				// The wrapper is read from the last column, which is the "Data" column added after
				// all key and compare columns.
				CompareMain.ResultWrapper rw = (CompareMain.ResultWrapper) this.getValueAt(row, this.getColumnCount() - 1);
				if(null == rw) {
					return;
				}
				rw.result.setSelected((Boolean) aValue);

			}
		};
		tm.addColumn("Sync");
		tm.addColumn("Group");
		tm.addColumn("Table #");
		tm.addColumn("Diff");
		tm.addColumn("PK");

		DEFAULT_COLUMN_COUNT = tm.getColumnCount();

		// Counts only the first entry of each list. For example, 2 key columns and 3 compare
		// columns give 5, so "Data" lands at index 5 + 5 = 10 of 11 columns.
		this.compareKeysSize = output.getColumnsCompare().get(0).size() + output.getColumnsCompareKeys().get(0).size();

		for (int i = 0; i < output.getColumnsCompareKeys().get(0).size(); i++) {
			tm.addColumn(output.getColumnsCompareKeys().get(0).get(i).getName());
		}
		for (int i = 0; i < output.getColumnsCompare().get(0).size(); i++) {
			tm.addColumn(output.getColumnsCompare().get(0).get(i).getName());
		}
		tm.addColumn("Data");

		// A row passes the filter if it has diffs and diffs are shown, or has missing rows and
		// those are shown, or has neither and same rows are shown. A row with both diffs and
		// missing passes if either flag is on.
		filter = new RowFilter<DefaultTableModel, Integer>() {
			@Override
			public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Integer> entry) {
				int modelRow = entry.getIdentifier();
				CompareMain.ResultWrapper rw = (CompareMain.ResultWrapper) tm.getValueAt(modelRow,
						DEFAULT_COLUMN_COUNT + getCompareKeysSize());
				if (rw.hasDiffs() && viewState.isDisplayDiff() || rw.isHasMissing() && viewState.isDisplayMissing()
						|| !rw.isHasMissing() && !rw.hasDiffs() && viewState.isDisplaySame()) {
					return true;
				}
				return false;
			}
		};

	}

	public DefaultTableModel getModel() {
		return model;
	}

	public int getCompareKeysSize() {
		return compareKeysSize;
	}

	public RowFilter<DefaultTableModel, Integer> getFilter() {
		return filter;
	}

	public CompareSetting getOutput() {
		return output;
	}

	public int getGroups() {
		return groups;
	}

	public void setGroups(int groups) {
		this.groups = groups;
	}

	public int getDiffingCount() {
		return diffingCount;
	}

	public int getMissingCount() {
		return missingCount;
	}

	public int getSameCount() {
		return sameCount;
	}

	public void setDiffingCount(int diffingCount) {
		this.diffingCount = diffingCount;
	}

	public void setMissingCount(int missingCount) {
		this.missingCount = missingCount;
	}

	public void setSameCount(int sameCount) {
		this.sameCount = sameCount;
	}

	public CompareRunStatus getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(CompareRunStatus runStatus) {
		this.runStatus = runStatus;
	}

	public SyncType getSyncType() {
		return syncType;
	}

	public void setSyncType(SyncType syncType) {
		this.syncType = syncType;
	}

	public Optional<SyncSameFlow> getSyncSameFlow() {
		return syncSameFlow;
	}

	public void setSyncSameFlow(SyncSameFlow syncSameFlow) {
		// A null argument leaves an empty Optional, so getSyncSameFlow never returns null.
		this.syncSameFlow = Optional.ofNullable(syncSameFlow);
	}

	public List<SyncSettingHandler.DiffResult> getDiffResults() {
		return diffResults;
	}
}
