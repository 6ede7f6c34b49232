package api;

/**
 * Holds the full endpoint address for each feature group, built from one shared base.
 */
public class ApiUrls {

    /**
     * This is a method call, not a compile-time constant. It runs once when ApiUrls is first
     * loaded, and every URL below is concatenated at that moment. The base URL is therefore fixed
     * for the life of the process, and later changes to what AppConfig.getBaseUrl returns reach
     * none of these fields. Because the values are not constants, other classes read them at run
     * time rather than copying them in at build. Each field is the full address with the "app/"
     * prefix already applied. Entries must be appended after this line, since static fields
     * initialise in textual order. Note that oneCourseInfoUrl and oneCourseDetailUrl resolve to
     * the same path, so changing one leaves the other untouched.
     */
    private static final String appBaseUrl = AppConfig.getBaseUrl() + "app/";

    // love
    // 请求话术类型列表
    public static final String speechcraftTypeUrl = appBaseUrl + "love/getSpeechcraftType.html";

    // 请求话术内容列表
    public static final String speechcraftDetailUrl = appBaseUrl + "love/getSpeechcraftDetailList.html";

    // 话术搜索列表
    public static final String speechcraftSearchUrl = appBaseUrl + "love/searchSpeechcraftDetailList.html";

    // 请求热门关键字搜索列表
    public static final String speechcraftPopularUrl = appBaseUrl + "love/speechcraftPopularSearchList.html";

    /**
     * 鸡汤频道
     */
    // 请求已订阅频道
    public static final String selectedChannelUrl = appBaseUrl + "chickenSoup/getSelectedChannelList.html";
    // 请求系统全部频道
    public static final String allChannelUrl = appBaseUrl + "chickenSoup/getAllChannelList.html";
    // 删除用户已订阅频道
    public static final String delChannelUrl = appBaseUrl + "chickenSoup/delUserChannel.html";
    // 添加用户已订阅频道
    public static final String addChannelUrl = appBaseUrl + "chickenSoup/addUserChannel.html";
    // 发表鸡汤内容
    public static final String publishSoupUrl = appBaseUrl + "chickenSoup/publishChickenSoup.html";
    // 请求鸡汤内容列表
    public static final String soupListUrl = appBaseUrl + "chickenSoup/getChickenSoupList.html";
    // 点赞鸡汤内容
    public static final String soupLikeUrl = appBaseUrl + "chickenSoup/chickenSoupLike.html";
    // 点赞鸡汤内容报告
    public static final String soupLikeReportUrl = appBaseUrl + "chickenSoup/chickenSoupLikeReport.html";
    // 请求鸡汤点赞用户列表
    public static final String soupLikeUserUrl = appBaseUrl + "chickenSoup/chickenSoupLikeUserList.html";

    // 随机阅读
    public static final String randomReadUrl = appBaseUrl + "rainbow/randomReadList.html";

    /**
     * 心理测试
     */
    // 测试问题列表
    public static final String eqTestProblemUrl = appBaseUrl + "love/eqTestProblemList.html";
    // 心理测试结果列表
    public static final String eqTestResultUrl = appBaseUrl + "love/eqTestResultList.html";

    /**
     * 课程
     */
    // 获取课程主题列表
    public static final String courseSubjectUrl = appBaseUrl + "mentorCourse/getCourseSubjectList2.html";
    // 申请成为导师
    public static final String applyMentorUrl = appBaseUrl + "mentorCourse/applyForMentor.html";
    // 获取系统推荐导师列表
    public static final String recommendMentorUrl = appBaseUrl + "mentorCourse/getRecommendMentorList.html";
    // 获取系统推荐课程列表
    public static final String recommendCourseUrl = appBaseUrl + "mentorCourse/getRecommendCourseList.html";
    // 获取主题课程列表
    public static final String subjectCourseUrl = appBaseUrl + "mentorCourse/getSubjectCourseList.html";
    // 获取导师列表
    public static final String allMentorUrl = appBaseUrl + "mentorCourse/getAllMentorList.html";
    // 获取课程列表
    public static final String allCourseUrl = appBaseUrl + "mentorCourse/getAllCourseList.html";
    // 获取导师课程列表
    public static final String mentorCourseUrl = appBaseUrl + "mentorCourse/getMentorCourseList.html";
    // 获取课程介绍
    public static final String courseIntroUrl = appBaseUrl + "mentorCourse/getCourseIntroduce.html";
    // 获取单个课程详情
    public static final String oneCourseInfoUrl = appBaseUrl + "mentorCourse/getOneCourseInfo.html";
    // 获取专题课程列表
    public static final String specialColumnUrl = appBaseUrl + "mentorCourse/getSpecialColumnCourseList.html";
    // 获取系列课程列表
    public static final String seriesCourseUrl = appBaseUrl + "mentorCourse/getSeriesCourseList.html";
    // 收藏课程
    public static final String collectCourseUrl = appBaseUrl + "mentorCourse/collectCourse.html";
    // 课程支付信息
    public static final String payCourseUrl = appBaseUrl + "mentorCourse/payCourseInfo.html";
    // 获取单个课程详情
    public static final String oneCourseDetailUrl = appBaseUrl + "mentorCourse/getOneCourseInfo.html";
    // 课程学习记录
    public static final String studyCourseUrl = appBaseUrl + "mentorCourse/studyCourseInfo.html";
    // 用户收藏课程列表
    public static final String userCollectCourseUrl = appBaseUrl + "mentorCourse/getUserCollectCourseList.html";
    // 用户下单
    public static final String courseOrderUrl = appBaseUrl + "mentorCourse/userCourseOrder.html";
    // 删除用户订单
    public static final String cancelCourseOrderUrl = appBaseUrl + "mentorCourse/delUserCourseOrder.html";
    // 获取其他话术列表
    public static final String otherSpeechcraftUrl = appBaseUrl + "love/getOtherSpeechcraftList.html";

    // 守护列表
    public static final String guardListUrl = appBaseUrl + "getGuardList.html";
    // 守护用户列表
    public static final String guardUserListUrl = appBaseUrl + "getGuardUserList.html";

    // 商品类型列表
    public static final String commodityTypeUrl = appBaseUrl + "tourism/getCommodityTypeList.html";

    // 商品列表
    public static final String commodityListUrl = appBaseUrl + "tourism/getCommodityList.html";
}
