/*
 * Builds a bottom menu as a plain Dialog, filled in code with one text row per MenuBean showing
 * its name and icon. Tapping a row closes the dialog and reports that row's index to the listener.
 */
package com.syvolin.xkuaiji.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EditDialogUtil {

    /**
     * Holds no state; every dialog is built fresh on each call.
     */
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    public interface OnMenuClickListener {
        void click(int item);
    }

    public static class MenuBean {
        int iconRes;
        String name;
        /**
         * Carried with the item but not read when the menu is built.
         */
        Object tag;

        public MenuBean(int iconRes, String name, Object tag) {
            this.iconRes = iconRes;
            this.name = name;
            this.tag = tag;
        }
    }

    /**
     * A menu at the bottom of the screen; a tap on an item closes it and reports the item's index.
     */
    public void buttomMenuDialog(Context context, List<MenuBean> list, final OnMenuClickListener listener,
                                 boolean cancelable, boolean cancelOnTouchOutside) {
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < list.size(); i++) {
            // Final copy of the index for the click listener; the first row reports 0.
            final int item = i;
            TextView itemView = new TextView(context);
            itemView.setText(list.get(i).name);
            itemView.setTextSize(16);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            // Padding values are in pixels, while the text size of 16 is in sp.
            itemView.setPadding(48, 24, 48, 24);
            itemView.setCompoundDrawablePadding(24);
            // The icon goes left of the text; an iconRes of 0 shows no icon.
            itemView.setCompoundDrawablesWithIntrinsicBounds(list.get(i).iconRes, 0, 0, 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so the menu is already closing when the
                    // listener acts.
                    dialog.dismiss();
                    listener.click(item);
                }
            });
            layout.addView(itemView);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Anchors the window at the bottom and stretches it to full width, with a height that fits
        // the rows.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
