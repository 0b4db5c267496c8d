/*
 * Mutable record that ties a column name to two positions, dataIndex and resultSetIndex, with a
 * toString that lists all three.
 */
package com.peldeto.datacomparer.resultset;

public class ColumnMapping {
    private int dataIndex;
    private int resultSetIndex;
    private String columnName;
    public ColumnMapping(int dataIndex, int resultSetIndex, String columnName) {
        super();
        this.dataIndex = dataIndex;
        this.resultSetIndex = resultSetIndex;
        this.columnName = columnName;
    }
    /**
     * Leaves both indexes at 0 and the name null until the setters run.
     */
    public ColumnMapping() {
    }
    public int getDataIndex() {
        return dataIndex;
    }
    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
    public int getResultSetIndex() {
        return resultSetIndex;
    }
    public void setResultSetIndex(int resultSetIndex) {
        this.resultSetIndex = resultSetIndex;
    }
    public String getColumnName() {
        return columnName;
    }
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    @Override
    public String toString() {
        return "ColumnMapping [columnName=" + columnName + ", dataIndex=" + dataIndex + ", resultSetIndex="
                + resultSetIndex + "]";
    }
}
