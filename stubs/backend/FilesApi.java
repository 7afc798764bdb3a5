/*
 * Stand-in for the app's backend server: serves the uploaded files kept by Store.saveUpload under
 * "files/<name>" (the URLs the upload answers hand out, loaded back by the app's image loaders).
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

final class FilesApi {

    static final String PREFIX = "files/";

    private FilesApi() {
    }

    static void register(Routes routes) {
        routes.get(PREFIX + "*", new Routes.Handler() {
            @Override
            public Object handle(Call call) {
                File f = call.store().uploadedFile(call.pathRest(PREFIX));
                if (f == null) {
                    return Reply.error("404", "文件不存在").withStatus(404);
                }
                String type = URLConnection.guessContentTypeFromName(f.getName());
                try {
                    return Reply.file(Files.readAllBytes(f.toPath()), type == null ? "application/octet-stream" : type);
                } catch (IOException e) {
                    throw ApiError.fail("读取文件失败");
                }
            }
        });
    }
}
