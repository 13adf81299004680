/*
 * Shows and edits a technician's profile: avatar, real name, phone, nickname and gender are read
 * from commonPreferences when the view is built, and the save button posts the phone plus any
 * newly cropped avatar to the server. A photo tap asks for camera and storage permissions, and
 * granted() then offers camera or gallery; either result goes to a crop step whose output is
 * turned into headerImgStringData. Nickname changes happen in PersonalNameActivity, which writes
 * preferences, so the result handler only re-reads them. Network calls are keyed by an integer
 * code: request(code, true) is paired with a doInBackground case that posts and an onSuccess case
 * that parses the reply.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.UCrop;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.PhotoUtils;
import com.norridor.mlmmjs.Utils.ToastUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Avatar image as a string produced from the cropped bitmap; it stays empty until a crop
     * succeeds, and that empty value is what editPersonalInfo sends as HeadImg when no new photo
     * was picked.
     */
    private String headerImgStringData = "";
    private Dialog genderDialog, photoDialog;
    private Uri photoUri;
    private Bitmap bm;
    private int typeGender = 0;
    private String mobile = "";
    /**
     * Runtime permissions requested together before the photo choices can appear: the camera and
     * external storage read and write.
     */
    private String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @ViewInject(R.id.llPersonal_nick)
    private LinearLayout llPersonal_nick;
    @ViewInject(R.id.llPersonal_sex)
    private LinearLayout llPersonal_sex;
    @ViewInject(R.id.etPersonal_mobile)
    private TextView etPersonal_mobile;
    @ViewInject(R.id.ivPersonal_photo)
    private ImageView ivPersonal_photo;
    @ViewInject(R.id.tvPersonal_nick)
    private TextView tvPersonal_nick;
    @ViewInject(R.id.tvPersonal_sex)
    private TextView tvPersonal_sex;
    @ViewInject(R.id.tvPersonal_save_info)
    private TextView tvPersonal_save_info;
    @ViewInject(R.id.tvPersonal_real)
    private TextView tvPersonal_real;

    @Override
    public void initView(String string) {
        // The title text is passed up as a literal; the argument given to this method is not used.
        super.initView("个人信息");

        // ic_head is shown while the saved avatar URL loads.
        Glide.with(mContext)
                .load(commonPreferences.getUserHeaderImg())
                .apply(new RequestOptions().placeholder(R.drawable.ic_head))
                .into(ivPersonal_photo);

        // An empty stored real name shows the 未设置 text rather than a blank field.
        if (commonPreferences.getUserRealName().equals("")) {
            tvPersonal_real.setText("未设置");
        } else {
            tvPersonal_real.setText(commonPreferences.getUserRealName());
        }
        // The phone field keeps its layout default when no mobile is stored.
        if (!TextUtils.isEmpty(commonPreferences.getMobile())) {
            etPersonal_mobile.setText(commonPreferences.getMobile());
        }
        tvPersonal_nick.setText(commonPreferences.getUserNickName());
        // The login stores the server's F_Gender (1 男, 2 女); the centre and the gender dialog store the text.
        String gender = commonPreferences.getUserGender();
        // Any other stored value, including an empty one, leaves the sex text as laid out.
        if (gender.equals("1") || gender.equals("男")) {
            tvPersonal_sex.setText("男");
        } else if (gender.equals("2") || gender.equals("女")) {
            tvPersonal_sex.setText("女");
        }

        initViewListener();
    }

    private void initViewListener() {
        ivPersonal_photo.setOnClickListener(this);
        llPersonal_nick.setOnClickListener(this);
        llPersonal_sex.setOnClickListener(this);
        tvPersonal_save_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPersonal_photo:
                // showPhotoDialog is only called from granted(), so the camera and gallery choices
                // depend on the permission outcome rather than on this tap.
                requestPermissions(mContext, permissions);
                break;
            case R.id.llPersonal_nick:
                Intent nickIntent = new Intent(mContext, PersonalNameActivity.class);
                // PersonalNameActivity saves the new nickname to preferences itself, and
                // onActivityResult refreshes the label when this request code comes back with
                // RESULT_OK.
                startActivityForResult(nickIntent, CommonCode.REQUESTCODE_Nick_Name);
                break;
            case R.id.llPersonal_sex:
                showGenderDialog();
                break;
            case R.id.tvPersonal_save_info:
                // The phone is copied into the mobile field here because editPersonalInfo builds
                // its body from that field, not from the view; an empty value stops the save with
                // a toast and sends no request.
                mobile = etPersonal_mobile.getText().toString();
                if (mobile.equals("")) {
                    ToastUtils.showAnimToast("请填写联系电话");
                } else {
                    editPersonalInfo();
                }
                break;
        }
    }

    @Override
    public void granted() {
        showPhotoDialog();
    }

    @Override
    public void denied() {
        ToastUtils.showAnimToast("权限不足");
    }

    private void showGenderDialog() {
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_gender, null);
        // The dialog is built once and reused on later taps; its content view is stretched to the
        // full screen width through the inflated view's margin layout params.
        if (genderDialog == null) {
            genderDialog = new Dialog(mContext, R.style.MyDialog);
            genderDialog.setContentView(viewDialog);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewDialog.getLayoutParams();
            lp.width = this.getResources().getDisplayMetrics().widthPixels;
            viewDialog.setLayoutParams(lp);
            genderDialog.setCanceledOnTouchOutside(true);
            genderDialog.getWindow().setGravity(Gravity.CENTER);
        }
        genderDialog.show();

        viewDialog.findViewById(R.id.llGender_nan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored as the text 男 or 女, one of the forms initView maps back on
                // the next start; typeGender holds 1 or 2 for the same choice.
                typeGender = 1;
                tvPersonal_sex.setText("男");
                commonPreferences.saveUserGender("男");
                genderDialog.dismiss();
            }
        });

        viewDialog.findViewById(R.id.llGender_nv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeGender = 2;
                tvPersonal_sex.setText("女");
                commonPreferences.saveUserGender("女");
                genderDialog.dismiss();
            }
        });
    }

    private void showPhotoDialog() {
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.dialog_head_photo, null);
        if (photoDialog == null) {
            // Built once and reused like the gender dialog, but anchored to the bottom of the
            // window with the BottomAnimation window animations.
            photoDialog = new Dialog(mContext, R.style.BottomDialog);
            photoDialog.setContentView(photoView);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
            lp.width = this.getResources().getDisplayMetrics().widthPixels;
            photoView.setLayoutParams(lp);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.getWindow().setGravity(Gravity.BOTTOM);
            photoDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        }
        photoDialog.show();

        photoView.findViewById(R.id.photo_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
            }
        });

        photoView.findViewById(R.id.photo_camera).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                // The target URI is kept in a field because the camera case crops from it rather than
                // from the result intent.
                photoUri = PhotoUtils.getPhotoUri(mActivity);
                PhotoUtils.openCamera(mActivity, photoUri, CommonCode.REQUEST_CODE_CAMERA);
            }
        });

        photoView.findViewById(R.id.photo_gallery).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                // The picked image's URI comes back in the result intent and is read as
                // data.getData() under REQUEST_CODE_GALLERY.
                PhotoUtils.openAlbum(mActivity, CommonCode.REQUEST_CODE_GALLERY);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every code, so a cancelled crop keeps the
        // previous avatar and string, and a cancelled nickname edit keeps the old label.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The gallery and camera results both reach here through doCrop.
                case UCrop.REQUEST_CROP: //上传头部图像
                    final Uri resultUri = UCrop.getOutput(data);
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(resultUri, mActivity);
                    // A null bitmap leaves headerImgStringData and the shown image as they were,
                    // so a later save sends the previous value.
                    if (bitmap != null) {
                        // The string, not the bitmap, is what editPersonalInfo uploads as HeadImg.
                        headerImgStringData = PhotoUtils.bitmapStreamToBaseStringImg(bitmap);
                        ivPersonal_photo.setImageBitmap(bitmap);
                    }
                    break;
                case CommonCode.REQUEST_CODE_GALLERY: //打开相册
                    PhotoUtils.doCrop(mActivity, data.getData(), 1, 1);
                    break;
                case CommonCode.REQUEST_CODE_CAMERA: //拍摄照片
                    PhotoUtils.doCrop(mActivity, photoUri, 1, 1);
                    break;
                case CommonCode.REQUESTCODE_Nick_Name:
                    tvPersonal_nick.setText(commonPreferences.getUserNickName());
                    break;
            }
        }
    }

    public void editPersonalInfo() {
        // The progress dialog is dismissed in editInformationBeanData once a response arrives, or
        // in onFailure.
        dialog.show();

        // The body carries the user id from preferences, the avatar string (empty when nothing was
        // cropped) and the phone read in onClick; nickname and gender are not part of it.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("TechnicianId", commonPreferences.getUserId());
        paramsMap.put("HeadImg", headerImgStringData);
        paramsMap.put("Phone", mobile);

        // The params are serialized to JSON under the single key data, and the map is kept in the
        // shared requestMap field that doInBackground posts for code 1011, so it must be set
        // before request is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));

        request(1011, true);
    }

    /**
     * Builds a separate avatar-only body keyed by F_UserId and Avatar, wrapped under data the same
     * way; unlike editPersonalInfo it returns the map instead of storing it, and doInBackground
     * calls it directly for REQUEST_EDIT_HEAD_PHOTO.
     */
    public HashMap<String, String> fixPostImageDataInfo() {
        dialog.show();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("F_UserId", commonPreferences.getUserId());
        paramsMap.put("Avatar", headerImgStringData);

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        return mapParams;
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        // Both codes post to the same edit-user URL; they differ only in the body, 1011 taking the
        // stored requestMap and REQUEST_EDIT_HEAD_PHOTO building its map on the spot.
        switch (code) {
            case 1011:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestEditUserInfoUrl);
                break;
            case CommonCode.REQUEST_EDIT_HEAD_PHOTO:
                action.requestTunaiCardPostHttpData(asyncResult, fixPostImageDataInfo(), CommonUrl.requestEditUserInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object returnData) {
        switch (code) {
            case 1011:
                editInformationBeanData(returnData.toString());
                break;
            case CommonCode.REQUEST_EDIT_HEAD_PHOTO:
                jsonToHeaderImgBeanData(returnData.toString());
                break;
        }
    }

    @Override
    public void onFailure(int code, int status, Object returnData) {
        // One handler for every code: it closes the progress dialog and shows a generic network
        // error whichever request failed.
        dialog.dismiss();
        T.showAnimErrorToast(this, getResources().getString(R.string.network_error));
    }

    /**
     * Parses the reply as StatusMessage: status 1 shows the server message and closes the screen,
     * any other status shows that message as an error, an empty reply or null parse shows
     * toast_request_failed, and an HttpException from parsing shows toast_request_unusual.
     */
    public void editInformationBeanData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(statusMessage.getMessage());
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Same parsing ladder as editInformationBeanData, but errors are shown through T and the
     * screen stays open on success.
     */
    public void jsonToHeaderImgBeanData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getStatus() == 1) {
                        if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                            // On status 1 the message carries the avatar path, which is appended
                            // to BaseHuiApp.APP_SERVER_SUO_URL; a message of /head/1.png is saved
                            // as that prefix followed by /head/1.png, and Glide then reloads the
                            // view from preferences. An empty message with status 1 is treated as
                            // failure.
                            commonPreferences.saveUserHeaderImg(BaseHuiApp.APP_SERVER_SUO_URL + statusMessage.getMessage());
                            Glide.with(mContext).load(commonPreferences.getUserHeaderImg()).into(ivPersonal_photo);
                            ToastUtils.showAnimSuccessToast("修改成功");
                        } else {
                            ToastUtils.showAnimErrorToast("修改失败");
                        }
                    } else {
                        T.showAnimErrorToast(this, statusMessage.getMessage());
                    }
                } else {
                    T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_failed));
                }
            } else {
                T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_unusual));
        }
    }

}
