// Stand-in for the app's HTTP client configuration: only the members the app calls.
package net;

import fonts.FontCallback;

public class HttpClientConfig {
    public FontCallback fontCallback;
}
