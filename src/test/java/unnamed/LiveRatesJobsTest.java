/*
 * Starts a quote server as a separate JVM on a free port, routes the app's HTTPS through it as a
 * proxy, and launches the LoginScreen MIDlet inside this JVM, once for all tests. The tests run in
 * name order and share that MIDlet, its screens and its stored settings, so each j test starts
 * where the one before it left off. The three tests without the j prefix sort after all j tests,
 * so the one that kills the server runs only after every job that needs it. Helpers press keys and
 * fire commands on the event thread through callSerially, read private fields by reflection, and
 * poll conditions for up to 20 seconds.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.mellatix.liverates.screens.LoginScreen;

// The jobs of the app, in the order a user meets them, driven from the MIDlet's start
// in headless MicroEmulator against the quotes-server stand-in on 127.0.0.1.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LiveRatesJobsTest {
    static Process server;
    /**
     * Also the port that attemptsWhileConnectionsDrop restores as https.proxyPort once its two
     * seconds are over.
     */
    static int port;
    /**
     * Replaced in j13 by the restarted MIDlet, so every helper called after that reads the new
     * instance.
     */
    static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 asks the OS for a free port, and the socket is closed at once so the server
        // process can bind that number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Runs the server source file with the same Java as the tests and passes it the port,
        // merging stderr into stdout so that a single reader sees both.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/QuoteServer.java", "" + port).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The server prints its listening line only after binding its proxy socket, so this read
        // keeps the app from making a request before the server can take it.
        assertTrue(out.readLine().contains("listening"));
        // The app's HTTPS requests go to the server's port as a proxy, and the JVM trusts the
        // server's certificate from this store.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + port);
        System.setProperty("javax.net.ssl.trustStore", "target/quotes-server.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("java.awt.headless", "true");
        // The app is loaded by the system class loader, so the tests see the same static classes,
        // such as Config, SettingsStore and the pollers. Record stores are kept in memory, which
        // lets them survive the restart in j13 within this JVM.
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                "com.mellatix.liverates.screens.LoginScreen"});
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    static InputField field(String name) throws Exception {
        return (InputField) field(midlet, name);
    }

    /**
     * The rates page is the first item of mainForm's item container.
     */
    static ItemContainer page() throws Exception {
        return (ItemContainer) item(form("mainForm"), 0);
    }

    /**
     * The MIDlet's own symbol list; tests index it to check which symbol appears at a given place.
     */
    static String[] symbols() throws Exception {
        return (String[]) field(midlet, "symbols");
    }

    @Test
    public void j01_startShowsLoginFormWithTheme() throws Exception {
        // The login form appears only after the MIDlet has finished starting, so the test waits
        // for it instead of asserting at once.
        waitFor(() -> current() == form("loginForm"));
        assertEquals("Login", current().getTitle());
        assertEquals("demo", field("usernameField").getText());
        assertEquals("demo", field("passwordField").getText());
        // -1 is the fallback, so getting 0x1E64C8 shows the theme was loaded at start.
        assertEquals(0x1E64C8, ThemeManager.getInstance().color("focusColor", -1));
    }

    @Test
    public void j02_loginChecksFieldsAndPasswordThenShowsRates() throws Exception {
        // -5 on the first field opens its TextBox, and typeInto confirms it empty, which blanks
        // the username.
        key(-5);
        typeInto("");
        command("loginCommand");
        assertAlert("Info", "User Name or Password is blank.");
        // The + and & must be URL-encoded in the login request, as j12 does by hand with %2B and
        // %26; otherwise the server would read a different name or password.
        field("usernameField").setText("ann+fx");
        field("passwordField").setText("wrong");
        command("loginCommand");
        assertAlert("Error", "Invalid username or password.");
        field("passwordField").setText("fish&chips");
        // Two -2 presses move focus two items on, onto savePasswordBox, and -5 ticks it.
        key(-2);
        key(-2);
        key(-5);
        assertTrue(((CheckBox) field(midlet, "savePasswordBox")).isSelected());
        command("loginCommand");
        assertSame(form("mainForm"), current());
        // Three pages, because the twelve symbols sit four to a page, as j04 confirms when page 2
        // starts with symbols[4].
        assertEquals("Page 1/3", current().getTitle());
        // The stored login is checked here because j13 relies on it after the restart.
        assertEquals("ann+fx", SettingsStore.get("username"));
        assertEquals("fish&chips", SettingsStore.get("password"));
        assertEquals("true", SettingsStore.get("savePassword"));
    }

    @Test
    public void j03_ratesUpdateInColourAndFontSize() throws Exception {
        // Page items alternate between a symbol ticker and its RateRow, so item 1 is the first
        // symbol's row; the test waits until its first value has arrived.
        waitFor(() -> text(((RateRow) page().getItem(1)).getItem(0)).length() > 0);
        // For two seconds every poll meets a dropped connection; fewer than 20 attempts shows the
        // app is not retrying in a tight loop.
        assertTrue(attemptsWhileConnectionsDrop() < 20);
        String first = onEventThread(() -> text(((RateRow) page().getItem(1)).getItem(0)));
        // A changed value after the drops shows that polling resumed and delivered a new update.
        waitFor(() -> !text(((RateRow) page().getItem(1)).getItem(0)).equals(first));
        onEventThread(() -> {
            // Odd indexes step over the tickers to reach only the RateRows.
            for (int i = 1; i < size(page()); i += 2) {
                RateRow row = (RateRow) page().getItem(i);
                assertEquals(2, row.getGrid().getRowCount());
                // The six cells hold F2 to F7 (see ratesColourAndArrowFollowStatus). The small
                // font is the starting size, which j10 later changes.
                for (int c = 0; c < 6; c++) {
                    Style style = row.getItem(c).getStyle();
                    assertTrue(style.fontColor == Config.blueColor || style.fontColor == Config.redColor || style.fontColor == Config.blackColor);
                    assertEquals(Font.SIZE_SMALL, style.font.getSize());
                }
            }
            return null;
        });
    }

    @Test
    public void j04_leftAndRightPageThroughSymbols() throws Exception {
        // -4 moves forward a page and -3 moves back, as the titles show.
        key(-4);
        assertEquals("Page 2/3", current().getTitle());
        assertEquals(symbols()[4], text(page().getItem(0)));
        key(-4);
        // From page 2, two presses still end on page 3, so paging forward stops at the last page
        // instead of wrapping round.
        key(-4);
        assertEquals("Page 3/3", current().getTitle());
        key(-3);
        key(-3);
        assertEquals("Page 1/3", current().getTitle());
        assertEquals(symbols()[0], text(page().getItem(0)));
    }

    @Test
    public void j05_marketDepthOfFocusedRowUntilBack() throws Exception {
        // Focus moves down to the second symbol, so depth opens for symbols[1].
        key(-2);
        command("marketDepthCommand");
        MainScreen depth = form("marketDepthForm");
        assertSame(depth, current());
        // Rates polling is paused while depth is shown and resumed on Back.
        assertTrue(LoginPoller.paused);
        // The depth screen holds the symbol's ticker and one RateRow of three columns per level,
        // matching the server's level count, bid and ask groups.
        waitFor(() -> size((ItemContainer) field(depth, "items")) == 2);
        assertEquals(symbols()[1], onEventThread(() -> text(item(depth, 0))));
        RateRow rows = onEventThread(() -> (RateRow) item(depth, 1));
        assertEquals(3, rows.getGrid().getColumnCount());
        assertTrue(rows.getGrid().getRowCount() > 0);
        assertTrue(attemptsWhileConnectionsDrop() < 20);
        // A new RateRow object means the depth poll replaced the table once connections came back.
        waitFor(() -> item(depth, 1) != rows);
        command("depthBackCommand");
        assertFalse(SymbolQuotePoller.running);
        assertFalse(LoginPoller.paused);
        assertSame(form("mainForm"), current());
    }

    @Test
    public void j06_tableViewKeptUpToDateUntilBack() throws Exception {
        command("tableViewCommand");
        MainScreen table = form("tabularViewForm");
        assertSame(table, current());
        waitFor(() -> size((ItemContainer) field(table, "items")) == 1);
        RateRow first = onEventThread(() -> (RateRow) item(table, 0));
        // One RateRow with 8 cells per line: a heading line starting with "Symbol", then one line
        // per symbol holding its name and seven values. So symbols[11] sits at 8 + 11 × 8 = 96,
        // written as 8 + 22 × 4; the table shows every symbol, not just the current page.
        assertEquals("Symbol", text(first.getItem(0)));
        assertEquals(symbols()[0], text(first.getItem(8)));
        assertEquals(symbols()[11], text(first.getItem(8 + 22 * 4)));
        waitFor(() -> item(table, 0) != first);
        command("tabularBackCommand");
        assertEquals(0, Config.viewMode);
        assertSame(form("mainForm"), current());
    }

    @Test
    public void j07_selectScriptSavesOrCancels() throws Exception {
        key(-4);
        command("selectScriptCommand");
        CheckBox[] boxes = (CheckBox[]) field(midlet, "scriptCheckBoxes");
        assertTrue(boxes[0].isSelected() && boxes[11].isSelected());
        command("unmarkAllCommand");
        // After unmarking all, -5 ticks the focused first box, five -2 presses reach the sixth
        // box, and -5 ticks it, giving the indexes 0 and 5.
        key(-5);
        for (int i = 0; i < 5; i++) key(-2);
        key(-5);
        command("saveScriptCommand");
        assertEquals("0,5", SettingsStore.get("selctedSymbolIndexes"));
        // Two symbols, each a ticker plus a RateRow, make four items on a single page, with
        // symbols[5]'s ticker at item 2.
        assertEquals("Page 1/1", current().getTitle());
        assertEquals(4, size(page()));
        assertEquals(symbols()[5], text(page().getItem(2)));
        command("selectScriptCommand");
        // Mark all followed by Cancel must leave both the stored selection and the page unchanged.
        command("markAllCommand");
        command("cancelCommand");
        assertSame(form("mainForm"), current());
        assertEquals("0,5", SettingsStore.get("selctedSymbolIndexes"));
        assertEquals(4, size(page()));
    }

    @Test
    public void j08_orderScriptMovesAndStores() throws Exception {
        command("orderScriptCommand");
        ItemList list = (ItemList) field(midlet, "scriptOrderList");
        // The list starts in the stored order 0,5. After up then down it reads symbols[5],
        // symbols[0] with the selection on index 1, and Back stores that order as "5,0" and
        // rebuilds the page.
        command("moveUpCommand");
        command("moveDownCommand");
        assertEquals(symbols()[5], list.getModel().elementAt(0));
        assertEquals(1, list.getSelectedIndex());
        command("orderBackCommand");
        assertEquals("5,0", SettingsStore.get("selctedSymbolIndexes"));
        assertEquals(symbols()[5], text(page().getItem(0)));
    }

    @Test
    public void j09_logoutEndsSession() throws Exception {
        // Later tests start from the login form that this leaves.
        command("logoutCommand");
        assertSame(form("loginForm"), current());
        assertFalse(LoginPoller.running);
    }

    @Test
    public void j10_settingsSaveAndApply() throws Exception {
        command("settingsCommand");
        assertSame(form("settingsForm"), current());
        // One -5 on the first control moves the font from j03's small size to medium, and the
        // preview shows the change before anything is saved.
        key(-5);
        RateRow preview = (RateRow) field(midlet, "ratesTable");
        assertEquals(Font.SIZE_MEDIUM, preview.getItem(0).getStyle().font.getSize());
        field("refreshIntervalField").setText("2");
        field("itemsPerPageField").setText("3");
        // Three -2 presses and -5 reach and toggle the next control; the preview's first cell
        // turns to "LTP" and the control is stored as orientation 1.
        for (int i = 0; i < 3; i++) key(-2);
        key(-5);
        assertEquals("LTP", text(((RateRow) field(midlet, "ratesTable")).getItem(0)));
        command("saveSettingsCommand");
        // Saving returns to login and applies page size, poll interval and font at once through
        // Config.
        assertSame(form("loginForm"), current());
        assertEquals("1", SettingsStore.get("fontIndex"));
        assertEquals("1", SettingsStore.get("orientation"));
        assertEquals("3", SettingsStore.get("itemsPerPage"));
        assertEquals(3, Config.pageSize);
        assertEquals(2, Config.pollIntervalSec);
        assertEquals(Font.SIZE_MEDIUM, Config.fontSize);
    }

    @Test
    public void j11_clearScriptSettings() throws Exception {
        command("clearSettingsCommand");
        assertAlert("Info", "Script settings cleared.");
        assertEquals("", SettingsStore.get("selctedSymbolIndexes"));
    }

    @Test
    public void j12_alreadyLoggedStopsPollingAndLogoutFails() throws Exception {
        // With j10's page size of 3, the two selected symbols fit on one page.
        command("loginCommand");
        assertEquals("Page 1/1", current().getTitle());
        waitFor(() -> text(((RateRow) page().getItem(1)).getItem(0)).length() > 0);
        // A second login for the same user with another imei takes over the session at the server.
        // From then on the app's rates polls get "Already Logged" and its logout gets "Failed".
        HttpURLConnection other = (HttpURLConnection) new URL(Config.serverUrl + "Clientlogin.aspx?username=ann%2Bfx&password=fish%26chips&imei=other")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
        assertEquals("Success", other.getHeaderField("Data"));
        // The "Already Logged" answer makes the app stop polling by itself.
        waitFor(() -> !LoginPoller.running);
        command("logoutCommand");
        assertAlert("Info", "Error Occured while log out.Please logout again.");
    }

    @Test
    public void j13_exitEndsMidletAndNextStartOffersStoredLogin() throws Exception {
        // Written straight to storage before exit, so the restart must read the selection [1, 2]
        // from storage.
        SettingsStore.put("selctedSymbolIndexes", "1,2");
        Command exit = (Command) field(midlet, "exitCommand");
        DisplayAccess access = access();
        Displayable shown = current();
        // The exit is queued without waiting on it, because a wait through onEventThread would
        // depend on the display of the MIDlet that is ending.
        Display.getDisplay(midlet).callSerially(() -> access.commandAction(exit, shown));
        waitOffEventThread(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        ((org.microemu.app.Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // The emulator starts LoginScreen again in this JVM; the test waits for a LoginScreen
        // instance other than the old one.
        waitOffEventThread(() -> MIDletBridge.getCurrentMIDlet() instanceof LoginScreen && MIDletBridge.getCurrentMIDlet() != midlet);
        // Every helper called after this reads the new MIDlet.
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor(() -> current() == form("loginForm"));
        assertEquals("ann+fx", field("usernameField").getText());
        assertEquals("fish&chips", field("passwordField").getText());
        assertArrayEquals(new int[]{1, 2}, (int[]) field(midlet, "selectedIndexes"));
        // Opening settings and saving them unchanged must keep orientation 1, so on a fresh start
        // the form is filled from storage.
        command("settingsCommand");
        command("saveSettingsCommand");
        assertEquals("1", SettingsStore.get("orientation"));
    }

    @Test
    public void j14_loginAfterPageSizeChangeStartsAtFirstPage() throws Exception {
        command("loginCommand");
        command("selectScriptCommand");
        command("markAllCommand");
        command("saveScriptCommand");
        // With all 12 symbols marked and page size 3 there are four pages, and three -4 presses
        // reach the last one.
        for (int i = 0; i < 3; i++) key(-4);
        assertEquals("Page 4/4", current().getTitle());
        command("logoutCommand");
        command("settingsCommand");
        // Page size 6 gives two pages, and the next login starts on page 1 even though page 4,
        // shown before logout, no longer exists.
        field("itemsPerPageField").setText("6");
        command("saveSettingsCommand");
        command("loginCommand");
        assertEquals("Page 1/2", current().getTitle());
        assertEquals(symbols()[0], text(page().getItem(0)));
        command("logoutCommand");
    }

    @Test
    public void loginWithoutServerGivesServerError() throws Exception {
        // waitFor on the process makes sure the server has exited before the login is tried.
        server.destroy();
        server.waitFor();
        command("loginCommand");
        assertAlert("Error", "Server Error.");
    }

    @Test
    public void ratesColourAndArrowFollowStatus() throws Exception {
        LoginScreen.currentPage = 1;
        RateScreenBuilder builder = new RateScreenBuilder(new MainScreen(""), new String[]{"AAA"}, new int[]{0});
        // Statuses map to colours as 0 blue, 1 red, 2 black: F2 has status 0, F3 has 1 and F4 has
        // 2, and the pattern repeats for F5 to F7. F1's value is not among the six cells.
        builder.updateRates(DataParser.parseRates("12:00:00<br />Symbol,F1,F1Status,F2,F2Status,F3,F3Status,F4,F4Status,"
                + "F5,F5Status,F6,F6Status,F7,F7Status<br />AAA,1,1,2,0,3,1,4,2,5,0,6,1,7,2<br />"));
        waitFor(() -> RateScreenBuilder.updating);
        RateRow row = RateScreenBuilder.getRateItems(builder)[0];
        int[] colours = {Config.blueColor, Config.redColor, Config.blackColor, Config.blueColor, Config.redColor, Config.blackColor};
        for (int c = 0; c < 6; c++) {
            assertEquals("" + (c + 2), text(row.getItem(c)));
            assertEquals(colours[c], row.getItem(c).getStyle().fontColor);
        }
        assertSame(RateScreenBuilder.getIcon(builder, 0), RateScreenBuilder.getTickerItems(builder)[0].getStyle().icon.image);
    }

    @Test
    public void unreadableRatesLetThePollGoOn() throws Exception {
        RateScreenBuilder builder = new RateScreenBuilder(new MainScreen(""), new String[]{"AAA"}, new int[]{0});
        // A reply with neither the time line nor the heading line must still leave the builder's
        // updating flag set.
        builder.updateRates(DataParser.parseRates("Service unavailable"));
        assertTrue(RateScreenBuilder.updating);
    }

    // for two seconds the app's requests go to a server that drops each connection; how many came
    static int attemptsWhileConnectionsDrop() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        try (ServerSocket dropping = new ServerSocket(0)) {
            // Counts each accepted connection. The loop ends when the try block closes the socket,
            // because accept then throws.
            new Thread(() -> {
                try {
                    while (true) {
                        dropping.accept().close();
                        attempts.incrementAndGet();
                    }
                } catch (IOException closed) {
                }
            }).start();
            // The app's requests take the new proxy port from here on, so for these two seconds
            // they reach the dropping socket.
            System.setProperty("https.proxyPort", "" + dropping.getLocalPort());
            Thread.sleep(2000);
            // Restored before the socket closes, so later requests reach the server again.
            System.setProperty("https.proxyPort", "" + port);
        }
        return attempts.get();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks up the class chain so private fields declared in a superclass are found.
        // NoSuchFieldException is thrown once the last class below Object has been tried.
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == Object.class) throw e;
            }
        }
    }

    // runs the step on the phone's event thread, as the phone runs keys and commands
    static void onEventThread(Runnable step) throws Exception {
        // The latch lets the test thread wait for the step, and the test fails if the step has not
        // finished within 60 seconds.
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                step.run();
            } finally {
                // Counted down even when the step throws, but the exception stays on the event
                // thread; the Callable overload below carries it back instead.
                done.countDown();
            }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    static void command(String name) throws Exception {
        Command c = (Command) field(midlet, name);
        onEventThread(() -> access().commandAction(c, current()));
        // The empty step runs only after everything the command queued with callSerially, so the
        // screen has settled before the next assertion.
        onEventThread(() -> { });
    }

    static void key(int keyCode) throws Exception {
        // The same settling step follows each key press.
        onEventThread(() -> access().keyPressed(keyCode));
        onEventThread(() -> { });
    }

    // reads the screens on the event thread, which the rate updates run on
    static <T> T onEventThread(Callable<T> read) throws Exception {
        // Slot 0 holds the result and slot 1 any throwable, so failures inside read are rethrown
        // on the test thread.
        Object[] result = new Object[2];
        onEventThread(() -> {
            try {
                result[0] = read.call();
            } catch (Throwable e) {
                result[1] = e;
            }
        });
        // A failed assert inside read is an AssertionError, so it fails the test as itself.
        if (result[1] instanceof Error) throw (Error) result[1];
        if (result[1] != null) throw (Exception) result[1];
        return (T) result[0];
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each check runs on the event thread, and waitOffEventThread repeats it every 100 ms for
        // up to 20 seconds.
        waitOffEventThread(() -> onEventThread(condition));
    }

    // for what the event thread of a MIDlet that has ended can't tell
    static void waitOffEventThread(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    static void typeInto(String text) throws Exception {
        // Selecting a field shows a TextBox; this fills it in and fires the field's OK command, as
        // a user confirming would.
        waitFor(() -> current() instanceof TextBox);
        TextBox box = (TextBox) current();
        // OK is a private static field of InputField, hence the lookup by reflection and
        // get(null).
        Field ok = InputField.class.getDeclaredField("OK");
        ok.setAccessible(true);
        onEventThread(() -> {
            box.setString(text);
            try {
                access().commandAction((Command) ok.get(null), box);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    static int size(ItemContainer container) throws Exception {
        return ((java.util.Vector<?>) field(container, "items")).size();
    }

    static Item item(Object screen, int index) throws Exception {
        return ((ItemContainer) field(screen, "items")).getItem(index);
    }

    // the alert shown, its title and text; then it is put away as its timeout would
    static void assertAlert(String title, String text) throws Exception {
        // Alert here is this package's own class, not the lcdui one, and its private covered field
        // holds the screen it hid.
        waitFor(() -> current() instanceof Alert);
        Alert alert = (Alert) current();
        assertEquals(title, alert.getTitle());
        assertEquals(text, item(alert, 0).text);
        Displayable covered = (Displayable) field(alert, "covered");
        onEventThread(() -> Display.getDisplay(midlet).setCurrent(covered));
        // Waiting until covered is current makes the next steps act on it and not on the alert.
        waitFor(() -> current() == covered);
    }

    static MainScreen form(String name) throws Exception {
        return (MainScreen) field(midlet, name);
    }

    static String text(Item item) {
        return item.text;
    }
}
