// Stand-in for the word sound server and the more apps list server, which cannot be had here.
// It serves the files of a folder over HTTP on a loopback port (404 for a missing one), for any
// method and also for requests sent to it as a proxy, so that the JVM's http.proxyHost and
// http.proxyPort point the app's fixed hosts at this machine. By hand:
//   java stubs/server/soundserver/FileServer.java FOLDER PORT
package soundserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {

    /** Starts serving folder on port of 127.0.0.1 (0 picks a free one); returns the server. */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // A proxy request names the whole URL; only its path picks the file.
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + args[1]);
    }
}
