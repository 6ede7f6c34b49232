package api;

/**
 * Endpoint addresses of the newer app API (sign-in, user, home lists, rooms, gifts, pay), built
 * from the same base as ApiUrls. Like ApiUrls, every field is concatenated once when the class is
 * first loaded, so the base URL must be set in AppConfig before anything reads this class.
 */
public class ApiUrls2 {

    private static final String appBaseUrl = AppConfig.getBaseUrl() + "app/";

    // 启动页
    // 启动页轮播图
    public static final String GET_BANNER_LIST = appBaseUrl + "getBannerList.html";
    // 广告列表 (GET)
    public static final String GET_AD_LIST = appBaseUrl + "getAdList.html";
    // 打招呼话术列表
    public static final String GET_HELLO_LIST = appBaseUrl + "getHelloList.html";

    // 登录注册
    // 图片验证码, 后接手机号
    public static final String captchaBaseUrl = appBaseUrl + "getCaptcha.html?phone=";
    // 图片验证码 (注册页), 后接手机号
    public static final String imageCodeUrl = appBaseUrl + "getImageCode.html?phone=";
    // 校验图片验证码
    public static final String imageCodeVerifyUrl = appBaseUrl + "imageCodeVerify.html";
    // 校验图片验证码 (注册页)
    public static final String verifyImageCodeUrl = appBaseUrl + "verifyImageCode.html";
    // 发送短信验证码
    public static final String smsSendUrl = appBaseUrl + "smsSend.html";
    // 发送短信验证码 (注册页)
    public static final String sendSmsUrl = appBaseUrl + "sendSms.html";
    // 注册
    public static final String registerUrl = appBaseUrl + "register.html";
    // 密码登录
    public static final String passwordLoginUrl = appBaseUrl + "login.html";
    // 短信验证码登录
    public static final String smsLoginUrl = appBaseUrl + "loginBySms.html";
    // 重置密码
    public static final String resetPasswordUrl = appBaseUrl + "resetPassword.html";
    // 一键登录: 校验运营商token, 换取手机号
    public static final String VERIFY_TOKEN = appBaseUrl + "verifyToken.html";
    // 手机号登录 (一键登录后)
    public static final String PHONE_LOGIN = appBaseUrl + "phoneLogin.html";
    // 微信登录
    public static final String WECHAT_LOGIN = appBaseUrl + "weixinLogin.html";
    // QQ登录
    public static final String QQ_LOGIN = appBaseUrl + "qqLogin.html";
    // 登出
    public static final String LOGOUT_URL = appBaseUrl + "logout.html";
    // 上报设备信息, 返回socket地址
    public static final String DEVICE_INFO_URL = appBaseUrl + "uploadDeviceInfo.html";

    // 用户
    // 用户中心 (本地VIP状态)
    public static final String USER_CENTER_URL = appBaseUrl + "getUserCenter.html";
    // 用户中心 (我的页面)
    public static final String userCenterUrl = appBaseUrl + "userCenter.html";
    // 用户资料 / 标签列表 (useType=1)
    public static final String userInfoUrl = appBaseUrl + "getUserInfo.html";
    // 修改用户资料
    public static final String updateUserInfoUrl = appBaseUrl + "updateUserInfo.html";
    // 认证与绑定状态
    public static final String USER_INFO = appBaseUrl + "getVerifyInfo.html";
    // 绑定QQ
    public static final String BIND_QQ_OPEN_ID = appBaseUrl + "bindQqOpenId.html";
    // 绑定微信
    public static final String BIND_WE_CHAT_CODE = appBaseUrl + "bindWeChatCode.html";
    // 认证信息
    public static final String certificationInfoUrl = appBaseUrl + "getCertificationInfo.html";
    // 申请认证
    public static final String applyVerify = appBaseUrl + "applyVerify.html";
    // 手机认证 (绑定到当前账号)
    public static final String bindPhoneUrl = appBaseUrl + "bindPhone.html";
    // 实名认证
    public static final String identityVerifyUrl = appBaseUrl + "applyIdentity.html";
    // 视频认证
    public static final String videoVerifyUrl = appBaseUrl + "applyVideoVerify.html";
    // 收费设置 (通过认证的主播或导师: 视频/语音每分钟金币)
    public static final String chargeSetupUrl = appBaseUrl + "getChargeSetup.html";
    // 修改收费设置
    public static final String updateChargeSetupUrl = appBaseUrl + "updateChargeSetup.html";
    // 我的页面计数 (粉丝/关注/访客)
    public static final String countersUrl = appBaseUrl + "getCounters.html";
    // 红包活动配置
    public static final String envelopConfigUrl = appBaseUrl + "getEnvelopConfig.html";
    // 分享海报
    public static final String posterUrl = appBaseUrl + "getPoster.html";
    // 意见反馈
    public static final String SUBMIT_OPINION = appBaseUrl + "submitOpinion.html";
    // 敏感词
    public static final String GET_FILTER_WORDS = appBaseUrl + "getFilterWords.html";
    // 系统消息列表
    public static final String SYSTEM_MESSAGE_LIST = appBaseUrl + "getSystemMessageList.html";

    // 关注 拉黑
    // 关注
    public static final String followUrl = appBaseUrl + "saveFollow.html";
    // 取消关注
    public static final String cancelFollowUrl = appBaseUrl + "cancelFollow.html";
    // 黑名单列表
    public static final String blackListUrl = appBaseUrl + "getBlackList.html";
    // 拉黑/取消拉黑 (t_id)
    public static final String USER_ACTION_URL = appBaseUrl + "userAction.html";
    // 拉黑/取消拉黑 (cover_userId)
    public static final String COVER_USER_ACTION_URL = appBaseUrl + "coverUserAction.html";
    // 举报用户
    public static final String REPORT_USER = appBaseUrl + "reportUser.html";
    // 通话记录
    public static final String callListUrl = appBaseUrl + "getCallList.html";

    // 首页
    // 首页标签栏 (GET)
    public static final String AD_TABLE_LIST = appBaseUrl + "getAdTableList.html";
    // 首页轮播
    public static final String BANNER_LIST = appBaseUrl + "bannerList.html";
    // 推荐页轮播
    public static final String bannerUrl = appBaseUrl + "getBanner.html";
    // 情感页轮播
    public static final String loveBannerUrl = appBaseUrl + "love/getLoveBannerList.html";
    // 主播置顶
    public static final String ACTOR_OPERATE_TOP = appBaseUrl + "actorOperateTop.html";
    // VIP置顶
    public static final String VIP_OPERATE_TOP = appBaseUrl + "vipOperateTop.html";
    // 在线用户
    public static final String ONLINE_USER_LIST = appBaseUrl + "getOnlineUserList.html";
    // 附近用户
    public static final String NEARBY_USER_LIST = appBaseUrl + "nearby/getUserList.html";
    // 附近筛选
    public static final String NEARBY_QUERY_LIST = appBaseUrl + "nearby/getQueryList.html";
    // 附近搜索
    public static final String NEARBY_SEARCH_LIST = appBaseUrl + "nearby/getSearchList.html";
    // 按昵称或ID搜索用户
    public static final String SEARCH_USER_LIST = appBaseUrl + "searchUserList.html";
    // 随机聊女生列表
    public static final String GIRL_LIST = appBaseUrl + "getGirlList.html";
    // 随机聊换一个
    public static final String REPLACE_GIRL = appBaseUrl + "replaceGirl.html";
    // 主播资料
    public static final String ACTOR_INFO = appBaseUrl + "getActorInfo.html";
    // 打招呼
    public static final String GREET = appBaseUrl + "greet.html";
    // 相册播放页信息
    public static final String ACTOR_PLAY_INFO = appBaseUrl + "getActorPlayInfo.html";
    // 速配视频聊
    public static final String quickVideoChatUrl = appBaseUrl + "quickVideoChat.html";

    // 动态
    // 用户动态列表
    public static final String activeListUrl = appBaseUrl + "active/getUserActiveList.html";
    // 发布动态
    public static final String postActiveUrl = appBaseUrl + "active/postActive.html";
    // 动态点赞
    public static final String praiseUrl = appBaseUrl + "active/praise.html";
    // 动态喜欢
    public static final String likeUrl = appBaseUrl + "active/like.html";
    // 删除自己的动态
    public static final String deleteActiveUrl = appBaseUrl + "active/delActive.html";

    // 相册 上传
    // 相册列表
    public static final String USER_ALBUM_LIST = appBaseUrl + "album/getUserAlbumList.html";
    // 设为封面
    public static final String SET_ALBUM_COVER = appBaseUrl + "album/setAlbumCover.html";
    // 删除相册
    public static final String DELETE_ALBUM_PHOTO = appBaseUrl + "album/deleteAlbumPhoto.html";
    // 上传相册
    public static final String UPLOAD_ALBUM = appBaseUrl + "album/uploadAlbum.html";
    // 私密图片价格
    public static final String PRIVATE_IMAGE_PRICES = appBaseUrl + "album/getPrivateImagePrices.html";
    // 私密视频价格
    public static final String PRIVATE_VIDEO_PRICES = appBaseUrl + "album/getPrivateVideoPrices.html";
    // 动态图片收费档位
    public static final String imageChargesUrl = appBaseUrl + "getImageCharges.html";
    // 动态视频收费档位
    public static final String videoChargesUrl = appBaseUrl + "getVideoCharges.html";
    // 上传签名
    public static final String uploadTokenUrl = appBaseUrl + "getUploadToken.html";
    // 上传文件
    public static final String UPLOAD_FILE_URL = appBaseUrl + "uploadFile.html";

    // 脱单纸条
    // 放入纸条 {userId, paperContent, paperImg: 图片地址, 逗号分隔}
    public static final String putPaperUrl = appBaseUrl + "paper/putPaper.html";

    // 礼物 钱包 支付
    // 金币余额
    public static final String balanceUrl = appBaseUrl + "getBalance.html";
    // 礼物列表
    public static final String giftListUrl = appBaseUrl + "gift/getGiftList.html";
    // 红包礼物列表
    public static final String redGiftListUrl = appBaseUrl + "gift/getRedGiftList.html";
    // 赠送礼物
    public static final String sendGiftUrl = appBaseUrl + "gift/sendGift.html";
    // 背包礼物赠送
    public static final String sendPagerGiftUrl = appBaseUrl + "gift/sendPagerGift.html";
    // 收到的礼物 (按礼物汇总, 及每条记录)
    public static final String receiveGiftListUrl = appBaseUrl + "gift/getReceiveGiftList.html";
    // 赠送金币
    public static final String sendGoldUrl = appBaseUrl + "gift/sendGold.html";
    // 充值套餐
    public static final String chargeListUrl = appBaseUrl + "pay/getChargeList.html";
    // VIP套餐
    public static final String vipListUrl = appBaseUrl + "pay/getVipList.html";
    // 支付方式
    public static final String payOptionsUrl = appBaseUrl + "pay/getPayOptions.html";
    // VIP下单
    public static final String vipPayUrl = appBaseUrl + "pay/vipPay.html";
    // 充值下单
    public static final String chargePayUrl = appBaseUrl + "pay/chargePay.html";
    // 付费查看图片
    public static final String photoPayUrl = appBaseUrl + "pay/photoPay.html";
    // 付费查看视频
    public static final String videoPayUrl = appBaseUrl + "pay/videoPay.html";
    // 动态文件付费
    public static final String fileConsumeUrl = appBaseUrl + "pay/fileConsume.html";

    // 收支明细 提现 提现账号
    // 收支明细
    public static final String goldDetailsUrl = appBaseUrl + "wallet/getGoldDetails.html";
    // 提现页: 可提现金币, 最低提现金币, 提现档位, 提现账号
    public static final String withdrawInfoUrl = appBaseUrl + "wallet/getWithdrawInfo.html";
    // 申请提现 {userId, dataId: 档位, t_type: 0支付宝 1微信 2银行卡}
    public static final String withdrawUrl = appBaseUrl + "wallet/withdraw.html";
    // 提现记录
    public static final String withdrawListUrl = appBaseUrl + "wallet/getWithdrawList.html";
    // 保存提现账号 {userId, t_type, t_account_number, t_real_name}
    public static final String saveAccountUrl = appBaseUrl + "wallet/saveAccount.html";

    // 邀请 红包
    // 红包奖励列表
    public static final String redListUrl = appBaseUrl + "invite/getRedList.html";
    // 领取奖励
    public static final String rewardUrl = appBaseUrl + "invite/reward.html";
    // 领取记录
    public static final String receiveListUrl = appBaseUrl + "invite/getReceiveList.html";

    // 公会
    // 公会邀请
    public static final String GUILD_INVITE = appBaseUrl + "guild/invite.html";
    // 公会邀请回复
    public static final String GUILD_INVITE_REPLY = appBaseUrl + "guild/inviteReply.html";
    // 申请公会
    public static final String APPLY_GUILD = appBaseUrl + "guild/applyGuild.html";

    // 派对房间 (房间列表, 进出, 管理)
    // 创建房间
    public static final String createRoomUrl = appBaseUrl + "chatRoom/createRoom.html";
    // 进入房间
    public static final String enterRoomUrl = appBaseUrl + "chatRoom/enterRoom.html";
    // 加入房间
    public static final String joinRoomUrl = appBaseUrl + "chatRoom/joinRoom.html";
    // 离开房间
    public static final String leaveRoomUrl = appBaseUrl + "chatRoom/leaveRoom.html";
    // 关闭房间 (观众退出)
    public static final String closeRoomUrl = appBaseUrl + "chatRoom/closeRoom.html";
    // 结束房间 (房主)
    public static final String endRoomUrl = appBaseUrl + "chatRoom/endRoom.html";
    // 踢人
    public static final String kickUrl = appBaseUrl + "chatRoom/kickUser.html";
    // 禁言
    public static final String forbidUrl = appBaseUrl + "chatRoom/forbidUser.html";
    // 禁言状态
    public static final String forbiddenUrl = appBaseUrl + "chatRoom/updateForbidden.html";
    // 设置管理员
    public static final String setAdminUrl = appBaseUrl + "chatRoom/setAdmin.html";
    // 上麦申请处理
    public static final String applyStatusUrl = appBaseUrl + "chatRoom/applyStatus.html";
    // 更新上麦申请
    public static final String updateApplyUrl = appBaseUrl + "chatRoom/updateApply.html";
    // 房间女生列表
    public static final String girlListUrl = appBaseUrl + "chatRoom/getGirlList.html";
    // 房间分组列表
    public static final String groupListUrl = appBaseUrl + "chatRoom/getGroupList.html";
    // 交友房信息
    public static final String ROOM_INFO = appBaseUrl + "room/getRoomInfo.html";
    // 离开交友房
    public static final String LEAVE_ROOM = appBaseUrl + "room/leaveRoom.html";
    // 下麦
    public static final String STEP_DOWN = appBaseUrl + "room/stepDown.html";
    // 视频房信息
    public static final String ROOM_INFO_URL = appBaseUrl + "videoRoom/getRoomInfo.html";
    // 离开视频房
    public static final String LEAVE_ROOM_URL = appBaseUrl + "videoRoom/leaveRoom.html";
    // 关闭视频房
    public static final String CLOSE_ROOM_URL = appBaseUrl + "videoRoom/closeRoom.html";
    // 大房子创建房间
    public static final String CREATE_ROOM = appBaseUrl + "mansion/createRoom.html";
    // 大房子用户列表
    public static final String mansionListUrl = appBaseUrl + "mansion/getMansionUserList.html";
    // 大房子邀请
    public static final String sendInviteUrl = appBaseUrl + "mansion/sendInvite.html";
    // 大房子进入房间、房间信息、离开房间
    public static final String mansionJoinRoomUrl = appBaseUrl + "mansion/joinRoom.html";
    public static final String mansionRoomInfoUrl = appBaseUrl + "mansion/getRoomInfo.html";
    public static final String mansionLeaveRoomUrl = appBaseUrl + "mansion/leaveRoom.html";
}
