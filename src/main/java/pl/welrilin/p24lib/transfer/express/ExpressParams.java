package pl.welrilin.p24lib.transfer.express;

/**
 * An express transaction: the URL of its payment page.
 */
public class ExpressParams {
    private final String url;

    public ExpressParams(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
