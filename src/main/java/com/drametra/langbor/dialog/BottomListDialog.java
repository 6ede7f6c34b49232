/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing text rows above a cancel
 * control. The Builder stores the context and the item list in static fields, and the dialog reads
 * them in onCreate when it builds its rows. dismiss clears both fields, so a new Builder must be
 * made, and its items added, before each show. Tapping a row passes that row's index to its
 * listener and then dismisses the dialog. Tapping cancel or the base area only dismisses it.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametra.langbor.R;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends Dialog implements View.OnClickListener {
    // Shared between the Builder and the dialog it creates; cleared on dismiss.
    public static Context context;
    /**
     * Becomes null after dismiss and stays null until the next Builder is constructed.
     */
    private static List<Item> items;

    public BottomListDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public BottomListDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public static class Item {

        private String text;
        private DialogInterface.OnClickListener listener;
        private int textColor = Color.parseColor("#4a4a4a");
        /**
         * Zero keeps the text size set by the item layout.
         */
        private int textSize = 0;

        public Item(String text, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }


        public DialogInterface.OnClickListener getListener() {
            return listener;
        }

        public String getText() {
            return text;
        }
    }

    public static class Builder {
        private int themeResId;

        public Builder(Context context) {
            BottomListDialog.context = context;
            items = new ArrayList<Item>();
        }

        /**
         * Appends, so repeated calls add rows in order. Every row from one call shares the
         * listener, which tells rows apart by position: with {"A","B"}, tapping B passes which=1.
         */
        public BottomListDialog.Builder addItems(String[] textArray, DialogInterface.OnClickListener listener) {
            for (int i = 0; i < textArray.length; i++) {
                Item item = new Item(textArray[i], listener);
                items.add(item);
            }
            return this;
        }

        public BottomListDialog show() {
            // Returns null when there is no context or the Activity is finishing, so callers must
            // handle null.
            if (context != null && (!(context instanceof Activity) || !(((Activity) context).isFinishing()))) {
                BottomListDialog dialog = null;
                // Zero selects the constructor that applies R.style.common_dialog.
                if (themeResId != 0) {
                    dialog = new BottomListDialog(context, themeResId);
                } else {
                    dialog = new BottomListDialog(context);
                }
                // The first show runs onCreate, which builds the rows from the static items.
                dialog.show();
                return dialog;
            }
            return null;
        }
    }


    private void addMenuItems() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.menu_content);
        if (items != null && items.size() > 0) {

            for (int i = 0; i < items.size(); i++) {
                View menuItem = View.inflate(context, R.layout.common_bottom_list_dialog_item, null);
                // The top row gets no divider and a rounded-top background; later rows get a plain
                // white background.
                if (i == 0) {
                    menuItem.findViewById(R.id.menu_line).setVisibility(View.GONE);
                    menuItem.setBackgroundResource(R.drawable.dialog_top_radius_bg);
                } else {
                    menuItem.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                TextView textView = (TextView) menuItem.findViewById(R.id.menu_button);
                textView.setText(items.get(i).getText());
                textView.setTextColor(items.get(i).textColor);
                textView.setPadding(20, 0, 20, 0);
                textView.setGravity(Gravity.CENTER);
                if (items.get(i).textSize != 0) {
                    // The size is in sp.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(i).textSize);
                }
                final DialogInterface.OnClickListener itemListener = items.get(i).getListener();

                // A final copy lets the anonymous listener capture this row's index.
                final int position = i;

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            // The listener runs before dismiss, so context and items are still set
                            // while it runs.
                            itemListener.onClick(BottomListDialog.this, position);
                        }
                        BottomListDialog.this.dismiss();
                    }
                });

                linearLayout.addView(menuItem);
            }

        }
        // Both views route to onClick, which dismisses.
        findViewById(R.id.menu_base_content).setOnClickListener(this);
        findViewById(R.id.menu_cancel).setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The fields are cleared after the window closes, so nothing from this dialog outlives it.
        items = null;
        context = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_cancel || id == R.id.menu_base_content) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View view = window.getDecorView();
        // Removing the decor padding and clearing the background lets the content reach both
        // screen edges.
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.listDialogWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        // Applies the full width and content height set above.
        window.setAttributes(lp);
        setContentView(R.layout.common_bottom_list_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Must come after setContentView, because addMenuItems looks up menu_content in that
        // layout.
        addMenuItems();
    }


}
