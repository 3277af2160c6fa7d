package cn.dordanor.manystores.entity;

/**
 * The signed-in user as the login reply gives it.
 */
public class User {
	/**
	 * id has no setter, so it stays as the login reply gave it.
	 */
	private String id;
	private String name;
	private String image;
	private String gender;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
