/*
 * Collects the server endpoint addresses the app requests, as public string constants grouped by
 * feature: speech scripts, soup channels, psychological tests, mentor courses, guard lists,
 * tourism goods, user, posts and albums, guild, calls and private chat, and party rooms with KTV.
 * Every constant is appBaseUrl followed by a relative path ending in .html. Most paths sit under a
 * feature folder such as love/, chickenSoup/ or party/, and a few sit directly under appBaseUrl.
 * The class has no methods and no mutable state.
 */
package api;

/**
 * None of these fields is a compile-time constant, because appBaseUrl comes from a method call.
 * Each value is therefore computed once, when this class is first initialized, and other classes
 * read it from here rather than inlining it. A base URL that AppConfig changes afterwards is not
 * seen by these strings.
 */
public class ApiUrls {

    /**
     * Must stay declared above every field that uses it: static initializers run in textual order,
     * and naming it earlier would be an illegal forward reference. The two parts are joined with
     * no separator, so a base of X/ gives X/app/ and makes speechcraftTypeUrl
     * X/app/love/getSpeechcraftType.html, while a base with no trailing slash would be glued
     * directly to app/.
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

    /**
     * 用户
     */
    // 用户中心
    public static final String USER_CENTER = appBaseUrl + "user/getUserCenter.html";
    // 用户资料
    public static final String USER_INFO = appBaseUrl + "user/getUserInfo.html";
    // 刷新用户资料
    public static final String USER_INFO_REFRESH = appBaseUrl + "user/refreshUserInfo.html";
    // 用户分页列表
    public static final String USER_PAGE_LIST = appBaseUrl + "user/getUserPageList.html";
    // 聊天开关 (视频/语音/文字)
    public static final String UPDATE_CHAT_SWITCH = appBaseUrl + "user/updateChatSwitch.html";
    // 我的关注列表
    public static final String MY_FOCUS_LIST = appBaseUrl + "user/getMyFocusList.html";
    // 我的访客列表
    public static final String MY_VISITOR_LIST = appBaseUrl + "user/getMyVisitorList.html";
    // 谁看过TA
    public static final String BROWED_LIST = appBaseUrl + "user/getBrowedList.html";
    // 检查更新
    public static final String CHECK_UPDATE = appBaseUrl + "checkUpdate.html";

    /**
     * 动态 相册
     */
    // 动态列表
    public static final String GET_ACTIVE_LIST = appBaseUrl + "active/getActiveList.html";
    // 评论列表
    public static final String commentListUrl = appBaseUrl + "active/getCommentList.html";
    // 发表评论
    public static final String sendCommentUrl = appBaseUrl + "active/sendComment.html";
    // 删除评论
    public static final String deleteCommentUrl = appBaseUrl + "active/deleteComment.html";
    // 主播相册列表
    public static final String GET_ALBUM_LIST = appBaseUrl + "album/getAlbumList.html";

    /**
     * 公会
     */
    // 公会主播数量
    public static final String GUILD_ANCHOR_COUNT = appBaseUrl + "guild/getAnchorCount.html";
    // 公会主播列表
    public static final String GUILD_ANCHOR_LIST = appBaseUrl + "guild/getAnchorList.html";
    // 主播收益汇总
    public static final String earnSummaryUrl = appBaseUrl + "guild/getEarnSummary.html";
    // 主播收益明细
    public static final String earnDetailListUrl = appBaseUrl + "guild/getEarnDetailList.html";

    /**
     * 通话 私聊
     */
    // 发起通话
    public static final String callRequestUrl = appBaseUrl + "call/callRequest.html";
    // 获取通话房间token
    public static final String roomTokenUrl = appBaseUrl + "call/getRoomToken.html";
    // 用户呼叫主播
    public static final String coverLinkUrl = appBaseUrl + "call/coverLink.html";
    // 主播呼叫用户
    public static final String anchorCallUrl = appBaseUrl + "call/anchorCall.html";
    // 上报通话请求
    public static final String REPORT_CALL_REQUEST = appBaseUrl + "call/reportCallRequest.html";
    // 上报挂断
    public static final String REPORT_HANGUP = appBaseUrl + "call/reportHangup.html";
    // 接听通话
    public static final String ACCEPT_CALL = appBaseUrl + "call/acceptCall.html";
    // 拒绝或取消未接通的通话
    public static final String REFUSE_CALL = appBaseUrl + "call/refuseCall.html";
    // 挂断通话
    public static final String HANG_UP = appBaseUrl + "call/hangUp.html";
    // 私聊发送文字
    public static final String SEND_TEXT_URL = appBaseUrl + "im/sendText.html";

    /**
     * 派对房 KTV
     */
    // 房间状态
    public static final String ROOM_STATE = appBaseUrl + "party/getRoomState.html";
    // RTM token
    public static final String RTM_TOKEN = appBaseUrl + "party/getRtmToken.html";
    // 离开房间
    public static final String LEAVE_ROOM = appBaseUrl + "party/leaveRoom.html";
    // 退出房间 (房主)
    public static final String EXIT_ROOM = appBaseUrl + "party/exitRoom.html";
    // 关闭房间
    public static final String CLOSE_ROOM = appBaseUrl + "party/closeRoom.html";
    // 设置管理员
    public static final String SET_ROOM_ADMIN = appBaseUrl + "party/setRoomAdmin.html";
    // 禁言
    public static final String FORBID_ROOM_USER = appBaseUrl + "party/forbidRoomUser.html";
    // 踢出房间
    public static final String KICK_ROOM_USER = appBaseUrl + "party/kickRoomUser.html";
    // 上麦申请处理
    public static final String APPLY_STATUS = appBaseUrl + "party/applyStatus.html";
    // 音乐列表
    public static final String PARTY_MUSIC_LIST = appBaseUrl + "ktv/getMusicList.html";
    // 点歌
    public static final String SUBMIT_SONG = appBaseUrl + "ktv/submitSong.html";
    // 歌词
    public static final String KTV_SONG_LYRIC = appBaseUrl + "ktv/getSongLyric.html";
    // 演唱记录
    public static final String KTV_SONG_RECORD = appBaseUrl + "ktv/songRecord.html";

    // 旅游列表
    public static final String travelUrl = appBaseUrl + "tourism/getTravelList.html";
}
