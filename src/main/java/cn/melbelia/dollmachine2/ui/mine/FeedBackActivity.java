/*
 * Collects a feedback text and at most one picked image, uploads the image through QiniuUtils and
 * then posts the feedback to the server. mData is the list shared with the FeedBackAdapter grid.
 * Tapping a grid item opens the image selector, and onActivityResult replaces mData with the
 * selection and records it in mPath. Submitting runs requestServer, which returns with no action
 * when both the text and the image are empty. Otherwise it shows a loading dialog and uploads, and
 * it closes the activity once the post succeeds.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.SettingApi;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.FeedBackAdapter;
import cn.melbelia.dollmachine2.utils.QiniuConstants;
import cn.melbelia.dollmachine2.utils.QiniuUtils;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class FeedBackActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.et_feedback)
    EditText mEtFeedback;
    @InjectView(R.id.grid_view)
    GridView mGridView;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    private SettingApi mSettingApi = Http.http.createApi(SettingApi.class);
    private FeedBackAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in init, so it must be changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Null or empty until an image is picked; requestServer uses it both as the upload source and
     * to tell whether an image was expected.
     */
    private String mPath;

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "意见反馈");
        // initListener dereferences mAdapter, so it depends on init having built it first.
        mAdapter = new FeedBackAdapter(context, mData, 1);
        mGridView.setAdapter(mAdapter);
    }


    @Override
    protected void initListener() {
        mAdapter.setOnItemClick(new FeedBackAdapter.OnItemClick() {
            @Override
            public void onclick(int position) {
                // 启动MultiImageSelectorActivity
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 1);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                intent.putStringArrayListExtra("default_list", mData);
                // 2001 is the request code that onActivityResult checks to pick out this result.
                startActivityForResult(intent, 2001);
            }
        });
    }


    @Override
    protected int getViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取返回的图片列表
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            // With max_select_count 1, this list holds at most one path.
            List<String> path = data.getStringArrayListExtra("select_result");
            mData.clear();
            // Calling clear and then addAll keeps the adapter's list reference while replacing its
            // contents.
            mData.addAll(path);
            mAdapter.notifyDataSetChanged();

            StringBuilder builder = new StringBuilder();
            // Paths are joined with no separator, so mPath is the single path for one pick and ""
            // for an empty selection; for example, ["/sdcard/a.jpg"] gives "/sdcard/a.jpg".
            for (String s : path) {
                builder.append(s);
            }
            mPath = builder.toString();
        }
    }


    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        requestServer();
    }

    private void requestServer() {
        final String content = mEtFeedback.getText().toString().trim();
        // Because the text is trimmed first, whitespace-only text counts as empty.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mPath)) {
            return;
        }
        showLoadingDialog();
        // The upload always runs first: with an image, feedback is posted only after complete
        // returns a non-null key; text alone (no file, so no key) is posted without an image.
        QiniuUtils.upload(context, mPath, new QiniuUtils.CallBack() {
            @Override
            public void complete(String path) {
                // An empty key while an image is selected means the upload failed, so nothing is
                // posted and the dialog is closed.
                if (CheckUtil.isNull(path) && !TextUtils.isEmpty(mPath)) {
                    dismissLoadingDialog();
                    showMessage("图片上传失败");
                    return;
                }
                // The image reference sent is QiniuConstants.basePath followed by the returned
                // key; with no key, an empty string is sent.
                mSettingApi.toFeedback(content, CheckUtil.isNull(path) ? "" : QiniuConstants.basePath + path).compose(context.<EmptyDto>applySchedulers()).subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {
                        dismissLoadingDialog();
                        showMessage("反馈成功");
                        // Finishing only on success keeps the typed text and the picked image
                        // available for a retry after a failed post.
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, code, msg);
                    }
                });
            }

            @Override
            public void process(double percent) {

            }
        });
    }
}
