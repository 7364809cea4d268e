/*
 * Copies one parsed rate table into the rows of the page currently shown, running as a task on the
 * event queue. For each row it reads the cells for its symbol, sets the ticker icon from the first
 * cell's flag, colours each cell by its own flag, and then repaints the row. Setting
 * RateScreenBuilder.updating to true at the end lets the waiting poller send its next request.
 */
package unnamed;

import com.mellatix.liverates.screens.LoginScreen;

final class RateUpdateTask implements Runnable {
    private RateScreenBuilder owner;
    private final String[][][] data;

    RateUpdateTask(RateScreenBuilder owner, String[][][] data) {
        this.owner = owner;
        this.data = data;
    }

    // actual update of rate rows invoked on EDT/event thread
    public final void run() {
        // This is the same page start as in buildScreen, so rowIndex lines up with the indices of
        // the built rows.
        int base = (LoginScreen.currentPage - 1) * Config.pageSize;
        int rowsCount = RateScreenBuilder.getRateItems(owner).length;
        for (int rowIndex = 0; rowIndex < rowsCount; rowIndex++) {
            RateRow row;
            if ((row = RateScreenBuilder.getRateItems(owner)[rowIndex]) == null) continue;
            int rowCount = row.getGrid().getRowCount();
            int colCount = row.getGrid().getColumnCount();
            Object[][] cellValues = new Object[rowCount][colCount];
            // One flag for each cell, in the same row-by-row order the second loop reads them.
            String[] flags = new String[rowCount * colCount];
            int flagIndex = 0;
            // Table rows 0 and 1 are header rows, so symbol index k reads row k + 2.
            int arrayIndex = RateScreenBuilder.getIndices(owner)[base + rowIndex] + 2;
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < colCount; c++) {
                        // Cells take table columns from 2 onward, row by row: in a 2 by 3 grid,
                        // cell (1,0) has flagIndex 3 and reads column 5.
                        String val = data[arrayIndex][flagIndex + 2][0];
                        String flag = data[arrayIndex][flagIndex + 2][1];
                        // A missing value shows as "0", and a missing flag becomes "2", which is
                        // neither "0" nor "1".
                        cellValues[r][c] = val != null ? val : "0";
                        flags[flagIndex++] = flag != null ? flag : "2";
                }
            }
            row.setModel(new RateModel(RateScreenBuilder.getPlaceholderRow(owner), cellValues));
            // Only the first cell's flag sets the ticker icon: "0" gives the up icon and "1" the
            // down icon. Any other value leaves the old icon.
            if (flags[0].equals("0")) {
                RateScreenBuilder.getTickerItems(owner)[rowIndex].getStyle().setIcon(new IconStyle(RateScreenBuilder.getIcon(owner, 0)));
            } else if (flags[0].equals("1")) {
                RateScreenBuilder.getTickerItems(owner)[rowIndex].getStyle().setIcon(new IconStyle(RateScreenBuilder.getIcon(owner, 1)));
            }
            int idx = 0;
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < colCount; c++) {
                    Item item;
                    if ((item = row.getItem(idx)) instanceof TickerItem) {
                        TickerItem ticker = (TickerItem) item;
                        int color = Config.blackColor;
                        // Blue for "0", red for "1", black otherwise, including the "2" given to
                        // missing flags.
                        if (flags[idx].equals("0")) color = Config.blueColor;
                        else if (flags[idx].equals("1")) color = Config.redColor;
                        ticker.getStyle().setColor(new ColorStyle(color));
                        UiHelper.setFontSize(ticker, Config.fontSize);
                    }
                    idx++;
                }
            }
            row.refreshDisplay();
        }
        // Set only after all rows are done, which releases LoginPoller's wait.
        RateScreenBuilder.updating = true;
    }
}
