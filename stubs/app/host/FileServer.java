// Stand-in for the app's download servers (frames.example and the other placeholder hosts): a
// small HTTP server on this machine that answers GET /<path> with the file root/<path>. start()
// points the code's *.example addresses at it through the system property "stub.server", which
// the OkGo stand-in reads (and the filter shop's DownloadManager, for its 203.0.113.x pack host).
package app.host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FileServer {
    private final HttpServer server;

    private FileServer(HttpServer server) {
        this.server = server;
    }

    public static FileServer start(File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty("stub.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return new FileServer(server);
    }

    public void stop() {
        System.clearProperty("stub.server");
        server.stop(0);
    }
}
