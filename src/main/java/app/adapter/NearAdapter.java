/*
 * Fills the "nearby" list rows: photo, name, city and distance, a signature line, online status,
 * balance, a tag strip of age, height and vocation, and an optional photo strip. The constructor
 * sets up the vocation and height pools and picks the signature pool by the current user's role.
 * Each bind fills gaps from these pools, using the shared `Random`. Vocation and city gaps are
 * written back into the bean, while the signature and height are drawn afresh on every bind. The
 * greet button opens a chat unless the same-sex check stops it, and the distance area opens the
 * profile.
 */
package app.adapter;

import android.text.TextUtils;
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
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.NearBean;
import com.drametra.langbor.fragment.near.DistanceFragment;

import app.image.ChatLauncher;
import app.image.ContentRepository;
import app.image.PrefsHelper;
import app.util.AppHelper;
import app.util.DecimalUtil;
import app.util.EmptyUtil;
import transform.RoundTransformation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NearBean> beans = new ArrayList<>();

    private DistanceFragment fragment;
    private String[] vocations;
    /**
     * Chosen once in the constructor from the current user's role: role 1 uses quotes, any other
     * role uses inspirations.
     */
    private List<String> signatures;

    /**
     * One generator serves all rows. Values not stored in the bean, the signature and the height,
     * can change each time a row is rebound while scrolling.
     */
    private Random random = new Random();
    private String[] heights;

    /**
     * Indexed by `t_onLine`, matching the free/busy/offline text branches below. A value outside 0
     * to 2 would throw at bind time.
     */
    public int[] indicatorDrawables = new int[] {
            R.drawable.shape_free_indicator, R.drawable.shape_busy_indicator,
            R.drawable.shape_offline_indicator
    };

    public NearAdapter(DistanceFragment fragment) {
        this.fragment = fragment;

        vocations = new String[] {
                "学生",
                "健身教练",
                "医生",
                "白领",
                "蓝领",
                "网红",
                "护士",
                "IT精英",
                "职员",
                "销售",
                "老师"
        };

        // Fifteen entries with "165" listed twice, so "165" is drawn with probability 2/15 and
        // every other height with 1/15.
        heights = new String[] {"160", "161", "165", "166", "167", "168", "169", "171", "172", "173", "174"
                , "175", "180", "185", "165"};

        // Needs the user info to be loaded before the adapter is built, as it is read here without
        // a null check.
        int role = AppManager.getInstance().getUserInfo().t_role;

        if (role == 1) {
            signatures = ContentRepository.getInstance().getQuotes();
        } else {
            signatures = ContentRepository.getInstance().getInspirations();
        }
    }

    public void setList(List<NearBean> list) {
        this.beans = list;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (beans != null){
            return beans.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NearBean bean = beans.get(position);

        final NearViewHolder holder1 = (NearViewHolder) holder ;

        if (bean != null){

            Glide.with(fragment.getContext())
                    .load(bean.t_handImg)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundTransformation(8))
                    .into(holder1.headImage);

            // Asterisks are removed from the nickname for display only; the bean keeps the
            // original.
            holder1.nickText.setText(bean.t_nickName.replaceAll("\\*", ""));

            String city1 = bean.t_city;

            // A missing city falls back to the one saved in preferences and is stored in the bean
            // for later binds.
            if (EmptyUtil.isEmptyString(city1)){
                city1 = PrefsHelper.getCity(fragment.getContext());

                bean.t_city = city1;
            }

            // Below 1000 the distance shows in metres, truncated by `intValue`, so 850.7 shows
            // "850m". From 1000 up, it is divided by 1000 to zero decimal places and shown in km.
            if (bean.distance < 1000) {
                holder1.cityText.setText(city1 + " • " + new BigDecimal(bean.distance).intValue() + "m");
            } else {
                BigDecimal div = DecimalUtil.divideScale(new BigDecimal(bean.distance), new BigDecimal(1000), 0);
                holder1.cityText.setText(city1 + " • " + div.toPlainString() + "km");
            }

            // An empty signature or the fixed placeholder text gets a random line from the
            // role-based pool. Otherwise, one specific character in the user's own text is turned
            // into asterisks.
            String randomQuotes = "";

            // Users without their own signature get a random one
            if (EmptyUtil.isEmptyString(bean.t_autograph)
                    || "TA很懒，没有填写个性签名".equals(bean.t_autograph)) {
                // An empty signature pool would make `nextInt(0)` throw
                // `IllegalArgumentException`.
                randomQuotes = signatures.get(random.nextInt(signatures.size()));
            } else {
                randomQuotes = bean.t_autograph.replaceAll("\u5c44", "*");
            }

            // Text longer than 14 characters is cut to its first 14 plus "...", so a 20-character
            // line shows 14 characters and the ellipsis.
            if (randomQuotes.length() > 14) {
                holder1.ageText.setText(randomQuotes.substring(0, 14) + "...");
            } else {
                holder1.ageText.setText(randomQuotes);
            }

            // An empty vocation gets a random one, stored in the bean so the same item keeps it on
            // later binds.
            if (TextUtils.isEmpty(bean.t_vocation)) {
                String vocation = vocations[random.nextInt(vocations.length)];
                bean.t_vocation = vocation;
            }

            if (bean.t_onLine == 0) {
                holder1.statusText.setText(AppHelper.getStringById(R.string.free));
            } else if (bean.t_onLine == 1) {
                holder1.statusText.setText(AppHelper.getStringById(R.string.busy));
            } else {
                holder1.statusText.setText(AppHelper.getStringById(R.string.offline));
            }

            // The balance is shown only when `t_sex` is 1; every other value shows "0".
            if (bean.t_sex == 1) {
                holder1.fortuneText.setText(String.valueOf(bean.balance));
            } else {
                holder1.fortuneText.setText("0");
            }

            holder1.statusText.setCompoundDrawablesWithIntrinsicBounds(
                    indicatorDrawables[bean.t_onLine], 0, 0, 0);

            if (EmptyUtil.isEmptyString(bean.t_vocation)) {
                String vocation = vocations[random.nextInt(vocations.length)];
                bean.t_vocation = vocation;
            }

            // The shown height is picked at random
            String height = heights[random.nextInt(heights.length)];

            // Tags always appear in this order: age with its suffix, the random height in cm, then
            // the vocation.
            List<String> tags = new ArrayList<>();

            tags.add(bean.t_age + "岁");
            tags.add(height + "cm");
            tags.add(bean.t_vocation);

            // A new layout manager and `PushKeyAdapter` are created on every bind, replacing
            // whatever the recycled holder had.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder1.tagRecycler.setLayoutManager(linearLayoutManager);
            holder1.tagRecycler.setNestedScrollingEnabled(true);

            PushKeyAdapter keyAdapter = new PushKeyAdapter(fragment.getActivity(), tags);
            holder1.tagRecycler.setAdapter(keyAdapter);

            // The photo strip is shown only for a non-empty cover list. It is hidden otherwise so
            // a reused row does not keep another user's photos.
            if (!EmptyUtil.isEmptyList(bean.converList)){
                holder1.imageRecycler.setVisibility(View.VISIBLE);

                LinearLayoutManager manager = new LinearLayoutManager(fragment.getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);

                holder1.imageRecycler.setLayoutManager(manager);

                NearPhotoAdapter photoAdapter = new NearPhotoAdapter(fragment.getContext(), bean.converList);
                holder1.imageRecycler.setAdapter(photoAdapter);
            } else {
                holder1.imageRecycler.setVisibility(View.GONE);
            }

            holder1.greetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the same-sex check returns true, the click ends without opening a chat.
                    boolean sameSex = AppManager.getInstance().getUserInfo().isSameSexToast(fragment.getContext(), bean.t_sex);

                    if (sameSex) return ;

                    ChatLauncher.startChat(
                            fragment.getContext(), bean.t_nickName, bean.t_id, bean.t_idcard, bean.t_handImg
                    );
                }
            });

            holder1.distanceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonInfoActivity.start(fragment.getContext(), bean.t_id);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_home_distance_recycler_layout_change, parent, false);
        NearViewHolder myViewHolder = new NearViewHolder(itemView);

        return myViewHolder;
    }

    /**
     * Caches the row's views once per inflated row so that binding does not search the view tree
     * again.
     */
    static class NearViewHolder extends RecyclerView.ViewHolder {

        private ImageView greetButton;
        private ImageView headImage;
        private TextView nickText;
        private TextView cityText;
        private TextView ageText;
        private TextView statusText;
        private TextView fortuneText;
        private LinearLayout distanceLayout;
        private RecyclerView tagRecycler;
        private RecyclerView imageRecycler;

        NearViewHolder(@NonNull View itemView) {
            super(itemView);

            distanceLayout = itemView.findViewById(R.id.rl_disance);
            statusText = itemView.findViewById(R.id.text_status);
            headImage = itemView.findViewById(R.id.head_iv);
            imageRecycler = itemView.findViewById(R.id.rcv_imge);
            fortuneText = itemView.findViewById(R.id.text_fortune);
            nickText = itemView.findViewById(R.id.nick_tv);
            ageText = itemView.findViewById(R.id.age_tv);
            greetButton = itemView.findViewById(R.id.text_greet);
            cityText = itemView.findViewById(R.id.text_city);
            tagRecycler = itemView.findViewById(R.id.recyclerView);
        }
    }
}
