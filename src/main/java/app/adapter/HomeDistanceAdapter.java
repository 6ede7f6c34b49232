/*
 * Binds nearby-user cards (HomeNearBean) with avatar, nickname badge, signature, status, city,
 * balance, tags and tap actions. Missing data is filled by random picks from a shared Random. The
 * signature comes from a ContentRepository list chosen by the current user's role when the adapter
 * is built. The occupation comes from a fixed array and is written back to the bean. A height is
 * drawn from a fixed array on each bind. The age, height and occupation become chips in a nested
 * list driven by PushKeyAdapter. Tapping the greet button starts a chat through ChatLauncher
 * unless the same-sex check stops it, and tapping the row opens PersonInfoActivity.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.HomeNearBean;
import com.drametra.langbor.fragment.near.HomeDistanceFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.image.ChatLauncher;
import app.image.ContentRepository;
import app.image.PrefsHelper;
import app.util.AppHelper;
import app.util.EmptyUtil;
import transform.RoundTransformation;

public class HomeDistanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the count is zero before setItems. A null list set later is also counted as
     * zero.
     */
    private List<HomeNearBean> items = new ArrayList<>();

    private HomeDistanceFragment fragment;

    /**
     * One Random serves every bind, so binding the same row again can show a different filler
     * signature and height.
     */
    private Random random = new Random();

    private List<String> defaultTexts;

    /**
     * Occupation used only when a bean has none. Once picked, it is stored in the bean and stays
     * the same for that bean.
     */
    private String[] occupations;
    /**
     * "165" appears twice, so it is drawn with odds of 2 in 15, while each other value has 1 in
     * 15.
     */
    private String[] heights;

    /**
     * Indexed directly by t_state at bind time, in the order free, busy, offline, which matches
     * the 0, 1 and other branches of the status text.
     */
    public int[] indicatorIcons = {R.drawable.shape_free_indicator, R.drawable.shape_busy_indicator, R.drawable.shape_offline_indicator};

    public HomeDistanceAdapter(HomeDistanceFragment fragment) {
        this.fragment = fragment;
        occupations = new String[]{
                "学生", "健身教练", "医生", "白领", "蓝领", "网红", "护士",
                "IT精英", "职员", "销售", "老师"
        };
        heights = new String[]{
                "160", "161", "165", "166", "167", "168", "169", "171", "172", "173", "174", "175", "180", "185", "165"
        };
        // Read once, so a role change later does not swap the filler list until a new adapter is
        // built. getUserInfo must be non-null at construction.
        if (AppManager.getInstance().getUserInfo().t_role == 1) {
            defaultTexts = ContentRepository.getInstance().getQuotes();
        } else {
            defaultTexts = ContentRepository.getInstance().getInspirations();
        }
    }

    public void setItems(List<HomeNearBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HomeNearBean homeBean = items.get(position);
        HomeDistanceViewHolder iViewHolder = (HomeDistanceViewHolder) holder;
        if (homeBean != null) {
            // Shows default_head while loading, then center-crops and rounds the corners with a
            // radius argument of 8.
            Glide.with(fragment.getContext()).load(homeBean.t_handImg).placeholder(R.drawable.default_head)
                    .transform(new CenterCrop(), new RoundTransformation(8))
                    .into(iViewHolder.headImage);
            // The pattern is escaped because a bare asterisk is a regex quantifier. Every asterisk
            // is removed, so "A*b*" shows as "Ab".
            iViewHolder.nickText.setText(homeBean.t_nickName.replaceAll("\\*", ""));

            // t_is_svip 0 gives badge group_165. Otherwise t_is_vip 0 gives group_168. Otherwise
            // no badge is shown, and clearing it also drops the icon a recycled row may carry.
            if (homeBean.t_is_svip == 0) {
                iViewHolder.nickText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.group_165, 0);
            } else {
                if (homeBean.t_is_vip == 0) {
                    iViewHolder.nickText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.group_168, 0);
                } else {
                    iViewHolder.nickText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }


            String autograph;
            // An empty signature, or one exactly equal to that stock placeholder text, is replaced
            // by a random entry from the role-based list.
            if (EmptyUtil.isEmptyString(homeBean.t_autograph) || "TA很懒，没有填写个性签名".equals(homeBean.t_autograph)) {
                autograph = defaultTexts.get(random.nextInt(defaultTexts.size()));
            } else {
                autograph = homeBean.t_autograph.replaceAll("\u5c44", "*");
            }
            // Long text is cut to 14 characters plus "...". A 20-character signature shows its
            // first 14 characters, while one of exactly 14 shows in full.
            if (autograph.length() > 14) {
                iViewHolder.ageText.setText(autograph.substring(0, 14) + "...");
            } else {
                iViewHolder.ageText.setText(autograph);
            }

            if (homeBean.t_state == 0) {
                iViewHolder.statusText.setText(AppHelper.getStringById(R.string.free));
            } else if (homeBean.t_state == 1) {
                iViewHolder.statusText.setText(AppHelper.getStringById(R.string.busy));
            } else {
                iViewHolder.statusText.setText(AppHelper.getStringById(R.string.offline));
            }
            iViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(indicatorIcons[homeBean.t_state], 0, 0, 0);

            // The city from PrefsHelper is written back to the bean, so later binds of this bean
            // skip the lookup.
            if (EmptyUtil.isEmptyString(homeBean.t_city)) {
                homeBean.t_city = PrefsHelper.getCity(fragment.getContext());
            }
            iViewHolder.cityText.setText(homeBean.t_city);

            // Balance is shown only for t_sex 1, and both views are hidden otherwise so recycled
            // rows do not keep a stale value.
            if (homeBean.t_sex == 1) {
                iViewHolder.fortuneIcon.setVisibility(View.VISIBLE);
                iViewHolder.fortuneText.setVisibility(View.VISIBLE);
                iViewHolder.fortuneText.setText(String.valueOf(homeBean.balance));
            } else {
                iViewHolder.fortuneIcon.setVisibility(View.GONE);
                iViewHolder.fortuneText.setVisibility(View.GONE);
            }

            // Writing the pick back keeps the occupation stable for this bean. The height is not
            // stored, so it is drawn again on every bind.
            if (EmptyUtil.isEmptyString(homeBean.t_vocation)) {
                homeBean.t_vocation = occupations[random.nextInt(occupations.length)];
            }
            String height = heights[random.nextInt(heights.length)];
            // Chips are shown in order as age with "岁", height with "cm", and occupation, for
            // example "25岁", "172cm", "老师".
            List<String> pushTypes = new ArrayList<>();
            pushTypes.add(homeBean.t_age + "岁");
            pushTypes.add(height + "cm");
            pushTypes.add(homeBean.t_vocation);

            // A fresh horizontal layout manager and PushKeyAdapter are attached on every bind,
            // replacing those of the recycled row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            iViewHolder.tagList.setLayoutManager(linearLayoutManager);
            iViewHolder.tagList.setNestedScrollingEnabled(true);
            PushKeyAdapter tagAdapter = new PushKeyAdapter(fragment.getActivity(), pushTypes);
            iViewHolder.tagList.setAdapter(tagAdapter);

            // A non-empty cover image is wrapped in a one-item PhotoAdapter list. The list's
            // visibility is set to GONE in both branches.
            if (!EmptyUtil.isEmptyString(homeBean.t_cover_img)) {
                iViewHolder.imageList.setVisibility(View.GONE);
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(fragment.getActivity());
                linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                iViewHolder.imageList.setLayoutManager(linearLayoutManager1);
                List<String> images = new ArrayList<>();
                images.add(homeBean.t_cover_img);
                PhotoAdapter photoAdapter = new PhotoAdapter(fragment.getContext(), images);
                iViewHolder.imageList.setAdapter(photoAdapter);
            } else {
                iViewHolder.imageList.setVisibility(View.GONE);
            }

            // The listener holds the final bean, so a tap acts on the user bound at that moment.
            iViewHolder.greetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When isSameSexToast returns true for the bean's sex, the tap ends here and
                    // no chat is started.
                    if (AppManager.getInstance().getUserInfo().isSameSexToast(fragment.getContext(), homeBean.t_sex)) {
                        return;
                    }
                    ChatLauncher.startChat(fragment.getContext(), homeBean.t_nickName, homeBean.t_id, homeBean.t_idcard, homeBean.t_handImg);
                }
            });

            iViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonInfoActivity.launch(fragment.getContext(), homeBean.t_id);
                }
            });

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Needs the fragment to be attached so that getContext returns a context to inflate with.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_home_distance_recycler_layout_change, parent, false);
        return new HomeDistanceViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up every child view once per created row, so binds reuse the references.
     */
    static class HomeDistanceViewHolder extends RecyclerView.ViewHolder {

        private TextView statusText;
        private TextView ageText;
        private ImageView greetButton;
        private ImageView headImage;
        private TextView fortuneText;
        public LinearLayout rootLayout;
        private TextView nickText;
        private RecyclerView imageList;
        private TextView cityText;
        private RecyclerView tagList;
        private ImageView fortuneIcon;

        HomeDistanceViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_disance);
            statusText = itemView.findViewById(R.id.text_status);
            headImage = itemView.findViewById(R.id.head_iv);
            imageList = itemView.findViewById(R.id.rcv_imge);
            fortuneIcon = itemView.findViewById(R.id.image_fortune);
            fortuneText = itemView.findViewById(R.id.text_fortune);
            tagList = itemView.findViewById(R.id.recyclerView);
            nickText = itemView.findViewById(R.id.nick_tv);
            ageText = itemView.findViewById(R.id.age_tv);
            greetButton = itemView.findViewById(R.id.text_greet);
            cityText = itemView.findViewById(R.id.text_city);
        }


    }


}
