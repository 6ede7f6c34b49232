/*
 * Builds the ordered entries of the profile screen's function menu and loads avatar and thumbnail
 * images through Glide. The two build methods hold the same ten fixed activity entries around
 * items the caller supplies. buildMenuWithHeader puts a header first and the mentor entry after
 * identity authentication. buildMenu has no header and puts the verify entry before the invite
 * entry. The image helpers use the AppManager singleton as the Glide context rather than anything
 * taken from the passed view.
 */
package api;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.InviteActivity;
import com.drametra.langbor.activity.ModifyUserInfoActivity;
import com.drametra.langbor.activity.MyActorActivity;
import com.drametra.langbor.activity.PhoneNaviActivity;
import com.drametra.langbor.activity.PostListActivity;
import com.drametra.langbor.activity.ServeListActivity;
import com.drametra.langbor.activity.SettingSwitchActivity;
import com.drametra.langbor.activity.UserAlbumListActivity;
import com.drametra.langbor.activity.VerifyListActivity;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.fragment.MineFragment;

import transform.ContextTransformation;
import transform.RoundTransformation;

import java.util.Arrays;
import java.util.List;

public class MineMenu {

    /**
     * Status text chosen by position, valid only for indexes 0 to 3. Entries 0 and 3 are the same
     * id, so both statuses show the same text.
     */
    public static int[] authenticationIds = new int[]{
            R.string.identity_authentication2,R.string.identity_authentication3,
            R.string.identity_authentication4, R.string.identity_authentication2};

    /**
     * Indexed like authenticationIds, 0 to 3. Index 0 and index 3 both show the apply-actor text.
     */
    public static int[] actorStatusIds = new int[]{
            R.string.apply_actor,R.string.actor_ing,
            R.string.set_money, R.string.apply_actor};

    /**
     * Returns 12 entries with header at index 0 and mentor at index 4, stored as given even if
     * null. Arrays.asList gives a fixed-size list, so set works but add or remove throws
     * UnsupportedOperationException. Titles are resolved through getString while the list is
     * built, so they keep the language active at that moment.
     */
    public static List<MineFragment.FunctionItem> buildMenuWithHeader(Activity activity,
                                                                    MineFragment.FunctionItem header,
                                                                    MineFragment.FunctionItem mentor) {
        List<MineFragment.FunctionItem> list = Arrays.asList(
                header,
                new MineFragment.FunctionItem(R.drawable.zxkf, activity.getString(R.string.onlineKf), ServeListActivity.class),
                new MineFragment.FunctionItem(R.drawable.fxzq, activity.getString(R.string.share_and_make_money), InviteActivity.class),
                new MineFragment.FunctionItem(R.drawable.sfbd, activity.getString(R.string.identity_authentication1), VerifyListActivity.class),
                mentor,
                new MineFragment.FunctionItem(R.drawable.bjzl, activity.getString(R.string.edit_verify_info), ModifyUserInfoActivity.class),
                new MineFragment.FunctionItem(R.drawable.wdxc, activity.getString(R.string.album), UserAlbumListActivity.class),
                new MineFragment.FunctionItem(R.drawable.hyzx, activity.getString(R.string.vip_service), VipListActivity.class),
                new MineFragment.FunctionItem(R.drawable.wdjz, activity.getString(R.string.my_channel), MyActorActivity.class),
                new MineFragment.FunctionItem(R.drawable.wrsz, activity.getString(R.string.notsettings), SettingSwitchActivity.class),
                new MineFragment.FunctionItem(R.drawable.wdxc, activity.getString(R.string.post_active), PostListActivity.class),
                new MineFragment.FunctionItem(R.drawable.szbdx, activity.getString(R.string.settings_online), PhoneNaviActivity.class)
        );
        return list;
    }

    /**
     * Returns 11 entries with mentor at index 3; the verify and invite entries swap places
     * compared with buildMenuWithHeader. The album and post entries share the same drawable, so
     * only their titles tell them apart.
     */
    public static List<MineFragment.FunctionItem> buildMenu(Activity activity, MineFragment.FunctionItem mentor) {
        List<MineFragment.FunctionItem> items = Arrays.asList(
                new MineFragment.FunctionItem(R.drawable.zxkf, activity.getString(R.string.onlineKf), ServeListActivity.class),
                new MineFragment.FunctionItem(R.drawable.sfbd, activity.getString(R.string.identity_authentication1), VerifyListActivity.class),
                new MineFragment.FunctionItem(R.drawable.fxzq, activity.getString(R.string.share_and_make_money), InviteActivity.class),
                mentor,
                new MineFragment.FunctionItem(R.drawable.bjzl, activity.getString(R.string.edit_verify_info), ModifyUserInfoActivity.class),
                new MineFragment.FunctionItem(R.drawable.wdxc, activity.getString(R.string.album), UserAlbumListActivity.class),
                new MineFragment.FunctionItem(R.drawable.hyzx, activity.getString(R.string.vip_service), VipListActivity.class),
                new MineFragment.FunctionItem(R.drawable.wdjz, activity.getString(R.string.my_channel), MyActorActivity.class),
                new MineFragment.FunctionItem(R.drawable.wrsz, activity.getString(R.string.notsettings), SettingSwitchActivity.class),
                new MineFragment.FunctionItem(R.drawable.wdxc, activity.getString(R.string.post_active), PostListActivity.class),
                new MineFragment.FunctionItem(R.drawable.szbdx, activity.getString(R.string.settings_online), PhoneNaviActivity.class)
        );
        return items;
    }

    /**
     * Reads headUrl from the current user info each time it is called, so calling it again after
     * the profile changes picks up the new URL. The default head drawable shows while loading.
     */
    public static void loadHeadImage(ImageView image) {
        Glide.with(AppManager.getInstance())
                .load(AppManager.getInstance().getUserInfo().headUrl)
                .placeholder(R.drawable.default_head)
                .transform(new ContextTransformation(AppManager.getInstance()))
                .into(image);
    }

    /**
     * Crops to the view's bounds first and then rounds the corners with radius 6, in that order.
     * Unlike loadHeadImage, it sets no placeholder.
     */
    public static void loadImage(ImageView image, String url) {
        RequestBuilder<Drawable> rb = Glide.with(AppManager.getInstance()).load(url);
        rb = rb.transform(new CenterCrop(),new RoundTransformation(6));
        rb.into(image);
    }
}
