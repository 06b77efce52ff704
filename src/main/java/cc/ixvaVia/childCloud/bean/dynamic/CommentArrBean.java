package cc.ixvaVia.childCloud.bean.dynamic;

/** 动态下的一条评论或回复（pid 为 "0" 是评论，其它是回复 pName 的） */
public class CommentArrBean {
	private String id;
	private String pid;
	private String comment_name;
	private String pName;
	private String content;
	/** 评论者的用户 id */
	private String comment_id;
	private String statusid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getComment_name() {
		return comment_name;
	}

	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getStatusid() {
		return statusid;
	}

	public void setStatusid(String statusid) {
		this.statusid = statusid;
	}
}
