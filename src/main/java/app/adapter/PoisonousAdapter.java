/*
 * Shows a feed of posts, each with an author avatar, nickname, text, an optional image grid and
 * like, report and share actions. bindItem fills each row and wires the taps. A like tap flips the
 * bean's flag and label locally, then passes the post id to the fragment, and report also passes
 * the id to the fragment. Share asks for storage permission, captures the row's background layout
 * as a bitmap and saves it to a file. It then opens a share dialog with a FileProvider URI for
 * that file.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.PhotoListActivity;
import com.drametra.langbor.bean.PoisonousInfo;
import com.drametra.langbor.dialog.ShareDialog2;
import com.drametra.langbor.fragment.wisdom.PoisonousFragment;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import app.image.LoadingDialogManager;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ImageUtils;
import app.util.StorageUtil;
import app.util.ViewUtils;
import api.StoragePaths;

public class PoisonousAdapter extends BaseItemAdapter {

    /**
     * The list bindItem reads from; setData replaces it.
     */
    private List<PoisonousInfo> picList;
    private PoisonousFragment fragment;

    public PoisonousAdapter(PoisonousFragment fragment, List<PoisonousInfo> dataList) {
        // The fragment must already be attached, since its context is used for the base adapter
        // and later for intents and dialogs.
        super(fragment.getContext(), dataList);
        this.picList = dataList;
        this.fragment = fragment;
    }

    @Override public void bindItem(CommonViewHolder holder, int position) {
        PoisonousInfo poisonousInfo = picList.get(position);
        Glide.with(fragment).load(poisonousInfo.releaseUserHandImg).into(holder.findCircleImage(R.id.head_iv));
        holder.findTextView(R.id.nick_tv).setText(poisonousInfo.releaseUserNickName);
        holder.findTextView(R.id.text_desc).setText(poisonousInfo.chickenSoupContent);

        // 处理点赞
        if (poisonousInfo.chickenSoupIsLike == 1) {
            holder.findTextView(R.id.text_Like).setText("已点赞");
            holder.findTextView(R.id.text_Like).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_highlight, 0, 0, 0);
        } else {
            holder.findTextView(R.id.text_Like).setText("点赞");
            holder.findTextView(R.id.text_Like).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_default, 0, 0, 0);
        }

        // The image field holds comma-separated URLs; an empty or missing value takes the else
        // branch.
        if (!EmptyUtil.isEmptyString(poisonousInfo.chickenSoupImg)) {
            List<String> imageList = Arrays.asList(poisonousInfo.chickenSoupImg.split(","));
            RecyclerView recyclerView = holder.findRecyclerView(R.id.recyclerview1);
            // Holders are recycled, so the spacing decoration is added only once; adding it on
            // every bind would stack the gaps.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, 10, 10));
            }
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            // A new three-column grid adapter is built on every bind for this post's URLs.
            BaseItemAdapter recyclerAdapter = new PoisonousImageAdapter(fragment.getContext(), imageList);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Here position is the tapped image's index in the inner grid, not the post's
                // position.
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(fragment.getContext(), PhotoListActivity.class);
                    // The list from Arrays.asList is serializable, which lets it travel as an
                    // intent extra.
                    intent.putExtra("strings", (Serializable) imageList);
                    intent.putExtra("position", position);
                    fragment.getContext().startActivity(intent);
                }
            });
        } else {
            // Clears the inner grid so a recycled holder does not keep showing a previous post's
            // images.
            holder.findRecyclerView(R.id.recyclerview1).setAdapter(null);
        }

        holder.findTextView(R.id.text_report).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Passes this post's id to the fragment's unfavoriteSoup.
                fragment.unfavoriteSoup(poisonousInfo.id);
            }
        });

        holder.findTextView(R.id.text_Like).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 点赞接口
                if (poisonousInfo.chickenSoupIsLike == 1) {
                    // The flag is changed on the bean itself, so later rebinds of this row show
                    // the new state even before the fragment call completes.
                    poisonousInfo.chickenSoupIsLike = 0;
                    holder.findTextView(R.id.text_Like).setText("点赞");
                    holder.findTextView(R.id.text_Like).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_default, 0, 0, 0);
                } else {
                    poisonousInfo.chickenSoupIsLike = 1;
                    holder.findTextView(R.id.text_Like).setText("已点赞");
                    holder.findTextView(R.id.text_Like).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_highlight, 0, 0, 0);
                }
                // Called for both like and unlike; the fragment gets only the id, not the new
                // state.
                fragment.favoriteSoup(poisonousInfo.id);
            }
        });

        holder.findTextView(R.id.text_share).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sharePoster(holder);
            }
        });

    }

    /**
     * The loading dialog is shown before the permission request and dismissed in both the granted
     * and denied callbacks.
     */
    protected void sharePoster(CommonViewHolder holder) {
        LoadingDialogManager.getInstance().show(fragment.getContext(),
                AppHelper.getStringById(R.string.permission_camera));

        XXPermissions.with(fragment.getContext())
                .permission(AppHelper.storageOnlyPermissions())
                .request(new OnPermissionCallback() {
                    @Override public void onGranted(List<String> permissions, boolean all) {
                        LoadingDialogManager.getInstance().dismiss();
                        // Captures the row's ll_bg layout as a bitmap while the holder is still on
                        // screen.
                        shareThisApp(ViewUtils.captureView(holder.findLinearLayout(R.id.ll_bg)));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Runs the interface's default denied handling before hiding the loading
                        // dialog.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }

    /**
     * Replaces the list used by bindItem and redraws all rows.
     */
    public void setData(List<PoisonousInfo> dataList) {
        this.picList = dataList;
        notifyDataSetChanged();
    }

    @Override public int getLayoutRes(int viewType) {
        return R.layout.item_poisonous;
    }

    /**
     * Saves the bitmap as a file and opens a share dialog for it, returning quietly when nothing
     * was saved.
     */
    private void shareThisApp(Bitmap srcBitmap) {
        Bitmap targetBitmap = srcBitmap;
        // A true result is treated as failure; saving happens only when the bitmap is non-null and
        // this returned false.
        boolean chatDirsFailed = StorageUtil.ensureChatDirs();
        File file = null;
        if (srcBitmap != null && !chatDirsFailed) {
            String imgPath = StoragePaths.shareDir + "poster.png";
            // If saveJpegFile returns null, file stays null and the method returns below.
            file = ImageUtils.saveJpegFile(targetBitmap, imgPath);
            // Frees the bitmap's pixels once saved, so it must not be drawn afterwards.
            targetBitmap.recycle();
        }
        // Without a saved poster there is nothing to share
        if (file == null) {
            return;
        }
        // The authority is the package name plus .fileprovider and has to match a provider
        // declared for the app, or getUriForFile throws.
        String authority = fragment.getContext().getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(fragment.getActivity(), authority, file);

        ShareDialog2 mShareDialog = new ShareDialog2(fragment.getActivity(), file, uri, "1");
        mShareDialog.show();
    }
}
