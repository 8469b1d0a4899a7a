/*
 * Shows a feedback screen where the user types an opinion and a contact, optionally picks up to
 * three images, and posts them to the feedback endpoint. Add-photo taps from ImageAdapter start a
 * TakePhoto multi-pick, and the results land in pickedImages, which is then handed back to the
 * adapter. Permission checks pass through invoke and onRequestPermissionsResult, which share
 * invokeParam. After a successful post, the sent text and image paths are appended to
 * feedbackList, and two seconds later a reply entry follows. onCreate binds the views before the
 * two init methods, which use the bound RecyclerViews.
 */
package com.branovia.jifen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.branovia.jifen.Constants;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.BaseBean;
import com.branovia.jifen.bean.Feedback;
import com.branovia.jifen.ui.adapter.FeedbackAdapter;
import com.branovia.jifen.ui.adapter.ImageAdapter;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.JsonUtils;
import com.branovia.jifen.utils.LogUtil;
import com.branovia.jifen.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FeedbackActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, ImageAdapter.OnItemClickListener {

    /**
     * ImageAdapter reports this position for its add-photo cell; onItemClick treats it as a
     * request to pick more images rather than as an index into pickedImages.
     */
    public static final int ADD_PHOTO_POSITION = -1;
    private String logTag = FeedbackActivity.class.getSimpleName();

    @Bind(R.id.rcl_feedback)
    RecyclerView rclFeedback;
    @Bind(R.id.edt_opinion)
    EditText edtOpinion;
    @Bind(R.id.rcl_pick)
    RecyclerView rclPick;
    @Bind(R.id.edt_phone)
    EditText edtPhone;

    /**
     * Entries are only ever appended here, never removed, so the list grows with each successful
     * send and each delayed reply.
     */
    private ArrayList<Feedback> feedbackList;
    /**
     * A reusable list of File objects, rebuilt from pickedImages just before each upload with
     * images.
     */
    private List<File> fileList;
    private FeedbackAdapter feedbackAdapter;

    private TakePhoto takePhoto;
    /**
     * Holds a TakePhoto call while its permission request is pending, so
     * onRequestPermissionsResult can resume that same call.
     */
    private InvokeParam invokeParam;

    private ImageAdapter pickAdapter;
    private ArrayList<TImage> pickedImages;
    /**
     * The cap on images per submission; it is passed to ImageAdapter and used to size each
     * multi-pick request.
     */
    private int maxPickCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initFeedbackList();
        initPickList();
    }

    private void initFeedbackList() {
        feedbackList = new ArrayList<>();
        fileList = new ArrayList<>();
        // submitFeedback and addReplyDelayed append to feedbackList and then call
        // notifyDataSetChanged on this adapter.
        feedbackAdapter = new FeedbackAdapter(feedbackList);
        rclFeedback.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rclFeedback.setAdapter(feedbackAdapter);
    }

    private void initPickList() {
        pickedImages = new ArrayList<>();
        // After every change, pickedImages is passed back through setImages so the strip shows the
        // current picks.
        pickAdapter = new ImageAdapter(this, pickedImages, maxPickCount);
        pickAdapter.setOnItemClickListener(this);
        rclPick.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rclPick.setHasFixedSize(true);
        rclPick.setAdapter(pickAdapter);
    }

    @Override
    public void takeSuccess(TResult result) {
        // New picks are added after the earlier ones; each request asks only for the slots that
        // remain.
        pickedImages.addAll(result.getImages());
        pickAdapter.setImages(pickedImages);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtil.error(logTag, "takeFail：" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.error(logTag, "takeCancel：");
    }

    /**
     * Turns on image correction; onItemClick calls this just before every onPickMultiple.
     */
    private void configureTakePhoto() {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);

        getTakePhoto().setTakePhotoOptions(builder.create());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto write its own state into the same bundle before the activity saves its
        // state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results come back here and go to TakePhoto, which then reports through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means a permission request is still outstanding, so the call is kept in
        // invokeParam until the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome is paired with the stored invokeParam, so the waiting pick can
        // carry on or stop.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        // Created lazily and wrapped by TakePhotoInvocationHandler so that calls route through
        // invoke. Every caller goes through this getter, so the instance exists even if
        // onSaveInstanceState or onActivityResult runs first.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Example: with one image picked, a tap on the add cell (-1) asks for 3 - 1 = 2 more.
        switch (position) {
            case ADD_PHOTO_POSITION:
                configureTakePhoto();
                getTakePhoto().onPickMultiple(maxPickCount - pickedImages.size());
                break;
            default:
                LogUtil.debug(logTag, "view.getId()= " + v.getId());
                // Only a tap on the delete icon removes an item, using position as the index into
                // pickedImages; other taps on an image cell are only logged.
                if (v.getId() == R.id.iv_del) {
                    pickedImages.remove(position);
                    pickAdapter.setImages(pickedImages);
                }
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                // Opinion and contact must both be non-empty; an empty field shows its own toast
                // and stops before any request is made.
                if (TextUtils.isEmpty(edtOpinion.getText().toString())) {
                    ToastUtils.show(this, getString(R.string.input_info_again));
                    break;
                }
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    ToastUtils.show(this, getString(R.string.input_info2_again));
                    break;
                }
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        final String opinion = edtOpinion.getText().toString();
        final String contact = edtPhone.getText().toString();
        // There are two request shapes: with picks, the files go as multipart data under imgs;
        // without picks, only the two text parameters are sent.
        if (pickedImages.size() > 0) {
            fileList.clear();
            for (TImage image : pickedImages) {
                // Each upload uses the original file path of the picked image.
                fileList.add(new File(image.getOriginalPath()));
            }
            OkGo.post(Constants.FEEDBACK_URL)
                    .params("content", opinion)
                    .params("contact", contact)
                    .addFileParams("imgs", fileList)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // onBefore shows the loading dialog and onAfter dismisses it, so the
                            // dialog closes whether the request succeeds or fails.
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // Any exception while parsing or reading status shows the generic
                                // error toast; a status other than "1" leaves the form as it is.
                                BaseBean obj = JsonUtils.fromJson(s, BaseBean.class);
                                if (obj.status.equals("1")) {
                                    // The text entry and the image-path entries are built from
                                    // pickedImages before pickedImages is cleared below; clearing
                                    // it first would lose the image entries.
                                    feedbackList.add(new Feedback(1, opinion));
                                    for (TImage image : pickedImages) {
                                        feedbackList.add(new Feedback(3, image.getOriginalPath()));
                                    }
                                    feedbackAdapter.notifyDataSetChanged();
                                    edtOpinion.setText("");
                                    edtPhone.setText("");
                                    pickedImages.clear();
                                    pickAdapter.setImages(pickedImages);
                                    // The reply entry arrives two seconds later, after the user's
                                    // entries.
                                    addReplyDelayed();
                                    rclFeedback.smoothScrollToPosition(feedbackList.size());
                                }
                            } catch (Exception e) {
                                ToastUtils.show(FeedbackActivity.this, getString(R.string.error_message));
                            }
                        }

                        @Override
                        public void onAfter(@Nullable String s, @Nullable Exception e) {
                            super.onAfter(s, e);
                            dismissLoadingDialog();
                        }
                    });
        } else {
            // Without picks, no image entries are added and pickedImages is not touched.
            OkGo.post(Constants.FEEDBACK_URL)
                    .params("content", opinion)
                    .params("contact", contact)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                BaseBean obj = JsonUtils.fromJson(s, BaseBean.class);
                                if (obj.status.equals("1")) {
                                    edtOpinion.setText("");
                                    edtPhone.setText("");
                                    // This runs before the opinion is appended, but the reply is
                                    // delayed by two seconds, so it still lands after the opinion
                                    // in feedbackList.
                                    addReplyDelayed();
                                    feedbackList.add(new Feedback(1, opinion));
                                    feedbackAdapter.notifyDataSetChanged();
                                    rclFeedback.smoothScrollToPosition(feedbackList.size());
                                }
                            } catch (Exception e) {
                                ToastUtils.show(FeedbackActivity.this, getString(R.string.error_message));
                            }
                        }

                        @Override
                        public void onAfter(@Nullable String s, @Nullable Exception e) {
                            super.onAfter(s, e);
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    private void addReplyDelayed() {
        // The Handler uses the calling thread's Looper, so the Runnable runs on that thread 2000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Type 2 entries carry empty text, and each successful send schedules exactly one.
                feedbackList.add(new Feedback(2, ""));
                feedbackAdapter.notifyDataSetChanged();
                rclFeedback.smoothScrollToPosition(feedbackList.size());
            }
        }, 2000);
    }
}
