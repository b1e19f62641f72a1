/*
 * Holds a page URL to load in a web view along with the text and URL to share from it.
 * Implementing Serializable lets it travel as an Intent or Bundle extra, and with no setters its
 * values are fixed at construction.
 */
package in.renroto.eventapps.utils;

import java.io.Serializable;

public class WebViewData implements Serializable {

    private String loadUrl;
    private String shareDescription;
    private String shareUrl;

    public WebViewData(String loadUrl, String shareDescription, String shareUrl) {
        this.loadUrl = loadUrl;
        this.shareDescription = shareDescription;
        this.shareUrl = shareUrl;
    }


    public String getShareUrl() {
        return shareUrl;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getShareDescription() {
        return shareDescription;
    }
}
