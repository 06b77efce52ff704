/*
 * String constants that name the local database tables and their columns, plus two integer file
 * status codes. Table names start with NAME_ and column names with COLUMN_. The string values, not
 * the constant names, are the real identifiers, so changing a value changes which table or column
 * is addressed.
 */
package cc.ixvaVia.childCloud.constant;

public interface Table {

    /**
     * 本地数据库
     */
    String NAME_LOCAL_ADDRESS_FILE = "childyun_address.sql";
    /**
     * 通知 数据
     */
    String NAME_NURSERY_NOTIFICATION = "v1_nursery_notif";

    /**
     * 消息 数据
     */
    String NAME_IM_MSG = "im_msg";

    /**
     * 登录 数据
     */
    String NAME_LOGIN = "v1_login";

    /**
     * 宝贝 数据
     */
    String NAME_BABY_INFO = "v1_baby_info";

    /**
     * 老师 数据
     */
    String NAME_TEACHER_INFO = "v1_teacher_info";

    /**
     * 课程表 数据
     */
    String NAME_BABY_CURRICULUM = "baby_curriculum";

    /**
     * 宝宝食谱
     */
    String NAME_BABY_RECIPE = "baby_recipe";

    /**
     * 宝宝点评
     */
    String NAME_BABY_DAYCOMMENT = "baby_day_comment";

    /**
     * 成长瞬间
     */
    String NAME_BABY_PHOTOS = "baby_photos";

    /**
     * 宝宝出勤
     */
    String NAME_BABY_SIGNIN = "baby_signin";

    /**
     * 动态 数据
     */
    String NAME_BABY_NEWS = "baby_news";

    /**
     * 入园相关 数据
     */
    String NAME_NURSERY_FIRST = "nursery_first";

    /**
     * 动态 数据
     */
    String NAME_NURSERY_NEWS = "v1_nursery_news";

    /**
     * 通知动态
     */
    String NAME_NURSERY_ACTIVITIES = "v1_nursery_activities";

    /**
     * 关于幼儿园
     */
    String NAME_NURSERY_ABOUT = "about_nursery";

    /**
     * 家长任务状态
     */
    String NAME_PARENT_TASK = "parent_task";

    /**
     * 下载文件表
     */
    String COLUMN_LOCAL_PATH = "localPath";
    /**
     * These column names go with NAME_FILE_DOWNLOAD below, even though the block comment above
     * sits over COLUMN_LOCAL_PATH rather than over the table name.
     */
    String COLUMN_UPYUN_PATH = "upyunPath";
    String COLUMN_STATUS = "status";
    String COLUMN_PROGRESS = "progress";
    String NAME_FILE_DOWNLOAD = "data_download";
    /**
     * There are two distinct codes: 1 marks a started file and 2 an existing one. No other value,
     * zero included, is defined here.
     */
    int STATUS_FILE_EXISTS = 2;
    int STATUS_FILE_START = 1;

    /**
     * 多媒体表
     */
    String NAME_MULTIMEDIA = "multimedia";

    /**
     * 视频记录表
     */
    String NAME_VIDEO_DOWNLOAD = "video_download";
    /**
     * These columns go with NAME_VIDEO_DOWNLOAD. The stored name is the lowercase totalsize, even
     * though the constant is COLUMN_TOTAL_SIZE.
     */
    String COLUMN_LENGTH = "length";
    String COLUMN_TOTAL_SIZE = "totalsize";

    /**
     * 交易记录
     */
    String NAME_TRADING_RECORD = "trading_record";

    /**
     * 催眠故事作业表
     */

    String NAME_SLEEP_STORY = "sleep_story";


    /**
     * TABLE COLUMN
     * <p/>
     */
    String COLUMN_PRIMARY_KEY = "_id";
    /**
     * _id and id are separate columns. COLUMN_PRIMARY_KEY uses the _id name that Android cursor
     * adapters expect, while COLUMN_ID names a different column.
     */
    String COLUMN_ID = "id";
    String COLUMN_PID = "pid";
    String COLUMN_DATA_STATUS = "dataStatus";
    String COLUMN_READ_STATUS = "readStatus";
    String COLUMN_MSG_STATUS = "msgStatus";
    String COLUMN_MSG_STATUS_FLAG = "msgStatusFlag";
    String COLUMN_UPDATETIME = "updatetime";
    String COLUMN_INPUTTIME = "inputtime";
    String COLUMN_JSON = "json";
    String COLUMN_BID = "bid";
    String COLUMN_TIME = "time";
    String COLUMN_TEXT = "text";
    String COLUMN_THUMB = "thumb";
    String COLUMN_NAME = "name";
    String COLUMN_VOICE_TIME = "voice_time";
    String COLUMN_VOICE = "voice";
    String COLUMN_REQ_DATE = "req_date";
    String COLUMN_COMPONENT_TITLE = "componentTitle";
    String COLUMN_APPTYPE = "appType";
    String COLUMN_PICURL = "picUrl";
    String COLUMN_DESCRIPTION = "description";
    String COLUMN_DURATION = "duration";
    String COLUMN_URL = "url";
    String COLUMN_TID = "tid";
    String COLUMN_IMPACT = "impact";
}
