/*
 * A one-shot thread that sends the credentials and the imei value to the given URL. succeeded is
 * set only when the answer is exactly Success, and pending turns false after that.
 */
package unnamed;

// asks the server to end the user's session
public final class LogoutRequest extends Thread {
    public volatile boolean pending = true;
    public boolean succeeded;
    private final String url;
    private final String body;

    public LogoutRequest(String url, String username, String password, String imei) {
        this.url = url;
        this.body = "username=" + DataParser.encode(username) + "&password=" + DataParser.encode(password) + "&imei=" + imei;
    }

    public void run() {
        succeeded = "Success".equals(DataParser.request(url, body, "Data"));
        pending = false;
    }
}
