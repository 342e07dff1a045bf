/*
 * Shows one receipt image, taken with the camera or picked from storage, and lets the user rotate
 * it by 90 degrees, crop it, and send it to invoice recognition. The "type" extra chosen in
 * onCreate decides whether the camera or the picker opens first. The camera and picker callbacks
 * store the chosen path in mImgPath, which rotate, crop and recognition all read. Rotate and crop
 * overwrite that same file and reload the view. Recognition is gated by a daily count: above 10, a
 * full ad must be watched. The screen closes once recognition returns, whether it succeeded or
 * failed.
 */
package com.syvolin.xkuaiji.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.syvolin.xkuaiji.AD.ADSDK;
import com.syvolin.xkuaiji.App.MyApp;
import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.OCR.OCRSDK;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.ImgUtil;
import com.syvolin.xkuaiji.Util.LayoutDialogUtil;
import com.syvolin.xkuaiji.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ImgActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgActivity";
    TitleBarView mIdTitleBar;
    PhotoView mIdImg;
    TextView mIdOcr;
    TextView mIdRotate;
    TextView mIdCut;
    LinearLayout mIdLayout01;

    /**
     * Path of the image on screen; null until a camera or picker result arrives. Rotate and crop
     * write their output back to this same file, so it always names the latest edited version.
     */
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        initView();
        setTitle();
        String type = getIntent().getStringExtra("type");
        // A missing extra becomes "" because a switch on a null String throws a
        // NullPointerException. Any value other than "camera" or "pic" opens neither source and
        // leaves the image empty.
        switch (type == null ? "" : type) {
            case "camera":
                OpenCamera();
                break;
            case "pic":
                OpenPhone(1);
                break;
        }
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks for storage permission through YYPerUtils.sd, then opens the picker limited to one
     * image. The first returned path becomes mImgPath. If nothing comes back, mImgPath keeps its
     * old value and that image is reloaded.
     */
    private void OpenPhone(int num) {
        YYPerUtils.sd(new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYChoseSDK.getInstance(ImgActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean b) {
                            List<String> list = new ArrayList<>();
                            if (photos != null && photos.size() > 0) {
                                for (int i = 0; i < photos.size(); i++) {
                                    list.add(photos.get(i).path);
                                }
                            }
                            if (list.size() > 0) {
                                mImgPath = list.get(0);
                            }
                            // A random UUID signature gives Glide a new cache key on every load. A
                            // file rewritten under the same path is then decoded again instead of
                            // being served from cache.
                            Glide.with(ImgActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    ToastUtil.err("缺少必要权限");
                }
            }
        });
    }

    private void OpenCamera() {

        // Asks for camera permission first. The first photo returned by the camera replaces
        // mImgPath and is loaded with a fresh signature, as in the picker path.
        YYPerUtils.camera(new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYChoseSDK.getInstance(ImgActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean b) {
                            mImgPath = photos.get(0).path;
                            Glide.with(ImgActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                } else {
                    ToastUtil.err("缺少必要权限");
                }
            }
        });


    }


    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mIdOcr = findViewById(R.id.id_ocr);
        mIdRotate = findViewById(R.id.id_rotate);
        mIdCut = findViewById(R.id.id_cut);
        mIdLayout01 = findViewById(R.id.id_layout01);
        //设置监听
        mIdOcr.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdCut.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ocr:
                // Reads the stored recognition count for today's key from
                // TimeUtils.getAlarmTimeDay. For example, 11 is over the limit and opens the ad
                // dialog, while 10 recognises at once.
                int num = OCRSDK.getInstance().getAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay());

                if (ADSDK.mIsGDT) {
                    //为true时不限制次数
                    num = 0;
                }

                if (num > 10) {
                    LayoutDialogUtil.showSureDialog(this, "温馨提示", "软件可以免费使用，但为了可持续发展，每天超出10次后，需完整观看广告才可继续识别哦。另外，您也可以开通会员去除广告，希望理解！", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isSure) {
                            // Tapping cancel (isSure false) closes the dialog and runs nothing.
                            if (isSure) {
                                //给广告加完成监听
                                ADSDK.getInstance().showAD(ImgActivity.this, false, new ADSDK.OnADFinishListener() {
                                    @Override
                                    public void result(boolean isSuccess) {
                                        if (isSuccess) {
                                            // After a fully watched ad, today's stored count is
                                            // reset to 0 before recognising, so the next check
                                            // starts below the limit.
                                            OCRSDK.getInstance().setAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay(), 0);
                                            ocr();
                                        } else {
                                            // A skipped or failed ad only shows an error toast; no
                                            // recognition runs.
                                            ToastUtil.err("需要观看完整广告哦！");
                                        }
                                    }
                                });
                            }
                        }
                    });

                } else {
                    ocr();
                }


                break;
            case R.id.id_rotate:
                // With no image picked or taken there is nothing to rotate or cut.
                if (mImgPath == null) {
                    break;
                }
                //旋转图片90度并保存
                Bitmap bitmap = ImgUtil.rotateBitMap(BitmapFactory.decodeFile(mImgPath), 90);
                ImgUtil.saveBitmpToFile(bitmap, new File(mImgPath));
                Glide.with(this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                break;
            case R.id.id_cut:
                if (mImgPath == null) {
                    break;
                }
                // Opens a rectangular crop on the current file. Only a successful result
                // overwrites the file and reloads the view; on failure the file stays unchanged.
                YYCutSDK.getInstance(this).cut(mImgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean b, String s, Bitmap bitmap) {
                        if (b) {
                            ImgUtil.saveBitmpToFile(bitmap, new File(mImgPath));
                            Glide.with(ImgActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shows a loading dialog, then sends mImgPath to OCRSDK.startFapiao. The result is handled
     * inside runOnUiThread so that toasts, hiding the dialog and starting the next screen run on
     * the main thread. On success the stored record's faPiaoID is passed to ResultActivitySen.
     * Both branches finish this activity.
     */
    private void ocr() {
        LoadingDialog.show(ImgActivity.this, LoadingDialog.DialogType.CENTER, false, "识别中……");
        OCRSDK.getInstance().startFapiao(ImgActivity.this, mImgPath, new OCRSDK.OnFapiaoListener() {
            @Override
            public void result(boolean b, FaPiaoBean bean, String s) {
                ImgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (b) {
                            ToastUtil.success("识别成功！");
                            LoadingDialog.hidden();
                            Intent intent = new Intent(ImgActivity.this, ResultActivitySen.class);
                            intent.putExtra("faPiaoID", bean.getFaPiaoID());
                            startActivity(intent);
                            finish();
                        } else {
                            LoadingDialog.hidden();
                            YYSDK.toast(YYSDK.YToastEnum.err, "识别失败！");
                            finish();
                        }
                    }
                });
            }
        });
    }


}
