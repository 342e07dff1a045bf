/*
 * Shows one saved invoice record for viewing and editing, and writes edits back. onCreate binds
 * views and reads the record id from the "faPiaoID" extra. Each onResume reloads the record from
 * FaPiaoBeanSqlUtil and fills the fields, turning list fields into "#"-joined text with getStr.
 * The title bar menu runs saveData, which splits the text back with spitStr, pads empty lists with
 * "-", stores the bean and opens HistoryActivity. The copy and share buttons build the same
 * labelled text from the loaded bean, and the check button toggles the original image.
 */
package com.syvolin.xkuaiji.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xkuaiji.R;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResultActivitySen extends BaseActivity implements View.OnClickListener {

  private static final String TAG = "ResultActivitySen";

  /**
   * Loaded in onResume and null when no record matches mFapiaoID; in that case the fields keep
   * their layout values and copy or share produce empty text.
   */
  private FaPiaoBean mFaPiaoBean;

  TitleBarView mIdTitleBar;

  EditText mCodeId;

  EditText mCodeDate;

  EditText mBuyder;

  EditText mSeller;

  EditText mHuo;

  EditText mUnit;

  EditText mNum;

  EditText mMoney;

  EditText mShuili;

  EditText mShuie;

  EditText mTotal;

  EditText mXing;

  private TextView mIdSave;

  /**
   * Record id read from the launching intent in onCreate, which runs before the first onResume
   * that uses it.
   */
  private String mFapiaoID;

  ScrollView mIdResultLayout;

  View mIdLine;

  PhotoView mIdImg;

  TextView mIdCopy;

  TextView mIdCheck;

  TextView mIdShare;

  LinearLayout mIdLayout02;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_resultseng);

    initView();
    setTitle();

    mFapiaoID = getIntent().getStringExtra("faPiaoID");

  }

  private void setTitle() {
    mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
      @Override
      public void onBackClick(View view) {
        finish();
      }

      @Override
      public void onTitleClick(View view) {

      }

      @Override
      public void onMenuClick(View view) {
        // The title bar's menu action is the save trigger for this screen.
        saveData();
      }
    });


  }

  /**
   * Reads every field back into the bean loaded by onResume, so mFaPiaoBean must be non-null here.
   * Multi-valued fields are typed as "#"-separated text and stored as lists. Trimming applies to
   * the whole text only, so "a # b" keeps the spaces around each part.
   */
  private void saveData() {
    String codeId = mCodeId.getText().toString().trim();
    String codeDate = mCodeDate.getText().toString().trim();
    String buyder = mBuyder.getText().toString().trim();
    String seller = mSeller.getText().toString().trim();
    String huo = mHuo.getText().toString().trim();
    String unit = mUnit.getText().toString().trim();
    String num = mNum.getText().toString().trim();
    String money = mMoney.getText().toString().trim();
    String shuili = mShuili.getText().toString().trim();
    String shuie = mShuie.getText().toString().trim();
    String total = mTotal.getText().toString().trim();
    String xing = mXing.getText().toString().trim();

    checkNull(codeId);
    checkNull(codeDate);
    checkNull(buyder);
    checkNull(seller);
    checkNull(huo);
    checkNull(unit);
    checkNull(num);
    checkNull(money);
    checkNull(shuili);
    checkNull(shuie);
    checkNull(total);
    mFaPiaoBean.setCodeID(codeId);
    mFaPiaoBean.setCodedate(codeDate);
    mFaPiaoBean.setCodeBuyder(buyder);
    mFaPiaoBean.setCodeSeller(seller);
    mFaPiaoBean.setHuoList(spitStr(huo));
    mFaPiaoBean.setUnitList(spitStr(unit));
    mFaPiaoBean.setNumList(spitStr(num));
    mFaPiaoBean.setMoneyList(spitStr(money));
    mFaPiaoBean.setShuiliList(spitStr(shuili));
    List<String> spitStrShuie = spitStr(shuie);
    mFaPiaoBean.setShuieList(spitStrShuie);
    List<String> spitStrXing = spitStr(xing);
    if (spitStrXing == null) {
      spitStrXing = new ArrayList<>();
    }
    // 没有规格数据
    if (spitStrXing.size() == 0) {

      // When no xing values were typed, one "-" is added per shuie entry so both lists line up;
      // for example, shuie "1#2#3" gives xing [-, -, -]. If shuie is also empty nothing is added
      // here, and the xing check below supplies a single "-".
      for (String str : spitStrShuie) {
        spitStrXing.add("-");
      }
    }
    mFaPiaoBean.setXingList(spitStrXing);
    mFaPiaoBean.setCodeShuiTotal(total);

    //空检查 避免出错
    List<String> huoList = mFaPiaoBean.getHuoList();
    // Each of these five lists that ended up empty is replaced by a single "-" entry, so the
    // stored bean holds at least one entry in each; the unit and money lists are not padded.
    if (huoList == null) {
      huoList = new ArrayList<>();
    }
    if (huoList.size() == 0) {
      huoList.add("-");
      mFaPiaoBean.setHuoList(huoList);
    }

    List<String> numList = mFaPiaoBean.getNumList();
    if (numList == null) {
      numList = new ArrayList<>();
    }
    if (numList.size() == 0) {
      numList.add("-");
      mFaPiaoBean.setNumList(numList);
    }

    List<String> shuieList = mFaPiaoBean.getShuieList();
    if (shuieList == null) {
      shuieList = new ArrayList<>();
    }
    if (shuieList.size() == 0) {
      shuieList.add("-");
      mFaPiaoBean.setShuieList(shuieList);
    }

    List<String> shuiliList = mFaPiaoBean.getShuiliList();
    if (shuiliList == null) {
      shuiliList = new ArrayList<>();
    }
    if (shuiliList.size() == 0) {
      shuiliList.add("-");
      mFaPiaoBean.setShuiliList(shuiliList);
    }

    List<String> xingList = mFaPiaoBean.getXingList();
    if (xingList == null) {
      xingList = new ArrayList<>();
    }
    if (xingList.size() == 0) {
      xingList.add("-");
      mFaPiaoBean.setXingList(xingList);
    }

    //数据库保存
    FaPiaoBeanSqlUtil.getInstance().add(mFaPiaoBean);
    ToastUtil.success("保存成功！");
    //页面跳转
    Intent intent = new Intent(ResultActivitySen.this, HistoryActivity.class);
    startActivity(intent);
    // Finishing removes this screen, so pressing back from the history list does not return to the
    // edit form.
    finish();


  }

  private void checkNull(String value) {
    if (TextUtils.isEmpty(value)) {
    }
  }

  /**
   * Splits "#"-separated text into a new list and never returns null; empty text gives an empty
   * list. String.split drops trailing empty parts, so "a#b#" gives [a, b] while "#a" gives ["",
   * a]. "#" alone yields an empty array, which the length check turns into an empty list.
   */
  private List<String> spitStr(String str) {
    List<String> stringList = new ArrayList<>();
    if (TextUtils.isEmpty(str)) {
      return stringList;
    }
    String[] arrays = str.split("#");
    if (arrays.length == 0) {
      return stringList;
    } else {
      for (String s : arrays) {
        stringList.add(s);
      }
      return stringList;
    }
  }

  /**
   * Hands plain text to the system share chooser; the share button passes it the same text the
   * copy button builds.
   */
  private void shareApk(String str) {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, str);
    sendIntent.setType("text/plain");
    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to)));
  }


  @Override
  public void onResume() {
    super.onResume();

    // Reloading on every resume refreshes the screen from the database, which overwrites any
    // unsaved edits in the fields.
    mFaPiaoBean = FaPiaoBeanSqlUtil.getInstance().searchByID(mFapiaoID);
    if (mFaPiaoBean != null) {

      // A random signature gives Glide a new cache key on each load, so the image is reread from
      // its path instead of being served from cache.
      Glide.with(this).load(mFaPiaoBean.getImgPath())
       .apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString())))
       .into(mIdImg);
      // Concatenating with "" turns a null value into the text "null" rather than failing.
      mCodeId.setText("" + mFaPiaoBean.getCodeID());
      mCodeDate.setText("" + mFaPiaoBean.getCodedate());
      mBuyder.setText("" + mFaPiaoBean.getCodeBuyder());
      mSeller.setText("" + mFaPiaoBean.getCodeSeller());
      mHuo.setText("" + getStr(mFaPiaoBean.getHuoList()));
      mUnit.setText("" + getStr(mFaPiaoBean.getUnitList()));
      mNum.setText("" + getStr(mFaPiaoBean.getNumList()));
      mMoney.setText("" + getStr(mFaPiaoBean.getMoneyList()));
      mShuili.setText("" + getStr(mFaPiaoBean.getShuiliList()));
      mShuie.setText("" + getStr(mFaPiaoBean.getShuieList()));
      mXing.setText("" + getStr(mFaPiaoBean.getXingList()));
      mTotal.setText("" + mFaPiaoBean.getCodeShuiTotal());
    }

  }

  /**
   * Inverse of spitStr: joins entries with "#" between them and none after the last, so [a, b, c]
   * gives "a#b#c". Null or empty input gives "".
   */
  private String getStr(List<String> strs) {
    if (strs == null) {
      return "";
    }

    StringBuffer stringBuffer = new StringBuffer();

    for (int i = 0; i < strs.size(); i++) {

      stringBuffer.append(strs.get(i));

      if (i != strs.size() - 1) {

        stringBuffer.append("#");
      }

    }

    return stringBuffer.toString();
  }


  private void initView() {
    mIdTitleBar = findViewById(R.id.id_title_bar);
    mCodeId = findViewById(R.id.code_id);
    mCodeDate = findViewById(R.id.code_date);
    mBuyder = findViewById(R.id.buyder);
    mSeller = findViewById(R.id.seller);
    mHuo = findViewById(R.id.huo);
    mUnit = findViewById(R.id.unit);
    mXing = findViewById(R.id.xing);
    mNum = findViewById(R.id.num);
    mMoney = findViewById(R.id.money);
    mShuili = findViewById(R.id.shuili);
    mShuie = findViewById(R.id.shuie);
    mTotal = findViewById(R.id.total);
    mIdSave = findViewById(R.id.id_save);
    mIdResultLayout = findViewById(R.id.id_result_layout);
    mIdLine = findViewById(R.id.id_line);
    mIdImg = findViewById(R.id.id_img);
    mIdCopy = findViewById(R.id.id_copy);
    mIdCheck = findViewById(R.id.id_check);
    mIdShare = findViewById(R.id.id_share);
    mIdLayout02 = findViewById(R.id.id_layout02);
    // Only these three buttons get this listener; mIdSave is bound but never given a click
    // handler, and saving runs from the title bar menu.
    mIdCopy.setOnClickListener(this);
    mIdCheck.setOnClickListener(this);
    mIdShare.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.id_copy:
        // Builds one labelled line per field from the loaded bean; with no bean, an empty string
        // goes onto the clipboard.
        StringBuffer copy = new StringBuffer();
        if (mFaPiaoBean != null) {
          copy.append("发票号码:" + mFaPiaoBean.getCodeID());
          copy.append("\n");
          copy.append("发票日期:" + mFaPiaoBean.getCodedate());
          copy.append("\n");
          copy.append("购买方:" + mFaPiaoBean.getCodeBuyder());
          copy.append("\n");
          copy.append("销售方:" + mFaPiaoBean.getCodeSeller());
          copy.append("\n");
          copy.append("货物名称:" + getStr(mFaPiaoBean.getHuoList()));
          copy.append("\n");
          copy.append("规格型号:" + getStr(mFaPiaoBean.getXingList()));
          copy.append("\n");
          copy.append("单位:" + getStr(mFaPiaoBean.getUnitList()));
          copy.append("\n");
          copy.append("数量:" + getStr(mFaPiaoBean.getNumList()));
          copy.append("\n");
          copy.append("税率:" + getStr(mFaPiaoBean.getShuiliList()));
          copy.append("\n");
          copy.append("税额:" + getStr(mFaPiaoBean.getShuieList()));
          copy.append("\n");
          copy.append("价税合计:" + mFaPiaoBean.getCodeShuiTotal());
          copy.append("\n");
        }

        String str = copy.toString();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(
         Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboard.setText(str);
        ToastUtil.warning("已复制到剪切板！");

        break;
      case R.id.id_check:
        //查看发票原图
        if (mIdImg.getVisibility() == View.VISIBLE) {
          mIdImg.setVisibility(View.GONE);
          mIdLine.setVisibility(View.GONE);
        } else {
          mIdImg.setVisibility(View.VISIBLE);
          mIdLine.setVisibility(View.VISIBLE);
        }

        break;
      case R.id.id_share:
        // Same text as the copy case, sent through shareApk instead of the clipboard.
        StringBuffer stringBuffer = new StringBuffer();
        if (mFaPiaoBean != null) {
          stringBuffer.append("发票号码:" + mFaPiaoBean.getCodeID());
          stringBuffer.append("\n");
          stringBuffer.append("发票日期:" + mFaPiaoBean.getCodedate());
          stringBuffer.append("\n");
          stringBuffer.append("购买方:" + mFaPiaoBean.getCodeBuyder());
          stringBuffer.append("\n");
          stringBuffer.append("销售方:" + mFaPiaoBean.getCodeSeller());
          stringBuffer.append("\n");
          stringBuffer.append("货物名称:" + getStr(mFaPiaoBean.getHuoList()));
          stringBuffer.append("\n");
          stringBuffer.append("规格型号:" + getStr(mFaPiaoBean.getXingList()));
          stringBuffer.append("\n");
          stringBuffer.append("单位:" + getStr(mFaPiaoBean.getUnitList()));
          stringBuffer.append("\n");
          stringBuffer.append("数量:" + getStr(mFaPiaoBean.getNumList()));
          stringBuffer.append("\n");
          stringBuffer.append("税率:" + getStr(mFaPiaoBean.getShuiliList()));
          stringBuffer.append("\n");
          stringBuffer.append("税额:" + getStr(mFaPiaoBean.getShuieList()));
          stringBuffer.append("\n");
          stringBuffer.append("价税合计:" + mFaPiaoBean.getCodeShuiTotal());
          stringBuffer.append("\n");
        }

        shareApk(stringBuffer.toString());

        break;
    }
  }
}
