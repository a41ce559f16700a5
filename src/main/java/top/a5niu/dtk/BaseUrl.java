package top.a5niu.dtk;

public class BaseUrl {
    // The system property "dtk.host" points the app at another server, such as the one in stubs/.
    public static final String Host = System.getProperty("dtk.host", "http://server.example/api/");
}
