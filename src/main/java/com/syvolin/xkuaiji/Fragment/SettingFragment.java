/*
 * Runs the settings screen: onCreateView inflates the layout, shows the device model and an
 * identifier from PhoneUtil.getIMEI, and wires seven views to the single onClick switch. That
 * switch copies the identifier, opens a feedback mail, shares a download link, opens the store
 * page, loads agreement pages in WebViewActivity, or asks before exiting the app. mContext is
 * reset to the host activity in onCreateView, and the click handlers and getVersion read it later.
 * onResume refreshes the version line each time the screen comes back.
 */
package com.syvolin.xkuaiji.Fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvolin.xkuaiji.AD.ADSDK;
import com.syvolin.xkuaiji.Activity.WebViewActivity;
import com.syvolin.xkuaiji.App.MyApp;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.ClickUtils;
import com.syvolin.xkuaiji.Util.LayoutDialogUtil;
import com.syvolin.xkuaiji.Util.PhoneUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.FileInputStream;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SettingFragment";
    private Context mContext;
    private Dialog mDialog;
    private RoundedImageView mImgUserLogo;
    private TextView mIdNickname;
    private TextView mIdUserid;
    private TextView mIdCopy;
    private LinearLayout mIdUserLayout;
    private LinearLayout mIdBtQuetion;
    private LinearLayout mIdBtShare;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdServer;
    private View mIdServerLine;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private ScrollView mIdRemain;
    private String mFilePath;
    private FileInputStream mInputStream;
    /**
     * Shared by both agreement-page clicks; each tap builds a new Intent and overwrites the
     * previous one.
     */
    private Intent mIntent;


    public SettingFragment() {
    }

    /**
     * mContext is used for system services, package lookup and intents. The system recreates this
     * fragment through the empty constructor, so onCreateView sets it from the activity too.
     */
    public SettingFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Overrides whatever the constructor stored, so later calls use the activity this view is
        // being created for.
        mContext = getActivity();
        // A null root means the container's layout params are not applied and the view is not
        // attached here; the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_setting, null);
        mImgUserLogo = view.findViewById(R.id.img_user_logo);
        mIdNickname = view.findViewById(R.id.id_nickname);
        mIdUserid = view.findViewById(R.id.id_userid);
        mIdCopy = view.findViewById(R.id.id_copy);
        mIdUserLayout = view.findViewById(R.id.id_user_layout);
        mIdBtQuetion = view.findViewById(R.id.id_bt_quetion);
        mIdBtShare = view.findViewById(R.id.id_bt_share);
        mIdVersion = view.findViewById(R.id.id_version);
        mIdBtUpdate = view.findViewById(R.id.id_bt_update);
        mIdServer = view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = view.findViewById(R.id.id_private);
        mIdBtExit = view.findViewById(R.id.id_bt_exit);
        mIdRemain = view.findViewById(R.id.id_remain);

        // Only these seven views are routed to onClick; the user layout, logo and scroll view get
        // no click listener here.
        mIdCopy.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtShare.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        mIdNickname.setText(PhoneUtil.getModel());
        // replace removes every occurrence, so "xkuaiji123" is shown as "123", while both copy
        // actions put the full "xkuaiji123" on the clipboard.
        mIdUserid.setText(PhoneUtil.getIMEI(mContext).replace("xkuaiji",""));

        mIdUserid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 振动
                ClickUtils.onlyVibrate(mContext);
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the unstripped value, not the text shown in mIdUserid.
                clipboard.setText(PhoneUtil.getIMEI(mContext));
                ToastUtil.warning(getString(R.string.cp));
                // Returning true marks the long press as handled by this listener.
                return true;

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; if getVersion fails it returns "", so only the label text is
        // shown.
        mIdVersion.setText(getString(R.string.now_version)+getVersion());
    }

    /**
     * ACTION_SENDTO with mailto data limits the chooser to mail apps. When no app can handle it,
     * startActivity throws, and the catch shows an error toast instead of crashing.
     */
    private void sendMail() {
        try {
            Intent email = new Intent(Intent.ACTION_SENDTO);

            // Body is the brand on one line, the model on the next, then the closing prompt text.
            String content = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn) + PhoneUtil.getModel() + "\n" + getString(R.string.qsn);

            // 设置邮箱地址
            email.setData(Uri.parse("mailto:feedback@mail.example"));
            // Subject ends with the installed version name, or nothing if the lookup failed.
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            email.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(email);

        }catch (Exception e){
            ToastUtil.err(getString(R.string.pnsp));
            e.printStackTrace();
        }

    }

    /**
     * Sends plain text through a chooser, with the link built from the package name of
     * MyApp.getContext(). Unlike sendMail, there is no try/catch around startActivity here.
     */
    private void shareapk(){

        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,"发现了个好玩应用,您也来下载体验体验吧：\nhttps://sj.qq.com/myapp/detail.htm?apkName="+ MyApp.getContext().getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    /**
     * Reads versionName from the PackageInfo of this app's own package with flags 0. Any exception
     * is printed and turned into "", so callers always get a String.
     */
    private String getVersion(){
        try {
            String pName=mContext.getPackageName(); //获取包名
            PackageInfo pi=mContext.getPackageManager().getPackageInfo(pName,0);//获得包对象
            String versionName=pi.versionName; //获取版本名称
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Only calls super; the view fields keep pointing at the old views until the next onCreateView
     * replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.id_copy:
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads the identifier through MyApp.getContext() rather than mContext, and copies
                // it without the "xkuaiji" removal done for display.
                clipboard.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.warning("已复制到剪切板！");
                break;

            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_bt_share:
                shareapk();
                break;
            case R.id.id_bt_update:
                // Uses this app's own package name, so the store shows this app's page.
                openByMarket(mContext,mContext.getPackageName());
                break;
            case R.id.id_server:

                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // The page is chosen by the prefix of ADSDK.nowCheckVersion: a value starting with
                // "VV" loads HOST + "/serverv.html", any other value loads HOST + "/server.html".
                // WebViewActivity receives the "title" and "url" extras.
                if(ADSDK.nowCheckVersion.startsWith("VV")) {
                    mIntent.putExtra("url", ADSDK.HOST + "/serverv.html");
                }else {
                    mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                }
                startActivity(mIntent);

                break;
            case R.id.id_private:

                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                // Same prefix rule as the service agreement: "VV…" loads "/privatev.html",
                // otherwise "/private.html".
                if(ADSDK.nowCheckVersion.startsWith("VV")) {
                    mIntent.putExtra("url", ADSDK.HOST + "/privatev.html");
                }else {
                    mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                }
                startActivity(mIntent);

                break;
            case R.id.id_bt_exit:

                // MyApp.getInstance().exit() runs only when the dialog callback receives true; a
                // false result leaves the screen as it is.
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出APP?",
                        true,true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean r) {
                                if(r){

                                    MyApp.getInstance().exit();

                                }
                            }
                        });

                break;
            default:
                break;
        }

    }

    /**
     * 在应用市场中打开APP的详情
     *
     * @param context
     * @param packageName APP 包名
     */
    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception anfe) {
            anfe.printStackTrace();
        }
    }

}
