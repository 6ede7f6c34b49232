/*
 * Collects a user's profile (avatar, nickname, city, age, job, height and tags), checks that each
 * part is filled in, and posts it to the server. initData requests the user info, and the response
 * under code 10011 fills labelList for the tag dialog. Picker dialogs, the nickname editor and the
 * avatar path (pick, then crop, then upload) write their results into the bound text views and
 * into headImgUrl or selectedLabels. submitUserInfo reads these back, validates them and posts
 * with code 10001. On success, navigateAfterSubmit opens either the phone binding screen or the
 * main screen.
 */
package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.LabelBean;
import com.drametra.langbor.databinding.ActivityUserinfoBinding;
import com.drametra.langbor.dialog.CityPickerDialog;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import api.ApiUrls2;
import api.StoragePaths;

import app.chat.CosClient;

import app.callback.CodeMessageCallback;
import app.callback.LabelListCallback;

import app.util.ScreenUtils;
import app.util.StorageUtil;
import app.util.DialogUtil;
import app.util.LogUtils;
import app.util.JsonParser;
import app.util.SystemFileUtils;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import app.image.ApiClient;
import app.image.ResponseListener;
import app.image.GlideImageLoader;
import app.image.MediaPicker;

import org.json.JSONObject;

public class UserInfoActivity extends BaseNewActivity<ActivityUserinfoBinding> implements ResponseListener, CodeMessageCallback, LabelListCallback {

    /**
     * Obtained in initData; its service object runs the asynchronous avatar upload in
     * uploadHeadImage.
     */
    private CosClient cosService;
    /**
     * headImgUrl is set only by the upload success callback, so submitUserInfo refuses to submit
     * until an upload has finished.
     */
    private String organic, headImgUrl;
    /**
     * Filled only by onCodeMessage type 4, from the part after the dash in a "name-code" string.
     */
    public String cityCode;
    /**
     * labelList holds every tag parsed from the user info response and feeds the tag dialog;
     * selectedLabels is replaced by onLabelsLoaded and becomes the "lables" parameter on submit.
     */
    public List<LabelBean> labelList = new ArrayList<>(), selectedLabels = new ArrayList<>();

    @Override
    public void initData() {
        organic = getIntent().getStringExtra("organic");
        cosService = CosClient.getInstance(this);
        // Starts the request whose response arrives in onSuccess2 under code 10011.
        getUserInfo();
    }

    @Override
    public void initView() {
        // Every clickable row routes to this activity's onClick, which dispatches on the view id.
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.include.titleTextTv.setText(AppHelper.getStringById(R.string.edit_verify_info));
        binding.submitTv.setOnClickListener(this);
        binding.jobLl.setOnClickListener(this);
        binding.ageRl.setOnClickListener(this);
        binding.cityRl.setOnClickListener(this);
        binding.headLl.setOnClickListener(this);
        binding.tagRl.setOnClickListener(this);
        binding.nickRl.setOnClickListener(this);
        binding.highRl.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 3 return from the image picker. Only the first selected Uri is used;
        // code 2 passes true to startCrop and code 3 passes false.
        if ((requestCode == 2 || requestCode == 3)
                && resultCode == Activity.RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                try {
                    String picPath = StorageUtil.getPathFromUri(this, mSelected.get(0));
                    // If the Uri cannot be turned into a path, the method returns and no crop or
                    // upload happens.
                    if (TextUtils.isEmpty(picPath)) {
                        return;
                    }
                    // Cropping starts only for a file that exists on disk; any exception here is
                    // printed and otherwise dropped.
                    if (new File(picPath).exists()) {
                        if (requestCode == 2) {
                            SystemFileUtils.startCrop(this, picPath, true);
                        } else {
                            SystemFileUtils.startCrop(this, picPath, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 12 || requestCode == 15)) {
            // A crop result under code 12 or 15 is shown at once as a 54dp circle, before the
            // upload has finished.
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                String picPath = StorageUtil.getPathFromUri(this, resultUri);
                int width = ScreenUtils.dpToPx(this, 54);
                int height = ScreenUtils.dpToPx(this, 54);
                GlideImageLoader.loadUriCircle(resultUri, binding.headImgIv, width, height);
                uploadHeadImage(picPath);
            }
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK && data != null) {
            String strName = data.getStringExtra("modify_content");
            if (!TextUtils.isEmpty(strName)) {
                binding.nickTv.setText(strName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button in the title bar only shows the update_user toast; it does not close
            // the screen.
            case R.id.title_left_btn:// back
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.update_user));
                break;
            case R.id.tag_rl:// tab
                // Passes the full labelList along with this activity as the callback; the chosen
                // tags come back through the activity's callback methods.
                DialogUtil.showLabelDialog(this, labelList, this);
                break;
            case R.id.submit_tv:// submit
                submitUserInfo();
                break;
            case R.id.job_ll:// job
                // Picker types 0, 1 and 3 match the job, age and height cases in onCodeMessage.
                DialogUtil.showPickerDialog(this, 0, this);
                break;
            case R.id.age_rl:// age
                DialogUtil.showPickerDialog(this, 1, this);
                break;
            case R.id.high_rl:// high
                DialogUtil.showPickerDialog(this, 3, this);
                break;
            case R.id.city_rl:// city
                showCity();
                break;
            case R.id.sign_rl:// sign
                Intent intent2 = new Intent(UserInfoActivity.this, ModifyTwoActivity.class);
                intent2.putExtra("modify_two", 2);
                intent2.putExtra("modify_content", "");
                startActivityForResult(intent2, 17);
                break;
            case R.id.nick_rl:// nick
                // Opens the editor in mode 0 with an empty starting text; the result returns under
                // code 9.
                Intent intent1 = new Intent(UserInfoActivity.this, ModifyTwoActivity.class);
                intent1.putExtra("modify_two", 0);
                intent1.putExtra("modify_content", "");
                startActivityForResult(intent1, 9);
                break;
            case R.id.head_ll:// user head
                // Uses request code 3, so the picked image is cropped with false passed to
                // startCrop.
                MediaPicker.pickImage(this, 3); // 选择图片用于裁剪
                break;
            default:
                break;
        }
    }

    private void showCity() {
        // Only the city name is shown; the province is ignored, and cityCode is not changed on
        // this path.
        CityPickerDialog cityPickerDialog = new CityPickerDialog(baseLayout) {

            @Override
            public void onCitySelected(String province, String city) {
                binding.cityTv.setText(city);
            }
        };
        cityPickerDialog.show();
    }

    /**
     * 显示选择的标签
     *
     * @param labelList
     */
    private void showTags(List<LabelBean> labelList) {
        // Clears the old tag views first, so that choosing tags again replaces them rather than
        // adding to them. An empty or null list returns before this point changes anything else.
        binding.tagsLl.removeAllViews();
        int[] tags = {R.drawable.tag_1, R.drawable.tag_2, R.drawable.tag_3, R.drawable.tag_4,
                R.drawable.tag_5, R.drawable.tag_6, R.drawable.tag_7, R.drawable.tag_8,
                R.drawable.tag_9, R.drawable.tag_10, R.drawable.tag_11, R.drawable.tag_13};
        if (null != labelList && labelList.size() > 0) {
            for (int i = 0; i < labelList.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_tag_grid_layout, null);
                TextView tv = itemView.findViewById(R.id.content_tv);
                tv.setText(labelList.get(i).t_label_name);
                // Each tag gets a background chosen at random from the 12 drawables (index 0 to
                // 11), so the colours change every time the tags are redrawn.
                Random random = new Random();
                int randomInteger = random.nextInt(12);
                tv.setBackgroundResource(tags[randomInteger]);
                // Every tag except the first gets a 20-pixel left gap; this value is in raw
                // pixels, not dp.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 20;
                    tv.setLayoutParams(layoutParams);
                }
                binding.tagsLl.addView(tv);
            }
            if (binding.tagsLl.getChildCount() > 0) {
                binding.tagsLl.setVisibility(View.VISIBLE);
                binding.tagTv.setVisibility(View.GONE);
            } else {
                binding.tagTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void submitUserInfo() {
        String strNickName = binding.nickTv.getText().toString().trim();
        String strCity = binding.cityTv.getText().toString().trim();
        String strAge = binding.ageTv.getText().toString().trim();
        String strJob = binding.jobTv.getText().toString().trim();
        String strHigh = binding.highTv.getText().toString().trim();
        String tabStr = "";
        StringBuilder tabNo = new StringBuilder();
        // Joins the tag ids, each followed by a comma: ids 3 and 7 give "3,7,". A result of
        // exactly "0," or "0,0," leaves tabStr empty, so the tag check below fails.
        if (null != selectedLabels && selectedLabels.size() > 0) {
            for (LabelBean labelBean : selectedLabels) {
                tabNo.append(labelBean.t_id).append(",");
            }
            String seltabNo = tabNo.toString();
            // placeholder ids "0," / "0,0," count as no tags selected
            if (TextUtils.isEmpty(seltabNo) || (!seltabNo.equals("0,") && !seltabNo.equals("0,0,"))) {
                tabStr = seltabNo;
            }
        }
        // The checks run in this order, and only the first empty field shows a toast. The avatar
        // comes first because its URL exists only after an upload has succeeded.
        if (EmptyUtil.isEmptyString(headImgUrl)) {
            ToastUtil.showToast(R.string.update_heand);
        } else if (EmptyUtil.isEmptyString(strNickName)) {
            ToastUtil.showToast(R.string.please_input_nick);
        } else if (EmptyUtil.isEmptyString(strCity)) {
            ToastUtil.showToast(R.string.please_input_city);
        } else if (EmptyUtil.isEmptyString(strAge)) {
            ToastUtil.showToast(R.string.update_age);
        } else if (EmptyUtil.isEmptyString(strJob)) {
            ToastUtil.showToast(R.string.update_job);
        } else if (EmptyUtil.isEmptyString(strHigh)) {
            ToastUtil.showToast(R.string.update_hight);
        } else if (EmptyUtil.isEmptyString(tabStr)) {
            ToastUtil.showToast(R.string.update_tab);
        } else {
            // The progress dialog is closed in onError2, onFinish2 or onSuccess2.
            showProgressDialog(this, false);
            Map<String, Object> params = new HashMap<>();
            params.put("userId", getUserId_2());
            params.put("t_nickName", strNickName);
            params.put("t_city", strCity);
            params.put("t_height", strHigh);
            params.put("t_vocation", strJob);
            params.put("t_age", strAge);
            params.put("t_handImg", headImgUrl);
            params.put("lables", tabStr);
            // Code 10001 is what onSuccess2 matches to show the server message and move on to the
            // next screen.
            ApiClient.postRequest(ApiUrls2.updateUserInfoUrl, params, 10001,
                    UserInfoActivity.this);
        }
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }

    @Override
    public void onSuccess2(JSONObject object, int code, ApiResult result) {
        // Nothing is done unless the object, the result and its status are all present. A status
        // of "1" is routed by request code; any other status shows the server's message. The
        // progress dialog is stopped in every case.
        if (object != null && result != null && !EmptyUtil.isEmptyString(result.getStatus())) {
            if ("1".equals(result.getStatus())) {
                switch (code) {
                    case 10001:
                        ToastUtil.showToastMessage(result.getMessage());
                        navigateAfterSubmit();
                        break;
                    case 10011://获取用户信息
                        // Replaces labelList with a newly parsed list, which the next tag dialog
                        // will show.
                        labelList = JsonParser.parseLabelList(object);
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtil.showToastMessage(result.getMessage());
            }
        }
        stopProgressDialog();
    }

    @Override
    public void onLabelsLoaded(List<LabelBean> labelList) {
        // selectedLabels is replaced even by a null or empty list, but the tags are redrawn only
        // for a non-empty one.
        this.selectedLabels = labelList;
        if (null != labelList && labelList.size() > 0) {
            showTags(labelList);
        }
    }

    /**
     * 上传头像
     *
     * @param filePath 路径
     */
    private void uploadHeadImage(final String filePath) {
        // The object key is "/head/" followed by the last 17 characters of the path. Two files
        // whose paths end in the same 17 characters get the same key, and a path shorter than 17
        // characters throws here.
        String key = "/head/" + filePath.substring(filePath.length() - 17);
        PutObjectRequest request = new PutObjectRequest(StoragePaths.appSecret, key, filePath);
        // Sets the request signature to last 600 seconds.
        request.setSign(600, null, null);
        cosService.getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.logWarning("腾讯云success 头像=  " + result.accessUrl);
                headImgUrl = result.accessUrl;
                if (!headImgUrl.contains("http") && !headImgUrl.contains("https")) {
                    headImgUrl = "https://" + headImgUrl;
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // A failed upload is only logged, so headImgUrl keeps its previous value.
                LogUtils.logWarning("腾讯云fail: " + (exception != null ? exception.toString() : serviceException.toString()));
            }
        });
    }

    @Override
    public void onCodeMessage(int type, String messages) {
        switch (type) {
            case 0:
                binding.jobTv.setText(messages);
                break;
            case 1:
                binding.ageTv.setText(messages);
                break;
            case 3:
                binding.highTv.setText(messages);
                break;
            case 4:
                // Type 4 expects "name-code": "X-Y" shows X as the city and stores Y in cityCode.
                // Any string that does not split into exactly two parts, such as "A-B-C", is
                // ignored.
                String[] split = messages.split("-");
                if (null != split && split.length == 2) {
                    binding.cityTv.setText(split[0]);
                    cityCode = split[1];
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交成功 跳转
     */
    private void navigateAfterSubmit() {
        // A user without a phone number is sent to phone binding, and any other user to the main
        // screen. finish() removes this screen in both cases, so going back does not return to the
        // form.
        if (EmptyUtil.isEmptyString(AppManager.getInstance().getUserInfo().phone)) {
            startActivity(new Intent(getApplicationContext(), PhoneBingActivity.class));
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 用户信息
     */
    public void getUserInfo() {
        // Starts from the shared base parameters and adds the current user's t_id as a string,
        // together with useType 1.
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        params.put("useType", 1);
        ApiClient.postRequest(ApiUrls2.userInfoUrl, params, 10011, this);
    }

}
