/*
 * A worker thread that waits in run until checkLogin supplies the URL and form body, then sends
 * them once through DataParser.request. It records whether the answer was exactly Success or
 * Invalid. checkLogin may come before or after start, because run loops until url is set. Read the
 * results only after pending turns false, which is written after both of them.
 */
package unnamed;

// asks the server whether a user name and password are right
public final class LoginChecker extends Thread {
    public volatile boolean pending = true;
    public boolean succeeded;
    public boolean invalidCredentials;
    private String url;
    private String body;

    public synchronized void checkLogin(String url, String username, String password, String imei) {
        this.body = "username=" + DataParser.encode(username) + "&password=" + DataParser.encode(password) + "&imei=" + imei;
        this.url = url;
        notify();
    }

    public void run() {
        try {
            synchronized (this) {
                while (url == null) wait();
            }
            String answer = DataParser.request(url, body, "Data");
            succeeded = "Success".equals(answer);
            invalidCredentials = "Invalid".equals(answer);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        pending = false;
    }
}
