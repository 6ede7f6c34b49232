/*
 * Shows a bottom grid of share options for one image and runs the option the user taps. The
 * constructor builds the option list, and adds a copy-link entry only when shareType isn't "1".
 * onCreate binds that list to a four-column grid. A tap passes the item's title to
 * onShareOptionSelected and then dismisses the dialog. The three share methods send uri in a SEND
 * intent aimed at a fixed package and activity and wrapped in a chooser, while saving to the album
 * works from file, so both fields must be set for the options that use them.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.drametra.langbor.view.recycle.OnItemClickListener;

import app.util.AppHelper;
import app.util.ClipboardHelper;
import app.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

public class ShareDialog2 extends Dialog {
    /**
     * Order matters: the click handler looks up the tapped item by adapter position in this same
     * list, so the list handed to the adapter and this field must stay identical.
     */
    public List<ShareItem> shareItems;
    public File file;
    public Uri uri;
    // "1" hides the copy option; otherwise this is the text copied as the link
    public String shareType;
    private Activity activity;


    public ShareDialog2(Activity activity, File file, Uri uri, String shareType) {
        super(activity, R.style.DialogStyle_Dark_Background);
        // Only the exact string "1" drops the copy entry, giving four items. Any other value, null
        // included, gives five items with the copy entry fourth.
        if ("1".equals(shareType)) {
            shareItems = Arrays.asList(new ShareItem(R.drawable.share_we_chat, AppHelper.getStringById(R.string.wx_friends)),
                    new ShareItem(R.drawable.share_we_circle, AppHelper.getStringById(R.string.wx_friends_quan)),
                    new ShareItem(R.drawable.share_qq, AppHelper.getStringById(R.string.wx_QQ)),
                    new ShareItem(R.drawable.share_poster1, "保存相册"));
        } else {
            shareItems = Arrays.asList(new ShareItem(R.drawable.share_we_chat, AppHelper.getStringById(R.string.wx_friends)),
                    new ShareItem(R.drawable.share_we_circle, AppHelper.getStringById(R.string.wx_friends_quan)),
                    new ShareItem(R.drawable.share_qq, AppHelper.getStringById(R.string.wx_QQ)),
                    new ShareItem(R.drawable.share_copy, AppHelper.getStringById(R.string.wx_friends_copy)),
                    new ShareItem(R.drawable.share_poster1, "保存相册"));
        }
        this.activity = activity;
        this.file = file;
        this.uri = uri;
        this.shareType = shareType;

    }

    /**
     * Inserts a copy of the image into the device's image store, using the file name as its title.
     * The success toast appears only if insertImage does not throw FileNotFoundException; the scan
     * broadcast below is sent in either case.
     */
    private void saveImageToAlbum() {
        try {
            MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), this.file.getAbsolutePath(), this.file.getName(), null);
            ToastUtil.showToastMessage("保存成功，请您到 相册/图库 中查看");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file at its own path, separately from the
        // insertImage copy above.
        this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.file.getPath()))));

    }

    /**
     * Dispatches on the displayed title text, so the titles loaded from string resources must
     * equal these literals for a branch to run. A title that matches no case does nothing, and the
     * click handler still dismisses the dialog.
     */
    private void onShareOptionSelected(String optionTitle) {
        switch (optionTitle) {
            case "微信好友":
                shareToWeChat();
                break;
            case "朋友圈":
                shareToWeChatMoments();
                break;
            case "QQ":
                shareToQq();
                break;
            case "保存相册":
                saveImageToAlbum();
                break;
            case "复制链接":
                // Copies shareType itself as the link text. This is reachable only when the copy
                // item was built, that is when shareType isn't "1".
                ClipboardHelper.copyText(this.shareType);
                ToastUtil.showToastMessage("复制成功");
                break;
        }
    }

    /**
     * Same pattern as the two other share methods, but this one also adds flags 1 and 2 to the
     * intent before starting it.
     */
    public void shareToQq() {

        ComponentName component = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        Intent intent = new Intent();
        intent.setComponent(component);
        intent.setType("image/*");
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.addFlags(268435456);
        intent.addFlags(1);
        intent.addFlags(2);
        // Wrapping in a chooser titled from chat_title means the system picker is shown rather
        // than a direct launch of the named component.
        com.blankj.utilcode.util.ActivityUtils.startActivity(Intent.createChooser(intent, AppHelper.getStringById(R.string.chat_title)));

    }

    /**
     * Differs from shareToWeChat only in the target activity class within the same package.
     */
    public void shareToWeChatMoments() {
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setType("image/*");
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", this.uri);
        intent.addFlags(268435456);
        com.blankj.utilcode.util.ActivityUtils.startActivity(Intent.createChooser(intent, AppHelper.getStringById(R.string.chat_title)));

    }

    public void shareToWeChat() {
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setType("image/*");
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", this.uri);
        intent.addFlags(268435456);
        com.blankj.utilcode.util.ActivityUtils.startActivity(Intent.createChooser(intent, AppHelper.getStringById(R.string.chat_title)));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(80);
        getWindow().getAttributes().width = -1;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        (findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        ShareDialog2.this.dismiss();

            }
        });
        RecyclerView contentRv = (RecyclerView) findViewById(R.id.content_rv);
        // With four columns, the five-item list fills one row plus a single item on a second row,
        // and the four-item list fills exactly one row.
        contentRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Each cell is one TextView: the title is its text and the icon is drawn above it as the
        // top compound drawable.
        ItemAdapter adapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(R.layout.item_share, ShareItem.class)) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item) {
                ShareItem shareItem = (ShareItem) item;
                ((TextView) holder.getView(R.id.share_tv)).setText(shareItem.title);
                ((TextView) holder.getView(R.id.share_tv)).setCompoundDrawablesWithIntrinsicBounds(0, shareItem.iconRes, 0, 0);
            }
        };
        contentRv.setAdapter(adapter);
        adapter.setItems(this.shareItems);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The action runs before dismiss, so the dialog's activity and fields are still in
                // place while the share or save code executes.
                String title = shareItems.get(position).title;
                onShareOptionSelected(title);
                ShareDialog2.this.dismiss();
            }
        });
    }

    /**
     * The title doubles as the dispatch key in onShareOptionSelected, so it is both display text
     * and behaviour selector.
     */
    public static class ShareItem {
        int iconRes;
        String title;

        public ShareItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }
}
