/*
 * Shows the home screen: a title bar and a four-tile grid that starts image recognition from the
 * album or the camera, one image or a batch. onCreateView inflates the layout, binds the views,
 * installs MyGridviewAdapter and wires the title bar. The title bar's back button opens the
 * history screen and its menu button shows an ad. Tapping a tile checks a stored consent flag
 * through DataUtil, shows a confirmation dialog when the flag is not set, and then calls one of
 * four launch methods. Each launch method asks YYPerUtils for camera or storage permission and
 * starts ImgActivity or ImgListActivity only on success, with a type extra naming the source.
 */
package com.syvolin.xkuaiji.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.xkuaiji.AD.ADSDK;
import com.syvolin.xkuaiji.Activity.HistoryActivity;
import com.syvolin.xkuaiji.Activity.ImgActivity;
import com.syvolin.xkuaiji.Activity.ImgListActivity;
import com.syvolin.xkuaiji.App.MyApp;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.ActivityUtil;
import com.syvolin.xkuaiji.Util.DataUtil;
import com.syvolin.xkuaiji.Util.LayoutDialogUtil;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";

    public HomeFragment() {
    }

    /**
     * Bound in onCreateView from fragment_home and null before then, so showGridView and the title
     * bar wiring must run after the findViewById calls.
     */
    TitleBarView mIdTitleBar;
    RelativeLayout mIdHomeMain;
    GridView mIdGridview;
    private Context mContext;
    /**
     * Shared by all four launch methods. Each one overwrites it just before startActivity, so it
     * only holds the most recent launch Intent.
     */
    private Intent mIntent;

    /**
     * Every dialog, adapter view and Intent below uses mContext. The system recreates this fragment
     * through the no-argument constructor, so onCreateView sets it from the activity too.
     */
    public HomeFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the host activity on every view creation. A fragment restored by the system
        // never ran the Context constructor, so mContext would otherwise stay null.
        mContext = getActivity();
        // Inflated with a null parent, so the inflater does not apply the root's layout parameters
        // from fragment_home.
        View inflate = inflater.inflate(R.layout.fragment_home, null);

        mIdTitleBar = inflate.findViewById(R.id.id_title_bar);
        mIdHomeMain = inflate.findViewById(R.id.id_home_main);
        mIdGridview = inflate.findViewById(R.id.id_gridview);
        // Must come after mIdGridview is bound above, since showGridView dereferences it.
        showGridView();

        // The menu icon is hidden when ADSDK.mIsGDT is set or when ADSDK.nowCheckVersion starts
        // with either of the two prefixes. Only in the remaining case is the ad button shown.
        if (ADSDK.mIsGDT) {
            mIdTitleBar.showIvMenu(false);
        } else if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("VV")) {
            mIdTitleBar.showIvMenu(false);
        } else {
            mIdTitleBar.showIvMenu(true);
        }

        // The title click does nothing, and the back-button slot opens HistoryActivity instead of
        // navigating back.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                ActivityUtil.skipActivity(mContext, HistoryActivity.class);
            }

            @Override
            public void onMenuClick(View v) {

                // The listener shows the same thanks toast whatever hasAd reports, so the toast
                // appears even when no ad was shown.
                ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean hasAd) {
                        ToastUtil.success("感谢支持！");
                    }
                });
            }
        });
        return inflate;
    }

    /**
     * Sets a new adapter each time it is called, so every view creation rebuilds all four tiles.
     */
    private void showGridView() {
        mIdGridview.setAdapter(new MyGridviewAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Serves a fixed set of four tiles, with each tile's image, label and background chosen by
     * position in getView. getItem and getItemId return fixed values because no data list backs
     * the grid.
     */
    private class MyGridviewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Must match the cases handled in both switch statements in getView. A larger count
            // would produce tiles with layout defaults and no click action.
            return 4;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh item view on each call and ignores convertView, so the position
            // captured by the click listener below always belongs to this view.
            View view = View.inflate(mContext, R.layout.item_home, null);
            LinearLayout idBg = view.findViewById(R.id.id_bg);
            ImageView idImg = view.findViewById(R.id.id_img);
            TextView idName = view.findViewById(R.id.id_name);

            // Positions 0 and 1 are the album tiles (single, batch) and positions 2 and 3 are the
            // camera tiles. The drawables with the _more suffix go on the batch tiles.
            switch (position) {
                case 0:
                    Glide.with(mContext).load(R.drawable.a02).into(idImg);
                    idName.setText("相册识别单张");
                    idBg.setBackgroundResource(R.drawable.bg_color03);
                    break;
                case 1:
                    Glide.with(mContext).load(R.drawable.a02_more).into(idImg);
                    idName.setText("相册识别批量");
                    idBg.setBackgroundResource(R.drawable.bg_color05);
                    break;
                case 2:
                    idName.setText("拍照识别单张");
                    Glide.with(mContext).load(R.drawable.a01).into(idImg);
                    idBg.setBackgroundResource(R.drawable.bg_color02);
                    break;
                case 3:
                    idName.setText("拍照识别批量");
                    Glide.with(mContext).load(R.drawable.a01_more).into(idImg);
                    idBg.setBackgroundResource(R.drawable.bg_color04);
                    break;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every case follows one pattern: launch at once when the stored flag says the
                    // user already agreed, otherwise ask in a dialog first. For example, on a
                    // first run a tap on position 2 shows the dialog, and confirming stores true
                    // and calls cameraOneMethod. Because all four tiles read the same flag, the
                    // next tap on any tile then skips the dialog.
                    switch (position) {
                        case 0:

                            if (DataUtil.getHasPer(MyApp.getContext())) {
                                imgOneMethod();
                            } else {
                                // Cancelling (isOk false) leaves the flag unset and launches
                                // nothing, so the dialog appears again on the next tap of any
                                // tile.
                                LayoutDialogUtil.showSureDialog(mContext,
                                        "温馨提示",
                                        "使用此功能需要先开启权限哦",
                                        true,
                                        true,
                                        "取消",
                                        "确定",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isOk) {
                                                if (isOk) {
                                                    // The flag is stored before the launch method runs,
                                                    // so it stays set even if the system permission
                                                    // request that follows is refused.
                                                    DataUtil.setHasPer(MyApp.getContext(), true);
                                                    imgOneMethod();
                                                }
                                            }
                                        }
                                );
                            }
                            break;
                        case 1:

                            if (DataUtil.getHasPer(MyApp.getContext())) {
                                imgListMethod();
                            } else {
                                LayoutDialogUtil.showSureDialog(mContext,
                                        "温馨提示",
                                        "使用此功能需要先开启权限哦",
                                        true,
                                        true,
                                        "取消",
                                        "确定",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isOk) {
                                                if (isOk) {
                                                    DataUtil.setHasPer(MyApp.getContext(), true);
                                                    imgListMethod();
                                                }
                                            }
                                        }
                                );
                            }
                            break;
                        case 2:

                            if (DataUtil.getHasPer(MyApp.getContext())) {
                                cameraOneMethod();
                            } else {
                                LayoutDialogUtil.showSureDialog(mContext,
                                        "温馨提示",
                                        "使用此功能需要先开启权限哦",
                                        true,
                                        true,
                                        "取消",
                                        "确定",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isOk) {
                                                if (isOk) {
                                                    DataUtil.setHasPer(MyApp.getContext(), true);
                                                    cameraOneMethod();
                                                }
                                            }
                                        }
                                );
                            }
                            break;
                        case 3:
                            if (DataUtil.getHasPer(MyApp.getContext())) {
                                cameraListMethod();
                            } else {
                                LayoutDialogUtil.showSureDialog(mContext,
                                        "温馨提示",
                                        "使用此功能需要先开启权限哦",
                                        true,
                                        true,
                                        "取消",
                                        "确定",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isOk) {
                                                if (isOk) {
                                                    DataUtil.setHasPer(MyApp.getContext(), true);
                                                    cameraListMethod();
                                                }
                                            }
                                        }
                                );
                            }
                            break;
                    }
                }
            });
            return view;
        }
    }

    /**
     * Camera batch: requests camera permission through YYPerUtils and opens ImgListActivity with
     * type camera. A refusal returns silently, and the info string from the callback is not used.
     */
    private void cameraListMethod() {
        YYPerUtils.camera(new OnPerListener() {
            @Override
            public void result(boolean isOk, String info) {
                if (!isOk) {
                    return;
                }
                mIntent = new Intent(mContext, ImgListActivity.class);
                mIntent.putExtra("type", "camera");
                mContext.startActivity(mIntent);
            }
        });
    }

    /**
     * Same as cameraListMethod, but it opens ImgActivity, the single-image screen.
     */
    private void cameraOneMethod() {
        YYPerUtils.camera(new OnPerListener() {
            @Override
            public void result(boolean isOk, String info) {
                if (!isOk) {
                    return;
                }
                mIntent = new Intent(mContext, ImgActivity.class);
                mIntent.putExtra("type", "camera");
                mContext.startActivity(mIntent);
            }
        });
    }

    /**
     * Album batch: requests storage permission through YYPerUtils.sd and opens ImgListActivity.
     * The type extra, pic here and camera in the camera methods, is the only difference between
     * this Intent and the one cameraListMethod builds.
     */
    private void imgListMethod() {
        YYPerUtils.sd(new OnPerListener() {
            @Override
            public void result(boolean isOk, String info) {
                if (!isOk) {
                    return;
                }
                mIntent = new Intent(mContext, ImgListActivity.class);
                mIntent.putExtra("type", "pic");
                mContext.startActivity(mIntent);
            }
        });
    }

    /**
     * Album single: the storage-permission counterpart of cameraOneMethod, opening ImgActivity
     * with type pic.
     */
    private void imgOneMethod() {
        YYPerUtils.sd(new OnPerListener() {
            @Override
            public void result(boolean isOk, String info) {
                if (!isOk) {
                    return;
                }
                mIntent = new Intent(mContext, ImgActivity.class);
                mIntent.putExtra("type", "pic");
                mContext.startActivity(mIntent);
            }
        });
    }

}
