package app.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.device.FileHashUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 视频缓存代理服务: a small HTTP server on 127.0.0.1. A video URL is played or pre-loaded through
 * getProxyUrl; the proxy fetches the original once, passes the bytes on and keeps a copy in the
 * cache folder, and a cached URL is served from (or returned as) the local file. The server starts
 * on the first getProxyUrl.
 */
public class VideoProxyServer {

    private static final String TAG = "VideoProxyServer";

    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Cached pool: one worker per open connection, and idle threads are reused.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private ServerSocket serverSocket;

    public VideoProxyServer(Context context) {
        // Uses the external cache when getExternalCacheDir returns non-null, else the internal
        // cache.
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(root, "video-cache");
    }

    /** 是否已完整缓存 */
    public boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && getCacheFile(url).isFile();
    }

    /**
     * 播放地址: the cached file's URI when cached, else the proxy's address for url (the original
     * URL when the proxy cannot start).
     */
    public String getProxyUrl(String url) {
        if (isCached(url)) {
            // A complete copy plays straight from disk without starting the server.
            return Uri.fromFile(getCacheFile(url)).toString();
        }
        int port = ensureStarted();
        // ensureStarted gives -1 on failure; the player then fetches the original directly and
        // nothing is cached.
        if (port <= 0) {
            return url;
        }
        try {
            // The whole URL becomes one path segment; serve drops the leading '/' and decodes it
            // back.
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public File getCacheFile(String url) {
        String path = Uri.parse(url).getPath();
        String ext = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            // Keeps a suffix only when the dot is in the last segment and the suffix is at most 6
            // characters with the dot: "/v/clip.mp4" gives ".mp4", while "/v.d/clip" gives none.
            if (dot >= 0 && dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
                ext = path.substring(dot);
            }
        }
        // The hash covers the full URL, so URLs differing only in their query get separate files.
        return new File(cacheDir, FileHashUtils.getStringHash(url) + ext);
    }

    /**
     * Synchronized so that concurrent callers share one server; an open socket is reused.
     */
    private synchronized int ensureStarted() {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return serverSocket.getLocalPort();
        }
        try {
            final ServerSocket socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            Thread acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop(socket);
                }
            }, TAG);
            // Daemon, so the accept thread does not keep the process alive.
            acceptThread.setDaemon(true);
            acceptThread.start();
            return socket.getLocalPort();
        } catch (IOException e) {
            Log.e(TAG, "start failed", e);
            return -1;
        }
    }

    private void acceptLoop(ServerSocket socket) {
        // Runs until the socket is closed; an accept error on an open socket just tries again.
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                // closed by shutdown
            }
        }
    }

    private void serve(Socket socket) {
        try {
            // ISO-8859-1 maps each byte to one char, so the request line is read byte for byte.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName("ISO-8859-1")));
            String requestLine = reader.readLine();
            String line;
            // The other headers, Range included, are read and ignored; every reply is the whole
            // body from byte 0.
            do {
                line = reader.readLine();
            } while (line != null && line.length() > 0);
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            OutputStream out = socket.getOutputStream();
            // Needs a method and a path longer than "/": "GET / HTTP/1.1" gets 400.
            if (parts.length < 2 || parts[1].length() < 2) {
                writeHead(out, "400 Bad Request", 0, null);
                return;
            }
            // A malformed escape throws IllegalArgumentException, which is logged below as a bad
            // request.
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File cached = getCacheFile(url);
            // Another connection may have finished caching this URL since getProxyUrl ran.
            if (cached.isFile()) {
                serveFile(cached, out);
            } else {
                serveOrigin(url, cached, out);
            }
        } catch (IOException e) {
            Log.d(TAG, "transfer ended: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "bad request: " + e.getMessage());
        } finally {
            // Closing in every case ends the body for the player, since replies say Connection:
            // close.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(File file, OutputStream out) throws IOException {
        writeHead(out, "200 OK", file.length(), null);
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out, null);
        } finally {
            in.close();
        }
    }

    private void serveOrigin(String url, File target, OutputStream out) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            // An origin error status is passed on with an empty body.
            if (!response.isSuccessful() || body == null) {
                writeHead(out, response.code() + " " + response.message(), 0, null);
                return;
            }
            long length = body.contentLength();
            // The head goes out before any bytes; a length of -1 means no Content-Length, and the
            // body ends at close.
            writeHead(out, "200 OK", length, response.header("Content-Type"));
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // A unique temp name keeps two concurrent downloads of one URL apart.
            File temp = File.createTempFile(target.getName(), ".download", cacheDir);
            OutputStream fileOut = new FileOutputStream(temp);
            long copied;
            try {
                copied = copy(body.byteStream(), out, fileOut);
            } catch (IOException e) {
                fileOut.close();
                temp.delete();
                throw e;
            }
            fileOut.close();
            // Kept only when complete or of unknown length: with length 1000 and 600 copied, the
            // temp is deleted. If the rename fails, the temp copy is dropped.
            if (length < 0 || copied == length) {
                if (!temp.renameTo(target)) {
                    temp.delete();
                }
            } else {
                temp.delete();
            }
        } finally {
            response.close();
        }
    }

    private static void writeHead(OutputStream out, String status, long length, String contentType) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        // video/mp4 is used when no type is given: for cache files, errors and untyped origin
        // replies.
        head.append("Content-Type: ").append(contentType == null ? "video/mp4" : contentType).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(Charset.forName("ISO-8859-1")));
        out.flush();
    }

    /**
     * Writes each chunk to the player, then to the cache copy, and returns the total bytes read.
     */
    private static long copy(InputStream in, OutputStream out, OutputStream copyTo) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (copyTo != null) {
                copyTo.write(buffer, 0, read);
            }
            total += read;
        }
        out.flush();
        return total;
    }
}
