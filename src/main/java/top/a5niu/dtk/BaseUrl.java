package top.a5niu.dtk;

public class BaseUrl {
    public static final String Host = "http://server.example/api/";
}
