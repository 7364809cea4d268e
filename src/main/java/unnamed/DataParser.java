/*
 * Sends form-encoded requests over HTTP and turns the server's answer, carried in a response
 * header, into arrays of strings. request opens the connection from the URL and Config.httpMethod,
 * writes the body for POST, and returns one header; postRequest splits the "Items" header on
 * commas. parseRates breaks text made of "<br />"-separated lines into a table, splitting each
 * line into comma fields; the rate screens read this table, where row 2 onward holds one symbol
 * each. The instance part only keeps an event source and a consumed flag and does not touch the
 * static helpers.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.OutputConnection;

// This class is meant for parsing the received information
// returned in an HTTP request.

public class DataParser {
    /**
     * Set by consume() and never cleared; in this class only isConsumed() reads it.
     */
    private boolean consumed;
    private Object source;

    public DataParser(Object source) {
        this.source = source;
    }

    /**
     * The int argument is not stored; only the source is kept.
     */
    public DataParser(Object source, int value) {
        this.source = source;
    }

    public DataParser(Object source, int x, int y) {
        this.source = source;
    }

    /**
     * Only the command is kept; the item and coordinates are dropped.
     */
    public DataParser(MenuCommand source, Item component, int x, int y) {
        this.source = source;
    }

    public final Object getSource() {
        return source;
    }

    // the source as a command, or null if it is none
    public final MenuCommand getWidget() {
        if (source instanceof MenuCommand) {
            return (MenuCommand) source;
        }
        return null;
    }

    public final void consume() {
        consumed = true;
    }

    public final boolean isConsumed() {
        return consumed;
    }

    public DataParser() {}

    /**
     * Takes the server's "Items" header through request and splits it on commas, so "a,b,c" gives
     * {"a","b","c"}. A missing header, or any failed request, gives null rather than an empty
     * array.
     */
    public static String[] postRequest(String serverUrl, String body) {
        String result = request(serverUrl, body, "Items");
        System.out.println("result:" + result);
        if (result == null) return null;
        return DataParser.split(result, ",");
    }

    // sends the form fields to the server and returns the named header of its answer, or null
    static String request(String serverUrl, String body, String header) {
        HttpConnection connection = null;
        try {
            // For GET the body is appended to the URL as it is, so the URL must already end where
            // the query text can follow.
            if (Config.httpMethod.equalsIgnoreCase("GET")) {
                connection = (HttpConnection) Connector.open(serverUrl + body);
                connection.setRequestMethod("GET");
            } else {
                // The third argument asks for timeout exceptions. The Content-length below counts
                // the bytes of body.getBytes(), the same bytes that are written, so the two agree.
                connection = (HttpConnection) Connector.open(serverUrl, Connector.READ_WRITE, true);
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-length", String.valueOf(body.getBytes().length));
                OutputStream out = ((OutputConnection) connection).openOutputStream();
                try {
                    out.write(body.getBytes());
                    out.flush();
                } finally {
                    out.close();
                }
            }
            // The header is read only after the body is sent. Reading it makes the connection
            // carry out the request and wait for the reply. The connection is closed in finally in
            // every case, and any exception ends in null.
            return connection.getHeaderField(header);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // a form field's value as application/x-www-form-urlencoded: its UTF-8 bytes,
    // letters, digits and "-_.*" as they are, the others as %XX
    public static String encode(String value) {
        StringBuffer encoded = new StringBuffer();
        try {
            byte[] bytes = value.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255, so the byte -61 becomes 195
                // and is written as "%C3". As a result "é" becomes "%C3%A9", and a space becomes
                // "%20" rather than "+".
                char c = (char) (bytes[i] & 0xff);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) != -1) {
                    encoded.append(c);
                } else {
                    // c >> 4 picks the high hex digit and c & 15 the low one; for example 47 ('/')
                    // gives '2' and 'F'.
                    encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 were unsupported, the exception is printed and the empty buffer is returned.
        return encoded.toString();
    }

    // ++++++++++++++++++ PARSE RATES METHOD: +++++++++++++++++++
    // -------------------------------------------------------
    public static String[][][] parseRates(String data) {
        // In the result, parsed[line][column][0] is a value and [1] is its flag. Row 0 is the
        // header row, row 1 comes from the second line, and each later line i lands in row i. Null
        // is returned if any step throws before the array exists.
        String[][][] parsed = null;
        try {
            int msgCount = 0;
            int colCount = 0;
            // a token for each line, each ending in "<br />", and room after them
            String[] tokens = new String[data.length() / 6 + 2];
            // The last '<' marks the final "<br />". Text after it is ignored, and it bounds the
            // last token.
            int lastTagIdx = data.lastIndexOf('<');
            int pos = 0;
            while (pos < data.length()) {
                int nextBreakIdx = data.indexOf("<br />", pos);
                if (pos > lastTagIdx) break;
                String token;
                if (nextBreakIdx != -1 && nextBreakIdx < lastTagIdx) {
                    if (pos == 0) {
                        token = data.substring(pos, nextBreakIdx);
                    } else {
                        // After the first token, pos sits on the '>' of the previous "<br />", so
                        // the token starts one character later.
                        token = data.substring(pos + 1, nextBreakIdx);
                    }
                } else {
                    // The final line runs up to the last '<'. For "A<br />B<br />C<br />",
                    // lastTagIdx is 15 and the tokens are "A", "B" and "C". pos then becomes 20,
                    // which is past 15, so the loop stops.
                    token = data.substring(pos + 1, lastTagIdx);
                }
                tokens[msgCount++] = token;
                // nextBreakIdx + 5 is the '>' that closes the 6-character "<br />".
                pos = nextBreakIdx + 5;
            }
            // This is one more than the number of lines, so parsed gets a spare row at the end.
            msgCount += 1;
            int messageIndex = 0;
            // messageIndex rises with i, so it always equals i. The first line (i == 0) is passed
            // over here and not stored.
            for (int i = 0; i < tokens.length - 1 && tokens[i] != null; i++) {
                if (i == 1 && tokens[i] != null) {
                    String[] values = DataParser.split(tokens[i], ",");
                    if (messageIndex == 1) {
                        // The column count is 1 for the first field plus one for each later field
                        // containing "Status". For example, "T,Status1,x,Status2" gives 3.
                        int cols = 0;
                        int fieldCount = values.length;
                        for (int j = 0; j < fieldCount; j++) {
                            if (j == 0) {
                                cols++;
                            } else if (values[j] != null) {
                                if (values[j].indexOf("Status") != -1) {
                                    cols++;
                                }
                            }
                        }
                        colCount = cols;
                    }
                    // The array is created only here, so every later line depends on the second
                    // line being present.
                    parsed = new String[msgCount][colCount][2];
                    int col = 0;
                    int fieldCount = values.length;
                    // Here the opposite fields are kept: field 0 and the fields without "Status"
                    // fill row 1 from column 0. Row 0 gets empty strings in the same columns.
                    for (int j = 0; j < fieldCount; j++) {
                        if (j == 0) {
                            parsed[0][col][0] = "";
                            parsed[messageIndex][col][0] = values[j];
                            col++;
                        } else if (values[j] != null) {
                            if (values[j].indexOf("Status") == -1) {
                                parsed[0][col][0] = "";
                                parsed[messageIndex][col][0] = values[j];
                                col++;
                            }
                        }
                    }
                }
                // Later lines hold a first field, then value/flag pairs. For example,
                // "S,1.1,0,1.2,1" gives column 0 = "S", column 1 = {"1.1","0"} and column 2 =
                // {"1.2","1"}.
                if (i > 1 && tokens[i] != null) {
                    String[] values = DataParser.split(tokens[i], ",");
                    int col = 0;
                    int fieldCount = values.length;
                    for (int j = 0; j < fieldCount; j++) {
                        if (j == 0) {
                            parsed[messageIndex][col][0] = values[j];
                            col++;
                        } else {
                            parsed[messageIndex][col][0] = values[j];
                            // j is advanced inside the loop to take the flag, so each pair uses
                            // two fields and fills one column.
                            j++;
                            parsed[messageIndex][col][1] = values[j];
                            col++;
                        }
                    }
                }
                messageIndex++;
            }
            // These labels overwrite the empty header cells, so at least two columns are needed.
            parsed[0][0][0] = "Time:";
            parsed[0][1][0] = "currentTime";
            return parsed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }
    // -------------------------------------------------------
    // ++++++++++++++++++ :PARSE RATES METHOD +++++++++++++++++

    // ++++++++++++++++++ SPLIT METHOD +++++++++++++++++++++++++++
    // -------------------------------------------------------
    public static String[] split(String text, String separator) {
        // At most 900 separators are handled. The 50-slot array of nulls is returned if text is
        // null or another failure happens before result is rebuilt.
        String[] parts = new String[900];
        String[] result = new String[50];
        int count = 0;
        try {
            String rest = text;
            do {
                int idx = rest.indexOf(separator);
                if (idx < 0) {
                    parts[count] = rest;
                    break;
                }
                parts[count] = rest.substring(0, idx);
                // rest resumes one character after the match, which fits the one-character
                // separators used here. Empty fields are kept: "a,,b" gives {"a","","b"} and "a,"
                // gives {"a",""}.
                rest = rest.substring(idx + 1, rest.length());
                if (++count == 900) break;
            } while (true);
            // count is the number of separators found, so there are count + 1 fields; "1,2,3" has
            // count 2 and gives a 3-slot result.
            result = new String[count + 1];
            for (int j = 0; j <= count; ++j) {
                result[j] = parts[j];
            }
        } catch (Exception e) {
            System.out.println("ERROR::split::" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    // -------------------------------------------------------
    // ++++++++++++++++++ :SPLIT METHOD +++++++++++++++++++++++
}
