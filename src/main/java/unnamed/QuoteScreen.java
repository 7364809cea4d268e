package unnamed;

// the Market Depth view of one symbol: rows of three values
public final class QuoteScreen {
    // false while an update waits for the event thread
    public static volatile boolean ready = true;
    private final MainScreen form;
    private final String symbol;

    public QuoteScreen(MainScreen form, String symbol) {
        this.form = form;
        this.symbol = symbol;
    }

    public void updateQuotes(final String[][] rows) {
        ready = false;
        EventQueue.getInstance().invokeLater(new Runnable() {
            public void run() {
                form.clearItems();
                form.append(new TickerItem(symbol));
                form.append(new RateRow(new RateModel(new String[]{"", "", ""}, rows), false));
                form.refreshDisplay();
                ready = true;
            }
        });
    }
}
