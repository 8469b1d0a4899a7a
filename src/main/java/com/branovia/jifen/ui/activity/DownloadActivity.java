/*
 * Takes a url from its start intent and streams it with OkGo into the app's external downloads
 * folder, while a bar and a label show the percentage. On success it hands the saved file to the
 * package installer and closes. The request is tagged with the activity so onDestroy can cancel
 * it; any failure shows the network-error toast and closes the screen.
 */
package com.branovia.jifen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads a file (an apk) into the app's external downloads folder, then opens the installer on it.
 */
public class DownloadActivity extends BaseActivity {

    private TextView tvProgress;
    private ProgressBar pbDownload;

    /**
     * The url travels as the "url" extra, which onCreate reads back with the same key.
     */
    public static void start(String url, Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);

        String url = getIntent().getStringExtra("url");
        String dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        OkGo.get(url).tag(this)
                .execute(new FileCallback(dir, Uri.parse(url).getLastPathSegment()) {
                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // The code treats progress as a fraction of one; the cast truncates, so
                        // 0.426 shows as 42%, and the bar reaches 100 only at the very end.
                        int percent = (int) (progress * 100);
                        tvProgress.setText("下载中 " + percent + "%");
                        pbDownload.setProgress(percent);
                    }

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // The installer starts in its own task (FLAG_ACTIVITY_NEW_TASK), so
                        // finishing this screen right after does not close it.
                        install(file);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(DownloadActivity.this, getString(R.string.error_network));
                        finish();
                    }
                });
    }

    private void install(File file) {
        // A default VM policy lets a file:// uri leave the app on API 24+.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so a download still running when the
        // screen goes away is stopped.
        OkGo.getInstance().cancelTag(this);
    }
}
