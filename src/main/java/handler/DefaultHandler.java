/*
 * The error half of a StartupRequest: it writes the exception and its stack trace at error level
 * under the StartupRequest tag.
 */
package handler;

import android.util.Log;

import java.util.function.Consumer;

// A failed startup request: logged, and nothing loads.
public final class DefaultHandler implements Consumer<Exception> {

    @Override
    public final void accept(Exception error) {
        Log.e("StartupRequest", "Startup config could not be loaded", error);
    }
}
