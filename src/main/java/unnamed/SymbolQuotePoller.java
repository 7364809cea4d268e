/*
 * Polls the server on its own thread for the quotes of one symbol and passes each batch to a
 * QuoteScreen. start builds the form body from username, imei, symbol name and password, and each
 * cycle of run sends one request and reads the "Data" response header. The first line of that
 * header, after its first field, is cut into groups of three values, one row each. After each
 * delivery the loop sleeps for the configured interval and then waits until QuoteScreen.ready is
 * true or running is cleared. An "Already Logged" reply stops the loop, and the static running and
 * alreadyLoggedIn flags are shared by all instances.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.OutputConnection;

public final class SymbolQuotePoller implements Runnable {
    private String responseData = null;
    /**
     * Volatile because other threads clear it to stop run; unlike LoginPoller, there is no pause
     * flag.
     */
    public static volatile boolean running = true;
    private String requestUrl = null;
    private static boolean alreadyLoggedIn = false;
    private String requestBody;
    private QuoteScreen screen;
    private Thread pollThread = null;

    public SymbolQuotePoller(QuoteScreen screen) {
        this.screen = screen;
    }

    public final void start(String baseUrl, String username, String password, String symbolName, String imei) {
        requestUrl = baseUrl;
        // imei is added as given, while the other three values are form-encoded.
        requestBody = "username=" + DataParser.encode(username) + "&imei=" + imei + "&symbolname=" + DataParser.encode(symbolName) + "&password=" + DataParser.encode(password);

        // If GET method, append the POST parameters to the URL
        if (Config.httpMethod.equalsIgnoreCase("GET")) {
            requestUrl = requestUrl + requestBody;
        }

        // Reset so that a poller stopped by an earlier "Already Logged" reply can run again;
        // unlike LoginPoller, start does not add a delay.
        alreadyLoggedIn = false;
        running = true;

        pollThread = new Thread(this);
        pollThread.start();
    }

    public final void run() {
        HttpConnection connection = null;
        while (running) {
            try {
                if (Config.httpMethod.equalsIgnoreCase("GET")) {
                    // For GET the URL already carries the body, so only POST writes one.
                    connection = (HttpConnection) Connector.open(requestUrl, Connector.READ_WRITE, true);
                    connection.setRequestMethod("GET");
                } else {
                    connection = (HttpConnection) Connector.open(requestUrl, Connector.READ_WRITE, true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Content-length", String.valueOf(requestBody.getBytes().length));
                    java.io.OutputStream out = ((OutputConnection) connection).openOutputStream();
                    try {
                        out.write(requestBody.getBytes());
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
                responseData = connection.getHeaderField("Data");

                // If account is already logged in within the server:
                if (responseData.indexOf("Already Logged") != -1) {
                    alreadyLoggedIn = true;
                }

                if (!alreadyLoggedIn) {
                    // Take the data between the first ',' and the first line break and split it on ',' into rows of 3 values.
                    responseData = responseData.substring(responseData.indexOf(",", 0) + 1, responseData.indexOf("<br", 0));
                    String[] splitData = DataParser.split(responseData, ",");
                    // Rows are groups of three fields, so that text gives {a,b,c} and {d,e,f}; the
                    // loop reads three fields per row.
                    String[][] quoteRows = new String[splitData.length / 3][3];
                    int rowIndex = 0;
                    int i = 0;
                    int n = splitData.length;
                    while (i < n) {
                        quoteRows[rowIndex][0] = splitData[i];
                        quoteRows[rowIndex][1] = splitData[i + 1];
                        quoteRows[rowIndex][2] = splitData[i + 2];
                        rowIndex++;
                        i += 3;
                    }
                    screen.updateQuotes(quoteRows);
                    // The loop sleeps, then checks once a second until QuoteScreen.ready is true
                    // or polling is stopped.
                    Thread.sleep(Config.pollIntervalSec * 1000);
                    while (true) {
                        if (QuoteScreen.ready || !running) {
                            break;
                        }
                        Thread.sleep(1000);
                    }
                } else {
                    // The loop ends for good, and start must be called again.
                    running = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures wait one interval before retrying, so errors do not cause a busy loop.
                try { Thread.sleep(Config.pollIntervalSec * 1000); } catch (InterruptedException ie) { ie.printStackTrace(); }
            } finally {
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
