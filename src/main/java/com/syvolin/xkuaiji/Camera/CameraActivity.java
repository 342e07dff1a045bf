/*
 * Runs a repeat-shot camera screen: each result from the chooser SDK's camera is copied as a JPEG
 * into the Accounting folder, its path is added to one list, and the list's size is shown. The
 * capture button starts another shot. The title bar's menu item posts the whole list as a
 * CamerListBean and closes the screen, while back closes it without posting.
 */
package com.syvolin.xkuaiji.Camera;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.syvolin.xkuaiji.Activity.BaseActivity;
import com.syvolin.xkuaiji.Bean.CamerListBean;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.ImgUtil;
import com.syvolin.xkuaiji.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Batch camera: takes photos one after another, keeps a copy of each under /Accounting on external
 * storage, and when done posts them all as a CamerListBean and closes.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paths of the saved copies in shooting order; the same list object goes into the posted
     * event.
     */
    private final ArrayList<String> mPathList = new ArrayList<>();
    private TextView mIdNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mIdNum = findViewById(R.id.id_num);
        findViewById(R.id.id_take).setOnClickListener(this);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                EventBus.getDefault().post(new CamerListBean(mPathList));
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
        showNum();
        // Opens the camera as soon as the screen is created, so the first shot needs no tap.
        takePhoto();
    }

    @Override
    public void onClick(View v) {
        takePhoto();
    }

    private void takePhoto() {
        YYChoseSDK.getInstance(this).camera(new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean b) {
                for (Photo photo : photos) {
                    // createID gives a different value on every call, so two photos taken in the
                    // same millisecond, say 1000, get 1000.jpg and 1001.jpg.
                    File file = new File(Environment.getExternalStorageDirectory(), "/Accounting/" + TimeUtils.createID() + ".jpg");
                    file.getParentFile().mkdirs();
                    // Decodes the photo and re-encodes it at full JPEG quality; the returned
                    // absolute path is what goes into the list.
                    mPathList.add(ImgUtil.saveBitmpToFile(BitmapFactory.decodeFile(photo.path), file));
                }
                showNum();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void showNum() {
        mIdNum.setText("已拍 " + mPathList.size() + " 张");
    }
}
