package unnamed;

public final class Config {
    public static int pollIntervalSec = 1;
    public static int fontSize; // a MIDP font size
    public static int fontSizeIndex; // the chosen font size, which also sizes the icons: 0 small, 1 medium, 2 large
    public static int pageSize = 4;
    public static int viewMode = 0;
    public static int redColor = 0xff0000;
    public static int blueColor = 0x5882FA;
    public static int whiteColor = 0xFFFFFF;
    public static int darkGreenColor = 0x32CD32;
    public static int grayColor = 0x848484;
    public static int blackColor = 0;
    public static int orangeColor = 0xFFA500;
    public static String httpMethod = "POST";
    // Server path and base URL
    private static String serverPath = "www.quotes.example/app/M/New";
    public static String serverUrl = "https://" + serverPath;
}
