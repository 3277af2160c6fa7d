package cn.dordanor.manystores.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods category (first or third level). erjiliErjis caches the loaded
 * second-level categories and starts empty, never null.
 */
public class Typeutil {
	private String typeId;
	private String typeName;
	private String imgUrl;
	/**
	 * Gson runs this initializer through the implicit constructor, so a missing key leaves an
	 * empty list.
	 */
	private List<Erji> erjiliErjis = new ArrayList<Erji>();

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public List<Erji> getErjiliErjis() {
		return erjiliErjis;
	}

	/**
	 * Pass a list here, not null, to keep the never-null rule.
	 */
	public void setErjiliErjis(List<Erji> erjiliErjis) {
		this.erjiliErjis = erjiliErjis;
	}
}
