package cn.dordanor.manystores.shuxing;

/**
 * One tag of a SingleTagView: its id, text, background, an attached object, the position of
 * the group it belongs to, and whether it is checked.
 */
public class Tag {
	private int id;
	private String title;
	private int backgroundResId;
	private Object object;
	private int parentPosition;
	private boolean CK;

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

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getParentPosition() {
		return parentPosition;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	public boolean isCK() {
		return CK;
	}

	public void setCK(boolean cK) {
		CK = cK;
	}
}
