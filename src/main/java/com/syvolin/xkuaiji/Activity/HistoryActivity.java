/*
 * Shows saved invoice records as a searchable list. It can delete one record or all of them along
 * with their image files, and it exports the records to an .xls sheet that can be shared. Each
 * onResume restores the search bar state from DataUtil and calls showData, which reloads every
 * record and binds a fresh HistoryAdapter. The search TextWatcher filters mHistoryList and hands
 * the result to the adapter through setData, which also stores the search word in mSearchName so
 * getView can highlight it. Export turns each record into one sheet row per goods line through
 * getRecordDataOne before ExcelUtil writes the file.
 */
package com.syvolin.xkuaiji.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.DataUtil;
import com.syvolin.xkuaiji.Util.ExcelUtil;
import com.syvolin.xkuaiji.Util.LayoutDialogUtil;
import com.syvolin.xkuaiji.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    EditText mIdSearchEdit;
    ImageView mIdClear;
    ImageView mIdSearchClose;
    CardView mIdSearchLayout;
    ListView mIdListview;
    private TextView mIdDelall;
    TextView mIdExcel;
    TextView mIdShare;

    /**
     * Full, unfiltered list as loaded by showData; search filtering and export both read from it,
     * never from the adapter's current list.
     */
    private List<FaPiaoBean> mHistoryList;
    private HistoryAdapter mHistoryAdapter;
    /**
     * Shared between the TextWatcher, which sets it as the user types, and the adapter, whose
     * setData overwrites it and whose getView reads it for highlighting.
     */
    private String mSearchName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initView();

        setTitle();
        setEdit();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                // The open state is saved through DataUtil so that onResume shows the search bar
                // again the next time the screen appears.
                DataUtil.setShowSearch(HistoryActivity.this, true);
                mIdSearchLayout.setVisibility(View.VISIBLE);
                mIdTitleBar.showIvMenu(false);
            }
        });
    }


    private void setEdit() {
        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before filtering so the item delete handler can later reapply the same
                // word.
                mSearchName = s.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    if (mHistoryAdapter != null) {
                        // Passing a null word restores the full list and turns highlighting off in
                        // getView.
                        mHistoryAdapter.setData(mHistoryList, null);
                    }
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    List<FaPiaoBean> searchList = new ArrayList<>();
                    // When there are no records at all, the adapter is not updated and the list
                    // stays as it is.
                    if (mHistoryList != null && mHistoryList.size() > 0) {
                        for (FaPiaoBean tp : mHistoryList) {
                            // Matching uses the record's time and result strings, while getView
                            // highlights the invoice number and buyer. So a row can match without
                            // any highlighted text: a record whose time contains "12" is kept even
                            // if its number has no "12".
                            if (tp.getTime().contains(mSearchName) || tp.getResult().contains(mSearchName)) {
                                searchList.add(tp);
                            }
                        }
                        if (mHistoryAdapter != null) {
                            mHistoryAdapter.setData(searchList, mSearchName);
                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        // Visibility follows the saved flag on every resume, and the menu icon is shown exactly
        // when the search bar is hidden.
        mIdSearchLayout.setVisibility(DataUtil.getShowSearch(this) ? View.VISIBLE : View.GONE);
        mIdTitleBar.showIvMenu(!DataUtil.getShowSearch(this));


        // Clearing the text fires onTextChanged with an empty string, which resets the search word
        // to null before showData rebuilds the list.
        if (mIdSearchEdit.getVisibility() == View.VISIBLE) {
            mIdSearchEdit.setText("");
        }

        showData();

    }

    private void showData() {
        // The store is read again on every call, so deletions and new records show up after a
        // refresh.
        mHistoryList = FaPiaoBeanSqlUtil.getInstance().searchAll();
        if (mHistoryList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // The emptiness check runs first and is unaffected by order; the list is shown in the
        // reverse of the order searchAll returns.
        Collections.reverse(mHistoryList);

        // A new adapter is built over the full list, so any active filter is dropped until the
        // search text is set again.
        mHistoryAdapter = new HistoryAdapter(mHistoryList);
        mIdListview.setAdapter(mHistoryAdapter);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdSearchEdit = findViewById(R.id.id_search_edit);
        mIdClear = findViewById(R.id.id_clear);
        mIdSearchClose = findViewById(R.id.id_search_close);
        mIdSearchLayout = findViewById(R.id.id_search_layout);
        mIdListview = findViewById(R.id.id_listview);
        mIdDelall = findViewById(R.id.id_delall);
        mIdExcel = findViewById(R.id.id_excel);
        mIdShare = findViewById(R.id.id_share);


        mIdClear.setOnClickListener(this);
        mIdSearchClose.setOnClickListener(this);
        mIdDelall.setOnClickListener(this);
        mIdExcel.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_close:
                // Saving false through DataUtil keeps the bar hidden on later resumes.
                DataUtil.setShowSearch(HistoryActivity.this, false);
                mIdSearchLayout.setVisibility(View.GONE);
                mIdTitleBar.showIvMenu(true);
                break;
            case R.id.id_clear:
                // Setting empty text goes through the TextWatcher, which restores the full list.
                mIdSearchEdit.setText("");
                break;

            case R.id.id_delall:
                LayoutDialogUtil.showSureDialog(HistoryActivity.this, "温馨提示", "删除记录后，不可恢复，您确定要删除吗？", true, false, "返回", "确认删除",
                        new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    try {
                                        // The store is queried again instead of reading
                                        // mHistoryList, so the image of every record is removed,
                                        // including records hidden by the current filter.
                                        List<FaPiaoBean> mList = FaPiaoBeanSqlUtil.getInstance().searchAll();
                                        for (FaPiaoBean tp : mList) {
                                            File file = new File(tp.getImgPath());
                                            if(file.exists()){
                                                file.delete();
                                            }
                                        }
                                        // Records are cleared only after the file loop. An
                                        // exception anywhere in the block skips the toast and the
                                        // refresh.
                                        FaPiaoBeanSqlUtil.getInstance().delAll();
                                        ToastUtil.success("删除成功！");
                                        showData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                break;
            case R.id.id_excel:
                exportExcelOne(false);
                break;
            case R.id.id_share:
                exportExcelOne(true);
                break;
        }
    }

    public void exportExcelOne(boolean isShare) {
        // The check and the export use the full list, so every record is exported whatever the
        // search box holds.
        if (mHistoryList.size() > 0) {
            String[] title = {"发票号码", "开票日期", "购买方名称", "销售方名称", "货物或服务名称", "型号规格", "单位", "数量", "金额", "税率", "税额", "价税合计"};
            // The sheet goes into a folder under the path from ExcelUtil.getSDPath, and the file
            // is named after TimeUtils.getDay.
            File file = new File(ExcelUtil.getSDPath() + "/AAA");
            ExcelUtil.makeDir(file);
            String fileName = file.toString() + "/" + TimeUtils.getDay() + ".xls";
            // initExcel runs before writeObjListToExcel on the same fileName. The twelve titles
            // match the twelve cells per row that getRecordDataOne builds, in the same order.
            ExcelUtil.initExcel(fileName, title);
            ExcelUtil.writeObjListToExcel(getRecordDataOne(mHistoryList), fileName, HistoryActivity.this);

            ToastUtil.success("保存到：" + file.getAbsolutePath());

            if (isShare) {
                // A plain file Uri is attached as the stream, and a chooser lets the user pick the
                // target app.
                Uri uri = Uri.fromFile(new File(fileName));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "分享文件"));
            }
        } else {
            ToastUtil.err("数据为空！");
        }
    }

    /**
     * Produces one row per entry of the record's goods list. For a record with three goods lines,
     * row one carries the invoice number, date, buyer, seller and total, and rows two and three
     * leave those columns blank. A record with an empty goods list adds no rows.
     */
    private ArrayList<ArrayList<String>> getRecordDataOne(List<FaPiaoBean> beans) {
        ArrayList<ArrayList<String>> recordList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            FaPiaoBean tempBean = beans.get(i);
            List<String> huoList = tempBean.getHuoList();
            for (int j = 0; j < huoList.size(); j++) {
                ArrayList<String> beanList = new ArrayList<>();
                try {
                    if (j == 0) {
                        beanList.add("" + tempBean.getCodeID());
                        beanList.add("" + tempBean.getCodedate());
                        beanList.add("" + tempBean.getCodeBuyder());
                        beanList.add("" + tempBean.getCodeSeller());
                        beanList.add("" + tempBean.getHuoList().get(j));

                        // The model list may be null or shorter than the goods list, and each
                        // missing entry becomes an empty cell. With one model entry and three
                        // goods lines, rows two and three get "" here.
                        List<String> xingList = tempBean.getXingList();
                        if(xingList != null){
                            if (xingList.size() > 0) {
                                if (xingList.size() > j) {
                                    beanList.add("" + xingList.get(j));
                                } else {
                                    beanList.add("");
                                }
                            } else {
                                beanList.add("");
                            }
                        }else{
                            beanList.add("");
                        }

                        // Unit, quantity, amount, rate and tax lists are indexed by j without a
                        // size check. If any of them is shorter, the exception ends the row early,
                        // and the catch adds one empty cell.
                        beanList.add("" + tempBean.getUnitList().get(j));
                        beanList.add("" + tempBean.getNumList().get(j));
                        beanList.add("" + tempBean.getMoneyList().get(j));
                        beanList.add("" + tempBean.getShuiliList().get(j));
                        beanList.add("" + tempBean.getShuieList().get(j));

                        // The grand total goes only on the first row of a record so it is not
                        // repeated per goods line.
                        beanList.add("" + tempBean.getCodeShuiTotal());
                    } else {

                        beanList.add("");
                        beanList.add("");
                        beanList.add("");
                        beanList.add("");
                        if (huoList.size() > j) {
                            beanList.add("" + huoList.get(j));
                        } else {
                            beanList.add("");
                        }

                        List<String> xingList = tempBean.getXingList();
                        if(xingList != null){
                            if (xingList.size() > 0) {
                                if (xingList.size() > j) {
                                    beanList.add("" + xingList.get(j));
                                } else {
                                    beanList.add("");
                                }
                            } else {
                                beanList.add("");
                            }
                        }else{
                            beanList.add("");
                        }

                        beanList.add("" + tempBean.getUnitList().get(j));
                        beanList.add("" + tempBean.getNumList().get(j));
                        beanList.add("" + tempBean.getMoneyList().get(j));
                        beanList.add("" + tempBean.getShuiliList().get(j));
                        beanList.add("" + tempBean.getShuieList().get(j));

                        // Blank total cell keeps later rows at the same twelve-column width as the
                        // first.
                        beanList.add("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    beanList.add("");
                } finally {
                    // Runs after a success or a caught exception, so every goods line yields a
                    // row, even a short one.
                    recordList.add(beanList);
                }
            }
        }
        return recordList;
    }

    /**
     * Backs the ListView with either the full list or a filtered copy, which setData swaps in.
     */
    private class HistoryAdapter extends BaseAdapter {

        private List<FaPiaoBean> mList;

        public HistoryAdapter(List<FaPiaoBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * getView reads mList directly by position, so the item and id values are not used by this
         * code.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new item view is inflated on every call and the recycled view is ignored, so the
            // click handlers always bind to the bean at position i.
            View itemView = View.inflate(HistoryActivity.this, R.layout.item_history, null);
            ImageView mIvHead = itemView.findViewById(R.id.img);
            TextView mId_name = itemView.findViewById(R.id.id_name);
            TextView mId_detail = itemView.findViewById(R.id.id_detail);
            TextView delItem = itemView.findViewById(R.id.id_del);

            final FaPiaoBean bean = mList.get(i);
            Glide.with(HistoryActivity.this)
                    .load(bean.getImgPath())
                    .into(mIvHead);
            // "" is not prepended here, unlike the buyer below, so this value is used as returned
            // for the replace call.
            String first = bean.getCodeID();
            if (TextUtils.isEmpty(mSearchName)) {
                mId_name.setText(first);
            } else {
                // Each occurrence of the word is wrapped in a red font tag and rendered with
                // Html.fromHtml. For example, "0123" with word "12" becomes "0<font
                // color='#FF0000'>12</font>3", showing 12 in red.
                String replace = first.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                mId_name.setText(Html.fromHtml(replace));
            }
            // The "" prefix makes a null buyer display as the text null instead of failing in
            // replace.
            String result = "" + bean.getCodeBuyder();
            if (TextUtils.isEmpty(mSearchName)) {
                mId_detail.setText(result);
            } else {
                String replace = result.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                mId_detail.setText(Html.fromHtml(replace));
            }

            delItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same confirmation dialog as delete-all, but it removes only the bean
                    // captured for this row.
                    LayoutDialogUtil.showSureDialog(HistoryActivity.this, "温馨提示", "删除记录后，不可恢复，您确定要删除吗？", true, false, "返回", "确认删除",
                            new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {
                                    if (isSure) {
                                        try {
                                            // The record is removed by its image path, then the
                                            // image file itself. showData reloads the full list,
                                            // and setting the search word again filters it anew.
                                            FaPiaoBeanSqlUtil.getInstance().delByID(bean.getImgPath());
                                            File file = new File(bean.getImgPath());
                                            if(file.exists()){
                                                file.delete();
                                            }
                                            showData();
                                            mIdSearchEdit.setText(mSearchName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen, identified only by the record's faPiaoID extra.
                    Intent intent = new Intent(HistoryActivity.this, ResultActivitySen.class);
                    intent.putExtra("faPiaoID", bean.getFaPiaoID());
                    startActivity(intent);
                }
            });

            return itemView;
        }

        /**
         * Also writes the activity's mSearchName, so a null word from an empty search disables
         * highlighting. notifyDataSetChanged then redraws every row with the new list and word.
         */
        public void setData(List<FaPiaoBean> data, String word) {
            this.mList = data;
            mSearchName = word;
            notifyDataSetChanged();
        }
    }
}
