/*
 * Shows and edits the logged-in account's security details: username, nickname, bound phone,
 * identity-verification status and avatar. isBinding() fetches the binding details and fills
 * tvPhone, tvIdentity and the state field that onClick reads to choose how PhoneDialog opens. It
 * runs on create, on every start, after an identity submission and from the phone dialog's
 * callback. Nickname, password and identity changes each run one AsyncTask, and its onPostExecute
 * updates the views and MyApplication's static fields. An avatar change goes through a chooser
 * dialog, a permission check and a camera or gallery intent; onActivityResult then compresses the
 * image and uploadUserAvatar sends it.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.dialog.IdentifyDialog;
import com.zalmelix.gamebox.dialog.NicknameDialog;
import com.zalmelix.gamebox.dialog.PasswordDialog;
import com.zalmelix.gamebox.dialog.PhoneDialog;
import com.zalmelix.gamebox.domain.CheckBindResult;
import com.zalmelix.gamebox.domain.CheckResult;
import com.zalmelix.gamebox.domain.YzmResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.CompressHelper;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.Navigation;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SafeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_username, tvNickName, tvPhone, tvIdentity;
    /**
     * 0 until isBinding reports a binding state; onClick opens PhoneDialog without a prefilled
     * number only while this is 0.
     */
    private int state = 0;
    private ImageView ivUser;
    /**
     * Set only by startCamera, so it stays null until the camera has been started;
     * onActivityResult and uploadUserAvatar both read it.
     */
    private File temporaryCameraFile;
    /**
     * The two request codes let onActivityResult tell the camera result from the gallery result.
     */
    public final int START_CAMERA_REQUEST_CODE = 0x20;
    public final int START_ALBUM_REQUEST_CODE = 0x21;
    /**
     * Size of the freshly created empty capture file; onActivityResult compares against it to
     * detect whether the camera wrote a photo.
     */
    private long length = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        APPUtil.settoolbar(getWindow(), SafeActivity.this);
        initView();
        // onStart also calls isBinding, so the binding details refresh again whenever the screen
        // comes back to the foreground.
        isBinding();
    }

    /**
     * Username and nickname are read once from MyApplication's static fields here; modifyNickname
     * later updates the nickname view in place.
     */
    private void initView() {
        tv_username = findViewById(R.id.tv_username);
        tv_username.setText(MyApplication.username);
        Navigation navigate = findViewById(R.id.navigation);
        navigate.setFinish(this);
        ivUser = findViewById(R.id.iv_user);
        tvNickName = findViewById(R.id.tv_nickname);
        tvNickName.setText(MyApplication.role);
        tvPhone = findViewById(R.id.tv_phone);
        tvIdentity = findViewById(R.id.tv_identify);
    }

    /**
     * Fetches the binding details off the main thread. A null result leaves every view unchanged,
     * and only an A value of "1" updates state, the phone text and the identity label.
     */
    public void isBinding() {
        new AsyncTask<Void, Void, CheckBindResult>() {
            @Override
            protected CheckBindResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(SafeActivity.this).getcheckBindingUrl();
            }

            @Override
            protected void onPostExecute(CheckBindResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                if ("1".equals(result.getA())) {
                    state = result.getC().getState();
                    tvPhone.setText(result.getC().getPhoneNumber());
                    // getCheck() of 0 shows the unverified label and any other value shows the
                    // verified label; onClick compares against that label to decide whether
                    // IdentifyDialog opens read-only.
                    if (result.getC().getCheck() == 0) {
                        tvIdentity.setText("未认证");
                    }else{
                        tvIdentity.setText("已认证");
                    }
                }
            }
        }.execute();
    }

    /**
     * The server message is toasted whatever the outcome. Only when A is "1" is the new nickname
     * shown, stored in MyApplication.role and persisted with Util.saveNickname, so later screens
     * read the new value.
     */
    private void modifyNickname(String nickname) {
        new AsyncTask<Void, Void, YzmResult>() {
            @Override
            protected YzmResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).getChangeNameUrl(MyApplication.id, nickname);
            }

            @Override
            protected void onPostExecute(YzmResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                if ("1".equals(result.getA())) {
                    tvNickName.setText(nickname);
                    MyApplication.role = nickname;
                    Util.saveNickname(context,nickname);
                }
            }
        }.execute();

    }

    /**
     * On success the session is cleared through MyApplication.logout and the user is sent to
     * LoginActivity, with a toast asking them to log in again. On failure only the server message
     * is shown.
     */
    private void modifyPassword(String oldPwd, String newPwd) {
        new AsyncTask<Void, Void, YzmResult>() {
            @Override
            protected YzmResult doInBackground(Void... voids) {

                return GetDataImpl.getInstance(SafeActivity.this).setPassUrl(oldPwd, newPwd, MyApplication.id);
            }

            @Override
            protected void onPostExecute(YzmResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                if ("1".equals(result.getA())) {
                    Toast.makeText(SafeActivity.this, result.getB() + "，请重新登陆", Toast.LENGTH_SHORT).show();
                    MyApplication.logout();
                    Util.skip(context, LoginActivity.class);
                } else {
                    Toast.makeText(SafeActivity.this, result.getB(), Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();

    }

    /**
     * setAuthentication receives id, identity, username, in that order, which differs from this
     * method's own (username, identity) order. A null result shows an error toast; any other
     * result toasts its message and re-runs isBinding so the identity label reflects the new
     * status.
     */
    private void identify(String username, String identity) {
        new AsyncTask<Void, Void, CheckResult>() {
            @Override
            protected CheckResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).setAuthentication(MyApplication.id, identity, username);
            }

            @Override
            protected void onPostExecute(CheckResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    Util.toast(context,"后台好像开小差了，请稍后再试");
                    return;
                }
                Util.toast(context,result.getB());
                isBinding();
            }
        }.execute();

    }


    private void modifyAvatar() {
        // Each option checks its permissions first. If they are missing, XXPermissions requests
        // them, and the camera or album opens only when every one is granted (isAll); a denial
        // does nothing. The dialog is dismissed straight after the click, without waiting for the
        // permission result.
        new BaseDialog.Builder<>(SafeActivity.this)
                .setContentView(R.layout.dialog_head_choose)
                .setOnClickListener(R.id.shooting, (dialog, view) -> {
                    // 检查权限
                    if (XXPermissions.isHasPermission(SafeActivity.this, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")) {
                        startCamera();
                    } else {
                        // 申请相机权限与读取SD卡权限
                        XXPermissions.with(SafeActivity.this)
                                .constantRequest()
                                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            startCamera();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                    }
                                });
                    }
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.album, (dialog, view) -> {

                    // 检查权限
                    if (XXPermissions.isHasPermission(SafeActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        startAlbum();
                    } else {
                        // 申请读取SD卡权限
                        XXPermissions.with(SafeActivity.this)
                                .constantRequest()
                                .permission("android.permission.READ_EXTERNAL_STORAGE")
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            startAlbum();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                    }
                                });
                    }

                    dialog.dismiss();
                })
                .setOnClickListener(R.id.btn_cancel, (dialog, view) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * 打开相机
     */
    final void startCamera() {
        // 是否有相机
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Util.toast(this,"没找到摄像头");
            return;
        }
        // Uses a fixed name in the external storage root. Any leftover file from an earlier
        // capture is deleted and recreated, so the file always starts empty.
        temporaryCameraFile = new File(Environment.getExternalStorageDirectory(),
                "temporary_camera.jpeg");
        try {
            if (temporaryCameraFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                temporaryCameraFile.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            temporaryCameraFile.createNewFile();
            // Records the empty file's size (0 right after createNewFile) as the baseline. If file
            // creation throws, only the stack trace is printed and length keeps its previous
            // value.
            length = temporaryCameraFile.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(context,
                    APPUtil.getPackageName(context) + ".fileProvider", temporaryCameraFile);
        } else {
            imageUri = Uri.fromFile(temporaryCameraFile);
        }
        // EXTRA_OUTPUT makes the camera app write the full image into temporaryCameraFile instead
        // of returning a thumbnail in the result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, START_CAMERA_REQUEST_CODE);
    }

    /**
     * 打开相册
     */
    final void startAlbum() {
        // The picked image arrives as a content URI in data.getData() inside onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, START_ALBUM_REQUEST_CODE);
    }

    /**
     * On success the returned URL is loaded into ivUser as a circle crop, stored in
     * MyApplication.headimgurl and persisted. Both the camera temp file and the compressed file
     * are then deleted inside a try, so an exception there stays inside the callback. On failure
     * only a toast is shown and the files are kept.
     */
    private void uploadUserAvatar(File file) {
        GetDataImpl.getInstance(context).uploadPortrait(file, new GetDataImpl.headPortraitLoadCallback() {
            @Override
            public void success(String path) {
                Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.mipmap.user_logo).error(R.mipmap.user_logo).circleCrop()).into(ivUser);
                MyApplication.headimgurl = path;
                Util.saveAvatar(context,MyApplication.headimgurl);
                try {
                    temporaryCameraFile.delete();
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String err) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isBinding();
        // Reloads the avatar on every start. user_logo is shown while the image loads and again if
        // the load fails.
        Glide.with(this).load(MyApplication.headimgurl).apply(new RequestOptions().placeholder(R.mipmap.user_logo).error(R.mipmap.user_logo).circleCrop()).into(ivUser);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bind:
                // A state of 0 opens an empty PhoneDialog; any other state prefills the number
                // currently shown. In both cases the dialog's listener re-runs isBinding.
                if (state == 0) {
                    new PhoneDialog(this).setOnListener(this::isBinding).show();
                } else {
                    new PhoneDialog(this).setPhoneNumber(tvPhone.getText().toString()).setOnListener(this::isBinding).show();
                }
                break;
            case R.id.iv_user:
                modifyAvatar();
                break;
            case R.id.rl_nickname:
                // The nickname can be edited only while logged in; otherwise the user is sent to
                // LoginActivity.
                if (MyApplication.isLogined) {
                    new NicknameDialog(this).setListener(this::modifyNickname).show();
                }else{
                    Util.skip(SafeActivity.this,LoginActivity.class);
                }
                break;
            case R.id.rl_password:
                // The dialog passes the old and new passwords to modifyPassword.
                new PasswordDialog(this).setListener(this::modifyPassword).show();
                break;
            case R.id.rl_identity:
                // Depends on the label that isBinding set. A verified account gets a read-only
                // dialog; otherwise the entered name and identity go to identify.
                if ("已认证".equals(tvIdentity.getText().toString())) {
                    new IdentifyDialog(this).setIdentified(true).show();
                } else {
                    new IdentifyDialog(this).setListener((username, identity) -> {
                        identify(username, identity);
                    }).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_CAMERA_REQUEST_CODE: {
                // 文件长度未变说明未拍照
                if (temporaryCameraFile != null && temporaryCameraFile.length() != length) {
                    uploadUserAvatar(CompressHelper.getDefault(this).compressToFile(temporaryCameraFile));
                }
                break;
            }
            case START_ALBUM_REQUEST_CODE: {
                // A cancelled pick gives no intent or no URI, so nothing is uploaded.
                if (data == null || data.getData() == null) {

                    return;
                }
                // Compresses straight from the content URI, so no temp file is involved on this
                // path.
                uploadUserAvatar(CompressHelper.getDefault(this).compressToFile(data.getData()));
                break;
            }
            default:
        }
    }


}
