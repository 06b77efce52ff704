/*
 * Holds network endpoints as string constants. HOSTS lists five base addresses, and every other
 * field is a relative path with the parentV4/ prefix. The paths carry no leading slash, so each
 * reads as a suffix to join to a base, for example the last host followed by parentV4/app_login.
 * The class has no methods and no state beyond these constants.
 */
package cc.ixvaVia.childCloud.constant;

public class Urls {
	/**
	 * The five entries are in fixed order. The first four share one form with no trailing slash,
	 * and only the last ends in a slash.
	 */
	public static final String[] HOSTS = new String[] {
			"http://fasdfsafasdf1",
			"http://fasdfsafasdf2",
			"http://fasdfsafasdf3",
			"http://fasdfsafasdf4",
            "http://www.app-host.example/",
	};

    /**
     * 检测版本更新
     */
    public static final String CHECK_APP_VERSION = "parentV4/check_app_version";

    /**
     * 新版登陆
     */
    public static final String APP_LOGIN = "parentV4/app_login";

    /**
     * 新版发送短信验证码接口
     */
    public static final String APP_SEND_VEFIRY = "parentV4/app_send_vefiry";

    /**
     * 新版检测短信验证码
     */
    public static final String APP_PHONE_VERIFY = "parentV4/app_phone_verify";

    /**
     * 获取宝贝信息
     */
    public static final String GET_BABY_INFO = "parentV4/get_baby_info";

    /**
     * 添加宝贝
     */
    public static final String ADD_BABY = "parentV4/add_baby";

    /**
     * 邀请亲友加入
     */
    public static final String INVITE_PARENT = "parentV4/invite_parent";

    /**
     * 称呼与宝贝关系
     */
    public static final String PARENT_RELATION = "parentV4/parent_relation";

    /**
     * 修改宝贝个人信息
     */
    public static final String BABY_INFO_EDIT = "parentV4/baby_info_edit";

    /**
     * 个人中心，获取个人信息，修改个人信息
     */
    public static final String PERSIN_INFO_EDIT = "parentV4/person_info_edit";

    /**
     * 个人信息详情
     */
    public static final String PERSIN_INFO_DETAIL = "parentV4/person_info_detail";

    /**
     * 用户反馈
     */
    public static final String USER_FEEDBACK = "parentV4/user_feedback";

    /**
     * 注册
     */
    public static final String APP_REGISTER = "parentV4/app_register";

    /**
     * 修改班级昵称
     */
    public static final String EDIT_GROUP_NAME = "parentV4/edit_group_name";

    /**
     * 修改个人昵称
     */
    public static final String EDIT_PERSON_NICK = "parentV4/edit_person_nick";

    /**
     * 修改关系
     */
    public static final String BABY_RELATION_EDIT = "parentV4/baby_relation_edit";

    /**
     * 幼儿做作业记录统计
     */
    public static final String BABY_HOMEWORK_LOOK = "parentV4/baby_homework_look";

    /**
     * 幼儿点赞作业
     */
    public static final String HOMEWORK_PRAISE = "parentV4/homework_praise";

    /**
     * 删除点赞幼儿相关
     */
    public static final String HOMEWORK_DEL_PRAISE = "parentV4/homework_del_praise";

    /**
     * 幼儿发表评论
     */
    public static final String BABY_SEND_HOMEWORK = "parentV4/baby_send_homework";

    /**
     * 删除评论
     */
    public static final String BABY_DEL_COMMENT = "parentV4/baby_del_comment";

    /**
     * 幼儿园上传作业
     */
    public static final String HOMEWORK_PUBLIC = "parentV4/homework_public";

    /**
     * 申请排行榜
     */
    public static final String APPLY_SEE_HOMEWORK = "parentV4/apply_see_homework";

    /**
     * 查看所有作业
     */
    public static final String HOMEWORK_LIST = "parentV4/homework_list";

    /**
     * 查看作业详情
     */
    public static final String HOMEWORK_DETAIL = "parentV4/homework_detail";

    /**
     * 删除作业
     */
    public static final String HOMEWORK_PARENT_DEL = "parentV4/homework_parent_del";

    /**
     * 幼儿也首页交流区获取幼儿园信息
     */
    public static final String BABY_SCHOOL = "parentV4/baby_school";

    /**
     * 获取系统信息
     */
    public static final String MESSAGE_LIST = "parentV4/message_list";

    /**
     * 获取我的信息
     */
    public static final String MY_MESSAGE = "parentV4/my_message";

    /**
     * This path has no block comment, and its value is in snake_case like the endpoints above it.
     */
    public static final String BABY_DYNAMIC_TYPE = "parentV4/baby_dynamic_type";

    //** 忘记密码，发送短信
    public static final String FORGETPWD_SEND_VERIFY = "parentV4/forgetpwd_send_verify";

    /**
     * 忘记密码
     */
    public static final String APP_FORGET_PWD = "parentV4/app_forget_pwd";

    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD = "parentV4/change_password";

    /**
     * From here on, camelCase paths such as discoverHome and channelEstablishVerify sit alongside
     * snake_case ones such as channel_attention_abolish. The constant names, all capitals, do not
     * show the path casing, so copy each string exactly.
     */
    public static final String DISCOVERHOME = "parentV4/discoverHome";
    public static final String CHANNELESTABLISHVERIFY = "parentV4/channelEstablishVerify";
    public static final String CHANNEL_ATTENTION_ABOLISH = "parentV4/channel_attention_abolish";
    public static final String CHANNELLIST = "parentV4/channelList";
    public static final String CHANNELFOUND = "parentV4/channelFound";
    public static final String CHANNELDETAILS = "parentV4/channelDetails";
    public static final String CHANNELATTENTIONUSER = "parentV4/channelAttentionUser";
    public static final String CHANNELPUBLISH = "parentV4/channelPublish";
    public static final String CHANNELPROBE = "parentV4/channelProbe";
    public static final String DYNAMICCOMMENT = "parentV4/dynamicComment";
    public static final String DYNAMICPARENTPUBLISH = "parentV4/dynamicParentPublish";
    public static final String DYNAMICLIKE = "parentV4/dynamicLike";
    /**
     * CHANNEL_LIKE holds the snake_case channel_like, while DYNAMICLIKE just above holds the
     * camelCase dynamicLike.
     */
    public static final String CHANNEL_LIKE = "parentV4/channel_like";
    public static final String CHANNELMEMBER = "parentV4/channelMember";
    public static final String GETCHANNELCLASSIFY = "parentV4/getChannelClassify";
    public static final String DYNAMICLIST = "parentV4/dynamicList";
    public static final String UNREADINFORMATION = "parentV4/unreadInformation";
    /**
     * The order-related paths run from here down to ORDERDEL.
     */
    public static final String ORDERPREPARE = "parentV4/orderPrepare";
    public static final String ORDERSUBMIT = "parentV4/orderSubmit";
    public static final String ORDERCALLBACK = "parentV4/orderCallBack";
    /**
     * The constant name PERPAREDETAILS and its value prepareDetails are spelled differently, and
     * so are MANYPERPARELIST and manyPrepareList. When tracing a path, search by the string value.
     */
    public static final String PERPAREDETAILS = "parentV4/prepareDetails";
    public static final String LIKEPREPARE = "parentV4/likePrepare";
    /**
     * This value mixes camelCase and snake_case within one segment.
     */
    public static final String DISCOVERDETAILS_DESC = "parentV4/discoverDetails_desc";
    public static final String MANYPERPARELIST = "parentV4/manyPrepareList";
    public static final String ORDERLIST = "parentV4/orderList";
    public static final String ORDERDETAILS = "parentV4/orderDetails";
    public static final String GETUSERMESSAGE = "parentV4/getUserMessage";
    public static final String GETADVICESCONENT = "parentV4/getAdvicesConent";
    /**
     * The value orderdel is all lowercase, unlike orderList and orderDetails above it.
     */
    public static final String ORDERDEL = "parentV4/orderdel";

    /**
     * This last group has no comments. PARENTmONITORINGVIEW keeps a lowercase m in its name,
     * though its value is parentMonitoringView.
     */
    public static final String GETPETITION = "parentV4/getPetition";
    public static final String STATISTICSSWITCH = "parentV4/statisticsSwitch";
    public static final String PARENTmONITORINGVIEW = "parentV4/parentMonitoringView";
    public static final String GETPARENTMONITORING = "parentV4/getParentMonitoring";
    public static final String GETPARENTADDRESS = "parentV4/getParentAddress";
    /**
     * The value getMoneyuserOrder_token differs in spelling from the constant name
     * GETMONEYORDER_TOEKN. It also differs in case from getMoneyUserToken on the next line, which
     * capitalises User.
     */
    public static final String GETMONEYORDER_TOEKN = "parentV4/getMoneyuserOrder_token";
    public static final String GETMONEYUSERTOKEN = "parentV4/getMoneyUserToken";
    /**
     * This is the last path in the class, and like the rest it has no leading slash.
     */
    public static final String SHAREBACK = "parentV4/shareBack";
}
