/*
 * Holds column names and rows of values as given; the column count comes from the names array, not
 * from the rows.
 */
package unnamed;

// a table of values under column names
public class RateModel {
    final String[] columnNames;
    final Object[][] values;

    public RateModel(String[] columnNames, Object[][] values) {
        this.columnNames = columnNames;
        this.values = values;
    }

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }
}
