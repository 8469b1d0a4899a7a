// Stand-in for OkGo 2's com.lzy.okgo.callback.FileCallback: writes the response body to
// destFileDir/destFileName, reporting downloadProgress on the main looper as it goes.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastReport = 0;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100) { // at most ten reports a second, and the last one below
                    lastReport = now;
                    postProgress(current, total, start);
                }
            }
            postProgress(current, total, start);
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(final long current, final long total, long start) {
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        final long speed = current * 1000 / elapsed;
        final float progress = total > 0 ? current * 1f / total : 0f;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
