package cc.ixvaVia.childCloud.bean.Home;

/**
 * One homework for one child in the homework list. Two rows are the same when homework and child
 * are, so the list's set drops a row that a later page repeats.
 */
public class HomeListBean {
	private String id;
	private String student_id;
	private String school_id;
	private String name;
	private String title;
	private String description;
	private String teachername;
	private long inputtime;
	private int handin_count;

	public String getId() {
		return id;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getSchool_id() {
		return school_id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getTeachername() {
		return teachername;
	}

	public long getInputtime() {
		return inputtime;
	}

	public int getHandin_count() {
		return handin_count;
	}

	/**
	 * Two rows match on id and student_id only; the other fields may differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HomeListBean)) {
			return false;
		}
		HomeListBean b = (HomeListBean) o;
		return String.valueOf(id).equals(b.id) && String.valueOf(student_id).equals(b.student_id);
	}

	@Override
	public int hashCode() {
		// This hashes the same two fields as equals. The comma keeps ("1","23") apart from
		// ("12","3"); e.g. id "12" and student "7" hash "12,7".
		return (id + "," + student_id).hashCode();
	}
}
