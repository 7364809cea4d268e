/*
 * Builds one TickerItem per value from a RateModel, in a grid with one column per model column.
 * Null values become empty cells, and the optional heading row comes first, which shifts every
 * value by one row of items.
 */
package unnamed;

// a table of TickerItem cells, one a value, with the column names as a heading row if asked
public class RateRow extends ItemContainer {
    private final boolean showHeading;
    private RateModel model;

    public RateRow(RateModel model, boolean showHeading) {
        super(new GridLayout(model.getColumnCount()));
        this.showHeading = showHeading;
        setModel(model);
    }

    public RateModel getGrid() {
        return model;
    }

    public void setModel(RateModel model) {
        this.model = model;
        // The layout is replaced so the column count follows the new model before the cells are
        // rebuilt.
        layout = new GridLayout(model.getColumnCount());
        clear();
        if (showHeading) {
            for (int c = 0; c < model.getColumnCount(); c++) append(new TickerItem(model.columnNames[c]));
        }
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object value = model.values[r][c];
                append(new TickerItem(value == null ? "" : value.toString()));
            }
        }
    }
}
