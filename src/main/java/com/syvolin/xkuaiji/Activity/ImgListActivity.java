/*
 * Collects a batch of images and recognises them one at a time. The images come either from a
 * CamerListBean event or from the picker (up to 200); picked files are first re-saved as JPEGs
 * under an "Accounting" folder in external storage. mPathList holds the batch shown in the grid,
 * and mTaskList is a copy used as the recognition queue. The queue advances when the OCR callback
 * or a FreshViewBean event removes its head. mStartTask switches the grid between progress markers
 * and result markers. The EventBus registration in onCreate is undone in onDestroy. Whenever the
 * list becomes null or empty, showGrideView closes the screen.
 */
package com.syvolin.xkuaiji.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.xkuaiji.AD.ADSDK;
import com.syvolin.xkuaiji.App.MyApp;
import com.syvolin.xkuaiji.Bean.CamerListBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xkuaiji.Bean.FreshViewBean;
import com.syvolin.xkuaiji.Camera.CameraActivity;
import com.syvolin.xkuaiji.OCR.OCRSDK;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.ActivityUtil;
import com.syvolin.xkuaiji.Util.EditDialogUtil;
import com.syvolin.xkuaiji.Util.ImgUtil;
import com.syvolin.xkuaiji.Util.LayoutDialogUtil;
import com.syvolin.xkuaiji.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImgListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgListActivity";
    TitleBarView mIdTitleBar;
    TextView mIdEmpty;
    GridView mIdGridview;
    TextView mIdOcr;

    /**
     * True only between startOCRList and the queue emptying. While true, the adapter dims each
     * cell that has no stored result and shows a progress bar on it.
     */
    private boolean mStartTask = false;
    /**
     * Pending recognition paths. The head (index 0) is the image currently being recognised; it
     * stays there until the callback or the refresh event removes it.
     */
    private List<String> mTaskList;
    /**
     * Images shown in the grid. Null until a picker result or CamerListBean event arrives. Each of
     * those replaces the list rather than adding to it.
     */
    private List<String> mPathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_list);

        initView();
        // Registers before any source opens, so both @Subscribe handlers can receive events for
        // the life of the activity.
        EventBus.getDefault().register(this);
        setTitle();
        String type = getIntent().getStringExtra("type");
        switch (type == null ? "" : type) {
            case "camera":

                // With camera permission, CameraActivity opens. This method does not fill the
                // grid; mPathList is set in the CamerListBean handler below.
                YYPerUtils.camera(new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            ActivityUtil.skipActivity(ImgListActivity.this, CameraActivity.class);
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err, "缺少必要权限");
                        }
                    }
                });


                break;
            case "pic":
                // Allows up to 200 images in one pick.
                OpenPhone(200);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes sure the list exists so that the size check cannot fail. The empty-state text
        // shows until images arrive.
        if (mPathList == null) {
            mPathList = new ArrayList<>();
        }
        if (mPathList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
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
                choseMenu();
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
    }

    /**
     * Offers the two sources as a bottom menu. The click index follows the list order: 0 opens the
     * camera, 1 opens the picker.
     */
    private void choseMenu() {

        List<EditDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new EditDialogUtil.MenuBean(R.drawable.a01_more, "直接拍照", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.a02_more, "选择图片", null));

        EditDialogUtil.getInstance().buttomMenuDialog(ImgListActivity.this, list, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int item) {
                switch (item) {
                    case 0:
                        ActivityUtil.skipActivity(ImgListActivity.this, CameraActivity.class);
                        break;
                    case 1:
                        OpenPhone(200);
                        break;
                }
            }
        }, false, false);


    }


    private void OpenPhone(int num) {
        YYPerUtils.sd(new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYChoseSDK.getInstance(ImgListActivity.this).chosePic(false, num, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean b) {

                            List<String> pathList = new ArrayList<>();

                            if (photos != null && photos.size() > 0) {
                                for (int j = 0; j < photos.size(); j++) {

                                    String path = photos.get(j).path;
                                    // Empty paths are skipped, so pathList can be shorter than
                                    // photos.
                                    if (!TextUtils.isEmpty(path)) {
                                        // The file name is TimeUtils.createID() plus "_" and the
                                        // index. For example, the third photo gets "<id>_2.jpg",
                                        // so photos in one pick get different names even if
                                        // createID returns the same value for all of them.
                                        File file = new File(Environment.getExternalStorageDirectory(), "/Accounting/" + TimeUtils.createID() + "_" + j + ".jpg");
                                        if (!file.getParentFile().exists()) {
                                            file.getParentFile().mkdirs();
                                        }
                                        // The grid keeps the path returned by saveBitmpToFile, not
                                        // the picker's original path.
                                        pathList.add(ImgUtil.saveBitmpToFile(BitmapFactory.decodeFile(path), file));
                                    }
                                }
                            }


                            // Replaces any earlier batch. If every path was empty, showGrideView
                            // finds an empty list and finishes.
                            mPathList = pathList;
                            showGrideView();
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the picker closes this screen.
                            finish();
                        }
                    });
                }
            }
        });


    }


    private void startOCRList() {
        // The queue is a copy, so removing finished paths from it leaves the grid's list
        // untouched.
        mTaskList = new ArrayList<>();
        for (String path : mPathList) {
            mTaskList.add(path);
        }
        mStartTask = true;
        // The OCR button and menu are hidden for the whole batch; the empty-queue branch of
        // taskMethod shows them again.
        mIdOcr.setVisibility(View.GONE);
        mIdTitleBar.showTvMenu(false);
        // Redraws with mStartTask true, so every image without a stored result appears dimmed with
        // a progress bar.
        showGrideView();
        taskMethod();
    }

    /**
     * Images are recognised one after another: the next request is sent only once the previous
     * image has left the queue, through its stored result's refresh event or its callback,
     * whether it succeeded or failed.
     */
    private void taskMethod() {
        if (mTaskList.size() > 0) {
            // Worked trace: with queue [a, b], a is sent. When a's callback fires, remove(a)
            // returns true and b is sent. A later refresh event for a finds nothing to remove and
            // starts nothing, so b is never sent twice.
            String path = mTaskList.get(0);
            OCRSDK.getInstance().startFapiao(ImgListActivity.this, path, new OCRSDK.OnFapiaoListener() {
                @Override
                public void result(boolean b, FaPiaoBean bean, String s) {
                    // The image is removed even when recognition fails, so a failing image does
                    // not stop the queue. If the refresh event has already removed it, that event
                    // has started the next image.
                    if (mTaskList.remove(path)) {
                        taskMethod();
                    }
                }
            });


        } else {
            // An empty queue ends the batch: the flag is cleared, the grid is redrawn without
            // progress markers and the OCR button and menu come back.
            YYSDK.toast(YYSDK.YToastEnum.success, "识别完成！");

            mStartTask = false;
            mIdOcr.setVisibility(View.VISIBLE);
            mIdTitleBar.showTvMenu(true);

            showGrideView();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshViewBean eventBean) {
        // Redraws first, so the image whose result has just been stored switches to its result
        // marker before the next image starts.
        showGrideView();
        // Removing by path does nothing if the path has already left the queue; the OCR callback
        // has then started the next image.
        if (mTaskList.remove(eventBean.getPath())) {
            taskMethod();
        }
    }


    private void shareApk(String msg) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, msg);
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, getString(R.string.share_to)));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CamerListBean eventBean) {
        // Replaces the whole list with the event's images and redraws, or finishes if the list is
        // null or empty.
        mPathList = eventBean.getImgList();
        showGrideView();

    }


    /**
     * Closes the screen for a null or empty list. Otherwise it sets a new adapter, so every call
     * re-reads each cell's stored result from the database.
     */
    private void showGrideView() {

        if (mPathList == null) {
            finish();
        } else {
            if (mPathList.size() > 0) {
                mIdEmpty.setVisibility(View.GONE);
                mIdGridview.setAdapter(new MyGridviewAdapter());
            } else {

                finish();

            }
        }


    }


    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdOcr = findViewById(R.id.id_ocr);
        //设置监听
        mIdOcr.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ocr:

                // Same daily gate as the single-image screen: today's count above 10 requires a
                // fully watched ad, unless ADSDK.mIsGDT is set.
                int num = OCRSDK.getInstance().getAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay());

                if (ADSDK.mIsGDT) {
                    //为true时不限制次数
                    num = 0;
                }

                if (num > 10) {
                    LayoutDialogUtil.showSureDialog(this, "温馨提示", "软件可以免费使用，但为了可持续发展，每天超出10次后，需完整观看广告才可继续识别哦。另外，您也可以开通会员去除广告，希望理解！", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isSure) {
                            if (isSure) {
                                //给广告加完成监听
                                ADSDK.getInstance().showAD(ImgListActivity.this, false, new ADSDK.OnADFinishListener() {
                                    @Override
                                    public void result(boolean isSuccess) {
                                        if (isSuccess) {
                                            // Resets today's count to 0 after a full ad, then
                                            // starts the whole batch.
                                            OCRSDK.getInstance().setAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay(), 0);
                                            startOCRList();
                                        } else {
                                            ToastUtil.err("需要观看完整广告哦！");
                                        }
                                    }
                                });
                            }
                        }
                    });

                } else {
                    startOCRList();
                }

                break;
        }
    }

    private void showImg(final String imgPaht) {
        // Shows a large preview. Confirming removes the path from mPathList only; a path already
        // in mTaskList stays queued. Removing the last image makes showGrideView finish the
        // screen.
        final Dialog dialog = LayoutDialogUtil.createDailog(ImgListActivity.this, R.layout.dialog_photo_view);
        PhotoView photoView = dialog.findViewById(R.id.id_img);
        final TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        Glide.with(ImgListActivity.this).load(imgPaht).into(photoView);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPathList.remove(imgPaht);
                showGrideView();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each getView inflates a new cell, loads the image with Glide, and looks up a stored
     * recognition result by image path through FaPiaoBeanSqlUtil.
     */
    private class MyGridviewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPathList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(ImgListActivity.this, R.layout.item_imglist, null);
            RoundedImageView imageView = inflate.findViewById(R.id.img);
            ProgressBar idProgress = inflate.findViewById(R.id.id_progress);
            final TextView resultView = inflate.findViewById(R.id.id_result);
            final String imgPath = mPathList.get(position);
            Glide.with(ImgListActivity.this).load(imgPath).into(imageView);

            //根据图片地址查询数据库中的识别结果

            final FaPiaoBean faPiaoBean = FaPiaoBeanSqlUtil.getInstance().searchByImgPath(imgPath);


            // While running: a cell with a stored result is shown at full alpha with its result
            // marker; a cell without one gets a progress bar, alpha 0.2 and a hidden result
            // marker. When idle, no progress bar shows and only stored results show a marker.
            // INVISIBLE keeps the marker's space, so cells do not change size.
            if (mStartTask) {
                idProgress.setVisibility(View.VISIBLE);
                if (faPiaoBean != null) {
                    idProgress.setVisibility(View.GONE);
                    imageView.setAlpha(1.0f);
                    resultView.setVisibility(View.VISIBLE);

                } else {
                    idProgress.setVisibility(View.VISIBLE);
                    imageView.setAlpha(0.2f);
                    resultView.setVisibility(View.INVISIBLE);
                }
            } else {
                idProgress.setVisibility(View.GONE);
                imageView.setAlpha(1.0f);
                if (faPiaoBean != null) {
                    resultView.setVisibility(View.VISIBLE);
                } else {
                    resultView.setVisibility(View.INVISIBLE);
                }
            }


            // Opens ResultActivitySen with the stored record's faPiaoID. The marker is visible
            // only when faPiaoBean was found.
            resultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImgListActivity.this, ResultActivitySen.class);
                    intent.putExtra("faPiaoID", faPiaoBean.getFaPiaoID());
                    startActivity(intent);
                }
            });


            //设置点击图片后显示大图
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showImg(imgPath);

                }
            });
            return inflate;
        }
    }


}
