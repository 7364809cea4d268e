/*
 * Builds the page of rate rows shown on the main screen and keeps the state that RateUpdateTask
 * uses to fill them. The constructor loads the up and down icons in three sizes and puts the first
 * page on the screen; refresh does the same for a new set of symbol indices. updateRates clears
 * the static updating flag and queues a RateUpdateTask, which sets the flag back when it is done;
 * LoginPoller waits on that flag between requests. The package-level static getters give
 * RateUpdateTask the rows, indices, ticker items and icons of the page last built.
 */
package unnamed;

import com.mellatix.liverates.screens.LoginScreen;

import java.io.IOException;

public final class RateScreenBuilder {
    private RateRow[] rateItems;
    private RateModel[] itemModels;
    private MainScreen mainScreen;
    /**
     * Positions into symbolNames, in display order. A page shows a slice of them, and
     * RateUpdateTask also uses each one to pick a row of rate data.
     */
    private int[] indices;
    /**
     * Shared by every RateModel that this class and RateUpdateTask create.
     */
    private String[] placeholderRow = new String[]{"", "", ""};
    private String[] symbolNames;
    /**
     * False while a RateUpdateTask is pending; true once it has run or when no task was queued.
     */
    public static volatile boolean updating = false;
    private TickerItem[] tickerItems;
    /**
     * Indexed 0 small, 1 medium, 2 large, matching Config.fontSizeIndex.
     */
    private ImageLoader[] upIcons = new ImageLoader[3];
    private ImageLoader[] downIcons = new ImageLoader[3];

    public RateScreenBuilder(MainScreen mainScreen, String[] symbolNames, int[] indices) {
        this.mainScreen = mainScreen;
        this.symbolNames = symbolNames;
        this.indices = indices;
        try {
            // load icons
            upIcons[0] = ImageLoader.load("/com/mellatix/liverates/screens/smallup.png");
            upIcons[1] = ImageLoader.load("/com/mellatix/liverates/screens/mediumup.png");
            upIcons[2] = ImageLoader.load("/com/mellatix/liverates/screens/largeup.png");

            downIcons[0] = ImageLoader.load("/com/mellatix/liverates/screens/smalldown.png");
            downIcons[1] = ImageLoader.load("/com/mellatix/liverates/screens/mediumdown.png");
            downIcons[2] = ImageLoader.load("/com/mellatix/liverates/screens/largedown.png");
        } catch (IOException e) {
            // If a load fails, that slot and the ones after it in this block stay null, and the
            // screen is still built.
            e.printStackTrace();
        }

        this.mainScreen.clearItems();
        this.mainScreen.addItem(buildScreen());
    }

    public final void refresh(int[] newIndices) {
        this.indices = newIndices;
        mainScreen.clearItems();
        mainScreen.addItem(buildScreen());
        mainScreen.refreshDisplay();
    }

    private ItemContainer buildScreen() {
        ItemContainer root = UiHelper.createContainer();

        int itemsOnPage = Config.pageSize;
        // Pages are counted from 1, so page 3 with a page size of 4 starts at index 8.
        int startIndex = (LoginScreen.currentPage - 1) * Config.pageSize;

        // The last page can be short: with 10 indices on page 3 of size 4, 8 + 4 > 10, so only 2
        // rows are built.
        if (startIndex + Config.pageSize > indices.length) {
            itemsOnPage = indices.length - startIndex;
        }

        // The arrays are sized to this page, and RateUpdateTask walks exactly these slots.
        itemModels = new RateModel[itemsOnPage];
        rateItems = new RateRow[itemsOnPage];
        tickerItems = new TickerItem[itemsOnPage];

        // A blank grid of 2 rows by 3 columns gives every new row the cell layout that
        // RateUpdateTask later fills.
        Object[][] initialGrid = new Object[][]{{"", "", ""}, {"", "", ""}};

        for (int i = 0; i < itemsOnPage; i++) {
            itemModels[i] = new RateModel(placeholderRow, initialGrid);

            RateRow row = new RateRow(itemModels[i], false);
            UiHelper.initWidget(row);
            String symbol = symbolNames[indices[startIndex + i]];
            row.setTitle(symbol);
            rateItems[i] = row;
            row.setFocusable(true);
            row.setEnabled(false);

            tickerItems[i] = new TickerItem(symbol);
            UiHelper.initWidget(tickerItems[i]);
            // Each symbol's TickerItem is added just before its row, so the two appear as a pair.
            root.addItem(tickerItems[i]);
            root.addItem(row);
        }

        return root;
    }

    public final void updateRates(String[][][] rateData) {
        // This is the same result as LoginPoller sends.
        updating = false;
        try {
            // With no data, the flag is set at once so the poller does not wait for a task that
            // never comes.
            if (rateData == null) {
                updating = true;
                return;
            }
            // The update runs later on the event queue, and updating stays false until then.
            EventQueue.getInstance().invokeLater(new RateUpdateTask(this, rateData));
        } catch (Exception e) {
            updating = true;
            e.printStackTrace();
        }
    }

    // read by RateUpdateTask
    static RateRow[] getRateItems(RateScreenBuilder screen) { return screen.rateItems; }
    static int[] getIndices(RateScreenBuilder screen) { return screen.indices; }
    static String[] getPlaceholderRow(RateScreenBuilder screen) { return screen.placeholderRow; }
    static TickerItem[] getTickerItems(RateScreenBuilder screen) { return screen.tickerItems; }
    /**
     * Direction 0 picks the up icon and any other value the down icon, both at the current
     * Config.fontSizeIndex.
     */
    static ImageLoader getIcon(RateScreenBuilder screen, int direction) {
        return direction == 0 ? screen.upIcons[Config.fontSizeIndex] : screen.downIcons[Config.fontSizeIndex];
    }
}
