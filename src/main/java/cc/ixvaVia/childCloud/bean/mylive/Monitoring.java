/*
 * Describes one live stream a user owns: its connection kind and device ids, share data, review
 * status, cover, owner details and counters. Every field is private with a matching getter and
 * setter that store values unchanged, so a deserializer or caller fills it one field at a time.
 * The viewer, like, comment and subscribe counters are strings, so sums or comparisons need
 * parsing first; status is the only int.
 */
package cc.ixvaVia.childCloud.bean.mylive;

import java.util.List;

/** 所拥有的直播数据 */
public class Monitoring {
	private String shareid;
	/** 直播类型 1：APP；2：DEVICE */
	private String connect_type;
	/** 设备ID */
	private String connect_did;
	/** 描述信息 */
	private String description;
	/** 设备ID */
	private String deviceid;
	/** 唯一标识 */
	private String uk;
	/** 分享地址 */
	private String share;
	/** -1审核不通过 0:未审核 1:审核通过 */
	private int status;
	/** 封面地址 */
	private String thumbnail;
	/** 拥有者用户ID */
	private String uid;
	/** 用户名称 */
	private String username;
	/** 用户头像 */
	private String avatar;
	/** 娃圈总数 */
	private String subscribe;
	
	/**观看人数*/
	private String viewnum;
	/**点赞人数*/
	private String apporvenum;
	/**评论总数*/
	private String commentnum;
	/**
	 * Its setter assigns the field without this, because the parameter cCopenTime differs from the
	 * field name only in the case of the first letter.
	 */
	private String CCopenTime;
	/**
	 * Comment entries as plain strings, separate from commentnum; nothing keeps that count equal
	 * to the size of this list.
	 */
	private List<String> comment_list;
	
	public String getCCopenTime() {
		return CCopenTime;
	}

	public void setCCopenTime(String cCopenTime) {
		CCopenTime = cCopenTime;
	}

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public String getConnect_type() {
		return connect_type;
	}

	public void setConnect_type(String connect_type) {
		this.connect_type = connect_type;
	}

	public String getConnect_did() {
		return connect_did;
	}

	public void setConnect_did(String connect_did) {
		this.connect_did = connect_did;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getUk() {
		return uk;
	}

	public void setUk(String uk) {
		this.uk = uk;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	/**
	 * An unset status reads as 0, the same value the field comment gives to not yet reviewed, so a
	 * record whose status was never filled looks unreviewed.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}

	public String getViewnum() {
		return viewnum;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

	public String getApporvenum() {
		return apporvenum;
	}

	public void setApporvenum(String apporvenum) {
		this.apporvenum = apporvenum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public List<String> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<String> comment_list) {
		this.comment_list = comment_list;
	}

	/**
	 * Prints each field twice, once directly and once through its getter, then adds the class, the
	 * identity-based hashCode from Object and Object's own toString. Because of that last part,
	 * two instances with equal fields can still print differently.
	 */
	@Override
	public String toString() {
		return "Monitoring [shareid=" + shareid + ", connect_type=" + connect_type + ", connect_did=" + connect_did + ", description=" + description + ", deviceid=" + deviceid
				+ ", uk=" + uk + ", share=" + share + ", status=" + status + ", thumbnail=" + thumbnail + ", uid=" + uid + ", username=" + username + ", avatar=" + avatar
				+ ", subscribe=" + subscribe + ", viewnum=" + viewnum + ", apporvenum=" + apporvenum + ", commentnum=" + commentnum + ", CCopenTime=" + CCopenTime 
				+ ", comment_list=" + comment_list + ", getCCopenTime()=" + getCCopenTime() + ", getShareid()=" + getShareid() 
				+ ", getConnect_type()=" + getConnect_type() + ", getConnect_did()=" + getConnect_did() + ", getDescription()=" + getDescription() 
				+ ", getDeviceid()=" + getDeviceid() + ", getUk()=" + getUk() + ", getShare()=" + getShare() + ", getStatus()=" + getStatus()
				+ ", getThumbnail()=" + getThumbnail() + ", getUid()=" + getUid() + ", getUsername()=" + getUsername() 
				+ ", getAvatar()=" + getAvatar() + ", getSubscribe()=" + getSubscribe()  + ", getViewnum()=" + getViewnum() 
				+ ", getApporvenum()=" + getApporvenum() + ", getCommentnum()=" + getCommentnum() + ", getComment_list()=" + getComment_list()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
		
	}

}
