/*
 * Holds one feed post shown under a class or park layout: publisher identity, text, media (an
 * image list, a voice clip or a video with its cover), like and comment counts, and the layout
 * type. Every field is private and reached through a plain getter and setter with no checks or
 * conversion, so a caller or deserializer fills it one field at a time. Image size and voice and
 * video lengths stay strings, while the id, counts, layout type and publish time are numeric. Two
 * accessor pairs share the publisherstatus field.
 */
package cc.ixvaVia.childCloud.bean.dynamic;

import java.util.List;

/** 动态关联班级、公园界面显示布局 的实体 */
public class NewDynamicData {
	/* 发现界面用到的参数 */
	private String imageUrl;
	/**
	 * Width and height are kept as text, so a caller that needs numbers must parse them and handle
	 * null or non-numeric values itself.
	 */
	private String imageW;
	private String imageH;
	

	/**
	 * Returns whatever setShareUrl stored; nothing here derives it from the other fields.
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** 发布者头像 */
	private String avatar;
	/** 公园名 */
	private String school_name;
	private String title;
	private String content;
	private String school_id;
	/** 是否能评论1为可以 */
	private String commentable;
	/** 与word类小部分相同，用于在web网页上显示 */
	private String shareUrl;
	/** 点赞数量 */
	private int likenum;
	/** 点赞用户的id */
	private String likeids;
	/** 评论数量 */
	private int commentnum;
	/** 显示不同的图标 */
	private String type;
	/** 发布时间 */
	private long inputtime;
	/**
	 * Numeric post id; it is 0 until set, so 0 can't be told apart from an unset id.
	 */
	private int id;
	/**
	 * Both the getPublisherstatus pair and the getPublisheratatus pair read and write this one
	 * field, so either setter overwrites the value the other pair returns.
	 */
	private String publisherstatus;
	/** 布局文件所用到的类型 */
	private int uitype;
	/** 图片图层集合，里面是1-9张图片 */
	private List<String> img;
	/** 音频地址 */
	private String voice;
	/** 音频时间长度 */
	private String voice_length;
	/** 视频地址 */
	private String video;
	/** 视频首图像地址 */
	private String video_img;
	/** 视频播放时间长度 */
	private String video_length;
	/** 发布者真名 */
	private String publisherName;
	/** 是否能评论，1可以评论 */
	private int is_comment;
	/** 点赞人用户名图层对应的数据集合 */
	private List<String> likeName;
	/** 评论图层数据集合 */
	private List<CommentArrBean> comment;
	/** 通知的地址链接 */
	private String url;
	/** 发布者角色名称 学生家长、教师、园长 */
	private String sharetitle;
	/**
	 * Publisher id as text; it is set separately from avatar and publisherName, and nothing ties
	 * the three together.
	 */
	private String publishe_id;

	
	
	public String getPublisherstatus() {
		return publisherstatus;
	}

	public void setPublisherstatus(String publisherstatus) {
		this.publisherstatus = publisherstatus;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getCommentable() {
		return commentable;
	}

	public void setCommentable(String commentable) {
		this.commentable = commentable;
	}

	/**
	 * Defaults to 0 and is independent of likeName and likeids, so setting one does not update the
	 * others.
	 */
	public int getLikenum() {
		return likenum;
	}

	public void setLikenum(int likenum) {
		this.likenum = likenum;
	}

	public String getLikeids() {
		return likeids;
	}

	public void setLikeids(String likeids) {
		this.likeids = likeids;
	}

	/**
	 * Not derived from the size of the comment list; the count and the list are set on their own
	 * and can hold different numbers.
	 */
	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Publish time as a long; the unit is not fixed by this class, and an unset value reads as 0.
	 */
	public long getInputtime() {
		return inputtime;
	}

	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}

	/**
	 * Second accessor pair on publisherstatus, returning and setting the same field as
	 * getPublisherstatus and setPublisherstatus.
	 */
	public String getPublisheratatus() {
		return publisherstatus;
	}

	public void setPublisheratatus(String publisherstatus) {
		this.publisherstatus = publisherstatus;
	}

	public String getPublishe_id() {
		return publishe_id;
	}

	public void setPublishe_id(String publishe_id) {
		this.publishe_id = publishe_id;
	}

	/**
	 * Layout type read as an int; it is 0 when never set.
	 */
	public int getUitype() {
		return uitype;
	}

	public void setUitype(int uitype) {
		this.uitype = uitype;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show in this object; it
	 * is null until setImg is called.
	 */
	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getVideo_length() {
		return video_length;
	}

	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * An int flag kept apart from the string commentable; the two are set independently and are
	 * not reconciled here.
	 */
	public int getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public List<String> getLikeName() {
		return likeName;
	}

	public void setLikeName(List<String> likeName) {
		this.likeName = likeName;
	}

	/**
	 * Returns the stored list reference, so adding or removing comments through it changes this
	 * object's list.
	 */
	public List<CommentArrBean> getComment() {
		return comment;
	}

	public void setComment(List<CommentArrBean> comment) {
		this.comment = comment;
	}

	public String getVoice_length() {
		return voice_length;
	}

	public void setVoice_length(String voice_length) {
		this.voice_length = voice_length;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageW() {
		return imageW;
	}

	public void setImageW(String imageW) {
		this.imageW = imageW;
	}

	public String getImageH() {
		return imageH;
	}

	public void setImageH(String imageH) {
		this.imageH = imageH;
	}

	/**
	 * Concatenates every field, with lists rendered by their own toString; a null field appears as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "NewDynamicData [id=" + id + ", title=" + title + ", content=" + content + ", school_id=" + school_id + ", commentable=" + commentable +", shareUrl=" + shareUrl
				+ ", likenum=" + likenum + ", likeids=" + likeids + ", commentnum=" + commentnum + ", type="
				+ type + ", inputtime=" + inputtime + ", publisherstatus=" + publisherstatus + ", publishe_id=" + publishe_id + ", uitype=" + uitype + ", img=" + img
				+ ", voice=" + voice + ", voice_length=" + voice_length + ", video=" + video + ", video_img=" + video_img + ", video_length=" + video_length
				+ ", publisherName=" + publisherName + ", avatar=" + avatar + ", is_comment=" + is_comment + ", likeName=" + likeName + ", comment=" + comment + ", school_name=" 
				+ school_name + ", url=" + url + ", sharetitle=" + sharetitle + ", imageUrl=" + imageUrl + ", imageW=" + imageW + ", imageH=" + imageH + "]";
	}

	
}
