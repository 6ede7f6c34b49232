/*
 * Fills a grid of profile cards with name, online status, city, rounded cover image, price and a
 * short signature line. The constructor picks a pool of fallback lines by the current user's role.
 * bindItem draws from that pool whenever a profile's own signature is missing or equals the
 * placeholder text. replaceItems swaps the list that bindItem reads and rebinds.
 */
package app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.GirlListBean;
import com.drametra.langbor.fragment.HomeLabelFragment1;

import app.image.ContentRepository;
import app.util.AppHelper;
import app.util.EmptyUtil;
import transform.RoundTransformation;

import java.util.List;
import java.util.Random;

public class GirlListAdapter extends BaseItemAdapter {
    HomeLabelFragment1 fragment;

    List<GirlListBean> items6 ;
    public GirlListAdapter(HomeLabelFragment1 fragment, List<GirlListBean> beans) {
        super(fragment.getContext(), beans);
        this.fragment = fragment;
        items6 = beans;
        // Role 1 takes lines from getQuotes and any other role from getInspirations; the choice is
        // made once per adapter.
        if(AppManager.getInstance().getUserInfo().t_role==1){
            defaultSignatures= ContentRepository.getInstance().getQuotes();
        }else{
            defaultSignatures= ContentRepository.getInstance().getInspirations();
        }
    }
    /**
     * Assigned in the constructor body; the field has no initializer, so declaring it after the
     * constructor does not overwrite that value.
     */
    private List<String> defaultSignatures;
    private Random random = new Random();


    @Override
    public void bindItem(CommonViewHolder holder, int position) {

        ImageView coverIv = holder.findImageView(R.id.head_iv);
        GirlListBean item=items6.get(position);

        holder.findTextView(R.id.name_tv).setText(item.t_nickName);
        if(item.t_state==0){
            holder.findTextView(R.id.text_status).setText(AppHelper.getStringById(R.string.free));

        }else if(item.t_state==1){
            holder.findTextView(R.id.text_status).setText(AppHelper.getStringById(R.string.busy));

        }else{
            holder.findTextView(R.id.text_status).setText(AppHelper.getStringById(R.string.offline));

        }
        // The status icon indexes fragment.stateDrawables by t_state, so t_state must be a valid
        // index of that array even when the label falls into the offline case.
        holder.findTextView(R.id.text_status).setCompoundDrawablesWithIntrinsicBounds(fragment.stateDrawables[item.t_state], 0, 0, 0);

        holder.findTextView(R.id.city_tv).setText(item.t_city);
        // CenterCrop runs before RoundTransformation(8), so the corners are rounded on the already
        // cropped image.
        Glide.with(fragment.getContext()).load(item.t_cover_img)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundTransformation(8))
                .into(coverIv);
        String content;
        // Empty or default signatures are replaced by a random preset line
        if(EmptyUtil.isEmptyString(item.t_autograph)|| "TA很懒，没有填写个性签名".equals(item.t_autograph)){
            // A new random line is picked on every bind, so the same card may show different text
            // after a rebind; nextInt needs a non-empty pool.
            content = defaultSignatures.get(random.nextInt(defaultSignatures.size()));
        }else {
            content = item.t_autograph.replaceAll("\u5c44", "*");
        }

        // Text longer than 14 characters is cut to its first 14 plus "...", so a 20-character line
        // shows as 17 characters.
        if(content.length()>14){
            holder.findTextView(R.id.age_tv).setText( content.substring(0,14)+"...");

        }else {
            holder.findTextView(R.id.age_tv).setText(content);

        }
        holder.findTextView(R.id.price_tv).setText(String.format("%s", item.t_video_gold));
    }

    @Override
    public int getLayoutRes(int type) {
        return R.layout.item_girl_recycler_grid_layout_change;
    }

    public void replaceItems(List<GirlListBean> beans) {
        items6=beans;
        notifyDataSetChanged();
    }
}
