/*
 * Supplies fixed display content and uploads images picked on two screens to cloud object storage.
 * Each list getter builds and returns a fresh list from literals, drawable ids or string
 * resources, so nothing is cached between calls. The two upload methods form a chain. Each checks
 * the local file, builds an object name under /verify/, sends one asynchronous put request and, on
 * success, records the returned URL in lists held by the calling activity. The next upload starts
 * only after the previous success is handled on the UI thread, until the activity's uploaded count
 * equals its local count; a failure ends the chain with a toast.
 */
package app.image;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.DelistingActivity;
import com.drametra.langbor.activity.wisdom.PushCustomizedActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.RightsInterestsBean;
import com.drametra.langbor.bean.love.EnterBean;
import com.drametra.langbor.bean.love.WistListBean;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import api.StoragePaths;

import app.chat.CosClient;

import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ToastUtil;

/**
 * Holds no state apart from the lazily created shared instance; every method reads its data from
 * literals, resources or the activity passed in.
 */
public class ContentRepository {
    /**
     * Public and non-final, so it can be read or replaced directly; getInstance creates it only
     * while it is still null.
     */
    public static ContentRepository instance;

    /**
     * Returns the shared instance, building it on the first call; the upload callbacks use it to
     * start the next upload in a chain.
     */
    public static ContentRepository getInstance() {
        if (instance == null) {
            instance = new ContentRepository();
        }
        return instance;
    }

    /**
     * Builds eight wish entries, each pairing a drawable with a label from "1" to "8" in insertion
     * order.
     */
    public List<WistListBean> getWishList() {
        List<WistListBean> items = new ArrayList<>();
        // Labels follow insertion order but drawables do not: index_5 through index_8 take labels
        // 4 to 7, and index_4 comes last with label 8, so reordering these lines changes which
        // picture carries which label.
        items.add(new WistListBean(R.drawable.index_1, "1"));
        items.add(new WistListBean(R.drawable.index_2, "2"));
        items.add(new WistListBean(R.drawable.index_3, "3"));
        items.add(new WistListBean(R.drawable.index_5, "4"));
        items.add(new WistListBean(R.drawable.index_6, "5"));
        items.add(new WistListBean(R.drawable.index_7, "6"));
        items.add(new WistListBean(R.drawable.index_8, "7"));
        items.add(new WistListBean(R.drawable.index_4, "8"));
        return items;
    }


    /**
     * Returns ten remote image URLs in a new mutable list, in the order added.
     */
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("https://img2.baidu.com/it/u=3803237529,2189230955&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500");
        imageUrls.add("https://img2.baidu.com/it/u=1814561676,2470063876&fm=253&fmt=auto&app=138&f=JPEG?w=750&h=500");
        imageUrls.add("https://img0.baidu.com/it/u=2243264347,2203972402&fm=253&fmt=auto&app=120&f=JPEG?w=1280&h=800");
        imageUrls.add("https://img2.baidu.com/it/u=3908142881,2459234098&fm=253&fmt=auto&app=138&f=JPEG?w=750&h=500");
        imageUrls.add("https://img0.baidu.com/it/u=3429479819,3767560213&fm=253&fmt=auto&app=138&f=JPEG?w=753&h=500");
        imageUrls.add("https://img0.baidu.com/it/u=857510153,4267238650&fm=253&fmt=auto&app=120&f=JPEG?w=1200&h=675");
        imageUrls.add("https://img0.baidu.com/it/u=2243264347,2203972402&fm=253&fmt=auto&app=120&f=JPEG?w=1280&h=800");
        imageUrls.add("https://img2.baidu.com/it/u=3908142881,2459234098&fm=253&fmt=auto&app=138&f=JPEG?w=750&h=500");
        imageUrls.add("https://img0.baidu.com/it/u=3429479819,3767560213&fm=253&fmt=auto&app=138&f=JPEG?w=753&h=500");
        imageUrls.add("https://img0.baidu.com/it/u=857510153,4267238650&fm=253&fmt=auto&app=120&f=JPEG?w=1200&h=675");
        return imageUrls;
    }

    /**
     * Builds eight bands whose second and third arguments touch end to end: 0–11, 12–23, 24–35,
     * 36–47, 48–59, 60–80, 81–89 and 90–100. Read as inclusive bounds, each integer from 0 to 100
     * falls in exactly one band, so 59 lands in the fifth band and 60 in the sixth. The first
     * argument grows with each band, from 26 to 152.
     */
    public List<EnterBean> getLevelRanges() {
        List<EnterBean> rates = new ArrayList<>();
        rates.add(new EnterBean(26, 0, 11, "超低"));
        rates.add(new EnterBean(44, 12, 23, "较低"));
        rates.add(new EnterBean(63, 24, 35, "低"));
        rates.add(new EnterBean(78, 36, 47, "一般"));
        rates.add(new EnterBean(98, 48, 59, "中"));
        // The sixth band is the widest: 60 to 80 spans 21 values, against 12 for each of the first
        // five.
        rates.add(new EnterBean(117, 60, 80, "中上"));
        rates.add(new EnterBean(133, 81, 89, "较高"));
        rates.add(new EnterBean(152, 90, 100, "超高"));
        return rates;
    }

    /**
     * Returns four user-type labels in a new list; their position in the list is the only index
     * they carry.
     */
    public List<String> getUserTypes() {
        List<String> userTypes = new ArrayList<>();
        userTypes.add("个人");
        userTypes.add("团队");
        userTypes.add("企业");
        userTypes.add("机构");
        return userTypes;
    }

    /**
     * Returns sixty quote strings in a new ArrayList on each call, so a caller may shuffle or trim
     * its copy without affecting later calls.
     */
    public List<String> getQuotes() {
        List<String> quotes = new ArrayList<>();
        quotes.add("少年没有乌托邦，心向远方自明朗。");
        quotes.add("愿我们练会72变来笑对81难。");
        quotes.add("别让怯弱否定了自己别让懒惰耽误了青春。");
        quotes.add("要及时清醒,也要事事甘心");
        quotes.add("风行过万里月沉没海底。");
        quotes.add("活潇洒一点,让笑容成为心情而不是表情。");
        quotes.add("发光不是太阳的权利，每个人都可以熬过最苦的日子，去做最酷的自己”");
        quotes.add("少年有梦不应止于心动 更要 付诸行动”");
        quotes.add("向着月亮出发，即使不能到达，也能站在群星之中。");
        quotes.add("纵有疾风来，人生不言弃。风乍起，合当奋意向此生”");
        quotes.add("世事千帆过，前方终会是温柔和月光。");
        quotes.add("山海的浩瀚，宇宙的浪漫，都在我内心翻腾，在推着我前进。");
        quotes.add("比起过往，前方更值得期待”");
        quotes.add("要争气，因为心里憋着太多的不服气”");
        quotes.add("羡慕别人得到的，不如珍惜自己拥有的”");
        quotes.add("生活不止一帆风顺的喜悦，还有苦尽甘来迎难而上的精彩”");
        quotes.add("安静的做，成功了再说，路都是你自己走出来的，没人会施舍，要自己争取”");
        quotes.add("争不过岁月，也跑不过时间，唯有以自己喜欢的方式，过好每一个日出日落”");
        quotes.add("只要在变好，慢一点无所谓”");
        quotes.add("故事人人都有，可我们都是生活中的俗人”");
        quotes.add("慢观人间烟火色，闲观万事岁月长”");
        quotes.add("不如意十常八九，可与言者无二三”");
        quotes.add("只要方向坚定，无所谓走走停停”");
        quotes.add("去见山 去见水 去寻找众生 去找自己”");
        quotes.add("开始去做，总比什么都不做好。");
        quotes.add("人生很多事，就像智齿。最佳的解决方式，是拔掉。而不是，忍受。");
        quotes.add("与其在意别人的背弃和不善，不如经营自己的尊严和美好。");
        quotes.add("努力追上那个曾经被赋予厚望的自己。");
        quotes.add("尊重现在 善待自己往事不记 后事不提");
        quotes.add("无论今天多么浑浊不堪 明天依旧如约而至");
        quotes.add("放弃很容易可坚持一定很酷");
        quotes.add("少年有梦 不应止于心动 更要付出心动");
        quotes.add("尊重所有声音 但只成为自己");
        quotes.add("唯有拥抱挑战，才能收获成长与进步。");
        quotes.add("不要畏惧失败，它是成功路上的必经之路。");
        quotes.add("坚持努力，即使一寸一寸，也能创造奇迹。");
        quotes.add("真正的力量来自内心的热情和不懈的努力。");
        quotes.add("那些乐于奋斗的人，注定会创造不平凡的人生。");
        quotes.add("不要停下脚步，即使迈进缓慢，也在前行。");
        quotes.add("激励自己，成就无限可能，你就是你自己的奇迹。");
        quotes.add("坚信自己的价值，你有能力改变自己和世界。");
        quotes.add("不要被舒适区所束缚，进步发生在挑战中。");
        quotes.add("拥抱变化，勇于创新，成就不凡的人生。");
        quotes.add("每一次努力都是为了成为更好的自己。");
        quotes.add("站在激流中不倒退，才能到达成功的彼岸。");
        quotes.add("梦想是点燃奋斗的火焰，行动是实现的关键。");
        quotes.add("不要停留在过去的遗憾，抓住未来的机遇。");
        quotes.add("每一次进步都在离梦想更近一步。");
        quotes.add("勇往直前，勇敢面对困难，你将超越自我。");
        quotes.add("用汗水浇灌梦想，收获的将是辉煌与自豪。");
        quotes.add("不要让别人的意见左右你的追求，相信自己。");
        quotes.add("坚持追求，你将发现内心的力量无可限量。");
        quotes.add("是微风，是晚霞，是心跳，是无可替代。");
        quotes.add("若你决定灿烂，山无遮，海无拦。");
        quotes.add("勇敢的人，不是不落泪的人，而是愿意含着泪继续奔跑的人。");
        quotes.add("日落跌入昭昭星野，人间忽晚，山河以秋。");
        quotes.add("生命只有一次你要活的畅快淋漓。");
        quotes.add("少年不惧岁月长彼方尚有荣光在。");
        quotes.add("所有的为时已晚其实都是恰逢其时。");
        quotes.add("自律的痛轻如鸿毛，后悔的苦重如泰山。");
        return quotes;
    }

    /**
     * Returns twelve sayings in a new list, built the same way as getQuotes.
     */
    public List<String> getSayings() {
        List<String> items = new ArrayList<>();
        items.add("现在不努力，将来拿什么向曾经抛弃你的人证明，他有多瞎！");
        items.add("我没说我讨厌你，但如果你身上着火了，我有水，我会当着你的面喝下去。");
        items.add("如果你觉得我哪里不对，请一定要告诉我，反正我也不会改，你别憋出病来。");
        items.add("走好自己的路，也要迈好自己的步，少理那些在背后说三道四的废物。");
        items.add("低头要有勇气，抬头要有底气，平时要有骨气。");
        items.add("余生没那么长，不用一味的付出，去惯得寸进尺的人，请忠于自己，活得像最初的模样。");
        items.add("能力不高可以理解，人品不好无法将就！");
        items.add("既然做你迷人可爱又懂事的小公主太难，那我就做你一百瓶酒都吹不倒的爹。");
        items.add("宁可孤独，也不违心。宁可抱憾，也不将就。能入我心者，我待以君王。不入我心者，我不屑敷衍。");
        items.add("天再黑，我也有自己的灯。世界再暗，我也有自己的路。");
        items.add("我们总是把心里最想说的话藏着，为了所谓的尊严，也为了许许多多愚蠢的理由。");
        items.add("放得下就不孤独，站得远些就清楚，不幻想就没感触，不期待也就不会有在乎。世上无难事，庸人自扰之。");
        return items;
    }

    /**
     * Returns sixty short lines in a new mutable list, in insertion order, with no state kept
     * between calls.
     */
    public List<String> getInspirations() {
        List<String> items = new ArrayList<>();
        items.add("没有常青树做自己的自由花。");
        items.add("做自己剧本里的主角。");
        items.add("站在属于自己的高度看自己该看的风景。");
        items.add("有幸被光照，也想成为光。");
        items.add("上了生活的贼船，就做快乐的海盗。");
        items.add("身处泥泞遥看满山花开。");
        items.add("今年一定要上岸。");
        items.add("内心丰盈者独行也如众。");
        items.add("你坚持的东西和人，总有一天会反过来拥抱你。");
        items.add("所有的逆袭都是有备而来，所有的幸运都是努力埋下的伏笔。");
        items.add("没办法不自卑 但我永远爱自己。");
        items.add("说不定随心所欲的生活更顺风顺水。");
        items.add("困难和挫折是让你跨过去的，你往回跑什么。");
        items.add("我永远喜欢自己因为每一面都有独特的意义。");
        items.add("每一步都要不遗余力的走。");
        items.add("一定要活得尽兴而不是活的庆幸。");
        items.add("委曲求全不是公主的作风。");
        items.add("山前山后各有路，有风无风都自由。");
        items.add("我被高山围绕，山水自为我祈祷。");
        items.add("生而独一无二，无需人云亦云。");
        items.add("清醒，自律，知进退，明得失。");
        items.add("努力提升自己要比仰望别人有意义的多。");
        items.add("任他八面来风我生以悦我。");
        items.add("不做低端感情里的福尔摩斯。");
        items.add("美少女的定义从来不是年轻漂亮，而是勇敢自信且美好。");
        items.add("万物皆有裂痕，那是阳光照进来的地方。");
        items.add("回头看轻舟已过万重山，向前看长路漫漫亦灿灿。");
        items.add("在平淡的日子里搜刮生活藏起来的温柔。");
        items.add("生活不是选择是热爱。");
        items.add("一切小美好都在井然有序的发生着。");
        items.add("无人问津的港口总会开满鲜花。");
        items.add("禁止上头，保持清醒。");
        items.add("会遇到那束光或早或晚。");
        items.add("你所期盼的都会稳稳妥妥的到来。");
        items.add("时光里山南水北你我人间人海。");
        items.add("终有一日同风起,扶摇直上九万里");
        items.add("你一定要走，走到灯火通明。");
        items.add("我偏要做这傲于高墙上的凌雪花。");
        items.add("我被高山围绕，山水自为我祈祷。");
        items.add("半斤八两的爱驯服不了我。");
        items.add("掉价的东西别管，双手合十成为自己的神。");
        items.add("请你务必一而再，再而三，三而不竭，千次万次，毫不犹豫地救自己于人间水火。");
        items.add("且停且忘且随风，且行且看且从容。");
        items.add("自给自足的光，永远不会暗。");
        items.add("我不做烂尾的诗集，我要做禁书里最惊世骇俗的一章。");
        items.add("勇敢点青春从不需要结果。");
        items.add("我们各自努力，最高处见。");
        items.add("前路浩浩荡荡万物皆可期待。");
        items.add("半山腰总是最挤的，你得去山顶看看。");
        items.add("心里藏着小星星，生活才能亮晶晶。");
        items.add("满怀希望就会所向披靡。");
        items.add("把自己的感受永远置顶。");
        items.add("日子很滚烫，又热又明亮。");
        items.add("做颗星星，有棱有角，还会发光。");
        items.add("不必在时间的长河里刻舟求剑。");
        items.add("前方无绝路，希望在转角。");
        items.add("与其临渊羡鱼，不如退而结网。");
        items.add("不辜负生活，不迷失方向。");
        items.add("眼泪终究流不成海洋，人总要不断成长。");
        items.add("人往前走，苦才会退后。");
        return items;
    }

    /**
     * Six rights entries for the higher tier. Each pairs a drawable with a title and a description
     * looked up through AppHelper.getStringById on every call. The first entry is identical to the
     * first basic entry, and the last reuses icon_view with the fvip_ordinary13 and 14 strings.
     */
    public List<RightsInterestsBean> getFullVipRights() {

        // Arrays.asList gives a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException, unlike the ArrayList getters above.
        return Arrays.asList(
                new RightsInterestsBean(R.drawable.icon_view, AppHelper.getStringById(R.string.vip_ordinary1), AppHelper.getStringById(R.string.vip_ordinary2)),
                new RightsInterestsBean(R.drawable.vip_rights_interests1, AppHelper.getStringById(R.string.fvip_ordinary3), AppHelper.getStringById(R.string.fvip_ordinary4)),
                new RightsInterestsBean(R.drawable.vip_rights_interests2, AppHelper.getStringById(R.string.fvip_ordinary5), AppHelper.getStringById(R.string.fvip_ordinary6)),
                new RightsInterestsBean(R.drawable.vip_rights_interests3, AppHelper.getStringById(R.string.fvip_ordinary7), AppHelper.getStringById(R.string.fvip_ordinary8)),
                new RightsInterestsBean(R.drawable.vip_rights_interests4, AppHelper.getStringById(R.string.fvip_ordinary9), AppHelper.getStringById(R.string.fvip_ordinary10)),
                new RightsInterestsBean(R.drawable.icon_view, AppHelper.getStringById(R.string.fvip_ordinary13), AppHelper.getStringById(R.string.fvip_ordinary14))
        );

    }

    /**
     * Six entries for the basic tier: the shared first entry, then the vip_ordinary strings 3 to
     * 12 paired with drawables vip_rights_interests1 to 5.
     */
    public List<RightsInterestsBean> getBasicVipRights() {
        // This is also a fixed-size list from Arrays.asList, so callers must copy it before adding
        // entries.
        return Arrays.asList(
                new RightsInterestsBean(R.drawable.icon_view, AppHelper.getStringById(R.string.vip_ordinary1), AppHelper.getStringById(R.string.vip_ordinary2)),
                new RightsInterestsBean(R.drawable.vip_rights_interests1, AppHelper.getStringById(R.string.vip_ordinary3), AppHelper.getStringById(R.string.vip_ordinary4)),
                new RightsInterestsBean(R.drawable.vip_rights_interests2, AppHelper.getStringById(R.string.vip_ordinary5), AppHelper.getStringById(R.string.vip_ordinary6)),
                new RightsInterestsBean(R.drawable.vip_rights_interests3, AppHelper.getStringById(R.string.vip_ordinary7), AppHelper.getStringById(R.string.vip_ordinary8)),
                new RightsInterestsBean(R.drawable.vip_rights_interests4, AppHelper.getStringById(R.string.vip_ordinary9), AppHelper.getStringById(R.string.vip_ordinary10)),
                new RightsInterestsBean(R.drawable.vip_rights_interests5, AppHelper.getStringById(R.string.vip_ordinary11), AppHelper.getStringById(R.string.vip_ordinary12))
        );
    }

    /**
     * Uploads one local image for the dialog held by DelistingActivity and, on success, goes on to
     * the next path from that dialog until its counts match. The caller should show the progress
     * dialog first, since the missing-file, final-success and failure branches all stop it.
     */
    public void uploadVerifyImage(String path, DelistingActivity activity) {

        // File.exists also returns true for a directory, so only a path with nothing at it is
        // rejected here.
        File file = new File(path);
        // A missing file shows a toast, stops the progress dialog and returns.
        if (!file.exists()) {
            ToastUtil.showToast(R.string.file_invalidate);
            activity.stopProgressDialog();
            return;
        }
        // Short paths keep their tail in the object name; longer ones get a timestamped name
        String name;
        if (path.length() < 50) {
            // The object name is a random UUID followed by the last 17 characters of the path. For
            // "/storage/a/IMG_0001.jpg" (23 characters) the tail is "ge/a/IMG_0001.jpg". A slash
            // in the tail becomes part of the object key, nesting it one level deeper under
            // /verify/.
            name = UUID.randomUUID().toString() + path.substring(path.length() - 17);
        } else {
            // Only the last four characters are checked, and the check is case-sensitive. "a.png"
            // gives .png, while "x.jpeg" and "A.PNG" both give .jpg. A random prefix keeps names
            // made in the same millisecond apart.
            String ext = path.substring(path.length() - 4);
            if (ext.contains("png")) {
                name = UUID.randomUUID().toString() + System.currentTimeMillis() + ".png";
            } else {
                name = UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
            }
        }
        // Both upload methods put their objects under the same /verify/ prefix.
        String cosPath = "/verify/" + name;
        // The arguments are the bucket, taken from StoragePaths.appSecret, the object key, and the
        // local file the SDK reads.
        PutObjectRequest putObjectRequest = new PutObjectRequest(StoragePaths.appSecret, cosPath, path);
        // Signs the request with a 600-second validity.
        putObjectRequest.setSign(600, null, null);

        // Progress callbacks are received and ignored.
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });

        // Sends the file asynchronously through the shared client. The dialog lists are updated on
        // the callback's own thread, while the size check and the next step run through
        // runOnUiThread.
        CosClient.getInstance(AppManager.getInstance()).getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                String url = result.accessUrl;
                // An empty access URL ends the callback here, before the lists change and before
                // any next upload starts.
                if (EmptyUtil.isEmptyString(url)) {
                    return;
                }
                if (!url.contains("http") && !url.contains("https")) {
                    url = "https://" + url;
                }
                String finalUrl = url;
                // Each success appends the same URL to both dialog lists; pathList is the one
                // counted against compressPaths to decide when to stop.
                activity.settingPaperDialog.imagePaths.add(finalUrl);
                activity.settingPaperDialog.pathList.add(finalUrl);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked case: with three compressed paths and pathList starting empty,
                        // the first two successes give sizes 1 and 2, and each moves uploadIndex
                        // up by one and uploads the next entry. The third success gives 3 and
                        // stops the dialog.
                        int size = activity.settingPaperDialog.pathList.size();
                        int localSize = activity.settingPaperDialog.compressPaths.size();
                        if (size == localSize) {
                            activity.stopProgressDialog();
                        } else {
                            // The index is advanced before the lookup, so the next path read is
                            // the one after the file just sent. uploadedUrls must hold as many
                            // entries as the chain asks for, or get throws
                            // IndexOutOfBoundsException.
                            activity.settingPaperDialog.uploadIndex++;
                            // Calling back through the shared instance keeps uploads strictly one
                            // at a time, each starting only after the previous success has been
                            // handled.
                            ContentRepository.getInstance().uploadVerifyImage(activity.settingPaperDialog.uploadedUrls.get(activity.settingPaperDialog.uploadIndex), activity);
                        }
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                // A failure shows a toast and stops the dialog. The index is not advanced and no
                // further file is sent, so the lists keep only the URLs gathered so far.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.verify_fail);
                        activity.stopProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Runs the same chain as uploadVerifyImage, but its state lives directly on
     * PushCustomizedActivity. imagePaths and compressedPaths collect URLs, localPaths sets the
     * total, and currentIndex points into uploadedUrls.
     */
    public void uploadPushImage(String string, PushCustomizedActivity activity) {

        File file = new File(string);
        if (!file.exists()) {
            ToastUtil.showToast(R.string.file_invalidate);
            activity.stopProgressDialog();
            return;
        }
        // Naming follows the same rules as above: a path under 50 characters keeps its last 17,
        // and a longer one gets a UUID, the current time and .png or .jpg.
        String name;
        if (string.length() < 50) {
            name = UUID.randomUUID().toString() + string.substring(string.length() - 17);
        } else {
            String ext = string.substring(string.length() - 4);
            if (ext.contains("png")) {
                name = UUID.randomUUID().toString() + System.currentTimeMillis() + ".png";
            } else {
                name = UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
            }
        }
        // Push images share the /verify/ prefix and the 600-second signature with the other
        // upload.
        String cosPath = "/verify/" + name;
        PutObjectRequest putObjectRequest = new PutObjectRequest(StoragePaths.appSecret, cosPath, string);
        putObjectRequest.setSign(600, null, null);

        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });

        CosClient.getInstance(AppManager.getInstance()).getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // As above, an empty URL ends this callback with no change to the lists and no
                // next upload.
                String url = result.accessUrl;
                if (EmptyUtil.isEmptyString(url)) {
                    return;
                }
                if (!url.contains("http") && !url.contains("https")) {
                    url = "https://" + url;
                }
                String finalUrl = url;
                // compressedPaths, not imagePaths, is the list counted against localPaths below.
                activity.imagePaths.add(finalUrl);
                activity.compressedPaths.add(finalUrl);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When compressedPaths reaches the size of localPaths, the chain counts as
                        // done and the dialog closes. Otherwise currentIndex moves up by one and
                        // the next entry of uploadedUrls is sent.
                        int size = activity.compressedPaths.size();
                        int localSize = activity.localPaths.size();
                        if (size == localSize) {
                            activity.stopProgressDialog();
                        } else {
                            activity.currentIndex++;
                            ContentRepository.getInstance().uploadPushImage(activity.uploadedUrls.get(activity.currentIndex), activity);
                        }
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                // Failure handling matches uploadVerifyImage: show a toast, stop the dialog and
                // end the chain with no further uploads.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.verify_fail);
                        activity.stopProgressDialog();
                    }
                });
            }
        });
    }


}
