package unnamed;

import javax.microedition.lcdui.Font;

// the Table View: every symbol's rates in one table
public final class LoginListener {
    private final MainScreen form;

    public LoginListener(MainScreen form) {
        this.form = form;
    }

    // row 1 of the parsed rates holds the heading, rows 2 on the symbols;
    // each line of the table is shown in two, to fit the phone's width
    public void onRates(final String[][][] rates) {
        if (rates == null) return;
        EventQueue.getInstance().invokeLater(new Runnable() {
            public void run() {
                int lines = 1;
                while (lines + 1 < rates.length && rates[lines + 1][0][0] != null) lines++;
                int half = (rates[1].length + 1) / 2;
                String[] heading = new String[half];
                Object[][] values = new Object[2 * lines - 1][half];
                for (int c = 0; c < rates[1].length; c++) {
                    if (c < half) heading[c] = rates[1][c][0];
                    else values[0][c - half] = rates[1][c][0];
                }
                for (int r = 2; r <= lines; r++) {
                    for (int c = 0; c < rates[r].length; c++) values[2 * r - 3 + c / half][c % half] = rates[r][c][0];
                }
                RateRow table = new RateRow(new RateModel(heading, values), true);
                for (int i = 0; i < (values.length + 1) * half; i++) {
                    UiHelper.setFontSize((TickerItem) table.getItem(i), Font.SIZE_SMALL);
                }
                form.clearItems();
                form.append(table);
                form.refreshDisplay();
            }
        });
    }
}
