/*
 * Polls the server on its own thread for rate data and hands each parsed result to the rate screen
 * or to a listener. start fixes the URL and form body, then launches run. Each cycle of run sends
 * one request, reads the "Data" response header and passes it through DataParser.parseRates. After
 * each delivery it sleeps for the configured interval and then waits until
 * RateScreenBuilder.updating is true, so no new request is made before the screen has applied the
 * last result. The static running, paused and alreadyLoggedIn flags are shared by every instance
 * and let other code pause or stop the loop.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.OutputConnection;

public final class LoginPoller implements Runnable {
    private String[][][] rateData;
    private String responseData = null;
    private RateScreenBuilder screen;
    /**
     * Volatile because other threads clear it to stop run; a false value is seen at the next loop
     * test or one-second wait.
     */
    public static volatile boolean running = true;
    private String requestUrl = null;
    /**
     * Static, so a reply seen by one poller holds for all of them until start resets it.
     */
    private static boolean alreadyLoggedIn = false;
    private String requestBody;
    /**
     * Static and set through setListener. It is used only when Config.viewMode is not 0, so it
     * must be set before polling in that mode.
     */
    private static LoginListener listener;
    /**
     * While true, run skips requests and checks again every second.
     */
    public static volatile boolean paused = false;
    private Thread pollThread = null;

    public static void setListener(LoginListener listener) {
        LoginPoller.listener = listener;
    }

    public LoginPoller(RateScreenBuilder screen) {
        this.screen = screen;
    }

    public final void start(String baseUrl, String username, String imei) {
        // We start the polling thread here.
        // Initial delay of 500 ms inserted before starting the thread
        requestUrl = baseUrl;
        // The username is form-encoded, while imei is added as given.
        requestBody = "username=" + DataParser.encode(username) + "&imei=" + imei;
        // If GET method, append the POST parameters to the URL
        if (Config.httpMethod.equalsIgnoreCase("GET")) {
            requestUrl = requestUrl + requestBody;
        }
        // Both flags are reset so that a poller stopped by an earlier "Already Logged" reply can
        // run again.
        alreadyLoggedIn = false;
        running = true;
        // This pause runs on the caller's thread, so start blocks for about half a second.
        try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
        pollThread = new Thread(this);
        pollThread.start();
    }

    public final void run() {
        HttpConnection connection = null;
        while (running) {
            if (!paused) {
                try {
                    if (Config.httpMethod.equalsIgnoreCase("GET")) {
                        // Both branches open the same URL. For GET it already carries the body, so
                        // only POST writes one.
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
                    // If the header is missing, the next line throws a NullPointerException; it is
                    // caught below and the request is retried after the interval.
                    responseData = connection.getHeaderField("Data");
                    // If account is already logged in within the server:
                    if (responseData.indexOf("Already Logged") != -1) {
                        alreadyLoggedIn = true;
                    }
                    if (!alreadyLoggedIn) {
                        // Split the received string into row and column values
                        rateData = DataParser.parseRates(responseData);
                        // Start update call for the received rateData:
                        // view mode 0 updates the rate screen directly
                        if (Config.viewMode == 0) {
                            // updateRates sets updating to false before queuing the screen task,
                            // so the wait below lasts until that task ends.
                            screen.updateRates(rateData);
                        } else { // otherwise the listener gets the rates
                            listener.onRates(rateData);
                        }
                        // The loop sleeps first, then checks once a second until
                        // RateScreenBuilder.updating turns true or running is cleared. updating
                        // turns true when RateUpdateTask finishes, or when updateRates gets null
                        // or fails.
                        Thread.sleep(Config.pollIntervalSec * 1000);
                        while (true) {
                            if (RateScreenBuilder.updating || !running) {
                                break;
                            }
                            Thread.sleep(1000);
                        }
                    } else {
                        // An "Already Logged" reply ends the loop for good, and start must be
                        // called again to resume.
                        running = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure waits one interval before the next attempt, so a dead network
                    // does not cause a busy loop.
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
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
