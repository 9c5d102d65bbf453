/*
 * Collects a runman's profile (name, sfz number, current address, job and second contact) plus
 * four photos, then submits everything in one request. Each photo slot opens a popup offering
 * camera or gallery. The chosen request code comes back through onActivityResult, which sets mFile
 * and action and then calls lubanUpload. lubanUpload compresses mFile, sends it Base64-encoded
 * under a slot name, and stores the returned server path in figure, positive, reverse or handheld
 * before showing it in that slot's ImageView. commitEditInfo checks six text fields and all four
 * stored paths, then sends EditRunmanData; on success it broadcasts and closes the screen.
 */
package com.norsatra.flying.ui.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.PublicApiHelper;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.req.EditRunmanData;
import com.norsatra.flying.network.model.req.UploadReq;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.UploadResp;
import com.norsatra.flying.network.model.resp.UserInfo;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.BitmapUtil;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.util.UriFileUtil;
import com.norsatra.flying.widget.popwin.UploadPicPopwin;
import com.google.gson.Gson;

import java.io.File;

import me.shaohui.advancedluban.Luban;

import rx.functions.Action1;

/**
 * 编辑跑男
 */
public class EditRunmanActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The bound view fields are package-private because EditRunmanActivity$$ViewBinder assigns
     * them directly; making them private would break that binder.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.submit_sfz_front)
    ImageView submit_sfz_front;
    @BindView(R.id.submit_sfz_reverse)
    ImageView submit_sfz_reverse;
    @BindView(R.id.submit_sfz_hands)
    ImageView submit_sfz_hands;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.login_name)
    TextView login_name;
    @BindView(R.id.password)
    TextView password;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.sfz)
    TextView sfz;
    @BindView(R.id.now_address)
    TextView now_address;
    @BindView(R.id.my_jbo)
    TextView my_jbo;
    @BindView(R.id.second_contact)
    TextView second_contact;
    @BindView(R.id.second_contact_name)
    TextView second_contact_name;

    private UserInfo mUserInfo;
    /**
     * These four hold server image paths returned by uploads, not local files. Each stays null
     * until its own upload succeeds, and commitEditInfo refuses to submit while any of them is
     * empty.
     */
    private String figure;//图片路径
    private String positive;//图片路径
    private String reverse;//图片路径
    private String handheld;//图片路径


    /**
     * Gallery codes 1–4 and camera codes 5–8 pair up by slot: logo, ID front, ID back, ID in hand.
     * lubanUpload switches on them too. For example, SELECT_CAMER_sfz_front uploads as "positive"
     * and shows in submit_sfz_front.
     */
    private static final int SELECT_PICTURE_LOGO = 1;
    private static final int SELECT_PICTURE_sfz_front = 2;
    private static final int SELECT_PICTURE_sfz_reverse = 3;
    private static final int SELECT_PICTURE_sfz_hands = 4;

    private static final int SELECT_CAMER_LOGO = 5;
    private static final int SELECT_CAMER_sfz_front = 6;
    private static final int SELECT_CAMER_sfz_reverse = 7;
    private static final int SELECT_CAMER_sfz_hands = 8;

    /**
     * The image lubanUpload compresses next. For the camera, it is the target file created just
     * before launch. For the gallery, it is the file resolved from the returned Uri.
     */
    File mFile;
    static final int ACTION_CAPTURE = 1;

    static final int ACTION_CHOOSE = 2;
    static final int ACTION_CROP = 3;
    /**
     * Holds the request code of the latest successful result, one of the SELECT_* values 1 to 8.
     * lubanUpload reads it to choose the upload slot and the view to fill.
     */
    int action = 0; // 点击动作

    ACache mACache;
    Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_runman);
        // Binding must follow setContentView and precede initView, because initView calls methods
        // on the bound views.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // 相机在前台时页面被系统重建,拍照的目标文件要找回来
            mFile = (File) savedInstanceState.getSerializable("mFile");
        }
        // initView creates mACache, so it must run before initStatus, which reads from it.
        initView();

        initStatus();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so mFile survives recreation. The camera cases in onActivityResult
        // never read the returned Intent and depend on this saved value.
        outState.putSerializable("mFile", mFile);
    }

    /**
     * Fills the login fields from the account cached under IC.Key_User_Account.
     */
    private void initStatus() {
        // Requires an account to have been cached under this key earlier, since the result is used
        // without a null check. Both login fields are display-only here; commitEditInfo neither
        // checks nor sends them.
        UserAccount mUserAccount = (UserAccount) mACache.getAsObject(IC.Key_User_Account);
        login_name.setText(mUserAccount.getAccount());
        password.setText(mUserAccount.getPassword());
    }

    private void initView() {
        mGson = new Gson();
        mACache = ACache.get(this);
        // The toolbar becomes the action bar with an empty title, and its Up arrow only finishes
        // this activity.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four photo slots and the submit button share one onClick, which tells them apart by
        // view id.
        img_logo.setOnClickListener(this);
        submit_sfz_front.setOnClickListener(this);
        submit_sfz_reverse.setOnClickListener(this);
        submit_sfz_hands.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_logo:
            case R.id.submit_sfz_front:
            case R.id.submit_sfz_reverse:
            case R.id.submit_sfz_hands:
                // A new popup is built on each tap. Its two callbacks capture v and switch on its
                // id again, mapping the tapped slot to a request code. For example, tapping
                // submit_sfz_hands and then the camera leads to SELECT_CAMER_sfz_hands (8), then
                // the "handheld" upload, and finally the handheld field.
                UploadPicPopwin uploadPicPopwin = new UploadPicPopwin(this);
                uploadPicPopwin.setOnUploadPicListener(new UploadPicPopwin.OnUploadPicListener() {
                    @Override
                    public void uploadClickPZ(View view) {
                        // For the camera, the photo goes to a new file in the public Pictures
                        // directory, named by the current millisecond count with no extension.
                        // mFile is set before launch because the result Intent is not used to find
                        // the photo; EXTRA_OUTPUT tells the camera app where to write.
                        Intent intentPZ = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        switch (v.getId()) {
                            case R.id.img_logo:
                                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                mFile = new File(dir, System.currentTimeMillis() + "");
                                intentPZ.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                                startActivityForResult(intentPZ, SELECT_CAMER_LOGO);
                                break;
                            case R.id.submit_sfz_front:
                                File dir1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                mFile = new File(dir1, System.currentTimeMillis() + "");
                                intentPZ.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                                startActivityForResult(intentPZ, SELECT_CAMER_sfz_front);
                                break;
                            case R.id.submit_sfz_reverse:
                                File dir2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                mFile = new File(dir2, System.currentTimeMillis() + "");
                                intentPZ.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                                startActivityForResult(intentPZ, SELECT_CAMER_sfz_reverse);
                                break;
                            case R.id.submit_sfz_hands:
                                File dir3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                mFile = new File(dir3, System.currentTimeMillis() + "");
                                intentPZ.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                                startActivityForResult(intentPZ, SELECT_CAMER_sfz_hands);
                                break;
                        }
                    }

                    @Override
                    public void uploadClickPickPic(View view) {
                        Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                        intentGallery.addCategory(Intent.CATEGORY_OPENABLE);
                        intentGallery.setType("image/*");
                        switch (v.getId()) {
                            case R.id.img_logo:
                                startActivityForResult(Intent.createChooser(intentGallery, "选择图片"), SELECT_PICTURE_LOGO);
                                break;
                            case R.id.submit_sfz_front:
                                startActivityForResult(Intent.createChooser(intentGallery, "选择图片"), SELECT_PICTURE_sfz_front);
                                break;
                            case R.id.submit_sfz_reverse:
                                startActivityForResult(Intent.createChooser(intentGallery, "选择图片"), SELECT_PICTURE_sfz_reverse);
                                break;
                            case R.id.submit_sfz_hands:
                                startActivityForResult(Intent.createChooser(intentGallery, "选择图片"), SELECT_PICTURE_sfz_hands);
                                break;
                        }
                    }
                });
                // The popup is anchored to the layout's main_content view, at the bottom centre
                // with no offset.
                uploadPicPopwin.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_submit:
                commitEditInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast. For example,
     * with a name typed but the sfz field blank, only the sfz prompt appears. Text is trimmed
     * first, so input made only of whitespace counts as empty.
     */
    private void commitEditInfo() {
        String str_username = username.getText().toString().trim();
        if (TextUtils.isEmpty(str_username)) {
            Toast.show("请输入姓名", Toast.LENGTH_LONG);
            return;
        }
        String str_sfz = sfz.getText().toString().trim();
        if (TextUtils.isEmpty(str_sfz)) {
            Toast.show("请输入身份证", Toast.LENGTH_LONG);
            return;
        }
        String str_now_address = now_address.getText().toString().trim();
        if (TextUtils.isEmpty(str_now_address)) {
            Toast.show("请输入现居住地的详细地址", Toast.LENGTH_LONG);
            return;
        }
        String str_my_jbo = my_jbo.getText().toString().trim();
        if (TextUtils.isEmpty(str_my_jbo)) {
            Toast.show("请填写您所从事的职业", Toast.LENGTH_LONG);
            return;
        }

        String str_second_contact_name = second_contact_name.getText().toString().trim();
        if (TextUtils.isEmpty(str_second_contact_name)) {
            Toast.show("请填写第二联系人的姓名", Toast.LENGTH_LONG);
            return;
        }
        String str_second_contact = second_contact.getText().toString().trim();
        if (TextUtils.isEmpty(str_second_contact)) {
            Toast.show("请填写第二联系人的手机号码", Toast.LENGTH_LONG);
            return;
        }

        // Photo checks come after the text checks and test the stored server paths. A photo whose
        // upload failed, or has not finished yet, therefore blocks submission.
        if (TextUtils.isEmpty(figure)) {
            Toast.show("请上传个人形象照", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(positive)) {
            Toast.show("请上传身份证正面照", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(reverse)) {
            Toast.show("请上传身份证反面照", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(handheld)) {
            Toast.show("请上传手持身份证照", Toast.LENGTH_LONG);
            return;
        }
        // Only the trimmed text values and the stored server paths are sent.
        EditRunmanData editRunmanData = new EditRunmanData();
        editRunmanData.setName(str_username);
        editRunmanData.setIdcard(str_sfz);
        editRunmanData.setLiveaddress(str_now_address);
        editRunmanData.setProfessional(str_my_jbo);

        editRunmanData.setLinkman_name(str_second_contact_name);
        editRunmanData.setLinkman_tel(str_second_contact);

        editRunmanData.setFigure(figure);//图片路径
        editRunmanData.setPositive(positive);//图片路径
        editRunmanData.setReverse(reverse);//图片路径
        editRunmanData.setHandheld(handheld);//图片路径

        // On success, receivers of Key_Audit_Receiver are notified before this screen closes. On
        // error the form stays filled so the user can retry.
        UserApiHelper.token_user_editRunman(editRunmanData).subscribe(new RxSubscribe<String>(this) {
            @Override
            protected void _onNext(String s) {
                Toast.show("提交成功", Toast.LENGTH_LONG);
                sendBroadcast(new Intent(IC.IBroadcast.Key_Audit_Receiver));
                finish();
            }

            @Override
            protected void _onError(String message) {
                Toast.show(message, Toast.LENGTH_LONG);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker or camera, starts no upload, and
        // action and the stored paths stay unchanged.
        if (RESULT_OK == resultCode) {
            String path = null;
            switch (requestCode) {
                case SELECT_PICTURE_LOGO:
                    // For gallery codes, UriFileUtil turns the Uri in data into a file path, which
                    // is wrapped in mFile before compression.
                    path = UriFileUtil.getPathByUri4kitkat(this, data.getData());
                    mFile = new File(path);
                    action = SELECT_PICTURE_LOGO;
                    lubanUpload();
                    break;
                case SELECT_PICTURE_sfz_front:
                    path = UriFileUtil.getPathByUri4kitkat(this, data.getData());
                    mFile = new File(path);
                    action = SELECT_PICTURE_sfz_front;
                    lubanUpload();
                    break;
                case SELECT_PICTURE_sfz_reverse:
                    path = UriFileUtil.getPathByUri4kitkat(this, data.getData());
                    mFile = new File(path);
                    action = SELECT_PICTURE_sfz_reverse;
                    lubanUpload();
                    break;
                case SELECT_PICTURE_sfz_hands:
                    path = UriFileUtil.getPathByUri4kitkat(this, data.getData());
                    mFile = new File(path);
                    action = SELECT_PICTURE_sfz_hands;
                    lubanUpload();
                    break;

                // Camera codes use the mFile set just before launch, or the one restored in
                // onCreate; data is not read.
                case SELECT_CAMER_LOGO:
                    action = SELECT_CAMER_LOGO;
                    lubanUpload();
                    break;

                case SELECT_CAMER_sfz_front:
                    action = SELECT_CAMER_sfz_front;
                    lubanUpload();
                    break;
                case SELECT_CAMER_sfz_reverse:
                    action = SELECT_CAMER_sfz_reverse;
                    lubanUpload();
                    break;
                case SELECT_CAMER_sfz_hands:
                    action = SELECT_CAMER_sfz_hands;
                    lubanUpload();
                    break;
            }
        }
    }

    /**
     * Compresses mFile with Luban at gear 3 and handles the result on an Observable. The slot is
     * decided by action when the compressed file arrives, not when this method is called.
     */
    private void lubanUpload() {
        Luban.compress(this, mFile)
                .putGear(3)
                .asObservable()
                .subscribe(new RxSubscribe<File>(this) {
                    @Override
                    protected void _onNext(File result) {
                        // The compressed file, not the original, is encoded and sent as a Base64
                        // string inside UploadReq.
                        String base64File = BitmapUtil.encodeBase64File(result);
                        UploadReq uploadReq = new UploadReq();
                        // Each slot is reached from the gallery and from the camera.
                        switch (action) {
                            case SELECT_PICTURE_LOGO:
                            case SELECT_CAMER_LOGO:
                                // The action string names the slot for the server: figure,
                                // positive, reverse or handheld. Each name matches the field that
                                // receives the returned path.
                                uploadReq.setAction("figure");
                                uploadReq.setImgData(base64File);
                                PublicApiHelper.token_users_upload(uploadReq).subscribe(new Action1<UploadResp>() {
                                    @Override
                                    public void call(UploadResp uploadResp) {
                                        // The path is stored before Glide loads the image, so
                                        // commitEditInfo accepts this slot even if the image fails
                                        // to display.
                                        figure = uploadResp.getImgPath();
                                        // Glide loads the image from the server path into the
                                        // slot, with fitCenter scaling and a 500 ms cross-fade.
                                        Glide.with(EditRunmanActivity.this)
                                                .load(uploadResp.getImgPath())
                                                .apply(new RequestOptions()
                                                        .fitCenter())
                                                .transition(new DrawableTransitionOptions().crossFade(500))
                                                .into(img_logo);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // On upload failure only a toast shows. figure keeps its
                                        // previous value, so an earlier successful upload still
                                        // counts for submission.
                                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);

                                    }
                                });
                                break;


                            case SELECT_PICTURE_sfz_front:
                            case SELECT_CAMER_sfz_front:
                                uploadReq.setAction("positive");
                                uploadReq.setImgData(base64File);
                                PublicApiHelper.token_users_upload(uploadReq).subscribe(new Action1<UploadResp>() {
                                    @Override
                                    public void call(UploadResp uploadResp) {
                                        // Same flow as the logo slot; the path fills positive and
                                        // the image appears in submit_sfz_front.
                                        positive = uploadResp.getImgPath();
                                        Glide.with(EditRunmanActivity.this)
                                                .load(uploadResp.getImgPath())
                                                .apply(new RequestOptions()
                                                        .fitCenter())
                                                .transition(new DrawableTransitionOptions().crossFade(500))
                                                .into(submit_sfz_front);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);

                                    }
                                });
                                break;
                            case SELECT_PICTURE_sfz_reverse:
                            case SELECT_CAMER_sfz_reverse:
                                uploadReq.setAction("reverse");
                                uploadReq.setImgData(base64File);

                                PublicApiHelper.token_users_upload(uploadReq).subscribe(new Action1<UploadResp>() {
                                    @Override
                                    public void call(UploadResp uploadResp) {
                                        // Same flow again; the path fills reverse and the image
                                        // appears in submit_sfz_reverse.
                                        reverse = uploadResp.getImgPath();
                                        Glide.with(EditRunmanActivity.this)
                                                .load(uploadResp.getImgPath())
                                                .apply(new RequestOptions()
                                                        .fitCenter())
                                                .transition(new DrawableTransitionOptions().crossFade(500))
                                                .into(submit_sfz_reverse);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);

                                    }
                                });
                                break;

                            case SELECT_PICTURE_sfz_hands:
                            case SELECT_CAMER_sfz_hands:
                                uploadReq.setAction("handheld");
                                uploadReq.setImgData(base64File);
                                PublicApiHelper.token_users_upload(uploadReq).subscribe(new Action1<UploadResp>() {
                                    @Override
                                    public void call(UploadResp uploadResp) {
                                        // Same flow again; the path fills handheld and the image
                                        // appears in submit_sfz_hands.
                                        handheld = uploadResp.getImgPath();
                                        Glide.with(EditRunmanActivity.this)
                                                .load(uploadResp.getImgPath())
                                                .apply(new RequestOptions()
                                                        .fitCenter())
                                                .transition(new DrawableTransitionOptions().crossFade(500))
                                                .into(submit_sfz_hands);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);

                                    }
                                });
                                break;
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.show(message, Toast.LENGTH_LONG);
                    }
                });
    }


    /**
     * Builds a crop request for uri with an output size of x by y pixels. It asks the cropper to
     * write a JPEG back to the same uri and also to return the data in the result. The result
     * arrives in onActivityResult under requestCode, whose switch acts only on codes 1 to 8.
     */
    private void startCropActivity(Uri uri, int x, int y, int requestCode){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCode);
    }

}
