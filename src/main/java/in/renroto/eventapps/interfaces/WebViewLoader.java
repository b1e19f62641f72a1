package in.renroto.eventapps.interfaces;

/**
 * Implemented by activities hosting a WebViewFragment, told while a page loads.
 */
public interface WebViewLoader {
    void showLoading(boolean loading);
}
