/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 *
 * The one setting that points the hosts the code names (https://api.example/ and the other
 * *.example hosts) at a server on this machine, such as the replacement server on 127.0.0.1:
 *
 *   system property  corelib.server   e.g. -Dcorelib.server=http://127.0.0.1:8080/
 *                                     or   System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:8080/")
 *   HostSetting.resolve(url)          the URL to call for a URL the code names
 *
 * resolve swaps the scheme and host (with any port) of a URL whose host is example or ends in
 * .example for the property's base URL, keeping path (with one leading slash) and query:
 * https://api.example/login?ver=1 -> http://127.0.0.1:8080/login?ver=1. Any other URL, and every
 * URL while the property is unset, comes back as it is. The property is read on every call.
 * InternetClient resolves each request's URL through it; the Retrofit side reads the same setting.
 */
package com.michael.corelib.internet;

public final class HostSetting {

    public static final String PROPERTY = "corelib.server";

    private HostSetting() {
    }

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String host = url.substring(hostStart, hostEnd);
        int port = host.indexOf(':');
        if (port >= 0) {
            host = host.substring(0, port);
        }
        if (!host.equals("example") && !host.endsWith(".example")) {
            return url;
        }
        // A path that starts with several slashes (an api_method written with a leading "/", as
        // "/profile/setgender") goes out with one: the JDK's HTTP server refuses "//..." as a URI.
        String rest = url.substring(hostEnd).replaceFirst("^/+", "/");
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
