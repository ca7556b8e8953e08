/*
 * Returning false from onShowFileChooser means no chooser is handled, so file inputs in pages get
 * no picker.
 */
package app.webview;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class NoFileChooserChromeClient extends WebChromeClient {
    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback valueCallback, FileChooserParams fileChooserParams) { return false; }
}
