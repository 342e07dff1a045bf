/*
 * Builds a horizontal bar in code from four clickable children, each with its own id: a back icon,
 * a title, a menu icon and a menu text. Layout attributes fill the title and the menu parts, and a
 * menu part stays hidden when its attribute is absent. Clicks reach the listener by id.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/**
 * Stand-in for the com.youyi view kit's title bar: a back icon, a title, a menu icon and a menu
 * text. The layout gives the title, the menu icon and the menu text (stubs/res/values/attrs.xml).
 */
public class TitleBarView extends LinearLayout implements View.OnClickListener {

    public interface onItemClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }

    private final TextView mTitle;
    private final ImageView mIvMenu;
    private final TextView mTvMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF1565C0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        ImageView back = add(new ImageView(context), R.id.yy_back);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        mTitle = add(new TextView(context), R.id.yy_title);
        mTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTitle.setText(a.getString(R.styleable.TitleBarView_titleBarTitle));
        mIvMenu = add(new ImageView(context), R.id.yy_menu_iv);
        int menuIcon = a.getResourceId(R.styleable.TitleBarView_titleBarMenuIcon, 0);
        mIvMenu.setImageResource(menuIcon);
        mTvMenu = add(new TextView(context), R.id.yy_menu_tv);
        mTvMenu.setText(a.getString(R.styleable.TitleBarView_titleBarMenuText));
        a.recycle();
        showIvMenu(menuIcon != 0);
        showTvMenu(mTvMenu.length() > 0);
    }

    private <T extends View> T add(T view, int id) {
        view.setId(id);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(this);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
            ((TextView) view).setTextSize(18);
        }
        addView(view);
        return view;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showIvMenu(boolean show) {
        mIvMenu.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTvMenu(boolean show) {
        mTvMenu.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.yy_back) {
            mListener.onBackClick(v);
        } else if (v.getId() == R.id.yy_title) {
            mListener.onTitleClick(v);
        } else {
            mListener.onMenuClick(v);
        }
    }
}
