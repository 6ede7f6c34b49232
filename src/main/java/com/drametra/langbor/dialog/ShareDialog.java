/*
 * Shows a bottom dialog with a four-column grid of share targets. Each ShareItem supplies an icon,
 * a label and the ShareAction that runs when it is tapped. A tap runs that action with the host
 * activity and then closes the dialog.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.drametra.langbor.view.recycle.OnItemClickListener;

import java.util.List;

import app.image.ShareUrlLoader;
import app.share.ShareAction;

public class ShareDialog extends Dialog {

    private Activity activity;

    public ShareDialog(Activity activity, List<ShareItem> items) {
        super(activity, R.style.DialogStyle_Dark_Background);
        shareItems = items;
        this.activity = activity;
    }

    /**
     * Set in the constructor and handed to the adapter in onCreate, which shows the items in the
     * given order.
     */
    private List<ShareItem> shareItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog.this.dismiss();
            }
        });
        RecyclerView contentList = (RecyclerView) findViewById(R.id.content_rv);
        contentList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Shows each item's label with its icon drawn above the text.
        ItemAdapter adapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(R.layout.item_share, ShareItem.class)) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item) {
                ((TextView)holder.getView(R.id.share_tv)).setText(((ShareItem)item).label);
                ((TextView)holder.getView(R.id.share_tv)).setCompoundDrawablesWithIntrinsicBounds(0, ((ShareItem)item).iconRes, 0, 0);
            }
        };
        contentList.setAdapter(adapter);
        adapter.setItems(shareItems);
        // A tap runs the item's action with the activity passed to the constructor, then dismisses
        // the dialog.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                ((ShareItem)item).action.share(activity);
                ShareDialog.this.dismiss();
            }
        });
        ShareUrlLoader.loadShareUrl(null);
    }

    /**
     * Holds one share target. Its fields are package-private and are read by this dialog's adapter
     * and tap handler.
     */
    public static class ShareItem {

        /**
         * A drawable resource id drawn above the label. A value of 0 shows no icon.
         */
        int iconRes;

        String label;
        ShareAction action;

        public ShareItem(int iconRes, String label, ShareAction action) {
            this.iconRes = iconRes;
            this.label = label;
            this.action = action;
        }
    }
}
