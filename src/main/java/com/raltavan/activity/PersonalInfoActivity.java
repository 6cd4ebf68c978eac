/*
 * Shows and edits the logged-in user's profile. The cached user from PropertyUtils is shown first,
 * and a worker thread fetches the country and area lists. The mHandler then fills the nickname,
 * age, gender and residence labels. Edits happen in other screens launched for a result, and
 * onActivityResult writes their returned extras back into the labels. A new avatar comes from the
 * camera or the gallery, is re-encoded and uploaded on a worker thread. Logout confirms, calls the
 * server, then clears stored credentials and finishes. Worker threads report success through the
 * two Handlers and failure through runOnUiThread, which dismisses the loading view and shows the
 * AE0005 toast.
 */
package com.raltavan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.raltavan.R;
import com.raltavan.adapter.utils.AsyncImageLoader;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.FileItem;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.User;
import com.raltavan.api.request.ExitRequest;
import com.raltavan.api.request.GetPropertyMstRequest;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.request.UploadImageRequest;
import com.raltavan.api.response.ExitResponse;
import com.raltavan.api.response.GetPropertyMstResponse;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.api.response.UploadImageResponse;
import com.raltavan.app.App;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PermissionDialogUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.imageView.RoundImageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import permission.util.PermissionsUtil;

/**
 * Click handling for the profile rows comes through onClick, because initListener registers this
 * activity as the listener. The avatar panel methods take a View, so they can be bound as click
 * handlers by the layout.
 */
public class PersonalInfoActivity extends RaltavanBaseActivity {

    // 昵称
    public static final String NICKNAME = "NickName";
    // 年龄
    public static final String AGE = "age";
    // 性别
    public static final String GENDER = "gender";
    // 居住地
    public static final String COUNTRY = "country";
    // 都道府县
    public static final String AREA = "area";
    // URL
    public static final String ICONURL = "iconUrl";

    /**
     * A single space is returned by getCountryName and getAreaName when no entry matches or the
     * lists are not loaded yet. The "%s %s" residence text then shows blanks instead of "null".
     */
    public static final String ARE_OR_COUNTRY_CODE_NULL = " ";

    // 相机权限请求码
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;

    // 绑定数据 用于获取数据并显示
    @BindView(id = R.id.toggle_button)
    private ToggleButton toggle_button;
    @BindView(id = R.id.bv_personal_title)
    private TitleBarView personalTitle;
    @BindView(id = R.id.personal_nickname_tv)
    private TextView tv_personalNickname;
    @BindView(id = R.id.personal_age_tv)
    private TextView tv_personalAge;
    @BindView(id = R.id.personal_gender_tv)
    private TextView tv_personalGender;
    @BindView(id = R.id.personal_residence_tv)
    private TextView tv_personalResidence;
    @BindView(id = R.id.personal_changepwd)
    private RelativeLayout personalChangepwd;
    @BindView(id = R.id.personal_del_account)
    private TextView personalDelAccount;
    @BindView(id = R.id.personal_residence)
    private RelativeLayout personalResidence;
    @BindView(id = R.id.personal_nickname)
    private RelativeLayout personalNickname;
    @BindView(id = R.id.personal_gender)
    private RelativeLayout personalGender;
    @BindView(id = R.id.personal_age)
    private RelativeLayout personalAge;
    @BindView(id = R.id.avatarView)
    private RoundImageView avatarView;
    /**
     * This is the photo-source panel. changePhoto shows it with mShowAnim, and closePanel or a
     * finished photo upload hides it with mDisappearAnim.
     */
    @BindView(id = R.id.personalinfopanel)
    private LinearLayout personalinfopanel;
    // 年龄对应的string
    private HashMap ageMap = new HashMap<Integer, String>();
    // 性别对应的string
    private HashMap genderMap = new HashMap<Integer, String>();
    // 获取属性信息成功
    private static final int GETPROPERTY_SUCCESS = 0;
    // 用来修改个人信息的id
    private static final int UPDATE_SUCCESS = 1;
    // 用来登出
    private static final int LOGOUT_SUCCESS = 2;
    // 头像
    private static final int UPLOADIMAGE_SUCCESS = 1;
    // 点击年龄跳转的id
    private static final int EDIT_PERSONAL_INFO = 1;
    //裁剪常量
    private static final int PHOTOCROP = 4;

    /**
     * Set only by the GetPropertyMst thread and stays null until that request succeeds. The
     * residence row checks it is non-empty before opening the residence editor.
     */
    private List<Country> countries;
    /**
     * Loaded together with countries and passed with it to the residence editor. getAreaName
     * searches it to turn an area id into a name.
     */
    private List<AddArea> addAreas;
    // 加载中
    private LoadingView loading;
    /**
     * Loaded in initData and played when the photo panel appears.
     */
    private Animation mShowAnim;

    /**
     * Played whenever the photo panel is hidden, whether by closePanel or after a photo is
     * accepted.
     */
    private Animation mDisappearAnim;
    /**
     * 从相机获取
     */
    private static final int CHANGE_PHOTO_FROM_CAMERA = 3;

    /**
     * 从相册获取
     */
    private static final int CHANGE_PHOTO_FROM_PHOTO = 2;

    /**
     * 1 : male
     */
    private static final int GENDER_CODE_MALE = 1;

    /**
     * 2 : female
     */
    private static final int GENDER_CODE_FOMALE = 2;

    /**
     * 可编辑年龄码最小值
     */
    private static final int AGE_CODE_MIN = 1;

    /**
     * 可编辑年龄码最大值
     */
    private static final int AGE_CODE_MAX = 12;

    /**
     * 0 : 暂无
     */
    private static final int CODE_NULL = 0;
    /**
     * The file the crop intent writes into, at avatar_temp.jpg under the external storage root. On
     * Android 7.0 and later it is a FileProvider content Uri; on older versions it is a plain file
     * Uri.
     */
    private Uri uritempFile;
    /**
     * Holds "1", the same value initData compares the user type against to decide whether the mail
     * toggle row is shown.
     */
    private final String KEY_USER_TYPE_MAIL = "1";
    /**
     * Created in initData. It loads the avatar from a URL and shows the ic_avatar bitmap as the
     * placeholder.
     */
    private KJBitmap kjBitmap;
    /**
     * Read from PropertyUtils in initData and again by the mail-toggle thread. UploadImage updates
     * it, and the GETPROPERTY_SUCCESS branch reads it to fill the labels.
     */
    private User mUser;
    /**
     * Fetched from getApplication() each time a token is needed, in the worker threads and at
     * logout.
     */
    private App appData = null;
    private AsyncImageLoader asyncImageLoader;
    /**
     * Source image for the PHOTOCROP branch. jump2Camera sets it to the camera output file, and a
     * gallery result sets it to the picked image. If it is still null, that branch shows the
     * select-photo error.
     */
    private Uri uri = null;
    /**
     * Path of the last re-encoded avatar written by saveBitmap, or "" when the file could not be
     * opened.
     */
    private String cacheImagePath;
    /**
     * Folder on external storage where saveBitmap puts one timestamp-named JPEG per accepted
     * photo.
     */
    private final String avatarImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/japan-i/images/avatar";

    @Override
    protected void setContent() {
        setContentView(R.layout.personal_info_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The loading view is shared by initData, the click handlers and every worker thread.
        // Shows are guarded by isFinishing and isShowing, and dismissals by a null check.
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before anything else here, because the avatar display a few lines below needs
        // it.
        kjBitmap = CommonUtil.makeKJBitmap(this);

        initListener();
        initAgeMap();
        initGenderMap();
        asyncImageLoader = new AsyncImageLoader();
        // 给个人信息界面各个成员赋值
        this.mUser = PropertyUtils.getUserInfo(aty);

        // 给个人信息界面各个成员赋值
        if (mUser != null && !TextUtils.isEmpty(mUser.getIconUrl())) {
            // The avatar is loaded only when the saved user has a non-empty icon URL. Otherwise
            // the layout's default image stays.
            kjBitmap.display(avatarView, mUser.getIconUrl(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar), false);
        }
        personalTitle.setTitle(getResources().getString(R.string.personal_info_tittle));

        personalTitle.setBackButton();

        // Both panel animations are loaded up front, so changePhoto and closePanel only have to
        // start them.
        mShowAnim = AnimationUtils.loadAnimation(this, R.anim.feed_panel);
        mDisappearAnim = AnimationUtils.loadAnimation(this, R.anim.feed_panel_disapear);

        //loading图
        if (!aty.isFinishing() && !loading.isShowing()) {
            // The loading view stays up until GetPropertyMst posts GETPROPERTY_SUCCESS or fails in
            // its catch block.
            loading.show();
        }
        //若用户类型不是email，则隐藏通知选项
        if (mUser != null && "1".equals(mUser.getUserType())) {
            // The toggle is checked when the allow flag is non-empty and not "0". For example "1"
            // checks it, while "" or "0" leaves it unchecked. It is set before the listener is
            // attached, so this initial state sends no request.
            toggle_button.setChecked(!TextUtils.isEmpty(mUser.getMailMagazineAllow()) && !mUser.getMailMagazineAllow().equals("0"));
            // Each flip shows the loading view and sends "1" for on or "0" for off. The handler
            // Handler dismisses the loading view when the update succeeds.
            toggle_button.setOnCheckedChangeListener((bt, isCheck) -> {
                if (!aty.isFinishing() && !loading.isShowing()) {
                    loading.show();
                }
                new submitUserForMailMagazineAllow(isCheck ? "1" : "0").start();
            });
        } else {
            // For any other user type, or a null user, both the toggle row and its divider view
            // are hidden.
            View toggleView = findViewById(R.id.view_toggle);
            RelativeLayout rlToggle = (RelativeLayout) findViewById(R.id.rl_toggle);
            toggleView.setVisibility(View.GONE);
            rlToggle.setVisibility(View.GONE);
        }
        // Started last, so the labels are filled from mUser only after the country and area lists
        // have arrived.
        new GetPropertyMst().start();

    }

    /**
     * 初始化监听器
     */
    private void initListener() {

        // All six rows go to this activity's onClick, which dispatches on the view id.
        personalNickname.setOnClickListener(this);
        personalGender.setOnClickListener(this);
        personalAge.setOnClickListener(this);
        personalDelAccount.setOnClickListener(this);
        personalChangepwd.setOnClickListener(this);
        personalResidence.setOnClickListener(this);

    }

    /**
     * 初始化AgeMap
     */
    private void initAgeMap() {
        // Codes 1 to 12 are age bands and 0 means no value. The callers first map any code outside
        // 1 to 12 to 0 with checkAgeCode, so every lookup finds a key. For example, 13 becomes 0
        // and shows "暂无".
        ageMap.put(CODE_NULL, "暂无");
        ageMap.put(1, "~17");
        ageMap.put(2, "18-20");
        ageMap.put(3, "21-24");
        ageMap.put(4, "25-29");
        ageMap.put(5, "30-34");
        ageMap.put(6, "35-39");
        ageMap.put(7, "40-44");
        ageMap.put(8, "45-49");
        ageMap.put(9, "50-54");
        ageMap.put(10, "55-59");
        ageMap.put(11, "60-64");
        ageMap.put(12, "65~");
    }

    /**
     * 初始化GenderMap
     */
    private void initGenderMap() {
        // Codes 1 and 2 are the two genders and 0 means no value. checkGenderCode maps every other
        // code to 0 before the lookup, so -1 shows "暂无".
        genderMap.put(CODE_NULL, "暂无");
        genderMap.put(GENDER_CODE_MALE, "男");
        genderMap.put(GENDER_CODE_FOMALE, "女");
    }

    /**
     * 裁剪
     *
     * @param uri
     */
    private void startImageCrop(Uri uri, int photocrop) {
        // Builds a crop request with a 1:1 aspect ratio and a 400 by 400 JPEG output. Face
        // detection is turned off, and the result comes back under the request code passed in.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);

        intent.putExtra("scale", true);
        // 如果7.0就使用FileProvider获取uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A content Uri needs a read grant before the crop activity can open it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The temp file is created if it is missing, so FileProvider has a real file to build
            // the Uri from. A creation failure is only logged.
            File tempFile = new File(
                    Environment.getExternalStorageDirectory().getPath() + "/avatar_temp.jpg");
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();// 生成文件

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The authority string must match a FileProvider configured for the app, or
            // getUriForFile throws.
            uritempFile = FileProvider.getUriForFile(getApplicationContext(), "com.raltavan.provider", tempFile);
        } else {
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/avatar_temp.jpg");
        }
        // The "output" extra makes the cropper write into uritempFile instead of returning the
        // image in the result intent.
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, photocrop);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 检查当前手机方向
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
            }
        }
        // Only logs the change. The orientation checks above take no action in either direction.
        Log.d(PersonalInfoActivity.class.getSimpleName(), "[onConfigurationChanged]");
    }

    /**
     * 退出登录
     */
    private void removeAccount() {
        // Dialog texts are read from resources every time the logout dialog opens.
        String title = aty.getString(R.string.dialog_info);
        String info = aty.getString(R.string.personalinfo_logout);
        String ok = aty.getString(R.string.dialog_del_ok);
        String cancel = aty.getString(R.string.dialog_del_cancel);

        // Only the positive button does work: it shows the loading view and starts the Exit
        // thread. Negative and any other button just let the dialog close.
        DialogInterface.OnClickListener dialogListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (!aty.isFinishing() && !loading.isShowing()) {
                        loading.show();
                    }
                    new Exit().start();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        };

        AlertDialog alert = new AlertDialog.Builder(aty).setTitle(title).setMessage(info)
                .setPositiveButton(ok, dialogListener).setNegativeButton(cancel, dialogListener).create();

        alert.show();
    }

    /**
     * For each third-party platform name in platforms, clears the stored authorization if it is
     * still valid. It is called only from LOGOUT_SUCCESS, after the server logout succeeded.
     */
    private void removeAllShareAuth() {
        for (String platform : platforms) {
            Platform plat = ShareSDK.getPlatform(platform);
            if (plat != null && plat.isAuthValid()) {
                plat.removeAccount(true);
            }
        }
    }

    /**
     * 退出登录的线程类
     */
    class Exit extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Runs the logout request on this thread so the network call stays off the main
                // thread.
                ExitRequest request = new ExitRequest();
                ExitResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // Code 0 posts LOGOUT_SUCCESS to mHandler. That branch does the local cleanup and
                // finishes the activity on the main thread.
                if (response != null && response.getCode().intValue() == 0) {
                    Message msg = new Message();
                    msg.what = LOGOUT_SUCCESS;
                    mHandler.sendMessage(msg);

                } else {
                    // A "NoResult" reply and every other failure both go to the catch below. The
                    // exception type only changes the logged stack trace; the user sees the same
                    // AE0005 toast.
                    if (response != null && response.getCode().intValue() == -1
                            && "NoResult".equals(response.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                }
            } catch (Exception e) {
                // The toast and the dismissal touch views, so they are posted to the main thread
                // instead of running on this worker.
                runOnUiThread(() -> {
                    new ToastUtils(PersonalInfoActivity.this.aty).show(R.string.AE0005);
                    if (null != loading) {
                        loading.dismiss();
                    }
                });
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }

    public void changePhoto(View v) {
        // Made visible before the animation starts, so the slide-in is drawn.
        personalinfopanel.setVisibility(View.VISIBLE);
        personalinfopanel.startAnimation(mShowAnim);
    }

    public void closePanel(View v) {
        // Hiding only a shown panel avoids playing the disappear animation on a panel that is
        // already gone.
        if (personalinfopanel.isShown()) {
            personalinfopanel.setVisibility(View.GONE);
            personalinfopanel.startAnimation(mDisappearAnim);
        }
    }

    public void cameraOpen(View v) {

        // If the check returns true, the camera opens at once. The request code passed here is the
        // one onRequestPermissionsResult looks for.
        if (PermissionsUtil.checkSelfPermission(this,  Manifest.permission.CAMERA
                , MY_PERMISSIONS_REQUEST_CAMERA)) {
            jump2Camera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty result array means the permission request was interrupted, so nothing
                // happens and the user can tap again.
                if (grantResults.length == 0) {
                    break;
                }
                // On denial, a dialog explains that camera permission is needed. On a grant, the
                // camera opens as if the check had passed first time.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //获取摄像头权限失败，需要将你的权限问题引导至系统设置界面相同的地方
                    PermissionDialogUtils.showCameraPermissionDialog(PersonalInfoActivity.this, getResources()
                            .getString(R.string.permission_external_storage_camera));

                } else {
                    jump2Camera();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 跳转相机
     */
    @SuppressLint("SdCardPath")
    private void jump2Camera() {
        // Tells the camera to write the full-size photo into a file and keeps that file's Uri in
        // the uri field. With EXTRA_OUTPUT set, the returned intent may carry no data, so the
        // PHOTOCROP branch reads the field instead.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                // The capture file is temp.jpg under the external storage root. It is created if
                // missing, because FileProvider needs an existing file.
                File cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/temp.jpg");
                if (!cameraFile.exists()) {
                    cameraFile.createNewFile();
                }
                //通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // Uses the same provider authority as startImageCrop. The read-grant flag added
                // above goes with the content Uri.
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.raltavan.provider", cameraFile);
            } else {
                // Before Android 7.0, a plain file Uri to the same temp.jpg is used.
                uri = Uri.parse("file:///sdcard/temp.jpg");
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


            // The result returns as CHANGE_PHOTO_FROM_CAMERA, which forwards to the PHOTOCROP
            // branch.
            startActivityForResult(intent, CHANGE_PHOTO_FROM_CAMERA);


        } catch (Exception e) {
            // A failure to create the file or to find a camera app is only logged. The panel stays
            // open.
            e.printStackTrace();
        }

    }

    /**
     * Opens the gallery picker. The chosen image's Uri comes back in the result intent's data
     * under CHANGE_PHOTO_FROM_PHOTO.
     */
    public void photoOpen(View v) {
        // 激活系统图库
        Intent pickIntent = new Intent();

        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, CHANGE_PHOTO_FROM_PHOTO);
    }

    /**
     * Re-encodes the bitmap as a JPEG at quality 30 into avatarImagePath, named by the current
     * millisecond timestamp. Returns the file path, or "" when the output stream cannot be opened.
     */
    public String saveBitmap(Bitmap bitmap) {
        //创建文件夹路径

        File bmpFolder = new File(avatarImagePath);
        if (!bmpFolder.exists()) {//判断是否存在本地文件路径
            // Creates the whole folder chain on first use.
            bmpFolder.mkdirs();
        }
        // 创建文件
        long timeMillis = System.currentTimeMillis();
        // Each call in a different millisecond gets its own file, so earlier avatars are not
        // overwritten.
        File bmpFile = new File(bmpFolder, String.valueOf(timeMillis) + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bmpFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        // Quality 30 out of 100 keeps the upload small; the 400 by 400 size set in startImageCrop
        // has no effect on this path.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
        try {
            // If flush or close fails, the error is logged and the path is still returned.
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpFile.getPath();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }


    /**
     * Uploads the avatar file with the app token and the current user id. On code 0 it stores the
     * returned icon URL in mUser, saves the user, and posts UPLOADIMAGE_SUCCESS to mHandler.
     */
    private class UploadImage extends Thread {
        private FileItem fileitem;

        public UploadImage(FileItem fileitem) {
            super();
            this.fileitem = fileitem;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The application object is read here because this thread needs the app token.
                appData = (App) getApplication();
                UploadImageRequest request = new UploadImageRequest();
                request.setToken(appData.getToken());
                request.setUserId(mUser.getUserID());
                request.setFile(fileitem);
                UploadImageResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                if (response != null && response.getCode().intValue() == 0) {
                    LoginResponse.userInfo mUserInfo = response.getUserInfo();
                    // Only the icon URL is taken from the returned user info. The other fields of
                    // mUser are left as they were.
                    mUser.setIconUrl(mUserInfo.getIconUrl());

                    PropertyUtils.saveUserInfo(aty, mUser);
                    Message msg = new Message();
                    msg.what = UPLOADIMAGE_SUCCESS;
                    mHandler.sendMessage(msg);
                } else {
                    // For a non-zero code, a "NoResult" message is rethrown as is, and every other
                    // case ends in a SocketException. Either way the catch block shows AE0005 and
                    // dismisses the loading view.
                    if (response != null) {
                        if (response.getCode().intValue() == -1 && "NoResult".equals(response.getMsg())) {
                            throw new Exception("NoResult");
                        }
                        if (response.getCode().intValue() == -1 && "nickNameAlreadyExists".equals(response.getMsg())) {
                            ToastUtil.showToast(aty, getString(R.string.personal_changenickname_equal));
                        }
                    }
                    throw new SocketException();
                }
            } catch (Exception e) {
                // View work after a failure is posted to the main thread.
                runOnUiThread(() -> {
                    new ToastUtils(PersonalInfoActivity.this.aty).show(R.string.AE0005);
                    if (null != loading) {
                        loading.dismiss();
                    }
                });
                e.printStackTrace();
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the loading view, then starts the upload. The loading view is dismissed by mHandler on
     * success or by the thread's catch block on failure.
     */
    public void commitPhoto(FileItem file) {
        //loading图
        if (!aty.isFinishing() && !loading.isShowing()) {
            loading.show();
        }
        new UploadImage(file).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from every screen stop here.
        if (RESULT_OK != resultCode) {
            return;
        }
        //点击变更密码弹出提示Toast
        if (0 == requestCode) {
            // Request code 0 comes only from the password row in onClick.
            ToastUtil.showToast(aty, getString(R.string.personal_changePWD_success));
        } else if (EDIT_PERSONAL_INFO == requestCode) {

            // The nickname, age, gender and residence editors all return under EDIT_PERSONAL_INFO.
            // Any extra that is missing defaults to -1, or null for strings.
            String nickName = data.getStringExtra(NICKNAME);
            int age = data.getIntExtra(AGE, -1);
            int gender = data.getIntExtra(GENDER, -1);
            int country = data.getIntExtra(COUNTRY, -1);
            int area = data.getIntExtra(AREA, -1);
            String iconUrl = data.getStringExtra(ICONURL);
            if (!TextUtils.isEmpty(iconUrl)) {
                kjBitmap.display(avatarView, iconUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar), false);
            }

            // A missing gender of -1 is neither 1 nor 2, so it becomes 0 and displays "暂无".
            if (checkGenderCode(gender)) {
                gender = CODE_NULL;
            }
            // A missing age of -1 is outside 1 to 12, so it becomes 0.
            if (checkAgeCode(age)) {
                age = CODE_NULL;
            }
            // Both codes are now within the map keys, so get returns a string and toString does
            // not hit null.
            tv_personalAge.setText(ageMap.get(age).toString());
            tv_personalGender.setText(genderMap.get(gender).toString());

            tv_personalNickname.setText(nickName);
            // Country codes 3 and 4 show only the country name. Any other code shows the country
            // name followed by the area name.
            if (country == 3 || country == 4) {
                // getCountryName and getAreaName walk countries and addAreas, and return blank
                // until GetPropertyMst has loaded both lists.
                tv_personalResidence.setText(String.format("%s", getCountryName(country)));
            } else {
                tv_personalResidence.setText(String.format("%s %s", getCountryName(country), getAreaName(area)));
            }
        } else if (CHANGE_PHOTO_FROM_PHOTO == requestCode) {
            // 将文件保存到本地
            if (data.getData() != null) {
                // An unmounted external storage stops here, because the avatar would later be
                // written to external storage.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The picked image is stored in uri, and the PHOTOCROP branch is entered by
                // calling this method again. No crop screen is shown, and resultCode is still
                // RESULT_OK, so the re-entry passes the first check.
                uri = data.getData();
                //裁剪
                onActivityResult(PHOTOCROP, resultCode, data);

            } else
                Toast.makeText(this, getString(R.string.personal_select_photo_err), Toast.LENGTH_SHORT).show();
            // 拍照
        } else if (CHANGE_PHOTO_FROM_CAMERA == requestCode) {

            // uri was set by jump2Camera before the camera started. The data intent may be null
            // here, but the PHOTOCROP branch does not read it.
            Log.e(PersonalInfoActivity.class.getSimpleName(), "[CHANGE_PHOTO_FROM_CAMERA == requestCode]");
            // Camera results reuse the same decode-and-upload path as gallery picks.
            onActivityResult(PHOTOCROP, resultCode, data);
        }//裁剪
        else if (PHOTOCROP == requestCode) {
            // The crop branch reads only the uri field, so a missing source image ends here with
            // the select-photo error.
            if (uri == null) {
                Toast.makeText(this, getString(R.string.personal_select_photo_err), Toast.LENGTH_SHORT).show();
                return;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // I/O failures are caught here. On success the panel closes and the
                // upload runs with loading shown by commitPhoto.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The decoded image is re-encoded at quality 30 into a new timestamped file. That
                // new file, not the original, is what gets uploaded.
                cacheImagePath = saveBitmap(bitmap);
                File file = new File(cacheImagePath);

                FileItem fileitem = new FileItem(file);
                commitPhoto(fileitem);
                personalinfopanel.setVisibility(View.GONE);
                personalinfopanel.startAnimation(mDisappearAnim);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Every profile editor is started for a result with EDIT_PERSONAL_INFO, and the password
     * editor with 0. These codes match the branches in onActivityResult.
     */
    @Override
    public void onClick(View v) {

        try {
            Intent intent = new Intent();
            switch (v.getId()) {

                // 昵称修改
                case R.id.personal_nickname:
                    ActivityUtils.skipActivityForResult(aty, PersonalInfoEditNickNameActivity.class,
                            EDIT_PERSONAL_INFO);
                    break;
                // 年龄修改
                case R.id.personal_age:
                    ActivityUtils.skipActivityForResult(aty, AgeCheckActivity.class, EDIT_PERSONAL_INFO);
                    break;
                // 性别修改
                case R.id.personal_gender:
                    ActivityUtils.skipActivityForResult(aty, GenderCheckActivity.class, EDIT_PERSONAL_INFO);
                    break;
                // 居住地修改
                case R.id.personal_residence:
                    // The residence editor needs the master lists, so until GetPropertyMst has
                    // succeeded the row only shows the AE0005 toast.
                    if (countries != null && !countries.isEmpty()) {
                        Intent intentPer = new Intent(this, PersonalInfoEditResidenceProvincesActivity.class);
                        // Both lists are passed as Serializable extras; addAreas may still be null
                        // if the server left it out.
                        intentPer.putExtra("countries", (Serializable) countries);
                        intentPer.putExtra("addAreas", (Serializable) addAreas);
                        startActivityForResult(intentPer, EDIT_PERSONAL_INFO);
                        // Uses a slide-from-right transition for this screen only.
                        aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        new ToastUtils(aty).show(R.string.AE0005);
                    }
                    break;
                // 退出登录
                case R.id.personal_del_account:
                    removeAccount();
                    break;

                // 密码修改
                case R.id.personal_changepwd:
                    // Request code 0 makes onActivityResult show the password-changed toast.
                    ActivityUtils.skipActivityForResult(aty, PersonalInfoEditPasswordActivity.class, 0);
                    break;
                case R.id.fill_credit_card_info:
                    // Opens the cooperation screen with FULL_VALID_KEY set to false, and does not
                    // wait for a result.
                    intent.setClass(aty, CooperationInfoActivity.class);
                    intent.putExtra("FULL_VALID_KEY", false);
                    ActivityUtils.skipActivity(aty, intent);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Any exception while starting a screen is logged and turned into the AE0005 toast.
            Logger.e(e.getMessage());
            new ToastUtils(aty).show(R.string.AE0005);
        }
    }


    /**
     * Sends only the mail magazine flag, plus the app token, login token and user id. On code 0 it
     * copies the returned profile into mUser and saves it, then posts UPDATE_SUCCESS to handler.
     */
    private class submitUserForMailMagazineAllow extends Thread {
        String isMailAllow;

        submitUserForMailMagazineAllow(String isMailAllow) {
            this.isMailAllow = isMailAllow;
        }

        @Override
        public void run() {
            try {
                appData = (App) getApplication();
                // The user is reloaded from storage so the copied fields are applied to the latest
                // saved profile.
                mUser = PropertyUtils.getUserInfo(aty);
                UpdateMyDetailRequest request = new UpdateMyDetailRequest();
                request.setToken(appData.getToken());
                request.setUserId(mUser.getUserID());
                request.setLoginToken(appData.getUserToken());
                request.setMailMagazineAllow(isMailAllow);
                UpdateMyDetailResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (response != null && response.getCode().intValue() == 0) {
                    // When the response has no user info, nothing is saved locally, but success is
                    // still reported so the loading view is dismissed.
                    if (null != response.getUserInfo()) {
                        UpdateMyDetailResponse.UserInfo mUserInfo = response.getUserInfo();
                        mUser.setNickname(mUserInfo.getNickName());
                        mUser.setAge(mUserInfo.getAge());
                        // Sex, country and area arrive as numbers and are stored as strings. The
                        // GETPROPERTY_SUCCESS branch later parses them back with Integer.parseInt.
                        mUser.setGender(String.valueOf(mUserInfo.getSex()));
                        mUser.setIconUrl(mUserInfo.getIconUrl());
                        mUser.setCountry(String.valueOf(mUserInfo.getCountry()));
                        mUser.setArea(String.valueOf(mUserInfo.getArea()));
                        // The flag that was sent is stored, not a server value, so the next
                        // initData opens with the toggle in the same state.
                        mUser.setMailMagazineAllow(isMailAllow);
                        PropertyUtils.saveUserInfo(aty, mUser);
                    }
                    Message msg = new Message();
                    msg.what = UPDATE_SUCCESS;
                    // This goes to handler, not mHandler. Both UPDATE_SUCCESS and
                    // UPLOADIMAGE_SUCCESS are 1, and each Handler reads only its own messages.
                    handler.sendMessage(msg);
                } else {
                    if (response != null && response.getCode().intValue() == -1 && "NoResult".equals(response.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
                runOnUiThread(() -> {
                    new ToastUtils(PersonalInfoActivity.this.aty).show(R.string.AE0005);
                    if (null != loading) {
                        loading.dismiss();
                    }
                });
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    if (null != loading) {
                        loading.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * A linear search over countries that returns the name of the first entry with a matching
     * code. A null list is treated as empty, so the result is ARE_OR_COUNTRY_CODE_NULL until the
     * lists load.
     */
    private String getCountryName(int country) {
        for (int i = 0; countries != null && i < countries.size(); i++) {
            if (countries.get(i).getCode() == country) {
                return countries.get(i).getCodeName();
            }
        }
        return ARE_OR_COUNTRY_CODE_NULL;
    }

    /**
     * The same search over addAreas by area id, with the same blank result when nothing matches.
     */
    private String getAreaName(int area) {
        for (int i = 0; addAreas != null && i < addAreas.size(); i++) {
            if (addAreas.get(i).getAreaId() == area) {
                return addAreas.get(i).getAreaName();
            }
        }
        return ARE_OR_COUNTRY_CODE_NULL;
    }

    /**
     * Fetches the country and area master lists once per initData. The fields are assigned before
     * GETPROPERTY_SUCCESS is posted, so that branch can resolve the names.
     */
    private class GetPropertyMst extends Thread {
        public GetPropertyMst() {
            super();
        }

        @Override
        public void run() {
            super.run();
            try {
                GetPropertyMstRequest request = new GetPropertyMstRequest();

                GetPropertyMstResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                // Logs the whole response object under an empty tag.
                Log.e("", "" + response);
                if (response != null && response.getCode().intValue() == 0) {
                    countries = response.getAdds();
                    addAreas = response.getAddAreas();

                    Message msg = new Message();
                    msg.what = GETPROPERTY_SUCCESS;
                    mHandler.sendMessage(msg);

                } else {
                    if (response != null && response.getCode().intValue() == -1
                            && "NoResult".equals(response.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                }
            } catch (Exception e) {
                // On failure the loading view is dismissed and AE0005 is shown. The profile labels
                // stay as the layout set them, and the residence row stays locked.
                runOnUiThread(() -> {
                    if (null != loading) {
                        loading.dismiss();
                    }
                    new ToastUtils(PersonalInfoActivity.this.aty).show(R.string.AE0005);
                });
                e.printStackTrace();
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap dimensions = new HashMap();
        // Reports the page path with an empty dimension map each time the screen comes to the
        // foreground.
        trackerCustomDimension("/User-Edit/", dimensions);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETPROPERTY_SUCCESS: {
                    try {
                        if (null != loading) {
                            loading.dismiss();
                        }
                        // Any exception in this block shows AE0005, such as a null mUser or a
                        // gender string that is not a number. Labels set before the exception keep
                        // their new text.
                        tv_personalNickname.setText(mUser.getNickname());

                        // The stored gender is a string and must parse as an int. An unknown value
                        // such as 5 is then mapped to 0.
                        int gender = Integer.parseInt(mUser.getGender());
                        if (checkGenderCode(gender)) {
                            gender = CODE_NULL;
                        }
                        int age = mUser.getAge();
                        if (checkAgeCode(age)) {
                            age = CODE_NULL;
                        }

                        tv_personalGender.setText(genderMap.get(gender).toString());
                        tv_personalAge.setText(ageMap.get(age).toString());
                        String country = mUser.getCountry();
                        // An empty country string clears the residence. Otherwise the same 3-or-4
                        // rule as onActivityResult applies, with the area parsed from the stored
                        // string.
                        if (!country.isEmpty()) {
                            if (Integer.parseInt(country) == 3 || Integer.parseInt(country) == 4) {
                                tv_personalResidence.setText(String.format("%s", getCountryName(Integer.parseInt(country))));
                            } else {
                                tv_personalResidence.setText(String.format("%s %s", getCountryName(Integer.parseInt(country)), getAreaName(Integer.parseInt(mUser.getArea()))));
                            }
                        } else {
                            tv_personalResidence.setText("");
                        }
                    } catch (Exception e) {
                        new ToastUtils(aty).show(R.string.AE0005);
                    }

                    break;
                }
                // 头像上传成功
                case UPLOADIMAGE_SUCCESS: {
                    // The icon URL was written into mUser by UploadImage just before this message
                    // was posted.
                    if (mUser != null && !TextUtils.isEmpty(mUser.getIconUrl())) {
                        kjBitmap.display(avatarView, mUser.getIconUrl(),
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar), false);
                    }
                    if (null != loading) {
                        loading.dismiss();
                    }
                    break;
                }
                // 退出登录
                case LOGOUT_SUCCESS: {

                    // Runs only after the server accepted the logout. It clears the third-party
                    // authorizations, the stored user and JWT, and the in-memory user token, then
                    // records the logout page and closes this screen.
                    if (null != loading) {
                        loading.dismiss();
                    }

                    removeAllShareAuth();
                    PropertyUtils.clearUserInfo(aty);
                    PropertyUtils.setJWT(aty, null);
                    PropertyUtils.getJWT(aty);

                    appData = (App) getApplication();
                    appData.setUserToken("");

                    tracker("/Mypage/Logout/");
                    finish();
                    break;
                }
                default:
                    break;
            }

        }

        ;
    };

    /**
     * 获取的年龄码不在指定的范围内 ： true
     *
     * @param age
     * @return
     */
    private boolean checkAgeCode(int age) {

        // Returns true when the age code is outside 1 to 12. For example, 0 or 13 return true and
        // 7 returns false. Callers replace a true result with CODE_NULL.
        for (int i = AGE_CODE_MIN; i <= AGE_CODE_MAX; i++) {
            if (age == i) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取的性别码不在指定的范围内 ： true
     *
     * @param gender
     * @return
     */
    private boolean checkGenderCode(int gender) {

        // Returns true for any code other than 1 or 2. For example, 0 or -1 return true, and
        // callers then show "暂无".
        if (gender == GENDER_CODE_MALE || gender == GENDER_CODE_FOMALE) {
            return false;
        }
        return true;
    }

    /**
     * 存放第三方登录平台名称的数组
     */
    private final String[] platforms = {
            SinaWeibo.NAME, Wechat.NAME, QQ.NAME, GooglePlus.NAME, Facebook.NAME
    };
}
