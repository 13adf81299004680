/*
 * Runs the technician certification form: it loads the user's existing certification record, fills
 * and locks or unlocks the form by its status, and lets the user pick gender, region and four
 * document images before posting everything back. Loading and submitting share one requestMap
 * field and run through the base class request cycle, keyed by NET_ONE and NET_TWO in
 * doInBackground and onSuccess. Images flow from camera or gallery through onActivityResult into
 * Luban compression, and the finished bitmap is stored in the slot chosen by imgType. The imgType
 * field is set before the permission request and read only when compression finishes. The status
 * field, set from the server response, gates every click.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.PhotoUtils;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.loginManager.CityPickerUtil.CityChooseActivity;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;
import com.norridor.mlmmjs.mineManager.model.CertificationModel;

import java.io.File;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@ContentView(R.layout.activity_upload_certification)
public class UploadCertificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both dialogs are created on first use and kept in these fields, so later calls show the same
     * Dialog instance again.
     */
    private Dialog photoDialog, genderDialog;
    private RequestOptions options;
    private Uri cropImageUri;
    /**
     * The camera writes to fileUri, cropping targets fileCropUri, and Luban writes its compressed
     * output into folderUriPath, so all three live under the same folder.
     */
    private String folderUriPath = Environment.getExternalStorageDirectory().getPath() + "/image_app";
    private String fileUriPath = Environment.getExternalStorageDirectory().getPath() + "/image_app/photo.jpg";
    private File fileUri = new File(PhotoUtils.checkDirPath(folderUriPath), "/photo.jpg");
    private File fileCropUri = new File(PhotoUtils.checkDirPath(folderUriPath), "/cropphoto.jpg");

    /**
     * These are read from the views only at submit time. The region is also kept as three separate
     * parts, nameP, nameC and nameA, because the request sends province, city and area as separate
     * keys while the address TextView shows them joined.
     */
    private String real_name = "", tech_mobile = "", tech_gender = "", tech_address = "";
    private String nameP = "", nameC = "", nameA = "";

    /**
     * Each field holds the string PhotoUtils builds from a compressed bitmap. An empty string
     * means no image has been picked in this session, and the submit checks test for exactly that.
     */
    private String img_zhuan_ye = "", img_jian_kang = "";
    private String img_zheng = "", img_fan = "";

    /**
     * Selects the target slot: 1 professional certificate, 2 health card, 3 ID front, 4 ID back.
     * The value 5 routes a picked image to cropping instead of compression in onActivityResult.
     */
    private int imgType = 1;
    /**
     * Certification status from the server. Only 0 and 3 allow interaction; any other value
     * disables every click handler and hides submit.
     */
    private int status = 0;

    /**
     * Tells granted() which flow requested permissions, because the callback itself carries no
     * context.
     */
    private String permissionsType = "storage";//权限 类型
    private String[] permissionsStorage = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @ViewInject(R.id.llUploadC_main)
    private LinearLayout llUploadC_main;

    @ViewInject(R.id.etUploadC_realName)
    private EditText etUploadC_realName;

    @ViewInject(R.id.tvUploadC_gender)
    private TextView tvUploadC_gender;

    @ViewInject(R.id.etUploadC_phone)
    private EditText etUploadC_phone;

    @ViewInject(R.id.tvUploadC_address)
    private TextView tvUploadC_address;

    @ViewInject(R.id.llUploadC_professional)
    private LinearLayout llUploadC_professional;
    @ViewInject(R.id.ivUploadC_professional)
    private ImageView ivUploadC_professional;

    @ViewInject(R.id.llUploadC_health)
    private LinearLayout llUploadC_health;
    @ViewInject(R.id.ivUploadC_health)
    private ImageView ivUploadC_health;

    @ViewInject(R.id.llUploadC_zheng)
    private LinearLayout llUploadC_zheng;
    @ViewInject(R.id.ivUploadC_zheng)
    private ImageView ivUploadC_zheng;

    @ViewInject(R.id.llUploadC_fan)
    private LinearLayout llUploadC_fan;
    @ViewInject(R.id.ivUploadC_fan)
    private ImageView ivUploadC_fan;

    @ViewInject(R.id.btUploadC_submit)
    private Button btUploadC_submit;

    @Override
    public void initView(String title) {
        // The title argument is ignored and a fixed title is passed instead.
        super.initView("技师入驻");

        // The record request is sent before the listeners are attached. Until its response
        // arrives, status stays 0, so the form can be used as if no record existed.
        onLoadDataRefresh();
        initViewListener();
    }

    private void initViewListener() {
        // The placeholder is shown while Glide loads server images into the four ImageViews.
        options = new RequestOptions().placeholder(R.drawable.ic_720x400);

        tvUploadC_gender.setOnClickListener(this);
        tvUploadC_address.setOnClickListener(this);

        ivUploadC_professional.setOnClickListener(this);
        ivUploadC_health.setOnClickListener(this);
        ivUploadC_zheng.setOnClickListener(this);
        ivUploadC_fan.setOnClickListener(this);

        btUploadC_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only in status 0 or 3, and only when MlmmApp.isCanClick() returns
        // true. For example, status 1 from the server makes every view here inert.
        if (status == 0 || status == 3) {
            if (MlmmApp.isCanClick()) {
                switch (v.getId()) {
                    case R.id.tvUploadC_gender:
                        showGenderDialog();
                        break;
                    case R.id.tvUploadC_address:
                        startActivityForResult(new Intent(mContext, CityChooseActivity.class), CommonCode.REQUESTCODE_City_Choose);
                        break;

                    case R.id.ivUploadC_professional:
                        checkPermissionState(1);
                        break;
                    case R.id.ivUploadC_health:
                        checkPermissionState(2);
                        break;
                    case R.id.ivUploadC_zheng:
                        checkPermissionState(3);
                        break;
                    case R.id.ivUploadC_fan:
                        checkPermissionState(4);
                        break;

                    case R.id.btUploadC_submit:
                        // The values are re-read at submit time so that text set by the gender
                        // dialog and the city chooser is picked up.
                        real_name = etUploadC_realName.getText().toString();
                        tech_gender = tvUploadC_gender.getText().toString();
                        tech_mobile = etUploadC_phone.getText().toString();
                        tech_address = tvUploadC_address.getText().toString();

                        // Only a fresh application (status 0) is validated. Status 3 submits
                        // directly because images reloaded from the server fill only the
                        // ImageViews and leave the img_ fields empty, so these checks would
                        // otherwise block a resubmission; untouched images are then sent as empty
                        // strings.
                        if (status == 0) {
                            // Checks run top to bottom, and only the first missing item is
                            // reported per tap.
                            if (real_name.equals("")) {
                                ToastUtils.showAnimToast("请填写真实姓名");
                            } else if (tech_gender.equals("")) {
                                ToastUtils.showAnimToast("请选择技师性别");
                            } else if (tech_mobile.equals("")) {
                                ToastUtils.showAnimToast("请填写联系电话");
                            } else if (tech_address.equals("")) {
                                ToastUtils.showAnimToast("请选择所在位置");
                            } else if (img_zhuan_ye.equals("")) {
                                ToastUtils.showAnimToast("请上传专业证书");
                            } else if (img_jian_kang.equals("")) {
                                ToastUtils.showAnimToast("请上传健康证");
                            } else if (img_zheng.equals("")) {
                                ToastUtils.showAnimToast("请上传身份证正面");
                            } else if (img_fan.equals("")) {
                                ToastUtils.showAnimToast("请上传身份证反面");
                            } else {
                                requestUploadInformationDataApi();
                            }
                        } else {
                            requestUploadInformationDataApi();
                        }

                        break;
                }
            }
        }
    }

    private void checkPermissionState(int typePicture) {
        // The slot is stored before the permission request because granted() opens the photo
        // dialog without knowing which image was tapped.
        imgType = typePicture;
        permissionsType = "storage";
        requestPermissions(mContext, permissionsStorage);
    }

    //编辑样式
    private void isEdit(boolean editState, EditText editView) {
        if (editState) {
            //设置可编辑
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            // Returning null from a filter accepts the input unchanged, so this restores normal
            // typing.
            InputFilter inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return null;
                }
            };
            editView.setFilters(new InputFilter[]{inputFilter});

        } else {
            //设置不可编辑
            editView.setFocusable(false);
            editView.setFocusableInTouchMode(false);
            // In read-only mode, any inserted text is replaced by "". For a deletion (empty
            // source), the filter returns the replaced range of dest, putting it back; for
            // example, backspacing "A" in "ABC" has dstart 0 and dend 1, and the filter returns
            // "A".
            InputFilter inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.length() < 1) {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
            };
            editView.setFilters(new InputFilter[]{inputFilter});
        }
    }

    //权限访问结果
    @Override
    public void granted() {
        // Storage permission opens the photo source dialog. Location permission opens the city
        // chooser, using the same request code as the address click.
        if (permissionsType.equals("storage")) {
            showPhotoDialog();

        } else if (permissionsType.equals("location")) {
            startActivityForResult(new Intent(mContext, CityChooseActivity.class), CommonCode.REQUESTCODE_City_Choose);

        }
    }

    @Override
    public void denied() {
        ToastUtils.showAnimToast("权限不足");
    }

    private void showGenderDialog() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gender, null);
        if (genderDialog == null) {
            genderDialog = new Dialog(mContext, R.style.MyDialog);
            genderDialog.setContentView(rootView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // The content view is widened to the full screen width before the dialog is first
            // shown.
            params.width = getResources().getDisplayMetrics().widthPixels;
            rootView.setLayoutParams(params);
            genderDialog.setCanceledOnTouchOutside(true);
            genderDialog.getWindow().setGravity(Gravity.CENTER);
        }
        genderDialog.show();

        rootView.findViewById(R.id.llGender_nan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen gender text is exactly what submit reads back from tvUploadC_gender
                // and sends.
                tvUploadC_gender.setText("男");
                genderDialog.dismiss();
            }
        });

        rootView.findViewById(R.id.llGender_nv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvUploadC_gender.setText("女");
                genderDialog.dismiss();
            }
        });
    }

    private void showPhotoDialog() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_head_photo, null);
        if (photoDialog == null) {
            photoDialog = new Dialog(mContext, R.style.BottomDialog);
            photoDialog.setContentView(rootView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            rootView.setLayoutParams(params);
            photoDialog.setCanceledOnTouchOutside(true);
            // The photo dialog sits at the bottom with a slide animation, unlike the centred
            // gender dialog.
            photoDialog.getWindow().setGravity(Gravity.BOTTOM);
            photoDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        }
        photoDialog.show();

        rootView.findViewById(R.id.photo_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
            }
        });

        rootView.findViewById(R.id.photo_camera).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                // The camera writes into fileUri. The REQUEST_CODE_CAMERA branch of
                // onActivityResult reads that same file instead of the returned Intent.
                PhotoUtils.takePicture(mActivity, fileUri, CommonCode.REQUEST_CODE_CAMERA);
            }
        });

        rootView.findViewById(R.id.photo_gallery).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                // The gallery result arrives as a content Uri in the Intent data and is turned
                // into a file path in onActivityResult.
                PhotoUtils.openPic(mActivity, CommonCode.REQUEST_CODE_GALLERY);
            }
        });
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only or missing external storage returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public void compressImage(Uri sourceUri) {
        Luban.with(this)
                .load(sourceUri)
                .ignoreBy(100)
                .setTargetDir(folderUriPath)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression; for example, "a.GIF"
                        // is lowercased to "a.gif" and matches.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Uri uri = Uri.fromFile(file);
                        // If decoding yields null, no slot or image changes and no message is
                        // shown.
                        Bitmap bm = PhotoUtils.getBitmapFromUri(uri, mActivity);
                        if (bm != null) {
                            // imgType is read when compression completes, so the result lands in
                            // whichever slot was tapped most recently.
                            if (imgType == 1) {
                                img_zhuan_ye = PhotoUtils.bitmapStreamToBaseStringImg(bm);
                                ivUploadC_professional.setImageBitmap(bm);

                            } else if (imgType == 2) {
                                img_jian_kang = PhotoUtils.bitmapStreamToBaseStringImg(bm);
                                ivUploadC_health.setImageBitmap(bm);

                            } else if (imgType == 3) {
                                img_zheng = PhotoUtils.bitmapStreamToBaseStringImg(bm);
                                ivUploadC_zheng.setImageBitmap(bm);

                            } else if (imgType == 4) {
                                img_fan = PhotoUtils.bitmapStreamToBaseStringImg(bm);
                                ivUploadC_fan.setImageBitmap(bm);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showAnimErrorToast("图片处理失败");
                    }
                }).launch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonCode.REQUEST_CODE_GALLERY) {
            if (hasSdcard()) {
                // The crop target is set up front for the imgType 5 path.
                cropImageUri = Uri.fromFile(fileCropUri);
                Uri newUri;
                // A cancelled or empty pick has no data, and nothing happens.
                if (data != null && data.getData() != null) {
                    newUri = data.getData();

                    // The content Uri is turned into a file Uri for Luban. If no path is found,
                    // the pick is dropped silently.
                    String path = PhotoUtils.getPath(mActivity, newUri);
                    if (!TextUtils.isEmpty(path)) {
                        newUri = Uri.fromFile(new File(path));
                    } else {
                        return;
                    }

                    if (newUri != null) {
                        // imgType 5 crops to a 4:3 aspect ratio into fileCropUri. Slots 1 to 4 go
                        // straight to compression.
                        if (imgType == 5) {
                            PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 4f, 3f);
                        } else {
                            compressImage(newUri);
                        }
                    }
                }
            } else {
                ToastUtils.showAnimToast("没有SD卡");
            }

        } else if (requestCode == CommonCode.REQUEST_CODE_CAMERA) {
            // A cancelled capture leaves the slot unchanged.
            if (resultCode == RESULT_OK) {
                cropImageUri = Uri.fromFile(fileCropUri);
                // The camera result is taken from the pre-agreed file because the camera was told
                // to write there.
                Uri newUri = Uri.fromFile(fileUri);

                if (newUri != null) {
                    if (imgType == 5) {
                        PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 4f, 3f);
                    } else {
                        compressImage(newUri);
                    }
                }
            }
        } else if (requestCode == CommonCode.REQUESTCODE_City_Choose) {
            if (resultCode == RESULT_OK) {
                // The parts are kept for the request and joined for display; for example, "广东省",
                // "广州市" and "天河区" show as "广东省广州市天河区".
                nameP = data.getStringExtra("ProvinceName");
                nameC = data.getStringExtra("CityName");
                nameA = data.getStringExtra("AreaName");
                tvUploadC_address.setText(nameP + nameC + nameA);
            }

        } else if (requestCode == CommonCode.SETTINGS_LOCATION_SOURCE) {
            // Returning from system location settings re-checks GPS, and then either asks for
            // location permission or opens settings again.
            initGPS();

        }
    }

    //定位开启时请求定位权限（granted 打开城市选择），未开启时去系统设置打开（返回 0x0b）
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            permissionsType = "location";
            requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        } else {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), CommonCode.SETTINGS_LOCATION_SOURCE);
        }
    }

    /*===========================================================================*/
    /*===========================================================================*/
    private static final int NET_ONE = 1021;//请求网络第一种方式
    /**
     * The request codes route the shared request cycle: NET_ONE loads the record and NET_TWO
     * submits the form.
     */
    private static final int NET_TWO = 1022;//请求网络第二种方式

    /**
     * The loading dialog shown here is dismissed in getShopInformation, or in onFailure.
     */
    public void onLoadDataRefresh() {
        dialog.show();
        onLoadData();
    }

    private void onLoadData() {
        requestShopInformationDataApi();
    }

    private void requestShopInformationDataApi() {
        HashMap<String, String> map = new HashMap<>();
        // The lookup sends only the stored user id, wrapped by RequestParamsModel into the "data"
        // parameter.
        map.put("id", commonPreferences.getUserId());

        // requestMap is a shared field that doInBackground reads later, so each request replaces
        // it before calling request().
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(NET_ONE, true);
    }

    private void requestUploadInformationDataApi() {
        // This dialog is dismissed in goUploadFileInfo on success or in onFailure.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", commonPreferences.getUserId());
        map.put("nickname", real_name);
        map.put("phone", tech_mobile);
        map.put("gender", tech_gender);
        // The avatar key is always sent empty from this form.
        map.put("headimg", "");

        map.put("province", nameP);
        map.put("city", nameC);
        map.put("area", nameA);

        map.put("certificate", img_zhuan_ye);
        map.put("healthcard", img_jian_kang);

        map.put("frontcard", img_zheng);
        map.put("backcard", img_fan);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(NET_TWO, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Both requests use the same POST helper and differ only in their target URL.
        switch (requestCode) {
            case NET_ONE:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestCheckUploadUrl);
                break;
            case NET_TWO:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestAddUploadInformationUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case NET_ONE:
                getShopInformation(result.toString());
                break;
            case NET_TWO:
                goUploadFileInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure of either request only closes the loading dialog and shows a toast; the form and
        // status are left unchanged.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Parses the certification info response and fills the form.
     */
    public void getShopInformation(String backData) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(backData)) {
                CertificationModel msgModel = JsonMananger.jsonToBean(backData, CertificationModel.class);

                if (msgModel != null) {
                    // A response status of 1 means success. Only then is the main layout made
                    // visible, so any other outcome leaves it as the layout defines it.
                    if (msgModel.getStatus() == 1) {
                        llUploadC_main.setVisibility(View.VISIBLE);
                        CertificationModel.DataBean dataBean = msgModel.getData();

                        // A non-numeric status throws NumberFormatException, which the
                        // HttpException catch below does not handle.
                        status = Integer.parseInt(dataBean.getStatus());
                        // A status above 0 means a record exists: its refusal reason is shown and
                        // the form is filled from it.
                        if (status > 0) {
                            showOneDialog(dataBean.getRefuseReason());

                            if (!TextUtils.isEmpty(dataBean.getCertificate())) {
                                // Server image paths are relative and get APP_SERVER_SUO_URL
                                // prepended. Only the ImageViews are filled; the img_ fields stay
                                // empty.
                                Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + dataBean.getCertificate()).apply(options).into(ivUploadC_professional);
                            }
                            if (!TextUtils.isEmpty(dataBean.getHealthCard())) {
                                Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + dataBean.getHealthCard()).apply(options).into(ivUploadC_health);
                            }
                            if (!TextUtils.isEmpty(dataBean.getIDCardFront())) {
                                Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + dataBean.getIDCardFront()).apply(options).into(ivUploadC_zheng);
                            }
                            if (!TextUtils.isEmpty(dataBean.getIDCardBack())) {
                                Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + dataBean.getIDCardBack()).apply(options).into(ivUploadC_fan);
                            }

                            etUploadC_realName.setText(dataBean.getRealName());
                            tvUploadC_gender.setText(dataBean.getGender());
                            etUploadC_phone.setText(dataBean.getMobilePhone());

                            // The parts are kept separately so that a status 3 resubmission sends
                            // the server's region unless the user picks a new one.
                            nameP = dataBean.getProvince();
                            nameC = dataBean.getCity();
                            nameA = dataBean.getArea();
                            tvUploadC_address.setText(nameP + nameC + nameA);
                        }

                        // Statuses 0 and 3 show submit and unlock the text fields. For example,
                        // status 1 or 2 hides submit and makes the name and phone fields
                        // read-only. The fields are set with setText before isEdit(false) runs, so
                        // the read-only filter is not yet installed while they are being filled.
                        if (status == 0 || status == 3) {
                            btUploadC_submit.setVisibility(View.VISIBLE);

                            isEdit(true, etUploadC_realName);
                            isEdit(true, etUploadC_phone);
                        } else {
                            btUploadC_submit.setVisibility(View.GONE);

                            isEdit(false, etUploadC_realName);
                            isEdit(false, etUploadC_phone);
                        }

                    } else {
                        ToastUtils.showAnimErrorToast("获取资质信息失败");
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

    public void goUploadFileInfo(String backData) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(backData)) {
                StatusMessage msgModel = JsonMananger.jsonToBean(backData, StatusMessage.class);

                if (msgModel != null) {
                    // On success the server message is shown and the activity closes. On any other
                    // status the server message is shown and the form stays open for another try.
                    if (msgModel.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(msgModel.getMessage());
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(msgModel.getMessage());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
